/*
 * FIFO of Runnables with one monitor. Producers append with add(). The consumer waits in top() or
 * polls with peek(), runs the head, and only then takes it off with shift(). Because removal
 * follows execution, drain() waits on the same monitor until everything queued before it has
 * actually run.
 */
package com.lanredor.academy.onetake.VideoTools;

import java.util.ArrayDeque;

/**
 * FIFO of Runnables for one consumer thread. The consumer looks at the head with top() or peek(),
 * runs it and then removes it with shift(), so drain() returns only after the work has run.
 */
public class EventQueue {
    private final ArrayDeque<Runnable> mQueue = new ArrayDeque<>();

    public synchronized void add(Runnable r) {
        mQueue.addLast(r);
        // Wakes a consumer blocked in top(); drain() waiters also wake, test the queue again and
        // go back to waiting.
        notifyAll();
    }

    /** The head without removing it; blocks while the queue is empty. */
    public synchronized Runnable top() throws InterruptedException {
        while (mQueue.isEmpty()) {
            wait();
        }
        return mQueue.peekFirst();
    }

    /** The head without removing it, or null at once when empty. */
    public synchronized Runnable peek() {
        return mQueue.peekFirst();
    }

    /** Removes the head and wakes drain() callers. */
    public synchronized Runnable shift() {
        Runnable r = mQueue.pollFirst();
        // Wakes drain() callers on every removal; each one returns only when it finds the queue
        // empty.
        notifyAll();
        return r;
    }

    public synchronized int size() {
        return mQueue.size();
    }

    /** Blocks until the consumer has run and removed everything queued. */
    public synchronized void drain() {
        while (!mQueue.isEmpty()) {
            try {
                wait();
            } catch (InterruptedException e) {
                // An interrupt ends the wait early with the queue possibly not empty, and the
                // interrupt flag is set again for the caller.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
