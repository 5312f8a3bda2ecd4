package com.lanredor.academy.onetake.bean.user;

public class User {
}
