package com.lanredor.academy.onetake.ui.adapter.entities;

public class CommentEntity extends BaseEntity {
}
