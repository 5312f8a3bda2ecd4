/*
 * Keeps a map of segments keyed by start and end time, in list order. A caller first uses
 * checkNeedRefresh to learn which segments must be fetched and can announce how many chunks a
 * segment's levels will come in. It then feeds the levels with updateOriginDataAndPath, and onDraw
 * places every stored chunk by its time offset within the cell. The base class's own levels are
 * drawn first, under the segments.
 */
package com.lanredor.academy.onetake.widgets.AudioWave;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel.AudioVolume;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Wave of a music clip in the editor, drawn segment by segment: each volume segment of the clip
 * is drawn where it lies in the cell and scaled by its volume. A segment's levels may arrive in
 * several chunks (updateOriginDataNeedSize / updateOriginDataAndPath); checkNeedRefresh tells
 * which segments changed since they were drawn.
 */
public class LargeAudioWaveView extends AudioWaveView {

    /**
     * Drawing state of one segment: the volume used as gain, the expected chunk count, and the
     * chunks keyed by their start offset, with their durations under the same key.
     */
    private static class Segment {
        float volume;
        long startTime;
        long endTime;
        int neededChunks = 1;
        final Map<Long, float[]> chunks = new LinkedHashMap<>();
        final Map<Long, Long> chunkDurations = new LinkedHashMap<>();
        /**
         * Stays 0 until levels arrive; a segment with 0 here is not drawn.
         */
        long cellSumDuration;
    }

    private final Map<String, Segment> mSegments = new LinkedHashMap<>();
    /**
     * Multiplies every segment's gain in onDraw.
     */
    private float mScaleY = 1f;

    public LargeAudioWaveView(Context context) {
        super(context);
    }

    public LargeAudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LargeAudioWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A segment is identified by its times alone, so moving a segment gives it a new key and it
     * counts as a new segment.
     */
    private static String key(AudioVolume v) {
        return v.getStartTime() + "-" + v.getEndTime();
    }

    /** Starts drawing the given segments (with no levels yet). */
    public void initDrawPathHolder(List<AudioVolume> volumes) {
        mSegments.clear();
        if (volumes != null) {
            for (AudioVolume v : volumes) {
                // segmentFor adds the segment with no chunks, so it draws nothing until levels
                // come.
                segmentFor(v);
            }
        }
        invalidate();
    }

    private Segment segmentFor(AudioVolume v) {
        String key = key(v);
        Segment segment = mSegments.get(key);
        if (segment == null) {
            segment = new Segment();
            mSegments.put(key, segment);
        }
        // An existing segment keeps its chunks and only takes the new volume and times.
        segment.volume = v.getVolume();
        segment.startTime = v.getStartTime();
        segment.endTime = v.getEndTime();
        return segment;
    }

    /**
     * The segments of the list that are not drawn as they are now (new, moved or with another
     * volume); the drawing drops segments that are no longer in the list.
     */
    public List<AudioVolume> checkNeedRefresh(List<AudioVolume> volumes) {
        List<AudioVolume> changed = new ArrayList<>();
        if (volumes == null) {
            return changed;
        }
        Map<String, Segment> kept = new LinkedHashMap<>();
        for (AudioVolume v : volumes) {
            Segment segment = mSegments.get(key(v));
            // A segment with no chunks yet is reported too, so one whose loading cancelAllRunnable
            // dropped is requested again.
            if (segment == null || segment.volume != v.getVolume() || segment.chunks.isEmpty()) {
                changed.add(v);
                // A changed segment restarts empty, with one needed chunk and no cell duration, so
                // its old levels are not drawn at the new volume.
                segment = new Segment();
                segment.volume = v.getVolume();
                segment.startTime = v.getStartTime();
                segment.endTime = v.getEndTime();
            }
            kept.put(key(v), segment);
        }
        // Replacing the whole map keeps list order and drops segments missing from the list.
        mSegments.clear();
        mSegments.putAll(kept);
        invalidate();
        return changed;
    }

    /** The segment's levels will come in the given number of chunks. */
    public void updateOriginDataNeedSize(AudioVolume volume, int chunkCount) {
        Segment segment = segmentFor(volume);
        // A count of 0 or less is taken as 1. Earlier chunks are dropped, since levels for the new
        // request follow.
        segment.neededChunks = Math.max(1, chunkCount);
        segment.chunks.clear();
        segment.chunkDurations.clear();
    }

    /**
     * Adds levels of a segment.
     *
     * @param data              the levels
     * @param volume            the segment
     * @param isChunk           whether the levels are one chunk of several
     * @param relateStart       where the levels start, in µs from the cell's start
     * @param duration          how long the levels last, in µs
     * @param cellSumDuration   the time the whole cell shows, in µs
     */
    public void updateOriginDataAndPath(float[] data, AudioVolume volume, boolean isChunk, long relateStart,
                                        long duration, long cellSumDuration) {
        Segment segment = segmentFor(volume);
        // Levels that are not a chunk replace all earlier levels of the segment. A chunk is added
        // beside the others, replacing only one with the same start.
        if (!isChunk) {
            segment.chunks.clear();
            segment.chunkDurations.clear();
        }
        segment.chunks.put(relateStart, data);
        segment.chunkDurations.put(relateStart, duration);
        // The last call's cell duration applies to every chunk of the segment.
        segment.cellSumDuration = cellSumDuration;
        invalidate();
    }

    /** Scales every level drawn (0 flattens the wave, e.g. while all music is muted). */
    public void setAllScaleY(float scaleY) {
        mScaleY = Math.max(0f, scaleY);
        invalidate();
    }

    /** Draws the segment with another volume (while the user changes it). */
    public void updatePathByVolume(AudioVolume volume, float curVolume) {
        // Only the stored volume changes; the segment's levels are kept.
        Segment segment = mSegments.get(key(volume));
        if (segment != null) {
            segment.volume = curVolume;
        }
    }

    /**
     * Drops the levels of segments still waiting for chunks, so a new bind requests them again
     * instead of mixing in chunks of an earlier request.
     */
    public void cancelAllRunnable() {
        for (Segment segment : mSegments.values()) {
            // A segment counts as complete once it has neededChunks chunks; complete segments keep
            // their levels.
            if (segment.chunks.size() < segment.neededChunks) {
                segment.chunks.clear();
                segment.chunkDurations.clear();
            }
        }
    }

    @Override
    public void clearDrawCanvas() {
        // Segments are cleared before the base levels, so the invalidate in the base call draws
        // neither.
        mSegments.clear();
        super.clearDrawCanvas();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        for (Segment segment : mSegments.values()) {
            if (segment.cellSumDuration <= 0) {
                continue;
            }
            for (Map.Entry<Long, float[]> chunk : segment.chunks.entrySet()) {
                long start = chunk.getKey();
                Long duration = segment.chunkDurations.get(start);
                if (duration == null) {
                    continue;
                }
                // Example: width 600, a cell of 10,000,000 µs and a chunk starting at 2,500,000
                // and lasting 5,000,000 are drawn from 150 to 450.
                float from = width * start / segment.cellSumDuration;
                float to = width * (start + duration) / segment.cellSumDuration;
                // The gain never falls below 0.05 × mScaleY, so a segment at volume 0 still shows
                // a faint wave unless setAllScaleY(0) flattens everything.
                drawLevels(canvas, chunk.getValue(), from, to, Math.max(0.05f, segment.volume) * mScaleY, DRAW_TYPE_MIRROR);
            }
        }
    }
}
