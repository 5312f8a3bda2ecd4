package com.lzy.okhttputils.callback;

public class FileCallback {
}
