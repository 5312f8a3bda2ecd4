package com.lanredor.academy.onetake.ui.adapter.entities;

public class LikeEntity extends BaseEntity {
}
