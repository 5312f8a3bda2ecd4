/*
 * Runs the app's static database task classes against the test database: chat messages and users,
 * the cached timeline and notifications, unsent comments, play counts, followed users, audio
 * tracks and hashtags. Before each test, every table the tests write is emptied except the
 * audio-track table, which the track test clears itself. Each test writes through the task methods
 * and asserts on what the read methods return.
 */
package com.lanredor.academy.onetake.support.database.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanredor.academy.onetake.bean.audio.AudioDetailBean;
import com.lanredor.academy.onetake.bean.audio.AudioTrackBean;
import com.lanredor.academy.onetake.bean.im.IMChatConversationListBean;
import com.lanredor.academy.onetake.bean.im.IMMsgBean;
import com.lanredor.academy.onetake.bean.im.IMUserBean;
import com.lanredor.academy.onetake.bean.notification.NotificationBean;
import com.lanredor.academy.onetake.bean.timeline.CommentBean;
import com.lanredor.academy.onetake.bean.timeline.LikeBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.bean.user.UserBean;
import com.lanredor.academy.onetake.support.database.table.AudioTrackTable;
import com.lanredor.academy.onetake.support.database.table.BatchTagTable;
import com.lanredor.academy.onetake.support.database.table.BatchUserTable;
import com.lanredor.academy.onetake.support.database.table.HistoryCommentTable;
import com.lanredor.academy.onetake.support.database.table.PlayCountTable;
import com.lanredor.academy.onetake.support.twitter.Extractor;
import com.lanredor.academy.onetake.ui.adapter.entities.UserCardEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The app's own database through its tasks: chat messages, play counts, followed users, tags. */
@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {

    @Before
    public void emptyTables() {
        IMMsgDbTask.deleteAll();
        IMUserDbTask.deleteAll();
        PlayCountDbTask.deleteAllTable();
        BatchUserDbTask.deleteAllBatchUserTable();
        BatchTagDbTask.deleteAllBatchTagTable();
        TimelineDbTask.deleteAllTimelineTable();
        NotificationDbTask.deleteAllNotificationTable();
        HistoryCommentDbTask.deleteAllTable();
    }

    /**
     * Builds a message for conversation otherId. uuid and ts tell messages apart, and sendStatus 1
     * is the sending state while 2 is the sent state that updateSendStatusSuccess leaves, as the
     * assertions show.
     */
    private static IMMsgBean msg(int otherId, String uuid, long ts, int sendStatus) {
        IMMsgBean bean = new IMMsgBean("hi", 1, "bob", "msg", ts, sendStatus, uuid);
        bean.other_id = otherId;
        return bean;
    }

    @Test
    public void chatMessageIsStoredAndLeavesTheSendingListWhenSent() {
        IMMsgBean sending = msg(7, "u-1", 1_000_000L, 1);
        assertTrue(IMMsgDbTask.addOrUpdateIMTable(sending));
        // getMsgId looks the stored row up from the bean, so it can only be called after the add.
        int msgId = IMMsgDbTask.getMsgId(sending);
        assertTrue(msgId > 0);
        assertEquals(1, IMMsgDbTask.getSendingMsgs().size());

        assertTrue(IMMsgDbTask.isExistByUuid("u-1"));
        assertEquals(1_000_000L, IMMsgDbTask.getMsgBean(sending).ts);

        // Marking it sent sets send_status to 2 and removes it from getSendingMsgs.
        assertTrue(IMMsgDbTask.updateSendStatusSuccess(msgId));
        assertTrue(IMMsgDbTask.getSendingMsgs().isEmpty());
        assertEquals(2, IMMsgDbTask.getMsgBeanByMsgId(IMMsgDbTask.getMsgBean(sending)).send_status);
        assertFalse(IMMsgDbTask.addOrUpdateIMTable(null));
    }

    @Test
    public void statusAndLastMessageUpdateUnderALocaleWithOtherDigits() {
        Locale deviceLocale = Locale.getDefault();
        // Persian as the default locale makes Java format numbers with non-ASCII digits. The
        // status and last-message updates must still match rows there, and the finally block
        // restores the device locale for later tests.
        Locale.setDefault(new Locale("fa"));
        try {
            IMMsgBean sending = msg(7, "u-2", 1_000_000L, 1);
            IMMsgDbTask.addOrUpdateIMTable(sending);
            int msgId = IMMsgDbTask.getMsgId(sending);
            IMMsgDbTask.updateSendStatusSuccess(msgId);
            assertTrue(IMMsgDbTask.getSendingMsgs().isEmpty());

            // User 7 must exist before updateUserLastMsgId can set its last_msg_id.
            IMUserDbTask.addOrUpdateIMUserTable(new IMUserBean(7, "amy", 0, "", 0, 0, 0, 0, 0, ""));
            IMUserDbTask.updateUserLastMsgId(7, msgId);
            assertEquals(msgId, IMUserDbTask.getImUserByUserId(7).last_msg_id);
        } finally {
            Locale.setDefault(deviceLocale);
        }
    }

    @Test
    public void olderMessagesGoOnlyWhenTheConversationHasAnOrphan() {
        // Messages "a" and "b" of conversation 8, neither marked as an orphan.
        IMMsgDbTask.addOrUpdateIMTable(msg(8, "a", 1, 2));
        IMMsgDbTask.addOrUpdateIMTable(msg(8, "b", 2, 2));
        // A new bean with the same fields finds the stored id; the lookup does not depend on
        // object identity.
        int newest = IMMsgDbTask.getMsgId(msg(8, "b", 2, 2));
        // Without an orphan message, nothing is deleted and the call returns false.
        assertFalse(IMMsgDbTask.deleteMsgIfExistOrphanMsg(8, newest));

        IMMsgBean orphan = msg(8, "c", 3, 2);
        orphan.orphan = true;
        IMMsgDbTask.addOrUpdateIMTable(orphan);
        int orphanId = IMMsgDbTask.getMsgId(orphan);
        // With the orphan's id, the call returns true, the older message "a" is removed and the
        // orphan itself stays. An id of 0 returns false.
        assertTrue(IMMsgDbTask.deleteMsgIfExistOrphanMsg(8, orphanId));
        assertNull(IMMsgDbTask.getMsgBean(msg(8, "a", 1, 2)));
        assertNotNull(IMMsgDbTask.getMsgBean(orphan));
        assertFalse(IMMsgDbTask.deleteMsgIfExistOrphanMsg(8, 0));
    }

    /**
     * Creates user userId with the given fold flag and unread count. It stores one message per
     * time, with a unique uuid of name plus time, and points last_msg_id at each in turn, so the
     * last time given becomes the last message.
     */
    private static void chat(int userId, String name, int fold, int unread, long... times) {
        IMUserDbTask.addOrUpdateIMUserTable(new IMUserBean(userId, name, fold, "", 0, 0, 0, unread, 0, ""));
        for (long ts : times) {
            IMMsgBean m = msg(userId, name + ts, ts, 2);
            m.content = name + " at " + ts;
            IMMsgDbTask.addOrUpdateIMTable(m);
            IMUserDbTask.updateUserLastMsgId(userId, IMMsgDbTask.getMsgId(m));
        }
    }

    private static String list(boolean folded) {
        List<String> rows = new ArrayList<>();
        for (IMChatConversationListBean row : IMUserDbTask.getFirstScreenData(folded)) {
            rows.add(row.getScreen_name() + ":" + row.getContent() + ":" + row.getUnread_count());
        }
        return rows.toString();
    }

    @Test
    public void conversationListShowsEachChatsLastMessageNewestFirstWithStrangersFolded() {
        // amy's last message is at 300 and cat's at 200, both unfolded; bob is folded, with his at
        // 400.
        chat(7, "amy", 0, 2, 100, 300);
        chat(9, "cat", 0, 1, 200);
        chat(8, "bob", 1, 4, 400);

        // The unfolded list goes newest first by last message. The unread sums are 2 + 1 = 3
        // unfolded and 4 folded.
        assertEquals("[amy:amy at 300:2, cat:cat at 200:1]", list(false));
        assertEquals("[bob:bob at 400:4]", list(true));
        assertEquals(3, IMUserDbTask.getUnFoldUnReadCount());
        assertEquals(4, IMUserDbTask.getFoldUnReadCount());

        // Clears amy's unread count, stores a draft containing apostrophes that must come back
        // unchanged, and changes bob's fold status, after which the folded list is empty.
        IMUserDbTask.updateUserUnReadCount(7);
        IMUserDbTask.updateUserDraft(9, "it's 5'o clock");
        IMUserDbTask.updateUserFoldStatus(8);
        assertEquals(0, IMUserDbTask.getImUserByUserId(7).unread_count);
        assertEquals("it's 5'o clock", IMUserDbTask.getImUserByUserId(9).draft);
        assertEquals("[]", list(true));

        // Adding user 7 again replaces its screen name.
        IMUserDbTask.addOrUpdateIMUserTable(new IMUserBean(7, "amy_new", 0, "", 0, 0, 0, 0, 0, ""));
        assertEquals("amy_new", IMUserDbTask.getImUserByUserId(7).screen_name);
    }

    /**
     * Empty like and comment lists, so the add methods have lists to grow.
     */
    private static TimelineBean post(int id) {
        TimelineBean bean = new TimelineBean();
        bean.id = id;
        bean.timeline_likes = new ArrayList<>();
        bean.timeline_comments = new ArrayList<>();
        return bean;
    }

    @Test
    public void cachedTimelineFollowsLikesAndComments() {
        TimelineDbTask.addOrUpdateAllTimelineTable(Arrays.asList(post(11), post(12)));
        LikeBean like = new LikeBean();
        like.id = 5;
        CommentBean comment = new CommentBean();
        comment.id = 6;
        TimelineDbTask.addLikeTimelineTable(12, like);
        TimelineDbTask.addCommentTimelineTable(12, comment);

        // Post 12 comes first in the cached list; it now counts one like and holds one comment.
        TimelineBean newest = TimelineDbTask.getAllTimelineBean().get(0);
        assertEquals(12, newest.id);
        assertEquals(1, newest.likes_count);
        assertEquals(1, newest.timeline_comments.size());

        TimelineDbTask.deleteLikeTimelineTable(12, 5);
        TimelineDbTask.deleteCommentTimelineTable(12, 6);
        // Removes the like, the comment and post 11. Post 12 is left with counts of 0 and an empty
        // likes list.
        TimelineDbTask.deleteTimelineTable(11);
        List<TimelineBean> cached = TimelineDbTask.getAllTimelineBean();
        assertEquals(1, cached.size());
        assertEquals(0, cached.get(0).likes_count);
        assertEquals(0, cached.get(0).comments_count);
        assertTrue(cached.get(0).timeline_likes.isEmpty());
    }

    private static NotificationBean note(int id, String friend) {
        NotificationBean bean = new NotificationBean();
        bean.id = id;
        bean.friend_screen_name = friend;
        return bean;
    }

    @Test
    public void followingFromANotificationUpdatesBothCachedLists() {
        // The same user "bob" appears in the "all", "follow" and "like" lists under ids 1, 3 and
        // 4.
        NotificationDbTask.addOrUpdateAllNotificationTable(Arrays.asList(note(1, "bob"), note(2, "amy")), "all");
        NotificationDbTask.addOrUpdateAllNotificationTable(Arrays.asList(note(3, "bob")), "follow");
        NotificationDbTask.addOrUpdateAllNotificationTable(Arrays.asList(note(4, "bob")), "like");

        // Following bob must mark his rows in the "all" and "follow" lists only. amy's row (id 2)
        // comes first in "all" and stays unfollowed, and the "like" list is unchanged.
        NotificationDbTask.modifyFollowNotificationTable("bob", true);

        List<NotificationBean> all = NotificationDbTask.getAllNotificationBean("all");
        assertEquals(2, all.get(0).id);
        assertFalse(all.get(0).is_following);
        assertTrue(all.get(1).is_following);
        assertTrue(NotificationDbTask.getAllNotificationBean("follow").get(0).is_following);
        assertFalse(NotificationDbTask.getAllNotificationBean("like").get(0).is_following);
    }

    @Test
    public void unsentCommentIsKeptPerPhotoAndUser() {
        // as InputSoftActivity keeps what was typed when the keyboard closes
        HistoryCommentDbTask.deleteTable(5, 1);
        HistoryCommentDbTask.addOrUpdateTable(new HistoryCommentTable(5, 1, "nice"));
        HistoryCommentDbTask.deleteTable(5, 1);
        HistoryCommentDbTask.addOrUpdateTable(new HistoryCommentTable(5, 1, "nice #sea"));
        HistoryCommentDbTask.addOrUpdateTable(new HistoryCommentTable(5, 2, "wow"));

        assertEquals("nice #sea", HistoryCommentDbTask.findFirst(5, 1).comment);
        // Drafts are keyed by photo and user: photo 6 has none, and deleteTable(5) removes the
        // drafts of every user for photo 5.
        assertNull(HistoryCommentDbTask.findFirst(6, 1));
        HistoryCommentDbTask.deleteTable(5);
        assertNull(HistoryCommentDbTask.findFirst(5, 2));
    }

    @Test
    public void playsOfOnePhotoAddUp() {
        // Counts for the same photo add up: 2 + 3 = 5 for photo 42, and 1 for photo 43 in its own
        // row.
        PlayCountDbTask.addOrUpdateTable(new PlayCountTable(42, 2));
        PlayCountDbTask.addOrUpdateAllTable(Arrays.asList(new PlayCountTable(42, 3), new PlayCountTable(43, 1)));

        List<PlayCountTable> rows = PlayCountDbTask.getAllTable();
        assertEquals(2, rows.size());
        for (PlayCountTable row : rows) {
            assertEquals(row.photoID == 42 ? 5 : 1, row.playCount);
        }
    }

    private static UserBean user(int id, String name) {
        UserBean bean = new UserBean();
        bean.id = id;
        bean.screen_name = name;
        return bean;
    }

    @Test
    public void followedUsersListDigitsThenChineseThenLatinEachByPinyin() {
        BatchUserDbTask.addOrUpdateAllBatchUserTable(Arrays.asList(
                user(1, "zoe"), user(2, "张三"), user(3, "9lives"), user(4, "amy"), user(5, "李四")));
        BatchUserDbTask.addOrUpdateAllBatchUserTable(Arrays.asList(user(1, "zoe")));

        List<String> names = new ArrayList<>();
        for (UserCardEntity entity : BatchUserDbTask.getAllBatchUserCardEntity()) {
            names.add(entity.getScreenName());
        }
        // Digits come first, then Chinese names by pinyin (li before zhang), then Latin names.
        assertEquals(Arrays.asList("9lives", "李四", "张三", "amy", "zoe"), names);

        // Search matches from the start of a name, so "am" finds amy but "my" finds nothing.
        assertEquals(1, BatchUserDbTask.searchAllBatchUserTable("李").size());
        assertEquals(1, BatchUserDbTask.searchAllBatchUserTable("am").size());
        assertTrue(BatchUserDbTask.searchAllBatchUserTable("my").isEmpty());
    }

    @Test
    public void followedUsersListCarriesEachUsersOwnId() {
        // The ids 1001 and 1002 differ from the row numbers a fresh table would give, so the check
        // shows that entity.id is the user's id.
        BatchUserDbTask.addOrUpdateAllBatchUserTable(Arrays.asList(user(1001, "zoe"), user(1002, "amy")));

        List<UserCardEntity> users = BatchUserDbTask.getAllBatchUserCardEntity();
        assertEquals(2, users.size());
        for (UserCardEntity entity : users) {
            assertEquals("amy".equals(entity.getScreenName()) ? 1002 : 1001, entity.id);
        }
    }

    @Test
    public void userFollowedJustNowIsSuggestedFirstAndOnlyOnce() {
        BatchUserDbTask.addOrUpdateAllBatchUserTable(Arrays.asList(user(1, "anna"), user(2, "andy")));
        // Adding anton twice must leave him once. The search by date puts him first among the
        // three names starting with "an".
        BatchUserDbTask.addNewBatchUserTable(new BatchUserTable("anton", null, 0, null));
        BatchUserDbTask.addNewBatchUserTable(new BatchUserTable("anton", null, 0, null));

        List<UserCardEntity> found = BatchUserDbTask.searchAllBatchUserSortByDateCardEntity("an");
        assertEquals(3, found.size());
        assertEquals("anton", found.get(0).getScreenName());
        assertTrue(BatchUserDbTask.isHadBatchUser("andy"));
    }

    @Test
    public void trackSavedAfterALookupInTheEmptyTableIsFound() throws Exception {
        AudioTrackBean track = new AudioTrackBean();
        track.setId(7);
        // This first save only makes sure the table exists; the deleteAll below then empties it.
        AudioTrackTask.addAudioTrack(new AudioDetailBean(), track);
        BaseDbTask.dbUtils.deleteAll(AudioTrackTable.class); // the table is there, with no rows
        AudioTrackTask.clearInitTables();
        // A lookup in the empty table finds nothing. A clear and a save after it must still make
        // the same lookup succeed.
        assertFalse(AudioTrackTask.containCertainUrl("7"));

        // as AudioDownloadModel clears the cache, then saves the tracks it asked about
        AudioTrackTask.clearInitTables();
        AudioTrackTask.addAudioTrack(new AudioDetailBean(), track);
        assertTrue(AudioTrackTask.containCertainUrl("7"));
    }

    @Test
    public void hashtagsOfPostedCommentsAreRememberedOnceNewestLast() {
        // as CommentActivity keeps the tags of a comment it posted
        for (String comment : new String[]{"#sea and #sun", "more #sea, #moon"}) {
            // The extractor gives tag values without the '#': "sea" and "sun", then "sea" and
            // "moon". The repeated "sea" is stored once and keeps its place.
            for (Extractor.Entity tag : new Extractor().extractHashtagsWithIndices(comment)) {
                BatchTagDbTask.addOrUpdateBatchUserTable(new BatchTagTable(tag.getValue()));
            }
        }

        assertEquals(Arrays.asList("sea", "sun", "moon"), BatchTagDbTask.getAllBatchTag());
        // The descending list starts with the newest tag, "moon".
        assertEquals("moon", BatchTagDbTask.getAllBatchTagDes().get(0).name);
        BatchTagDbTask.deleteBatchTagTable("sea");
        assertEquals(Arrays.asList("sun", "moon"), BatchTagDbTask.getAllBatchTag());
    }
}
