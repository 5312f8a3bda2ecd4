package com.lanredor.academy.onetake.bean.album;

public class AlbumInfoBean {
}
