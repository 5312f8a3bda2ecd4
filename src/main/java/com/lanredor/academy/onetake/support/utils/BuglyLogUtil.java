/*
 * Keeps a rolling trail of the last 200 log entries in a static deque, each prefixed with the time
 * in milliseconds, and also writes every entry to logcat. All writers go through add. sEntries
 * doubles as the lock guarding both the deque and the user id, and readers take copies under the
 * same lock.
 */
package com.lanredor.academy.onetake.support.utils;

import android.util.Log;

import com.lanredor.academy.onetake.support.helper.GlobalHelper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Breadcrumb log for crash diagnosis: entries go to logcat and into a bounded in-memory trail that
 * a crash report can read with {@link #getRecentLogs()}.
 */
public class BuglyLogUtil {

    public static final String TAG = "BuglyLog";
    public static final int MAX_ENTRIES = 200;

    /**
     * ArrayDeque is not thread-safe, so every access synchronizes on this deque.
     */
    private static final ArrayDeque<String> sEntries = new ArrayDeque<>();
    private static String sUserId = "";

    /** Records that a screen or component was entered. */
    public static void writeBuglyLog(String tag) {
        add(tag);
    }

    public static void writeKeyAndValueLog(String key, String value) {
        add(key + " : " + value);
    }

    public static void writeKeyAndValueThrowableLog(String key, Throwable throwable) {
        // A null throwable is logged as the word null instead of a stack trace.
        add(key + " : " + (throwable == null ? "null" : Log.getStackTraceString(throwable)));
    }

    /** Tags later reports with the signed-in user's screen name. */
    public static void setBuglyUserId() {
        String name = GlobalHelper.getUserScreenName();
        // The screen name is read outside the lock; a null name is stored as an empty string.
        synchronized (sEntries) {
            sUserId = name == null ? "" : name;
        }
    }

    public static String getUserId() {
        synchronized (sEntries) {
            return sUserId;
        }
    }

    /** The kept entries, oldest first. */
    public static List<String> getRecentLogs() {
        synchronized (sEntries) {
            // Returns a copy, so callers can iterate over it while other threads keep adding.
            return new ArrayList<>(sEntries);
        }
    }

    private static void add(String entry) {
        // String.valueOf turns a null entry into "null"; logcat is written outside the lock, so it
        // does not hold up other threads.
        Log.i(TAG, String.valueOf(entry));
        synchronized (sEntries) {
            // Drops the oldest entry first, so the trail never holds more than 200: the 201st add
            // removes the first entry.
            if (sEntries.size() >= MAX_ENTRIES) sEntries.removeFirst();
            // The stored line is the wall-clock time in milliseconds, a space, then the entry.
            sEntries.addLast(System.currentTimeMillis() + " " + entry);
        }
    }
}
