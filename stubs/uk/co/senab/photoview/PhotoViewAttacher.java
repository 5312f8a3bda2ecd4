package uk.co.senab.photoview;

public class PhotoViewAttacher {
}
