/*
 * Counts GL textures and framebuffers by id. The new methods generate a name and add it to a set;
 * the free methods remove it and delete the GL object. Each set is guarded by its own lock, so the
 * counts can be read from another thread while the GL thread allocates.
 */
package jp.co.cyberagent.android.gpuimage;

import android.opengl.GLES20;

import java.util.HashSet;
import java.util.Set;

/**
 * Creates and frees GL textures and framebuffers and keeps count of the live ones, so leaks show up
 * in getLiveTextureCount / getLiveFramebufferCount. Every call needs the GL context.
 */
public final class ResourceTracker {

    private static final Set<Integer> sTextures = new HashSet<>();
    private static final Set<Integer> sFramebuffers = new HashSet<>();

    /**
     * Static methods only; no instances are made.
     */
    private ResourceTracker() {
    }

    /** A new texture name, counted as live until freeTexture. */
    public static int newTexture() {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        synchronized (sTextures) {
            sTextures.add(ids[0]);
        }
        return ids[0];
    }

    /** Deletes the texture; ids of 0 or less (no texture) are ignored. */
    public static void freeTexture(int textureId) {
        if (textureId <= 0) {
            return;
        }
        synchronized (sTextures) {
            // Removing an id that is not in the set changes nothing, so a second free leaves the
            // count unchanged.
            sTextures.remove(textureId);
        }
        // The id leaves the set before the GL delete, and that delete still needs the GL context.
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }

    /** A new framebuffer name, counted as live until freeFramebuffer. */
    public static int newFramebuffer() {
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        synchronized (sFramebuffers) {
            sFramebuffers.add(ids[0]);
        }
        return ids[0];
    }

    /** Deletes the framebuffer; ids of 0 or less (the default framebuffer) are ignored. */
    public static void freeFramebuffer(int framebufferId) {
        if (framebufferId <= 0) {
            return;
        }
        synchronized (sFramebuffers) {
            sFramebuffers.remove(framebufferId);
        }
        GLES20.glDeleteFramebuffers(1, new int[]{framebufferId}, 0);
    }

    public static int getLiveTextureCount() {
        synchronized (sTextures) {
            return sTextures.size();
        }
    }

    public static int getLiveFramebufferCount() {
        synchronized (sFramebuffers) {
            return sFramebuffers.size();
        }
    }
}
