package com.lanredor.academy.onetake.support.interfaces;

public class AnimatorEndListener {
}
