package com.lanredor.academy.onetake.bean.store;

public class FilterShortInfo {
}
