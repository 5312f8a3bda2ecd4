package cn.smssdk;

public class SMSSDK {
}
