package com.lanredor.academy.onetake.ui.adapter.entities;

public class VideoEditImageEntity extends BaseEntity {
}
