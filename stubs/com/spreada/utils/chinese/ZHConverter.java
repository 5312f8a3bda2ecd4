package com.spreada.utils.chinese;

public class ZHConverter {
}
