/*
 * Keeps entries in insertion order in one list guarded by the object's lock. getVideoEntries gives
 * Player its clips sorted by start, and renderFrame draws every entry that covers a given time.
 * Each Entry maps timeline time to source time through its start points and speed; both Player's
 * seeks and the frame grabs here rely on that mapping. Video pictures come from
 * MediaMetadataRetriever instances kept per path in mRetrievers, opened on first use and closed by
 * release().
 */
package com.lanredor.academy.onetake.VideoTools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Timeline of a long video: video clips played one after another, and still images (such as
 * rendered cover text) laid over a time range. Times are in microseconds. renderFrame composes the
 * picture at a time into a Bitmap, which is how covers and thumbnail strips are made.
 */
public class Playlist {
    private static final String TAG = "Playlist";

    /**
     * The add methods set either videoPath or bitmap, never both, and isVideo() tells them apart.
     * Timing fields are final, while speed, z-index, alpha and rect are set by chained setters
     * after add().
     */
    public static final class Entry {
        final String videoPath;
        final Bitmap bitmap;
        final long timelineStartUs;
        final long sourceStartUs;
        /**
         * Length on the timeline, not in the source: at speed 2, a 3 s clip consumes 6 s of
         * source.
         */
        final long durationUs;
        final Player.AspectMode mode;
        /** source time per timeline time, 2 for a clip played twice as fast */
        float speed = 1f;
        int zIndex;
        float alpha = 1f;
        /** x, y, width, height as fractions of the output; null fills the output */
        float[] outputRect;

        Entry(String videoPath, Bitmap bitmap, long timelineStartUs, long sourceStartUs, long durationUs,
              Player.AspectMode mode) {
            this.videoPath = videoPath;
            this.bitmap = bitmap;
            this.timelineStartUs = timelineStartUs;
            this.sourceStartUs = sourceStartUs;
            this.durationUs = durationUs;
            // A null mode falls back to cropping.
            this.mode = mode != null ? mode : Player.AspectMode.RENDER_CROP;
        }

        Entry copy() {
            Entry e = new Entry(videoPath, bitmap, timelineStartUs, sourceStartUs, durationUs, mode);
            e.speed = speed;
            e.zIndex = zIndex;
            e.alpha = alpha;
            // The rect array is cloned so copies can change independently; the bitmap is shared.
            e.outputRect = outputRect != null ? outputRect.clone() : null;
            return e;
        }

        /** Entries with a higher z-index are drawn on top; video clips are at 0. */
        public Entry setZIndex(int zIndex) {
            this.zIndex = zIndex;
            return this;
        }

        /**
         * Area the entry is drawn into, as fractions (0..1) of the output size; values above 1
         * are taken as pixels.
         */
        public Entry setOutputRect(float x, float y, float width, float height) {
            outputRect = new float[]{x, y, width, height};
            return this;
        }

        public Entry setAlpha(float alpha) {
            // Clamped to 0..1; renderFrame turns it into a 0..255 paint alpha.
            this.alpha = Math.max(0f, Math.min(1f, alpha));
            return this;
        }

        /** Plays the source at speed times the normal rate (the timeline length stays). */
        public Entry setSpeed(float speed) {
            // Zero or negative speeds become 1, which keeps toTimelineUs from dividing by zero or
            // running time backwards.
            this.speed = speed > 0 ? speed : 1f;
            return this;
        }

        public float getSpeed() {
            return speed;
        }

        /** Source time shown at timelineUs. */
        public long toSourceUs(long timelineUs) {
            // Example: timeline start 2 s, source start 1 s, speed 2: timeline 3,000,000 gives
            // 1,000,000 + 2,000,000 = 3,000,000. The casts truncate, so
            // toTimelineUs(toSourceUs(t)) can differ from t by a microsecond.
            return sourceStartUs + (long) ((timelineUs - timelineStartUs) * speed);
        }

        /** Timeline time at which source time sourceUs is shown. */
        public long toTimelineUs(long sourceUs) {
            return timelineStartUs + (long) ((sourceUs - sourceStartUs) / speed);
        }

        public boolean isVideo() {
            return videoPath != null;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public long getTimelineStartUs() {
            return timelineStartUs;
        }

        public long getSourceStartUs() {
            return sourceStartUs;
        }

        public long getDurationUs() {
            return durationUs;
        }

        public long getTimelineEndUs() {
            return timelineStartUs + durationUs;
        }

        boolean covers(long timeUs) {
            // Half-open: the end instant belongs to the next entry, matching Player's clipAt.
            return timeUs >= timelineStartUs && timeUs < timelineStartUs + durationUs;
        }
    }

