/*
 * Static helpers that keep the editor's model lists consistent after an edit. Callers pass the
 * video, music and text lists, and the helpers change those objects in place, returning nothing or
 * a changed flag. Music clips are shifted or stretched on the shared timeline, volume segments are
 * kept within clip and video edges, and the label flag on the strip cells is recomputed. Null
 * lists and entries are skipped or removed, and no method keeps any state.
 */
package com.lanredor.academy.onetake.ui.helper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;
import com.lanredor.academy.onetake.widgets.LinearLayout.VideoEditModuleView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * Model work of the long-video editor that needs no editor state: timeline sums, moving and
 * rescaling music clips when the videos change, dropping clips and texts that no longer fit, and
 * marking where the "mute" label of a silent run of cells goes. Times are timeline ms; the music
 * clip's volume segments (AudioVolume) use timeline ms as well.
 */
public class VideoModelHelper {

    /**
     * Private constructor: the class is only used through its static methods.
     */
    private VideoModelHelper() {
    }

    /** Sum of the played durations of the videos, in ms. */
    public static long getVideosSumTime(List<LongVideosModel> videoModels) {
        long sum = 0;
        // A null list, or a list holding only nulls, sums to 0.
        if (videoModels != null) {
            for (LongVideosModel model : videoModels) {
                if (model != null) {
                    sum += model.getCurrentDuration();
                }
            }
        }
        return sum;
    }

