/*
 * Holds all the state of one timeline item in a single mutable object that the editor screens
 * share. They trim it through the step methods and read its timeline lengths through the
 * speed-scaled getters. Raw fields hold source time at normal speed, while getCurrentDuration,
 * getShowStartTime and getTotalDuration divide by the clip's speed. The model crosses screens as a
 * Parcelable, and splitModel reuses that parcel round trip to copy it; transient fields, such as
 * the media formats and the links between clips, stay out of the parcel. Text items draw
 * themselves with getTextBitmap, which also records where the bitmap goes so that getTextSizeInfo
 * can report it.
 */
package com.lanredor.academy.onetake.bean.longvideo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaFormat;
import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.onetake.Config;
import com.lanredor.academy.onetake.VideoTools.FilterView;
import com.lanredor.academy.onetake.bean.VTFontDesBean;
import com.lanredor.academy.onetake.bean.audio.AudioTrackBean;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;
import com.lanredor.academy.onetake.widgets.VideoText.VTContainerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One item of the long-video editor timeline: a video clip (mediaType 0), a music clip (1), a
 * picture shown for a while (2) or a text overlay (3). Times are milliseconds.
 * <ul>
 * <li>A video or picture clip plays currentDuration from startTime of its source (totalDuration
 * long); speed and zoom change how it plays, and getCurrentDuration is its length on the
 * timeline.</li>
 * <li>A music clip lies on the timeline at audioStartTime for audioDuration and plays its track
 * from startTime; audioVolumes are the volume segments the user set.</li>
 * <li>A text overlay lies on the timeline at startTime for currentDuration; it may be tied to a
 * video clip (pointToVideoModel, relateStartTime) and keeps the look it was made with.</li>
 * </ul>
 * The editor trims and extends clips in steps of 100 ms.
 */
public class LongVideosModel implements Parcelable {

    public static final int MEDIA_TYPE_VIDEO = 0;
    public static final int MEDIA_TYPE_AUDIO = 1;
    public static final int MEDIA_TYPE_PICTURE = 2;
    public static final int MEDIA_TYPE_TEXT = 3;

    /** Length of one trim step. */
    public static final long STEP_MS = 100;
    /** A clip is never trimmed below this. */
    public static final long MIN_DURATION_MS = 500;

    /**
     * One of the MEDIA_TYPE constants. It decides whether trimming is bounded by a source length
     * and whether startTime moves when the start is trimmed.
     */
    public int mediaType;
    /**
     * Source length in ms at normal speed; only video and music clips are bounded by it.
     */
    public long totalDuration;
    /**
     * Not parcelled: splitModel copies both formats by hand, and any other parcel copy has none.
     */
    public transient MediaFormat videoFormat;
    public transient MediaFormat audioFormat;

    // source and placement
    private String videoPath;
    /**
     * The first path ever set, kept when videoPath is later replaced.
     */
    private String originalMediaPath;
    private int videoWidth;
    private int videoHeight;
    private int videoRotate;
    /**
     * Source offset in ms at normal speed; for a text item, its position on the timeline. Trimming
     * a picture's start never moves it.
     */
    private long startTime;
    /**
     * Played source length at normal speed; getCurrentDuration divides it by the speed to get the
     * timeline length.
     */
    private long currentDuration;
    private long timeLineStartTimeUs;
    /**
     * speed() also treats null as normal, and the Parcel constructor restores NORMAL when the
     * stored name is missing or unknown.
     */
    private FilterView.VideoSpeedup videoSpeedUp = FilterView.VideoSpeedup.NORMAL;
    private float zoomStart = 1;
    private float zoomEnd = 1;
    private float videoVolume = 1;
    private boolean hasEditVideoVolume;
    /**
     * Set by the editor; splitModel clears it on the copy so only the original stays marked.
     */
    private boolean selectedForSplit;

    // values kept while the user drags, and snapshots to restore from
    private long usageStartTime;
    /**
     * The usage values are only stored and returned here; the cache pair is filled by
     * cacheTextRelateData.
     */
    private long usageDurationValue;
    private long cacheStartTime;
    private long cacheDuration;

    // music
    private AudioTrackBean audioTrackBean;
    private long audioStartTime;
    private long audioDuration;
    private float audioVolume = 1;
    /**
     * Always a list owned by this model, because setAudioVolumes copies what it is given.
     */
    private ArrayList<AudioVolume> audioVolumes = new ArrayList<>();
    private boolean justSeeForAudio;
    private long audioCacheStartTime;
    private long audioCacheDuration;
    /**
     * Null until cacheAudioData and after clearAudioVolumesCache. It is not parcelled, so copies
     * start without it.
     */
    private ArrayList<AudioVolume> audioVolumesCache;