    private final ArrayList<Entry> mEntries = new ArrayList<>();
    /**
     * One retriever per video path, shared by all entries of that path and guarded by its own
     * lock, not the playlist's.
     */
    private final Map<String, MediaMetadataRetriever> mRetrievers = new HashMap<>();

    /**
     * The video clips (media type 0) of the models one after another: each lasts
     * getCurrentDuration() ms on the timeline and plays its video from getStartTime() ms at the
     * clip's speed.
     */
    public static Playlist fromModels(List<LongVideosModel> models) {
        Playlist playlist = new Playlist();
        if (models == null) return playlist;
        long timeline = 0;
        for (LongVideosModel model : models) {
            // Other media types and unusable models are skipped without leaving a gap, so the next
            // clip starts where the previous one ended: durations of 3000 ms and 2000 ms give
            // clips at 0-3 s and 3-5 s.
            if (model == null || model.mediaType != 0) continue;
            String path = model.getVideoPath();
            long durationUs = model.getCurrentDuration() * 1000L;
            if (TextUtils.isEmpty(path) || durationUs <= 0) continue;
            long startUs = model.getStartTime() * 1000L;
            float speed = model.getVideoSpeedUp() != null ? model.getVideoSpeedUp().getSpeed() : 1f;
            playlist.add(path, timeline, startUs, durationUs, Player.AspectMode.RENDER_FIT).setSpeed(speed);
            timeline += durationUs;
        }
        return playlist;
    }

    public synchronized Entry add(String videoPath, long timelineStartUs, long sourceStartUs, long durationUs,
                                  Player.AspectMode mode) {
        Entry entry = new Entry(videoPath, null, timelineStartUs, sourceStartUs, durationUs, mode);
        mEntries.add(entry);
        return entry;
    }

    public synchronized Entry add(Bitmap bitmap, long timelineStartUs, long sourceStartUs, long durationUs,
                                  Player.AspectMode mode) {
        Entry entry = new Entry(null, bitmap, timelineStartUs, sourceStartUs, durationUs, mode);
        mEntries.add(entry);
        return entry;
    }

    public synchronized List<Entry> getEntries() {
        // A new list on each call, so callers can iterate without the lock; the Entry objects
        // inside are the same ones.
        return new ArrayList<>(mEntries);
    }

    /** Video clips in timeline order. */
    public synchronized List<Entry> getVideoEntries() {
        List<Entry> clips = new ArrayList<>();
        for (Entry e : mEntries) if (e.isVideo()) clips.add(e);
        // Sorted by start rather than insertion order, because Player plays the clips in this
        // order.
        Collections.sort(clips, (a, b) -> Long.compare(a.timelineStartUs, b.timelineStartUs));
        return clips;
    }

    public synchronized int size() {
        return mEntries.size();
    }

    /** End of the last entry. */
    public synchronized long getDurationUs() {
        // Zero when empty; gaps and overlaps make no difference, only the latest end counts.
        long end = 0;
        for (Entry e : mEntries) end = Math.max(end, e.getTimelineEndUs());
        return end;
    }

    /** A copy with the same entries, for use on another thread. */
    public synchronized Playlist copy() {
        Playlist p = new Playlist();
        // Entries are copied but the retriever map is not, so the copy opens its own readers.
        for (Entry e : mEntries) p.mEntries.add(e.copy());
        return p;
    }

