/*
 * Keeps a sorted in-memory list of drafts that mirrors the drafts folder. The lazily created
 * singleton builds it once, and after that it changes only through this class. Saving writes the
 * draft's files and re-inserts it by time stamp. Deleting removes the list entry and deletes the
 * draft's part files, while the static helpers remove a whole folder or only its frame images and,
 * if the singleton exists, also drop its list entry. Instance methods lock on the manager, the
 * same monitor the static helper takes.
 */
package com.lanredor.academy.onetake.support.manager;

import com.lanredor.academy.onetake.Config;
import com.lanredor.academy.onetake.model.DraftModel;
import com.lanredor.academy.onetake.support.comparator.DraftComparator;
import com.lanredor.academy.onetake.support.utils.FileUtil;
import com.lanredor.academy.onetake.support.utils.MovieFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The saved drafts, newest first. Each draft lives in a folder named after its time stamp under
 * the drafts folder; the list is read from disk when the manager is first used and kept in step
 * with saves and deletes made through it.
 */
public class DraftBoxManager {

    /** vtype of a draft that is a still picture. */
    public static final int VTYPE_PICTURE = 1;

    /**
     * It is created on the first getInstance call and never reset, so the disk is scanned once per
     * process and folders added on disk by other code are not picked up later.
     */
    private static DraftBoxManager sInstance;

    private final List<DraftModel> mDraftModels = new ArrayList<>();

    public static synchronized DraftBoxManager getInstance() {
        if (sInstance == null) {
            sInstance = new DraftBoxManager();
        }
        return sInstance;
    }

    private DraftBoxManager() {
        loadFromDisk();
    }

    /** Reads every draft folder that holds a saved story. */
    private synchronized void loadFromDisk() {
        mDraftModels.clear();
        File[] dirs = new File(Config.getDraftsPath()).listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                if (!dir.isDirectory()) continue;
                DraftModel model = new DraftModel(dir.getName());
                // A folder counts as a draft only if its story file exists; other folders are
                // ignored but left on disk.
                if (new File(model.storyPath()).exists()) {
                    mDraftModels.add(model);
                }
            }
        }
        Collections.sort(mDraftModels, new DraftComparator());
    }

    /** A copy of all drafts, newest first. */
    public synchronized List<DraftModel> getDraftModelList() {
        // Returns a copy so callers can iterate over or change it without touching the manager's
        // list or holding the lock.
        return new ArrayList<>(mDraftModels);
    }

    /** Drafts other than still pictures, newest first. */
    public synchronized List<DraftModel> getDraftNoPicModelList() {
        List<DraftModel> result = new ArrayList<>();
        for (DraftModel model : mDraftModels) {
            // Drafts with no info bean have no known type and are kept.
            if (model.getDraftInfoBean() == null || model.getDraftInfoBean().vtype != VTYPE_PICTURE) {
                result.add(model);
            }
        }
        return result;
    }

    /** The newest draft, or null when there is none. */
    public synchronized DraftModel newestModel() {
        return mDraftModels.isEmpty() ? null : mDraftModels.get(0);
    }

    /**
     * Writes the draft's parts kept in memory next to its story (written by the publish screen)
     * and adds it, replacing one with the same time stamp. Its info keeps the story's media type
     * (0 GIF, 1 picture, 2 video), by which the drafts list shows and reopens it.
     */
    public synchronized void savePublishInfoDraftToSDCard(DraftModel model) {
        if (model == null) return;
        // The type is copied before writeParts so the written info carries it.
        model.getDraftInfoBean().vtype = model.getStoryModel().getvType();
        model.writeParts();
        // Removing first keeps one entry per time stamp when a draft is saved again.
        removeFromList(model.getTimeStamp());
        mDraftModels.add(model);
        Collections.sort(mDraftModels, new DraftComparator());
    }

    /**
     * Forgets the draft and deletes its parts. The story's media (video, frame JPGs, thumbnails)
     * stay: the draft is dropped when its post goes up, and the upload reads them.
     */
    public synchronized void deleteDraftWithTimeStamp(String timeStamp) {
        removeFromList(timeStamp);
        DraftModel draft = new DraftModel(timeStamp);
        for (String part : new String[]{draft.storyPath(), draft.infoPath(), draft.binaryPath(), draft.filterPath(),
                draft.mscvPath(), draft.longVideoPath()}) {
            FileUtil.deleteFile(part);
        }
    }

    private void removeFromList(String timeStamp) {
        // Walking backwards lets remove(i) run without skipping the element that shifts into slot
        // i, and every match is removed.
        for (int i = mDraftModels.size() - 1; i >= 0; i--) {
            String ts = mDraftModels.get(i).getTimeStamp();
            if (ts != null && ts.equals(timeStamp)) mDraftModels.remove(i);
        }
    }

    /** Deletes the whole folder of a time stamp. */
    public static void deleteTimeStampDir(String timeStamp) {
        // An empty time stamp would make the path the drafts folder itself and delete every draft.
        if (timeStamp == null || timeStamp.isEmpty()) return;
        FileUtil.deleteRecursively(new File(Config.getDraftsPath() + timeStamp));
        if (sInstance != null) {
            synchronized (sInstance) {
                sInstance.removeFromList(timeStamp);
            }
        }
    }

    /** Deletes only the frame JPGs of a time stamp. */
    public static void deleteJPGDir(String timeStamp) {
        if (timeStamp == null || timeStamp.isEmpty()) return;
        FileUtil.deleteRecursively(new File(Config.getDraftsPath() + timeStamp + "/" + MovieFileUtil.JPG_DIR));
    }
}
