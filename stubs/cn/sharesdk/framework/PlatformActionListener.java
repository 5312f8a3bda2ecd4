package cn.sharesdk.framework;

public class PlatformActionListener {
}
