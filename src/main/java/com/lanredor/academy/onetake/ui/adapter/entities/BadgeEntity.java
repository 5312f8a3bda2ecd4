package com.lanredor.academy.onetake.ui.adapter.entities;

public class BadgeEntity extends BaseEntity {
}
