/*
 * Lazily loads each part of one draft from JSON files under Config.getDraftsPath() plus the time
 * stamp, and caches the parsed object in a field until a setter replaces it or deleteInfo clears
 * it. The getters for info, filter and long video info never return null because they fall back to
 * fresh defaults. The story, recognition and location getters return null while their file is
 * missing or blank. writeParts saves only the cached info, filter, recognition and long video
 * parts, creating the folder first.
 */
package com.lanredor.academy.onetake.model;

import com.lanredor.academy.onetake.Config;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.draft.DraftInfoBean;
import com.lanredor.academy.onetake.support.utils.FileUtil;
import com.lanredor.academy.onetake.support.utils.MovieFileUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;

import java.io.File;
import java.nio.charset.Charset;

/**
 * One draft in the draft box, kept in its own folder named by its time stamp. The parts of the
 * draft (info, story, filter settings, recognition results, long video info, location) are JSON
 * files in that folder; each is read on first request and kept, and setting a part keeps it
 * in memory until the draft box writes it.
 */
public class DraftModel {

    /**
     * Names both the folder and the video file, and is fixed for the instance, so every path stays
     * stable.
     */
    private final String timeStamp;

    private DraftInfoBean mDraftInfoBean;
    private StoryModel mStoryModel;
    private FilterModel mFilterModel;
    private MscvModel mMscvModel;
    private LongVideoBean mLongVideoBean;
    private GlobalLocationModel mGlobalLocation;

    /**
     * Length (ms) of the long video a draft holds.
     */
    public static class LongVideoBean {
        private long duration;

        public LongVideoBean(long duration) {
            this.duration = duration;
        }

        public long getDuration() {
            return duration;
        }
    }

