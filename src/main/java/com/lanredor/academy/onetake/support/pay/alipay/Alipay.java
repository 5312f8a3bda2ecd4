package com.lanredor.academy.onetake.support.pay.alipay;

public class Alipay {
}