    /**
     * The picture at timeUs: each entry covering that time, lowest z-index first, over black.
     */
    public Bitmap renderFrame(long timeUs, int width, int height) {
        // Non-positive sizes return null instead of failing in createBitmap.
        if (width <= 0 || height <= 0) return null;
        List<Entry> visible = new ArrayList<>();
        // Only the scan holds the lock; frame grabs and drawing run outside it.
        synchronized (this) {
            for (Entry e : mEntries) if (e.covers(timeUs)) visible.add(e);
        }
        if (visible.isEmpty()) {
            // past the end: hold the last picture
            long end = getDurationUs();
            // A time past the end draws the frame at end - 1; times before 0 or in a gap between
            // entries give plain black.
            if (end > 0 && timeUs >= end) return renderFrame(end - 1, width, height);
        }
        // The sort is stable, so entries with equal z-index keep their insertion order.
        Collections.sort(visible, (a, b) -> Integer.compare(a.zIndex, b.zIndex));
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.BLACK);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        for (Entry e : visible) {
            Bitmap source = e.isVideo() ? videoFrame(e, timeUs) : e.bitmap;
            if (source == null || source.isRecycled()) continue;
            RectF target = targetRect(e, width, height);
            // An alpha of 0.5 gives Math.round(127.5) = 128.
            paint.setAlpha(Math.round(e.alpha * 255));
            drawFitted(canvas, source, target, e.mode, paint);
            // Grabbed frames are new bitmaps owned here, so they are recycled after drawing; still
            // bitmaps belong to the entry and are kept.
            if (e.isVideo()) source.recycle();
        }
        return out;
    }

    /**
     * Example: outputRect (0.5, 0, 0.5, 0.5) at 1080x1920 gives (540, 0, 1080, 960). One value
     * above 1 makes all four count as pixels, so (0.5, 0, 200, 100) means 0.5 px from the left and
     * 200 px wide.
     */
    private RectF targetRect(Entry e, int width, int height) {
        if (e.outputRect == null) return new RectF(0, 0, width, height);
        float[] r = e.outputRect;
        boolean pixels = r[0] > 1f || r[1] > 1f || r[2] > 1f || r[3] > 1f;
        float sx = pixels ? 1f : width;
        float sy = pixels ? 1f : height;
        return new RectF(r[0] * sx, r[1] * sy, (r[0] + r[2]) * sx, (r[1] + r[3]) * sy);
    }

    /**
     * CROP scales by the larger ratio and clips to the target; FIT scales by the smaller ratio and
     * leaves the rest showing what lies below. A 1920x1080 frame in a 1080x1920 target: CROP at
     * scale 1.78 gives 3413x1920, centred and cut to the target; FIT at 0.5625 gives 1080x607.5,
     * centred vertically.
     */
    private static void drawFitted(Canvas canvas, Bitmap source, RectF target, Player.AspectMode mode, Paint paint) {
        float sw = source.getWidth();
        float sh = source.getHeight();
        // A source with zero size has no ratio to scale by, so it is stretched instead.
        if (mode == Player.AspectMode.RENDER_STRETCH || sw <= 0 || sh <= 0) {
            canvas.drawBitmap(source, null, target, paint);
            return;
        }
        float scale = mode == Player.AspectMode.RENDER_CROP
                ? Math.max(target.width() / sw, target.height() / sh)
                : Math.min(target.width() / sw, target.height() / sh);
        float dw = sw * scale;
        float dh = sh * scale;
        RectF dst = new RectF(target.centerX() - dw / 2, target.centerY() - dh / 2,
                target.centerX() + dw / 2, target.centerY() + dh / 2);
        int save = canvas.save();
        canvas.clipRect(target);
        canvas.drawBitmap(source, new Rect(0, 0, (int) sw, (int) sh), dst, paint);
        canvas.restoreToCount(save);
    }

    private Bitmap videoFrame(Entry e, long timelineUs) {
        long sourceUs = e.toSourceUs(timelineUs);
        try {
            MediaMetadataRetriever retriever;
            // The reader is opened under the map lock, so two threads never create readers for the
            // same path.
            synchronized (mRetrievers) {
                retriever = mRetrievers.get(e.videoPath);
                if (retriever == null) {
                    retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(e.videoPath);
                    mRetrievers.put(e.videoPath, retriever);
                }
            }
            // Reads are serialised per retriever: renders on different threads share one reader
            // for a path, but never use it at the same time.
            synchronized (retriever) {
                return retriever.getFrameAtTime(sourceUs, MediaMetadataRetriever.OPTION_CLOSEST);
            }
        } catch (RuntimeException ex) {
            Log.w(TAG, "no frame of " + e.videoPath + " at " + sourceUs, ex);
            return null;
        }
    }

    /** Releases the frame readers; the playlist can still be used and reopens them. */
    public void release() {
        synchronized (mRetrievers) {
            for (MediaMetadataRetriever r : mRetrievers.values()) {
                try {
                    r.release();
                } catch (Exception ignored) {
                }
            }
            // Clearing the map lets videoFrame reopen readers on demand.
            mRetrievers.clear();
        }
    }
}
