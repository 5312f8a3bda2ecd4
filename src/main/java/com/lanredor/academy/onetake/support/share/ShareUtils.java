package com.lanredor.academy.onetake.support.share;

public class ShareUtils {
}