    // text
    private long relateStartTime;
    private boolean hideForSpecial;
    /**
     * Not parcelled, so a copy is never in the middle of a long press.
     */
    private transient boolean longPressing;
    private int circleCoverType;
    /**
     * The link to a video clip is not parcelled. splitModel carries it over by reference, so both
     * halves point at the same clip.
     */
    private transient LongVideosModel pointToVideoModel;
    /**
     * Not parcelled and not copied by splitModel.
     */
    private transient LongVideosModel endRelateTextModel;
    private transient VideoEditImageEntity videoEditImageEntity;
    private String textContent;
    /**
     * When non-empty, these ready-made lines win over textContent for drawing.
     */
    private List<String> finalTexts;
    /**
     * Parcelled as Gson JSON text.
     */
    private VTFontDesBean textTypeface;
    private VTContainerView.AlignType textAlignType;
    private VTContainerView.FontSizeType textFontSizeType;
    private VTContainerView.LineSpacingType textLineSpacingType;
    private VTContainerView.LetterSpacingType textLetterSpacingType;
    private VTContainerView.ShadowType textShadowType;
    private VTContainerView.TextColorType textColorType;
    private int textVerticalPos;
    /**
     * Height of the text view in the preview. getTextBitmap scales every pixel size by videoHeight
     * / vtHeight, or by 1 when this is 0.
     */
    private int vtHeight;
    /**
     * 0 or less means the 48 px default before scaling.
     */
    private float textSize;
    private int shadowColor;
    private float shadowDx;
    private float shadowDy;
    /**
     * Shadow blur radius. The shadow is drawn only when it is above 0, though the offsets still
     * widen the padding.
     */
    private float radius;
    private float lineSpacing;
    private float letterSpacing;
    private float verticalPaddingSpacing;
    private float yOffset;
    /**
     * getTextBitmap places the bitmap's top at (startY + yOffset), scaled to the video.
     */
    private float startY;
    // where the last getTextBitmap placed the text on the video, in pixels
    private transient float textLeft;
    private transient float textTop;

    /**
     * Music volume over a part of the timeline (startTime to endTime).
     */
    public static class AudioVolume implements Parcelable {

        /**
         * Timeline ms of the segment; getDuration is endTime minus startTime and is negative if
         * the ends are swapped.
         */
        private long startTime;
        private long endTime;
        private float volume = 1;
        private long userChooseStart;
        private boolean selected;

        public AudioVolume() {
        }

        public AudioVolume(long startTime, long endTime, float volume) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.volume = volume;
        }

        /**
         * Builds a fresh object carrying every field, so edits to the copy leave the original list
         * untouched.
         */
        public AudioVolume copy() {
            AudioVolume volume = new AudioVolume(startTime, endTime, this.volume);
            volume.userChooseStart = userChooseStart;
            volume.selected = selected;
            return volume;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public long getDuration() {
            return endTime - startTime;
        }

        public float getVolume() {
            return volume;
        }

        public void setVolume(float volume) {
            this.volume = volume;
        }

        /**
         * Where in the track (µs) the user chose the music to start.
         */
        public long getUserChooseStart() {
            return userChooseStart;
        }

        public void setUserChooseStart(long userChooseStart) {
            this.userChooseStart = userChooseStart;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.startTime);
            dest.writeLong(this.endTime);
            dest.writeFloat(this.volume);
            dest.writeLong(this.userChooseStart);
            dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        }

        /**
         * Reads in writeToParcel's order; the boolean travels as a byte, and any non-zero value
         * means true.
         */
        protected AudioVolume(Parcel in) {
            this.startTime = in.readLong();
            this.endTime = in.readLong();
            this.volume = in.readFloat();
            this.userChooseStart = in.readLong();
            this.selected = in.readByte() != 0;
        }

