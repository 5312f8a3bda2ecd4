package com.lanredor.academy.onetake.bean.giphy;

public class GiphyImageInfoBean {
}
