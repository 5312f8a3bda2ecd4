/*
 * Test helper for finding shown views in an activity's view tree. find walks depth first and
 * returns the first match. waitFor repeatedly idles the Robolectric main looper and sleeps in real
 * time, so that replies from other threads can land, until a shown view matches or it gives up.
 */
package com.lanredor.academy.onetake;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.function.Predicate;

/** Finds the views a screen shows, for the tests that drive the app by taps. */
public final class ShownViews {

    private ShownViews() {
    }

    /** Lets the stand-in answer and the main looper run until a shown view matches. */
    public static View waitFor(Activity activity, Predicate<View> match) throws Exception {
        // Up to 150 rounds, each idling 200 ms of looper time and then sleeping 100 ms of real
        // time, so it gives up after roughly 15 s of real sleep.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // The isShown check comes before the caller's predicate, so only views that are
            // actually visible on screen are handed to it.
            View found = find(activity.getWindow().getDecorView(), v -> v.isShown() && match.test(v));
            if (found != null) return found;
            Thread.sleep(100);
        }
        throw new AssertionError("no such view shown on " + activity);
    }

    /** The first view, depth first from view, that matches. */
    public static View find(View view, Predicate<View> match) {
        // The view itself is tested before its children, so a matching container wins over a
        // matching child.
        if (match.test(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }
}
