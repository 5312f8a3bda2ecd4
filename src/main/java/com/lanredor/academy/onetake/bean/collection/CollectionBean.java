package com.lanredor.academy.onetake.bean.collection;

public class CollectionBean {
}
