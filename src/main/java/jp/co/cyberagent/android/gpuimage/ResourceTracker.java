package jp.co.cyberagent.android.gpuimage;

public class ResourceTracker {
}
