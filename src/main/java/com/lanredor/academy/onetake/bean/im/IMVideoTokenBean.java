package com.lanredor.academy.onetake.bean.im;

public class IMVideoTokenBean {
}
