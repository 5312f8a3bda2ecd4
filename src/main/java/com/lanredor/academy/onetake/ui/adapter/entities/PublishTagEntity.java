package com.lanredor.academy.onetake.ui.adapter.entities;

public class PublishTagEntity extends BaseEntity {
}
