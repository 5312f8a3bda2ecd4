package com.lanredor.academy.onetake.bean.map;

public class AMapRegeoUploadBean {
}