        public static final Creator<AudioVolume> CREATOR = new Creator<AudioVolume>() {
            @Override
            public AudioVolume createFromParcel(Parcel source) {
                return new AudioVolume(source);
            }

            @Override
            public AudioVolume[] newArray(int size) {
                return new AudioVolume[size];
            }
        };
    }

    /**
     * Everything else keeps its defaults: no path, zero lengths, normal speed, and zoom and volume
     * of 1.
     */
    public LongVideosModel(int mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * A whole video (or music) file of the given length.
     */
    public LongVideosModel(int mediaType, String videoPath, long duration) {
        // Goes through setVideoPath so the path is also recorded as the original; the whole file
        // is used, from startTime 0.
        this(mediaType);
        setVideoPath(videoPath);
        this.totalDuration = duration;
        this.currentDuration = duration;
    }

    /**
     * A picture of the given size; it has no length of its own.
     */
    public LongVideosModel(int mediaType, int videoWidth, int videoHeight) {
        // The length is 0 until the caller sets one with setCurrentDuration or
        // setDurationShowValue.
        this(mediaType);
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    /**
     * Only video and music have a source that ends, so only they are bounded by totalDuration and
     * startTime.
     */
    private boolean hasSourceLength() {
        return mediaType == MEDIA_TYPE_VIDEO || mediaType == MEDIA_TYPE_AUDIO;
    }

    /**
     * Speed factor of the clip; a null speed counts as 1.
     */
    private float speed() {
        return videoSpeedUp == null ? 1f : videoSpeedUp.getSpeed();
    }

    // ------------------------------------------------------------------ trimming

    /**
     * Extends the end by up to steps (> 0) steps, as far as the source allows. Returns the steps
     * applied.
     */
    public int addCurrentDuration(int steps) {
        // Example: totalDuration 10000, startTime 2000 and currentDuration 7650 leave room 350,
        // which is 3 whole steps. A request of 5 therefore applies 3, and currentDuration becomes
        // 7950; the last 50 ms cannot be reached. Pictures and text take all steps, and a negative
        // room gives 0.
        if (steps <= 0) {
            return 0;
        }
        int applied = steps;
        if (hasSourceLength()) {
            long room = totalDuration - startTime - currentDuration;
            applied = (int) Math.max(0, Math.min(steps, room / STEP_MS));
        }
        currentDuration += applied * STEP_MS;
        return applied;
    }

    /**
     * Shortens the end by up to -steps (steps < 0) steps; with keepMin it stops at
     * MIN_DURATION_MS. Returns the (negative) steps applied.
     */
    public int reduceCurrentDuration(int steps, boolean keepMin) {
        // Example: currentDuration 800 with keepMin leaves room 300, which is 3 steps, so steps -5
        // applies -3 and ends at 500. Without keepMin the floor is 0 and the clip may shrink to
        // nothing.
        if (steps >= 0) {
            return 0;
        }
        long floor = keepMin ? MIN_DURATION_MS : 0;
        long room = Math.max(0, currentDuration - floor);
        int applied = (int) -Math.min(-steps, room / STEP_MS);
        currentDuration += applied * STEP_MS;
        return applied;
    }

    /**
     * Moves the start later by up to steps (> 0) steps, shortening the clip; with keepMin it stops
     * at MIN_DURATION_MS. Returns the steps applied.
     */
    public int addStartTime(int steps, boolean keepMin) {
        // Example with keepMin: a text item at startTime 1000 lasting 1200, asked for 10 steps,
        // has room 700, so 7 apply. That gives startTime 1700 and length 500, with the end
        // unchanged. A picture only loses length, since its startTime is not moved.
        if (steps <= 0) {
            return 0;
        }
        long floor = keepMin ? MIN_DURATION_MS : 0;
        long room = Math.max(0, currentDuration - floor);
        int applied = (int) Math.min(steps, room / STEP_MS);
        if (hasSourceLength() || mediaType == MEDIA_TYPE_TEXT) {
            startTime += applied * STEP_MS;
        }
        currentDuration -= applied * STEP_MS;
        return applied;
    }

    /**
     * Moves the start earlier by up to -steps (steps < 0) steps, lengthening the clip; a video
     * cannot start before its source does. Returns the (negative) steps applied.
     */
    public int reduceStartTime(int steps) {
        // Example: a video at startTime 250 asked for -5 steps can go back only 2, so startTime
        // becomes 50 and currentDuration grows by 200. Text stops at 0 the same way; a picture has
        // no bound and takes all steps as length.
        if (steps >= 0) {
            return 0;
        }
        int applied = steps;
        if (hasSourceLength() || mediaType == MEDIA_TYPE_TEXT) {
            applied = (int) -Math.min(-steps, startTime / STEP_MS);
            startTime += applied * STEP_MS;
        }
        currentDuration -= applied * STEP_MS;
        return applied;
    }

    /**
     * Pictures and text can always be dragged; a source-bound clip only while there is source left
     * before, or after, the played part.
     */
    public boolean isCanSlideLeft() {
        return !hasSourceLength() || startTime > 0;
    }

    public boolean isCanSlideRight() {
        return !hasSourceLength() || startTime + currentDuration < totalDuration;
    }

    /**
     * A copy of this clip (same source, start, look and settings) for splitting it in two; the
     * caller sets the lengths of both parts.
     */
    public LongVideosModel splitModel() {
        // The parcel round trip gives a deep copy of every parcelled field, including fresh
        // AudioVolume objects. Transient state is then chosen by hand: the formats and the video
        // link are shared, while endRelateTextModel, videoEditImageEntity, the long-press flag,
        // the volume snapshot and the text position start empty.
        Parcel parcel = Parcel.obtain();
        try {
            writeToParcel(parcel, 0);
            // Rewinds to the start, or the constructor would read past the written data.
            parcel.setDataPosition(0);
            LongVideosModel copy = new LongVideosModel(parcel);
            copy.videoFormat = videoFormat;
            copy.audioFormat = audioFormat;
            copy.pointToVideoModel = pointToVideoModel;
            copy.selectedForSplit = false;
            return copy;
        } finally {
            // Returns the parcel to its pool even if reading failed.
            parcel.recycle();
        }
    }

    /**
     * Swaps width and height for a quarter turn, once: only while the width is still the given
     * unrotated width.
     */
    public void changeVideoWidthHeight(int unrotatedWidth) {
        // Example: 1920x1080 called with 1920 becomes 1080x1920; calling again with 1920 does
        // nothing because the width is now 1080. Square sizes never change.
        if (videoWidth == unrotatedWidth && videoWidth != videoHeight) {
            int width = videoWidth;
            videoWidth = videoHeight;
            videoHeight = width;
        }
    }

    public boolean isVideoFileExist() {
        return TextUtil.isValidate(videoPath) && new File(videoPath).exists();
    }

    // ------------------------------------------------------------------ snapshots

    /**
     * Keeps the music placement and volumes, to compare with or restore after a drag.
     */
    public void cacheAudioData() {
        audioCacheStartTime = audioStartTime;
        audioCacheDuration = audioDuration;
        audioVolumesCache = new ArrayList<>();
        // Each segment is copied, so later edits to audioVolumes cannot alter the snapshot.
        for (AudioVolume volume : audioVolumes) {
            audioVolumesCache.add(volume.copy());
        }
    }

    public void clearAudioVolumesCache() {
        audioVolumesCache = null;
    }

    public ArrayList<AudioVolume> getAudioVolumesCache() {
        return audioVolumesCache;
    }

    /**
     * Keeps the text placement, to compare with or restore after a drag.
     */
    public void cacheTextRelateData() {
        cacheStartTime = startTime;
        // Stores the raw source length, not the speed-scaled timeline length.
        cacheDuration = currentDuration;
    }

    /**
     * A music clip counts on the timeline only while it has a length.
     */
    public boolean isAudioDataValid() {
        return audioDuration > 0;
    }

    // ------------------------------------------------------------------ text rendering

    private static int colorOf(VTContainerView.TextColorType type) {
        // Looks up the enum constant's name, lowercased, as a color name for Color.parseColor.
        // Null, or a name it does not know, falls back to white.
        if (type == null) {
            return Color.WHITE;
        }
        String name = type.name();
        try {
            return Color.parseColor(name.toLowerCase());
        } catch (IllegalArgumentException e) {
            return Color.WHITE;
        }
    }

    /**
     * Every pixel measure is multiplied by scale; letterSpacing is in ems and so stays unscaled.
     * The font file is loaded on each call, and if it is missing the default typeface remains.
     */
    private Paint textPaint(float scale) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(colorOf(textColorType));
        paint.setTextSize((textSize > 0 ? textSize : 48) * scale);
        if (letterSpacing != 0) {
            paint.setLetterSpacing(letterSpacing);
        }
        if (textTypeface != null) {
            String path = Config.getFontFile(textTypeface.language, textTypeface.filename, textTypeface.fonttype);
            if (path != null && new File(path).exists()) {
                paint.setTypeface(Typeface.createFromFile(path));
            }
        }
        if (radius > 0) {
            paint.setShadowLayer(radius * scale, shadowDx * scale, shadowDy * scale, shadowColor);
        }
        return paint;
    }

    /**
     * String.split drops trailing empty strings, so text ending in line breaks draws no blank
     * lines at the bottom.
     */
    private List<String> textLines() {
        if (finalTexts != null && !finalTexts.isEmpty()) {
            return finalTexts;
        }
        List<String> lines = new ArrayList<>();
        if (textContent != null) {
            for (String line : textContent.split("\n")) {
                lines.add(line);
            }
        }
        return lines;
    }

    /**
     * Draws the text with its look at the size it has on a video of the given size (the text
     * view was vtHeight high over the preview). Returns a bitmap just holding the text, or null
     * when there is no text; its place on the video is given by getTextSizeInfo.
     */
    public Bitmap getTextBitmap(Activity activity, int videoWidth, int videoHeight) {
        List<String> lines = textLines();
        if (lines.isEmpty() || videoWidth <= 0 || videoHeight <= 0) {
            return null;
        }
        // Example: text set in a 640 px high view and drawn on a 1280 px high video gives scale 2,
        // so a 48 px size becomes 96 px.
        float scale = vtHeight > 0 ? videoHeight * 1f / vtHeight : 1f;
        Paint paint = textPaint(scale);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent + lineSpacing * scale;
        // Padding on each side covers the shadow blur, the larger shadow offset and the extra
        // vertical spacing, all scaled, so the shadow is not cut at the bitmap edge.
        float pad = Math.abs(radius * scale) + Math.max(Math.abs(shadowDx), Math.abs(shadowDy)) * scale
                + verticalPaddingSpacing * scale;
        float maxWidth = 0;
        for (String line : lines) {
            maxWidth = Math.max(maxWidth, paint.measureText(line));
        }
        // Clamped to the video size, so a line wider than the video is clipped inside the bitmap.
        int width = (int) Math.ceil(Math.min(videoWidth, maxWidth + 2 * pad));
        int height = (int) Math.ceil(Math.min(videoHeight, lines.size() * lineHeight + 2 * pad));
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Alignment is chosen by the enum constant's name: "L" is left, "R" is right, and anything
        // else, null included, is centred.
        String align = textAlignType == null ? "M" : textAlignType.name();
        // The first baseline sits one ascent below the top padding; ascent is negative, hence the
        // subtraction.
        float y = pad - metrics.ascent;
        for (String line : lines) {
            float lineWidth = paint.measureText(line);
            float x;
            if ("L".equals(align)) {
                x = pad;
            } else if ("R".equals(align)) {
                x = width - pad - lineWidth;
            } else {
                x = (width - lineWidth) / 2f;
            }
            canvas.drawText(line, x, y, paint);
            y += lineHeight;
        }
        // The bitmap sits flush with the video's left or right edge, or centred, while the text
        // inside keeps its padding.
        if ("L".equals(align)) {
            textLeft = 0;
        } else if ("R".equals(align)) {
            textLeft = videoWidth - width;
        } else {
            textLeft = (videoWidth - width) / 2f;
        }
        // Clamped into the video. With videoHeight 1280, a 200 px bitmap and startY + yOffset of
        // 600 at scale 2, the 1200 is cut to 1080 so the bitmap stays inside.
        textTop = Math.max(0, Math.min(videoHeight - height, (startY + yOffset) * scale));
        return bitmap;
    }

    /**
     * Where the text bitmap goes on the video: left, top, width and height as fractions of the
     * video size, then the alpha (1).
     */
    public float[] getTextSizeInfo(Bitmap textBitmap, int videoWidth, int videoHeight) {
        // Must follow getTextBitmap for the same video size, since it reuses the textLeft and
        // textTop that call left behind; a missing bitmap gives all zeros.
        if (textBitmap == null || videoWidth <= 0 || videoHeight <= 0) {
            return new float[]{0, 0, 0, 0, 0};
        }
        // Example: textLeft 240 on a 1280 px wide video gives 0.1875.
        return new float[]{textLeft / videoWidth, textTop / videoHeight,
                textBitmap.getWidth() * 1f / videoWidth, textBitmap.getHeight() * 1f / videoHeight, 1f};
    }

    // ------------------------------------------------------------------ source and placement

    public String getVideoPath() {
        return videoPath;
    }

    /**
     * The first path set is kept as the original media path.
     */
    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
        if (originalMediaPath == null) {
            originalMediaPath = videoPath;
        }
    }

    public String getOriginalMediaPath() {
        // Falls back to the current path when no original was recorded.
        return originalMediaPath != null ? originalMediaPath : videoPath;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getVideoRotate() {
        return videoRotate;
    }

    public void setVideoRotate(int videoRotate) {
        this.videoRotate = videoRotate;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Same value as getStartTime, in ms.
     */
    public long getStartTimeMs() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Where the start lies on the timeline at the clip's speed.
     */
    public long getShowStartTime() {
        // Example: startTime 3000 at a speed of 2 shows at 1500.
        return (long) (startTime / speed());
    }

    /**
     * Length on the timeline (the played length at the clip's speed).
     */
    public long getCurrentDuration() {
        // Example: 6000 ms played at a speed of 2 lasts 3000 on the timeline; the cast truncates.
        return (long) (currentDuration / speed());
    }

    /**
     * The played length of the source.
     */
    public long getCurrentDurationValue() {
        return currentDuration;
    }

    public void setCurrentDuration(long currentDuration) {
        this.currentDuration = currentDuration;
    }

    /**
     * Sets the length the clip has on the timeline.
     */
    public void setDurationShowValue(long showDuration) {
        // Inverse of getCurrentDuration and truncated too, so a round trip can lose a millisecond:
        // 1001 at speed 2 shows as 500 and sets back to 1000.
        this.currentDuration = (long) (showDuration * speed());
    }

    /**
     * The source length on the timeline; pictures and texts have none of their own and report
     * their current length.
     */
    public long getTotalDuration() {
        // Video and music report their whole source scaled by speed, so 10000 ms at speed 2 gives
        // 5000.
        if (!hasSourceLength()) {
            return getCurrentDuration();
        }
        return (long) (totalDuration / speed());
    }

    public long getTimeLineStartTimeUs() {
        return timeLineStartTimeUs;
    }

    public void setTimeLineStartTimeUs(long timeLineStartTimeUs) {
        this.timeLineStartTimeUs = timeLineStartTimeUs;
    }

    public FilterView.VideoSpeedup getVideoSpeedUp() {
        return videoSpeedUp;
    }

    public void setVideoSpeedUp(FilterView.VideoSpeedup videoSpeedUp) {
        this.videoSpeedUp = videoSpeedUp;
    }

    public float getZoomStart() {
        return zoomStart;
    }

    public float getZoomEnd() {
        return zoomEnd;
    }

    public float getVideoVolume() {
        return videoVolume;
    }

    public void setVideoVolume(float videoVolume) {
        this.videoVolume = videoVolume;
    }

    public boolean isHasEditVideoVolume() {
        return hasEditVideoVolume;
    }

    public void setHasEditVideoVolume(boolean hasEditVideoVolume) {
        this.hasEditVideoVolume = hasEditVideoVolume;
    }

    public boolean isSelectedForSplit() {
        return selectedForSplit;
    }

    public void setSelectedForSplit(boolean selectedForSplit) {
        this.selectedForSplit = selectedForSplit;
    }

    public long getUsageStartTime() {
        return usageStartTime;
    }

    public void setUsageStartTime(long usageStartTime) {
        this.usageStartTime = usageStartTime;
    }

    public long getUsageDurationValue() {
        return usageDurationValue;
    }

    public void setUsageDurationValue(long usageDurationValue) {
        this.usageDurationValue = usageDurationValue;
    }

    public long getCacheStartTime() {
        return cacheStartTime;
    }

    public void setCacheStartTime(long cacheStartTime) {
        this.cacheStartTime = cacheStartTime;
    }

    public long getCacheDuration() {
        return cacheDuration;
    }

    public void setCacheDuration(long cacheDuration) {
        this.cacheDuration = cacheDuration;
    }

    // ------------------------------------------------------------------ music

    public AudioTrackBean getAudioTrackBean() {
        return audioTrackBean;
    }

    public void setAudioTrackBean(AudioTrackBean audioTrackBean) {
        this.audioTrackBean = audioTrackBean;
    }

    public long getAudioStartTime() {
        return audioStartTime;
    }

    public void setAudioStartTime(long audioStartTime) {
        this.audioStartTime = audioStartTime;
    }

    public long getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(long audioDuration) {
        this.audioDuration = audioDuration;
    }

    /**
     * Where in the track (seconds) the clip starts playing.
     */
    public float getTrueStartTime() {
        // Example: 2500 ms gives 2.5 s.
        return startTime / 1000f;
    }

    public float getAudioVolume() {
        return audioVolume;
    }

    public void setAudioVolume(float audioVolume) {
        this.audioVolume = audioVolume;
    }

    public ArrayList<AudioVolume> getAudioVolumes() {
        // The live list, so changes made through it change this model.
        return audioVolumes;
    }

    /**
     * Copies the segments, so the two clips of a split do not share them.
     */
    public void setAudioVolumes(List<AudioVolume> audioVolumes) {
        // A null list leaves an empty list rather than null.
        ArrayList<AudioVolume> copy = new ArrayList<>();
        if (audioVolumes != null) {
            for (AudioVolume volume : audioVolumes) {
                copy.add(volume.copy());
            }
        }
        this.audioVolumes = copy;
    }

    public boolean isJustSeeForAudio() {
        return justSeeForAudio;
    }

    public void setJustSeeForAudio(boolean justSeeForAudio) {
        this.justSeeForAudio = justSeeForAudio;
    }

    public long getAudioCacheStartTime() {
        return audioCacheStartTime;
    }

    public long getAudioCacheDuration() {
        return audioCacheDuration;
    }

    // ------------------------------------------------------------------ text

    public long getRelateStartTime() {
        return relateStartTime;
    }

    public void setRelateStartTime(long relateStartTime) {
        this.relateStartTime = relateStartTime;
    }

    public LongVideosModel getPointToVideoModel() {
        return pointToVideoModel;
    }

    public void setPointToVideoModel(LongVideosModel pointToVideoModel) {
        this.pointToVideoModel = pointToVideoModel;
    }

    public LongVideosModel getEndRelateTextModel() {
        return endRelateTextModel;
    }

    public void setEndRelateTextModel(LongVideosModel endRelateTextModel) {
        this.endRelateTextModel = endRelateTextModel;
    }

    public boolean isHideForSpecial() {
        return hideForSpecial;
    }

    public void setHideForSpecial(boolean hideForSpecial) {
        this.hideForSpecial = hideForSpecial;
    }

    /**
     * True while the user holds the text's cell to move it.
     */
    public boolean isLongPressing() {
        return longPressing;
    }

    public void setLongPressing(boolean longPressing) {
        this.longPressing = longPressing;
    }

    public int getCircleCoverType() {
        return circleCoverType;
    }

    public void setCircleCoverType(int circleCoverType) {
        this.circleCoverType = circleCoverType;
    }

    public VideoEditImageEntity getVideoEditImageEntity() {
        return videoEditImageEntity;
    }

    public void setVideoEditImageEntity(VideoEditImageEntity videoEditImageEntity) {
        this.videoEditImageEntity = videoEditImageEntity;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setFinalTexts(List<String> finalTexts) {
        this.finalTexts = finalTexts;
    }

    public VTFontDesBean getTextTypeface() {
        return textTypeface;
    }

    public void setTextTypeface(VTFontDesBean textTypeface) {
        this.textTypeface = textTypeface;
    }

    public VTContainerView.AlignType getTextAlignType() {
        return textAlignType;
    }

    public void setTextAlignType(VTContainerView.AlignType textAlignType) {
        this.textAlignType = textAlignType;
    }

    public VTContainerView.FontSizeType getTextFontSizeType() {
        return textFontSizeType;
    }

    public void setTextFontSizeType(VTContainerView.FontSizeType textFontSizeType) {
        this.textFontSizeType = textFontSizeType;
    }

    public VTContainerView.LineSpacingType getTextLineSpacingType() {
        return textLineSpacingType;
    }

    public void setTextLineSpacingType(VTContainerView.LineSpacingType textLineSpacingType) {
        this.textLineSpacingType = textLineSpacingType;
    }

    public VTContainerView.LetterSpacingType getTextLetterSpacingType() {
        return textLetterSpacingType;
    }

    public void setTextLetterSpacingType(VTContainerView.LetterSpacingType textLetterSpacingType) {
        this.textLetterSpacingType = textLetterSpacingType;
    }

    public VTContainerView.ShadowType getTextShadowType() {
        return textShadowType;
    }

    public void setTextShadowType(VTContainerView.ShadowType textShadowType) {
        this.textShadowType = textShadowType;
    }

    public VTContainerView.TextColorType getTextColorType() {
        return textColorType;
    }

    public void setTextColorType(VTContainerView.TextColorType textColorType) {
        this.textColorType = textColorType;
    }

    public int getTextVerticalPos() {
        return textVerticalPos;
    }

    public void setTextVerticalPos(int textVerticalPos) {
        this.textVerticalPos = textVerticalPos;
    }

    public void setVtHeight(int vtHeight) {
        this.vtHeight = vtHeight;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setShadowDx(float shadowDx) {
        this.shadowDx = shadowDx;
    }

    public void setShadowDy(float shadowDy) {
        this.shadowDy = shadowDy;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public void setVerticalPaddingSpacing(float verticalPaddingSpacing) {
        this.verticalPaddingSpacing = verticalPaddingSpacing;
    }

    public void setyOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setStartY(float startY) {
        this.startY = startY;
    }

    // ------------------------------------------------------------------ parcel

    private static void writeEnum(Parcel dest, Enum<?> value) {
        // Enums travel by name, so reordering constants does not break parcels; null is written as
        // a null string.
        dest.writeString(value == null ? null : value.name());
    }

    /**
     * A missing or unknown name reads back as null instead of throwing.
     */
    private static <E extends Enum<E>> E readEnum(Parcel in, Class<E> type) {
        String name = in.readString();
        if (name == null) {
            return null;
        }
        try {
            return Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go in a fixed order that the Parcel constructor must mirror exactly. Transient
        // fields, audioVolumesCache and the text position are not written.
        dest.writeInt(this.mediaType);
        dest.writeLong(this.totalDuration);
        dest.writeString(this.videoPath);
        dest.writeString(this.originalMediaPath);
        dest.writeInt(this.videoWidth);
        dest.writeInt(this.videoHeight);
        dest.writeInt(this.videoRotate);
        dest.writeLong(this.startTime);
        dest.writeLong(this.currentDuration);
        dest.writeLong(this.timeLineStartTimeUs);
        writeEnum(dest, this.videoSpeedUp);
        dest.writeFloat(this.zoomStart);
        dest.writeFloat(this.zoomEnd);
        dest.writeFloat(this.videoVolume);
        dest.writeByte(this.hasEditVideoVolume ? (byte) 1 : (byte) 0);
        dest.writeByte(this.selectedForSplit ? (byte) 1 : (byte) 0);
        dest.writeLong(this.usageStartTime);
        dest.writeLong(this.usageDurationValue);
        dest.writeLong(this.cacheStartTime);
        dest.writeLong(this.cacheDuration);
        dest.writeParcelable(this.audioTrackBean, flags);
        dest.writeLong(this.audioStartTime);
        dest.writeLong(this.audioDuration);
        dest.writeFloat(this.audioVolume);
        // writeTypedList writes each segment through its own writeToParcel.
        dest.writeTypedList(this.audioVolumes);
        dest.writeByte(this.justSeeForAudio ? (byte) 1 : (byte) 0);
        dest.writeLong(this.audioCacheStartTime);
        dest.writeLong(this.audioCacheDuration);
        dest.writeLong(this.relateStartTime);
        dest.writeByte(this.hideForSpecial ? (byte) 1 : (byte) 0);
        dest.writeInt(this.circleCoverType);
        dest.writeString(this.textContent);
        dest.writeStringList(this.finalTexts);
        // The typeface is stored as Gson JSON text rather than as a Parcelable; null stays null.
        dest.writeString(this.textTypeface == null ? null : new com.google.gson.Gson().toJson(this.textTypeface));
        writeEnum(dest, this.textAlignType);
        writeEnum(dest, this.textFontSizeType);
        writeEnum(dest, this.textLineSpacingType);
        writeEnum(dest, this.textLetterSpacingType);
        writeEnum(dest, this.textShadowType);
        writeEnum(dest, this.textColorType);
        dest.writeInt(this.textVerticalPos);
        dest.writeInt(this.vtHeight);
        dest.writeFloat(this.textSize);
        dest.writeInt(this.shadowColor);
        dest.writeFloat(this.shadowDx);
        dest.writeFloat(this.shadowDy);
        dest.writeFloat(this.radius);
        dest.writeFloat(this.lineSpacing);
        dest.writeFloat(this.letterSpacing);
        dest.writeFloat(this.verticalPaddingSpacing);
        dest.writeFloat(this.yOffset);
        dest.writeFloat(this.startY);
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected LongVideosModel(Parcel in) {
        this.mediaType = in.readInt();
        this.totalDuration = in.readLong();
        this.videoPath = in.readString();
        this.originalMediaPath = in.readString();
        this.videoWidth = in.readInt();
        this.videoHeight = in.readInt();
        this.videoRotate = in.readInt();
        this.startTime = in.readLong();
        this.currentDuration = in.readLong();
        this.timeLineStartTimeUs = in.readLong();
        this.videoSpeedUp = readEnum(in, FilterView.VideoSpeedup.class);
        // Keeps speed() and the trimming arithmetic at normal speed when the stored name is
        // missing or no longer a constant.
        if (this.videoSpeedUp == null) {
            this.videoSpeedUp = FilterView.VideoSpeedup.NORMAL;
        }
        this.zoomStart = in.readFloat();
        this.zoomEnd = in.readFloat();
        this.videoVolume = in.readFloat();
        this.hasEditVideoVolume = in.readByte() != 0;
        this.selectedForSplit = in.readByte() != 0;
        this.usageStartTime = in.readLong();
        this.usageDurationValue = in.readLong();
        this.cacheStartTime = in.readLong();
        this.cacheDuration = in.readLong();
        this.audioTrackBean = in.readParcelable(AudioTrackBean.class.getClassLoader());
        this.audioStartTime = in.readLong();
        this.audioDuration = in.readLong();
        this.audioVolume = in.readFloat();
        this.audioVolumes = in.createTypedArrayList(AudioVolume.CREATOR);
        this.justSeeForAudio = in.readByte() != 0;
        this.audioCacheStartTime = in.readLong();
        this.audioCacheDuration = in.readLong();
        this.relateStartTime = in.readLong();
        this.hideForSpecial = in.readByte() != 0;
        this.circleCoverType = in.readInt();
        this.textContent = in.readString();
        this.finalTexts = in.createStringArrayList();
        String typeface = in.readString();
        this.textTypeface = typeface == null ? null : new com.google.gson.Gson().fromJson(typeface, VTFontDesBean.class);
        this.textAlignType = readEnum(in, VTContainerView.AlignType.class);
        this.textFontSizeType = readEnum(in, VTContainerView.FontSizeType.class);
        this.textLineSpacingType = readEnum(in, VTContainerView.LineSpacingType.class);
        this.textLetterSpacingType = readEnum(in, VTContainerView.LetterSpacingType.class);
        this.textShadowType = readEnum(in, VTContainerView.ShadowType.class);
        this.textColorType = readEnum(in, VTContainerView.TextColorType.class);
        this.textVerticalPos = in.readInt();
        this.vtHeight = in.readInt();
        this.textSize = in.readFloat();
        this.shadowColor = in.readInt();
        this.shadowDx = in.readFloat();
        this.shadowDy = in.readFloat();
        this.radius = in.readFloat();
        this.lineSpacing = in.readFloat();
        this.letterSpacing = in.readFloat();
        this.verticalPaddingSpacing = in.readFloat();
        this.yOffset = in.readFloat();
        this.startY = in.readFloat();
    }

    public static final Creator<LongVideosModel> CREATOR = new Creator<LongVideosModel>() {
        @Override
        public LongVideosModel createFromParcel(Parcel source) {
            return new LongVideosModel(source);
        }

        @Override
        public LongVideosModel[] newArray(int size) {
            return new LongVideosModel[size];
        }
    };
}
