package com.lanredor.academy.onetake.bean.mscv;

public class MscvCelebritiesBean {
}
