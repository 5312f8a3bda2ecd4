package cn.smssdk;

public class EventHandler {
}
