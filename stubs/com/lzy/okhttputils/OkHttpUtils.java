package com.lzy.okhttputils;

public class OkHttpUtils {
}
