/*
 * Copies plain text to the system clipboard under the label "text", replacing the primary clip; a
 * null context or text, or no clipboard service, does nothing.
 */
package com.lanredor.academy.onetake.support.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts plain text on the system clipboard.
 */
public class ClipboardUtil {

    public static void copy(Context context, String text) {
        if (context == null || text == null) return;
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
