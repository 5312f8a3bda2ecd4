package cn.sharesdk.instagram;

public class Instagram {
}
