/*
 * Keeps released framebuffers in a free list, each stamped with the frame count, so obtain can
 * reuse one of matching size. Framebuffers that are handed out are not tracked; only release puts
 * them back, and endFrame ages the free list. All methods are synchronized, but destroying a
 * framebuffer still needs the GL thread.
 */
package jp.co.cyberagent.android.gpuimage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Pool of temporary framebuffers for multi-pass drawing on the GL thread: obtain one of a size,
 * release it when the pass is done. endFrame, called once per rendered frame, frees framebuffers
 * that were not used for MAX_IDLE_FRAMES frames.
 */
public class FramebufferCache {

    public static final FramebufferCache shared = new FramebufferCache();

    /** Frames a released framebuffer is kept without being used. */
    public static final int MAX_IDLE_FRAMES = 60;

    private static final class Entry {
        final Framebuffer framebuffer;
        /**
         * The value of mFrame when the framebuffer was released.
         */
        long lastUsedFrame;

        Entry(Framebuffer framebuffer, long frame) {
            this.framebuffer = framebuffer;
            this.lastUsedFrame = frame;
        }
    }

    private final List<Entry> mFree = new ArrayList<>();
    private long mFrame;

    /** A framebuffer of that size: a released one when there is one, else a new one. */
    public synchronized Framebuffer obtain(int width, int height) {
        // A linear scan takes the first exact width and height match. With no match, a new
        // Framebuffer is returned whose GL objects are made on its first bind or texid.
        for (Iterator<Entry> it = mFree.iterator(); it.hasNext(); ) {
            Entry entry = it.next();
            if (entry.framebuffer.width == width && entry.framebuffer.height == height) {
                it.remove();
                return entry.framebuffer;
            }
        }
        return new Framebuffer("cache", width, height);
    }

    /** Gives a framebuffer from obtain back for reuse. */
    public synchronized void release(Framebuffer framebuffer) {
        if (framebuffer != null) {
            mFree.add(new Entry(framebuffer, mFrame));
        }
    }

    /** Ends a frame and frees framebuffers idle for more than MAX_IDLE_FRAMES frames. */
    public synchronized void endFrame() {
        mFrame++;
        for (Iterator<Entry> it = mFree.iterator(); it.hasNext(); ) {
            Entry entry = it.next();
            // Example: a framebuffer released at frame 10 is kept while mFrame is 70 or less and
            // is freed when mFrame reaches 71.
            if (mFrame - entry.lastUsedFrame > MAX_IDLE_FRAMES) {
                entry.framebuffer.destroy();
                it.remove();
            }
        }
    }

    /** Frees every released framebuffer. */
    public synchronized void clear() {
        // clear must also run on the GL thread, because destroy deletes GL objects.
        for (Entry entry : mFree) {
            entry.framebuffer.destroy();
        }
        mFree.clear();
    }
}
