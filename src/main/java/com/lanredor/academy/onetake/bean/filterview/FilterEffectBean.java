package com.lanredor.academy.onetake.bean.filterview;

public class FilterEffectBean {
}
