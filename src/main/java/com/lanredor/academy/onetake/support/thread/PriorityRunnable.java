/*
 * Gives each task a priority and a creation number, so a priority queue orders tasks highest
 * priority first and, within one priority, first created first.
 */
package com.lanredor.academy.onetake.support.thread;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A task with a priority: a higher number runs first; tasks of equal priority run in the order
 * they were created.
 */
public abstract class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {

    /**
     * Shared by all instances; getAndIncrement gives each new task a unique, increasing number
     * even when tasks are created on several threads.
     */
    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final int priority;
    private final long sequence;

    public PriorityRunnable(int priority) {
        this.priority = priority;
        this.sequence = SEQUENCE.getAndIncrement();
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public int compareTo(PriorityRunnable another) {
        if (priority != another.priority) {
            // The order is reversed: a priority of 5 compares as less than 3, so a queue that
            // takes the least element takes it first.
            return priority > another.priority ? -1 : 1;
        }
        // Ties fall back to creation order, so tasks numbered 7 and 9 at equal priority run 7 then
        // 9; Long.compare avoids the overflow a subtraction could cause.
        return Long.compare(sequence, another.sequence);
    }
}
