package com.lanredor.academy.onetake.bean.movie;

public class MovieBean {
}