    public DraftModel(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String dirPath() {
        // Relies on getDraftsPath ending with a separator; the trailing slash lets file names be
        // appended directly.
        return Config.getDraftsPath() + timeStamp + "/";
    }

    /** The story's video, as saving writes it (MovieFileUtil.getOutputMediaFile). */
    public String videoPath() {
        // Example: time stamp 1500 gives the drafts path followed by 1500/1500.mp4.
        return dirPath() + timeStamp + ".mp4";
    }

    /** The story's cover, JPG 0 of its frames. */
    public String previewPath() {
        return dirPath() + MovieFileUtil.JPG_DIR + "/0.jpg";
    }

    public String storyPath() {
        return dirPath() + "story.json";
    }

    /**
     * The location snapshot (GlobalLocationModel as JSON).
     */
    public String binaryPath() {
        // Holds JSON text, which getGlobalLocation reads back as a GlobalLocationModel.
        return dirPath() + "location.json";
    }

    public String infoPath() {
        return dirPath() + "info.json";
    }

    public String filterPath() {
        return dirPath() + "filter.json";
    }

    public String mscvPath() {
        return dirPath() + "mscv.json";
    }

    public String longVideoPath() {
        return dirPath() + "longvideo.json";
    }

    private static <T> T read(String path, Class<T> clazz) {
        // Returns null rather than a default when the file is absent or blank, so each getter
        // chooses its own fallback.
        if (!new File(path).exists()) {
            return null;
        }
        String json = FileUtil.readFile(path, Charset.defaultCharset());
        if (TextUtil.isNull(json)) {
            return null;
        }
        return JsonParserUtil.parse(json, clazz, null);
    }

    /**
     * The draft's version, time stamp and media type; a draft without an info file reads as a
     * fresh one of this time stamp.
     */
    public DraftInfoBean getDraftInfoBean() {
        if (mDraftInfoBean == null) {
            // The lookup runs once. A default bean is cached too, so later calls return the same
            // object and writeParts saves it.
            mDraftInfoBean = read(infoPath(), DraftInfoBean.class);
            if (mDraftInfoBean == null) {
                mDraftInfoBean = new DraftInfoBean();
                // Only the time stamp is filled in; other fields keep the DraftInfoBean defaults.
                mDraftInfoBean.timestamp = timeStamp;
            }
        }
        return mDraftInfoBean;
    }

    public void setDraftInfoBean(DraftInfoBean draftInfoBean) {
        mDraftInfoBean = draftInfoBean;
    }

    public StoryModel getStoryModel() {
        if (mStoryModel == null) {
            // A missing story is not replaced, so every call reads the file again until one
            // exists.
            mStoryModel = read(storyPath(), StoryModel.class);
        }
        return mStoryModel;
    }

    public void setStoryModel(StoryModel storyModel) {
        mStoryModel = storyModel;
    }

    /**
     * Never null: a draft without filter settings reads as default ones.
     */
    public FilterModel getFilterModel() {
        if (mFilterModel == null) {
            mFilterModel = read(filterPath(), FilterModel.class);
            if (mFilterModel == null) {
                mFilterModel = new FilterModel();
            }
        }
        return mFilterModel;
    }

    public void setFilterModel(FilterModel filterModel) {
        mFilterModel = filterModel;
    }

    public MscvModel getMscvModel() {
        if (mMscvModel == null) {
            // Like the story, a missing file is read again on each call while the field stays
            // null.
            mMscvModel = read(mscvPath(), MscvModel.class);
        }
        return mMscvModel;
    }

    public void setMscvModel(MscvModel mscvModel) {
        mMscvModel = mscvModel;
    }

    /**
     * Never null: a draft without long video info reads as length 0.
     */
    public LongVideoBean getLongVideoBean() {
        if (mLongVideoBean == null) {
            mLongVideoBean = read(longVideoPath(), LongVideoBean.class);
            if (mLongVideoBean == null) {
                // The default is cached, so writeParts will write a long video file with length 0.
                mLongVideoBean = new LongVideoBean(0);
            }
        }
        return mLongVideoBean;
    }

    public void setLongVideoBean(LongVideoBean longVideoBean) {
        mLongVideoBean = longVideoBean;
    }

    public GlobalLocationModel getGlobalLocation() {
        if (mGlobalLocation == null) {
            // Stays null and is re-read on each call until location.json exists.
            mGlobalLocation = read(binaryPath(), GlobalLocationModel.class);
        }
        return mGlobalLocation;
    }

    public void setGlobalLocation(GlobalLocationModel globalLocation) {
        mGlobalLocation = globalLocation;
    }

    /**
     * Writes the parts kept in memory (info, filter settings, recognition results, long video
     * info) into the draft's folder; the story and location files are written by the publish
     * screen.
     */
    public void writeParts() {
        // Creates the folder first, so a new draft's folder exists before any write; an existing
        // folder is left as it is.
        new File(dirPath()).mkdirs();
        // Goes through the getter, so the info file is always written, even if it was never loaded
        // or set.
        write(infoPath(), getDraftInfoBean());
        // Parts never loaded or set are skipped, so any file already on disk for them stays as it
        // is.
        if (mFilterModel != null) write(filterPath(), mFilterModel);
        if (mMscvModel != null) write(mscvPath(), mMscvModel);
        if (mLongVideoBean != null) write(longVideoPath(), mLongVideoBean);
    }

    private static void write(String path, Object part) {
        FileUtil.writeInfoToFile(path, JsonParserUtil.serializeToJson(part));
    }

    /**
     * Changes whenever the preview is written again, so cached preview images are refreshed.
     */
    public String getSignature() {
        // Example: stamp 1500 and a preview modified at 42 give "1500_42". File.lastModified
        // returns 0 when the preview does not exist.
        return timeStamp + "_" + new File(previewPath()).lastModified();
    }

    /**
     * Removes the info file, so the folder no longer counts as a draft, and forgets the loaded
     * parts.
     */
    public void deleteInfo() {
        // Only the info file is deleted; the video, preview and other JSON files stay in the
        // folder.
        FileUtil.deleteFile(infoPath());
        mDraftInfoBean = null;
        // Clearing every cache makes the next getter read from disk again, and getDraftInfoBean
        // then builds a fresh bean.
        mStoryModel = null;
        mFilterModel = null;
        mMscvModel = null;
        mLongVideoBean = null;
        mGlobalLocation = null;
    }
}
