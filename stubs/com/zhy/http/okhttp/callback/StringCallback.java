package com.zhy.http.okhttp.callback;

public class StringCallback {
}
