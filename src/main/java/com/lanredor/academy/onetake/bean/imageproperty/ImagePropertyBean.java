package com.lanredor.academy.onetake.bean.imageproperty;

public class ImagePropertyBean {
}
