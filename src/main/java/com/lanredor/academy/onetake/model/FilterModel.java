package com.lanredor.academy.onetake.model;

public class FilterModel {
}
