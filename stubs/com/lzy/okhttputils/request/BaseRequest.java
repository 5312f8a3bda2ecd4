package com.lzy.okhttputils.request;

public class BaseRequest {
}
