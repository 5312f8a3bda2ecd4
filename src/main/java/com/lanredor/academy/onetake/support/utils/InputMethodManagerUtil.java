/*
 * Thin wrappers over the system InputMethodManager that show, hide, toggle and query the soft
 * keyboard. Every public method first gets the manager through imm(), which returns null for a
 * null context. In that case each method returns at once, or returns false, so a caller may pass a
 * null activity without checking it first.
 */
package com.lanredor.academy.onetake.support.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Showing and hiding the soft keyboard.
 */
public class InputMethodManagerUtil {

    private static InputMethodManager imm(Context context) {
        return context == null ? null : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Hides the keyboard from the activity's focused view (or its window). */
    public static void hideSoftInput(Activity activity) {
        InputMethodManager imm = imm(activity);
        if (imm == null) return;
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view still supplies a window token, so the keyboard can
        // be hidden even after focus is lost.
        if (view == null) view = activity.getWindow().getDecorView();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Focuses the field and shows the keyboard for it. */
    public static void showSoftInput(Activity activity, EditText editText) {
        InputMethodManager imm = imm(activity);
        if (imm == null || editText == null) return;
        // Making the field focusable in both modes lets requestFocus succeed on a field that was
        // set as not focusable, before the keyboard is asked to show for it.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Shows the keyboard when hidden, hides it when shown. */
    public static void toggleSoftInput(Context context) {
        InputMethodManager imm = imm(context);
        // A keyboard shown this way with SHOW_IMPLICIT can be hidden by a later implicit hide;
        // HIDE_NOT_ALWAYS leaves a keyboard that was forced open.
        if (imm != null) imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /** Whether the input method is active for the activity's focused view. */
    public static boolean inputIsActive(Activity activity) {
        InputMethodManager imm = imm(activity);
        if (imm == null) return false;
        View view = activity.getCurrentFocus();
        // Returns false when no view has focus, without asking the manager.
        return view != null && imm.isActive(view);
    }
}