    /**
     * Rebinds the cells on screen plus margin cells on each side, clamped to 0..size-1.
     */
    public static void refreshVisibleRecyclerView(LinearLayoutManager layoutManager, RecyclerView.Adapter adapter,
                                                  int margin, int size) {
        // Nothing to rebind when the manager or adapter is missing or the list is empty.
        if (layoutManager == null || adapter == null || size <= 0) {
            return;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        // Both positions are -1 when nothing is laid out yet, so the whole adapter is refreshed
        // instead.
        if (first < 0 || last < 0) {
            adapter.notifyDataSetChanged();
            return;
        }
        // Example: visible 5..9 with margin 3 and size 11 gives 2..10, so 9 items starting at
        // position 2 are rebound.
        first = Math.max(0, first - margin);
        last = Math.min(size - 1, last + margin);
        // Clamping can leave an empty range, for example when the visible cells lie beyond size-1;
        // then nothing is rebound.
        if (last >= first) {
            adapter.notifyItemRangeChanged(first, last - first + 1);
        }
    }

    /**
     * A video that lay at beforeStartTime..beforeEndTime now lasts currentDuration (speed change):
     * music after it moves by the difference, and music parts inside it are stretched or shrunk
     * with it. For example 2000..4000 becoming 1000 ms long maps 3000 to 2500 and 5000 to 4000.
     */
    public static void refreshAudioDurationAfterVideoSpeedSet(long beforeStartTime, long beforeEndTime, long currentDuration,
                                                              List<LongVideosModel> audioModels) {
        long oldDuration = beforeEndTime - beforeStartTime;
        // A zero or negative old length would divide by zero in mapTime, and an unchanged length
        // moves nothing.
        if (audioModels == null || oldDuration <= 0 || oldDuration == currentDuration) {
            return;
        }
        for (LongVideosModel audio : audioModels) {
            if (audio == null) {
                continue;
            }
            long start = audio.getAudioStartTime();
            // The end is mapped on its own rather than adding the old length, so a clip that
            // reaches into the video stretches or shrinks with it.
            long end = start + audio.getAudioDuration();
            long newStart = mapTime(start, beforeStartTime, beforeEndTime, currentDuration);
            long newEnd = mapTime(end, beforeStartTime, beforeEndTime, currentDuration);
            audio.setAudioStartTime(newStart);
            // Clamped so the stored duration is never negative.
            audio.setAudioDuration(Math.max(0, newEnd - newStart));
            ArrayList<LongVideosModel.AudioVolume> volumes = audio.getAudioVolumes();
            if (volumes != null) {
                for (LongVideosModel.AudioVolume volume : volumes) {
                    // Volume segments get the same mapping, so they stay aligned with the clip.
                    long vStart = mapTime(volume.getStartTime(), beforeStartTime, beforeEndTime, currentDuration);
                    long vEnd = mapTime(volume.getEndTime(), beforeStartTime, beforeEndTime, currentDuration);
                    volume.setStartTime(vStart);
                    volume.setEndTime(vEnd);
                }
            }
        }
    }

    /**
     * Times before the video stay where they are, times after it shift by the length change, and
     * times inside it scale linearly from the video start. Example: video 1000..3000 sped up to
     * 500 ms maps 2000 to 1000+1000*500/2000=1250, and 4000 to 4000+500-2000=2500.
     */
    private static long mapTime(long time, long beforeStartTime, long beforeEndTime, long currentDuration) {
        if (time <= beforeStartTime) {
            return time;
        }
        if (time >= beforeEndTime) {
            return time + currentDuration - (beforeEndTime - beforeStartTime);
        }
        // Multiplying before dividing keeps precision; the long division truncates toward zero.
        return beforeStartTime + (time - beforeStartTime) * currentDuration / (beforeEndTime - beforeStartTime);
    }

    /**
     * A video ending at currentStartTimeMs grew (changeDuration > 0) or shrank (< 0): music that
     * starts at or after that point moves with it, volume segments included.
     */
    public static void changeRelateAudioData(long currentStartTimeMs, long changeDuration, List<LongVideosModel> audioModels) {
        if (audioModels == null || changeDuration == 0) {
            return;
        }
        for (LongVideosModel audio : audioModels) {
            // Clips that start before the point stay put, even when they run across it.
            if (audio == null || audio.getAudioStartTime() < currentStartTimeMs) {
                continue;
            }
            // Clamped at 0, so a shrink larger than the time before a clip cannot push it below
            // the timeline start. Example: with point 3000 and change -1500, a clip at 3000 moves
            // to 1500 and its segment 3000..5000 moves to 1500..3500.
            audio.setAudioStartTime(Math.max(0, audio.getAudioStartTime() + changeDuration));
            ArrayList<LongVideosModel.AudioVolume> volumes = audio.getAudioVolumes();
            if (volumes != null) {
                for (LongVideosModel.AudioVolume volume : volumes) {
                    volume.setStartTime(Math.max(0, volume.getStartTime() + changeDuration));
                    volume.setEndTime(Math.max(0, volume.getEndTime() + changeDuration));
                }
            }
        }
    }

    /**
     * Splits the music clip's volume segments at the ends of the videos inside it, so that each
     * segment lies within one video; each piece keeps the volume of the segment it came from (the
     * clip volume where there was none).
     */
    public static void refreshAudioModelVolumes(List<LongVideosModel> videoModels, int videoSize, LongVideosModel audioModel) {
        // Clips without valid data keep their segments unchanged.
        if (audioModel == null || !audioModel.isAudioDataValid()) {
            return;
        }
        long start = audioModel.getAudioStartTime();
        long end = start + audioModel.getAudioDuration();
        // The TreeSet sorts the cut points and merges duplicates, so a video end equal to a
        // segment start gives a single cut.
        TreeSet<Long> bounds = new TreeSet<>();
        bounds.add(start);
        bounds.add(end);
        long videoEnd = 0;
        // videoEnd is the running end of video i on the timeline. Only ends strictly inside the
        // clip become cuts, and at most videoSize videos are looked at.
        for (int i = 0; videoModels != null && i < videoSize && i < videoModels.size(); i++) {
            videoEnd += videoModels.get(i).getCurrentDuration();
            if (videoEnd > start && videoEnd < end) {
                bounds.add(videoEnd);
            }
        }
        List<LongVideosModel.AudioVolume> oldVolumes = audioModel.getAudioVolumes();
        if (oldVolumes != null) {
            for (LongVideosModel.AudioVolume volume : oldVolumes) {
                // Segment starts inside the clip also become cuts, so existing volume changes
                // survive; segment ends are not added.
                if (volume.getStartTime() > start && volume.getStartTime() < end) {
                    bounds.add(volume.getStartTime());
                }
            }
        }
        ArrayList<LongVideosModel.AudioVolume> newVolumes = new ArrayList<>();
        Long from = null;
        // Each pair of neighbouring cut points becomes one piece. Example: clip 1000..6000, videos
        // of 3000 and 4000 ms and one segment 1000..6000 give cuts 1000, 3000 and 6000, so the
        // pieces are 1000..3000 and 3000..6000, both copied from that segment.
        for (Long bound : bounds) {
            if (from != null) {
                // The source segment is chosen by the piece's start time alone.
                LongVideosModel.AudioVolume covering = findVolume(oldVolumes, from);
                LongVideosModel.AudioVolume piece;
                if (covering != null) {
                    piece = covering.copy();
                } else {
                    piece = new LongVideosModel.AudioVolume(from, bound, audioModel.getAudioVolume());
                }
                // The piece is given its own bounds here, replacing whatever the copy was created
                // with.
                piece.setStartTime(from);
                piece.setEndTime(bound);
                newVolumes.add(piece);
            }
            from = bound;
        }
        // Replaces the whole list; when start equals end there is only one cut, so the clip ends
        // up with no segments.
        audioModel.setAudioVolumes(newVolumes);
    }

    /**
     * Returns the first segment with start <= time < end, or null; if segments overlap, the
     * earliest in the list wins.
     */
    private static LongVideosModel.AudioVolume findVolume(List<LongVideosModel.AudioVolume> volumes, long time) {
        if (volumes != null) {
            for (LongVideosModel.AudioVolume volume : volumes) {
                if (time >= volume.getStartTime() && time < volume.getEndTime()) {
                    return volume;
                }
            }
        }
        return null;
    }

    /**
     * Drops music clips without length or starting at or after totalDuration, and cuts those that
     * run past it (their volume segments too). A just-see clip is left as it is. Returns whether
     * anything changed.
     */
    public static boolean removeInvalidAudioModel(List<LongVideosModel> audioModels, float totalDuration) {
        if (audioModels == null) {
            return false;
        }
        boolean changed = false;
        // The cast drops the fraction, so 9999.7 becomes 9999.
        long total = (long) totalDuration;
        // An Iterator is used so entries can be removed during the walk without a
        // ConcurrentModificationException.
        Iterator<LongVideosModel> iterator = audioModels.iterator();
        while (iterator.hasNext()) {
            LongVideosModel audio = iterator.next();
            if (audio == null) {
                iterator.remove();
                changed = true;
                continue;
            }
            if (audio.isJustSeeForAudio()) {
                continue;
            }
            if (!audio.isAudioDataValid() || audio.getAudioStartTime() >= total) {
                iterator.remove();
                changed = true;
                continue;
            }
            // Example: with total 9999, a clip at 8000 lasting 3000 ends at 11000, so its duration
            // becomes 1999. A segment 9500..11000 is cut to end at 9999, and one starting at 10000
            // is removed.
            if (audio.getAudioStartTime() + audio.getAudioDuration() > total) {
                audio.setAudioDuration(total - audio.getAudioStartTime());
                ArrayList<LongVideosModel.AudioVolume> volumes = audio.getAudioVolumes();
                if (volumes != null) {
                    Iterator<LongVideosModel.AudioVolume> volumeIterator = volumes.iterator();
                    while (volumeIterator.hasNext()) {
                        LongVideosModel.AudioVolume volume = volumeIterator.next();
                        if (volume.getStartTime() >= total) {
                            volumeIterator.remove();
                        } else if (volume.getEndTime() > total) {
                            volume.setEndTime(total);
                        }
                    }
                }
                changed = true;
            }
        }
        return changed;
    }

    /** Drops texts (and null entries) that have no duration left. */
    public static void removeInvalidTextModelLowLevel(List<LongVideosModel> textModels) {
        if (textModels == null) {
            return;
        }
        Iterator<LongVideosModel> iterator = textModels.iterator();
        while (iterator.hasNext()) {
            LongVideosModel text = iterator.next();
            if (text == null || text.getCurrentDurationValue() <= 0) {
                iterator.remove();
            }
        }
    }

    /**
     * Like removeInvalidTextModelLowLevel, and also unlinks a dropped text from the video its end
     * was tied to, so no video keeps pointing at it.
     */
    public static void removeInvalidTextModel(List<LongVideosModel> textModels) {
        if (textModels == null) {
            return;
        }
        // This first pass only unlinks, so the for-each loop never sees the list change; the
        // removal happens afterwards in the low-level method.
        for (LongVideosModel text : textModels) {
            if (text != null && text.getCurrentDurationValue() <= 0) {
                LongVideosModel relate = text.getEndRelateTextModel();
                // The partner's link is cleared only if it points back to this text, so a partner
                // that is already tied to another text keeps that link.
                if (relate != null && relate.getEndRelateTextModel() == text) {
                    relate.setEndRelateTextModel(null);
                }
                text.setEndRelateTextModel(null);
            }
        }
        removeInvalidTextModelLowLevel(textModels);
    }

    // ------------------------------------------------------------------ mute label

    /**
     * The span start..end of the music clip was set silent: its cells index..endIndex take volume
     * 0 and the label is placed again over that range.
     */
    public static void refreshMuteVolumeAreaAndHolder(LongVideosModel audioModel, long start, long end, int index, int endIndex,
                                                      float muteTextWidth, List<VideoEditImageEntity> audioEntities) {
        if (audioModel == null || audioEntities == null) {
            return;
        }
        ArrayList<LongVideosModel.AudioVolume> volumes = audioModel.getAudioVolumes();
        if (volumes != null) {
            for (LongVideosModel.AudioVolume volume : volumes) {
                // Only segments lying wholly inside start..end are silenced; a segment crossing
                // either edge keeps its volume.
                if (volume.getStartTime() >= start && volume.getEndTime() <= end) {
                    volume.setVolume(0);
                }
            }
        }
        // A time of -1 means every silent run in the range gets its label placed again.
        markMuteRuns(audioEntities, index, endIndex, muteTextWidth, -1);
    }

    /** Places the label again over all cells of the music clip, startIndex..endIndex. */
    public static void refreshAudioMuteTv(LongVideosModel audioModel, List<VideoEditImageEntity> audioEntities,
                                          int startIndex, int endIndex, float muteTextWidth) {
        if (audioModel == null || audioEntities == null) {
            return;
        }
        markMuteRuns(audioEntities, startIndex, endIndex, muteTextWidth, -1);
    }

    /** Places the label again only on the silent run of index..endIndex that holds time. */
    public static void refreshAudioHolderMute(LongVideosModel audioModel, long time, int index, int endIndex,
                                              float muteTextWidth, List<VideoEditImageEntity> audioEntities) {
        if (audioModel == null || audioEntities == null) {
            return;
        }
        markMuteRuns(audioEntities, index, endIndex, muteTextWidth, time);
    }

    /** Takes the label off the cells oldSelectStart..oldSelectEnd. */
    public static void clearMuteTvShowStatus(int oldSelectStart, int oldSelectEnd, List<VideoEditImageEntity> audioEntities) {
        if (audioEntities == null) {
            return;
        }
        // Clamped to the list, so an empty list or a range outside it changes nothing.
        int from = Math.max(0, oldSelectStart);
        int to = Math.min(audioEntities.size() - 1, oldSelectEnd);
        for (int i = from; i <= to; i++) {
            audioEntities.get(i).setMuteTextShow(false);
        }
    }

    /**
     * A silent video shows the label on its first cell when its cells index..endIndex are wide
     * enough for it; a video with sound shows none.
     */
    public static void refreshVideoHolderMute(LongVideosModel videoModel, int index, int endIndex, float muteTextWidth,
                                              List<VideoEditImageEntity> imageEntities) {
        if (videoModel == null || imageEntities == null) {
            return;
        }
        int from = Math.max(0, index);
        int to = Math.min(imageEntities.size() - 1, endIndex);
        float width = 0;
        for (int i = from; i <= to; i++) {
            VideoEditImageEntity entity = imageEntities.get(i);
            entity.setMuteTextShow(false);
            // Width is each cell's shown span times the unit width. Every cell is cleared first,
            // so at most the first cell can end up labelled.
            width += (entity.getShowEnd() - entity.getShowStart()) * VideoEditModuleView.IMAGE_UNIT_WIDTH;
        }
        // Example: three cells each showing 0..1 give a width of 3 × IMAGE_UNIT_WIDTH; if that
        // reaches muteTextWidth and the video volume is 0, the cell at from shows the label.
        if (from <= to && videoModel.getVideoVolume() == 0 && width >= muteTextWidth) {
            imageEntities.get(from).setMuteTextShow(true);
        }
    }

    /**
     * In from..to, each run of silent music cells shows the label on its first cell when the run
     * is at least muteTextWidth wide. With time >= 0 only the run holding that time is placed.
     */
    private static void markMuteRuns(List<VideoEditImageEntity> entities, int from, int to, float muteTextWidth, long time) {
        // Clamping makes an empty list a no-op: to becomes -1, and the single extra step finds no
        // cell.
        from = Math.max(0, from);
        to = Math.min(entities.size() - 1, to);
        int runStart = -1;
        float runWidth = 0;
        boolean runHasTime = false;
        // The loop runs one step past to with a null cell, so a silent run that reaches the end is
        // closed and labelled like any other.
        for (int i = from; i <= to + 1; i++) {
            VideoEditImageEntity entity = i <= to ? entities.get(i) : null;
            LongVideosModel.AudioVolume volume = entity == null ? null : entity.getAudioVolume();
            // A cell without a segment counts as sounding and ends a run.
            boolean silent = volume != null && volume.getVolume() == 0;
            if (silent) {
                if (runStart < 0) {
                    runStart = i;
                    runWidth = 0;
                    runHasTime = false;
                }
                runWidth += cellWidth(entity);
                // Records whether the time falls inside any cell of this run, using the segment's
                // half-open start..end.
                if (time >= volume.getStartTime() && time < volume.getEndTime()) {
                    runHasTime = true;
                }
                continue;
            }
            // A sounding cell loses its label; when a time is given, only the cell whose segment
            // holds that time is touched.
            if (entity != null && (time < 0 || (volume != null && time >= volume.getStartTime() && time < volume.getEndTime()))) {
                entity.setMuteTextShow(false);
            }
            if (runStart >= 0) {
                if (time < 0 || runHasTime) {
                    // Only the run's first cell may show the label, and only when the whole run is
                    // wide enough. Example: volumes 1,0,0,1,0, cells 40 wide and a label 60 wide:
                    // cells 1..2 make 80, so cell 1 shows the label, while cell 4 alone is 40 and
                    // shows none.
                    for (int k = runStart; k < i; k++) {
                        entities.get(k).setMuteTextShow(k == runStart && runWidth >= muteTextWidth);
                    }
                }
                runStart = -1;
            }
        }
    }

    /**
     * The three widths are summed, and when the sum is not positive the cell's empty-type width is
     * used instead.
     */
    private static float cellWidth(VideoEditImageEntity entity) {
        int width = entity.getLeftWidth() + entity.getMusicWaveContentWidth() + entity.getRightWidth();
        return width > 0 ? width : entity.getEmpty_type_width();
    }
}
