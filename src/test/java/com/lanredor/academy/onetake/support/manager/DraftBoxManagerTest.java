/*
 * Exercises DraftBoxManager's singleton, which keeps drafts as files on disk. Each save builds a
 * DraftModel, writes its StoryModel JSON and then asks the manager to save it. The tests read
 * drafts back through new DraftModel instances built from a timestamp alone, so every check goes
 * through the files and not through objects held in memory. The manager and the files outlive a
 * single test, so deleteTestDrafts must remove every timestamp either test uses.
 */
package com.lanredor.academy.onetake.support.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.model.DraftModel;
import com.lanredor.academy.onetake.model.FilterModel;
import com.lanredor.academy.onetake.model.StoryModel;
import com.lanredor.academy.onetake.support.utils.FileUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** Saving a post as a draft, finding it again (newest first, read back from disk) and deleting it. */
@RunWith(RobolectricTestRunner.class)
public class DraftBoxManagerTest {

    /** What the publish screen does when the post is kept as a draft. */
    private static DraftModel saveDraft(String timeStamp, String title) {
        // Title-only drafts use vType 0 and carry no FilterModel.
        return saveDraft(new DraftModel(timeStamp), title, 0);
    }

    /**
     * The draft directory is created before anything is written. The same StoryModel is attached
     * to the draft and also written to storyPath, and only then is the draft handed to the
     * manager.
     */
    private static DraftModel saveDraft(DraftModel draft, String title, int vType) {
        String timeStamp = draft.getTimeStamp();
        new File(draft.dirPath()).mkdirs();
        StoryModel story = new StoryModel();
        story.setTimeStamp(timeStamp);
        story.setTitle(title);
        story.setvType(vType);
        draft.setStoryModel(story);
        FileUtil.writeInfoToFile(draft.storyPath(), JsonParserUtil.serializeToJson(story));
        DraftBoxManager.getInstance().savePublishInfoDraftToSDCard(draft);
        return draft;
    }

    @Test
    public void draftsListNewestFirstReadBackFromDiskAndDelete() {
        DraftBoxManager box = DraftBoxManager.getInstance();
        // The first and third saves share a timestamp. The assertions below require the list to
        // hold that draft once and the file to hold the later title.
        saveDraft("9999999990000", "beach");
        DraftModel newer = saveDraft("9999999999000", "city");
        saveDraft("9999999990000", "beach again");

        // The newest draft is the one with the larger timestamp: 9999999999000 is greater than
        // 9999999990000.
        assertEquals("9999999999000", box.newestModel().getTimeStamp());
        List<DraftModel> drafts = box.getDraftModelList();
        // Newest first: the older draft must sit at the index right after the newer one.
        assertEquals(drafts.indexOf(newer) + 1, indexOf(drafts, "9999999990000"));
        assertEquals(1, countOf(drafts, "9999999990000"));
        // A DraftModel built from the timestamp alone reads its story back from disk, so the
        // second save's title has replaced the first.
        assertEquals("beach again", new DraftModel("9999999990000").getStoryModel().getTitle());

        box.deleteDraftWithTimeStamp("9999999999000");
        // Deleting a draft also removes its story file.
        assertFalse(new File(newer.storyPath()).exists());
        // With the newer draft gone, newestModel falls back to the remaining one.
        assertEquals("9999999990000", box.newestModel().getTimeStamp());
        box.deleteDraftWithTimeStamp("9999999990000");
        assertEquals(0, countOf(box.getDraftModelList(), "9999999990000"));
    }

    @Test
    public void filterSettingsOfTheClipComeBackWithTheReopenedDraft() {
        // as LongVideoSelectActivity hands the clip on, and the publish screen keeps it as a draft
        DraftModel draft = new DraftModel("9999999995000");
        // The FilterModel is attached before saveDraft, so the manager's save includes it
        // alongside the story.
        FilterModel filter = new FilterModel();
        filter.setDuration(12_000);
        draft.setFilterModel(filter);
        saveDraft(draft, "long clip", 2);

        // Nothing is carried over from the saved instance; the filter settings and the draft info
        // bean both come from disk.
        DraftModel reopened = new DraftModel("9999999995000");
        assertEquals(12_000, reopened.getFilterModel().getDuration());
        assertEquals("9999999995000", reopened.getDraftInfoBean().timestamp);
        // a video: the drafts list opens it as one, without decoding frames
        assertEquals(2, reopened.getDraftInfoBean().vtype);
    }

    @After
    public void deleteTestDrafts() {
        // Deleting a timestamp that the current test never saved must not fail, because every
        // timestamp is deleted after every test.
        for (String timeStamp : new String[]{"9999999990000", "9999999995000", "9999999999000"}) {
            DraftBoxManager.getInstance().deleteDraftWithTimeStamp(timeStamp);
        }
    }

    /**
     * Returns -1 when no draft has the timestamp.
     */
    private static int indexOf(List<DraftModel> drafts, String timeStamp) {
        for (int i = 0; i < drafts.size(); i++) {
            if (timeStamp.equals(drafts.get(i).getTimeStamp())) return i;
        }
        return -1;
    }

    /**
     * A count above 1 would mean the same timestamp was listed twice.
     */
    private static int countOf(List<DraftModel> drafts, String timeStamp) {
        int n = 0;
        for (DraftModel draft : drafts) {
            if (timeStamp.equals(draft.getTimeStamp())) n++;
        }
        return n;
    }
}
