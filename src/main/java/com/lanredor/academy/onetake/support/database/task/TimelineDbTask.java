/*
 * Caches timeline posts in TimelineTable, one row per post that holds the post's id and the whole
 * post serialized to JSON with Gson. Writers build rows from TimelineBean objects and save them by
 * id. Readers load the rows ordered by id and parse the JSON back. Like and comment edits read,
 * change and write: find the row by id, parse it, change the counter and the list, then write the
 * whole bean back through addOrUpdateTimelineTable. Database calls sit in try blocks whose
 * exceptions are dropped, so a failure shows up only as no change, or as null from
 * getAllTimelineTable.
 */
package com.lanredor.academy.onetake.support.database.task;

import com.lanredor.academy.onetake.bean.timeline.CommentBean;
import com.lanredor.academy.onetake.bean.timeline.LikeBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.support.database.table.TimelineTable;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.List;

public class TimelineDbTask extends BaseDbTask {
    private static final String TAG = TimelineDbTask.class.getSimpleName();

    /**
     * Replaces the stored JSON for this id with the bean's current state. A save failure is caught
     * and ignored.
     */
    public static void addOrUpdateTimelineTable(TimelineBean TimelineBean) {
        TimelineTable table = new TimelineTable();
        table.id = TimelineBean.id;
        table.value = new Gson().toJson(TimelineBean);
        try {
            dbUtils.saveOrUpdate(table);
        } catch (Exception e) {
        }
    }

    /**
     * Batch form of the single save: each bean becomes an id-plus-JSON row, and all rows go to one
     * saveOrUpdateAll call. Nothing is written unless TextUtil.isValidate accepts the list.
     */
    public static void addOrUpdateAllTimelineTable(List<TimelineBean> resultList) {
        if (TextUtil.isValidate(resultList)) {
            List<TimelineTable> modelList = new ArrayList<>();
            for (TimelineBean TimelineBean : resultList) {
                TimelineTable tagsTable = new TimelineTable();
                tagsTable.id = TimelineBean.id;
                tagsTable.value = new Gson().toJson(TimelineBean);
                modelList.add(tagsTable);
            }
            try {
                dbUtils.saveOrUpdateAll(modelList);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The true flag asks for descending order, so higher ids come first. A query failure returns
     * null, not an empty list.
     */
    public static List<TimelineTable> getAllTimelineTable() {
        try {
            return dbUtils.findAll(Selector.from(TimelineTable.class).orderBy("id", true));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Always returns a list, never null: a failed or empty query gives an empty list. Each row's
     * JSON is parsed with a no-op callback and added in the order getAllTimelineTable returned it.
     */
    public static List<TimelineBean> getAllTimelineBean() {
        List<TimelineTable> resultList = getAllTimelineTable();
        List<TimelineBean> modelList = new ArrayList<>();
        if (TextUtil.isValidate(resultList)) {
            for (TimelineTable table : resultList) {
                TimelineBean model = TimelineBean.parse(table.value, () -> {
                });
                modelList.add(model);
            }
        }
        return modelList;
    }

    public static void addLikeTimelineTable(int timeline_id, LikeBean bean) {
        if (TextUtil.isValidate(bean)) {
            try {
                // The id column is matched against a string built from the int, so timeline 42 is
                // looked up as "42".
                TimelineTable table = dbUtils.findFirst(Selector.from(TimelineTable.class).where("id", "=", String.valueOf(timeline_id)));
                if (TextUtil.isValidate(table)) {
                    TimelineBean timelineBean = TimelineBean.parse(table.value, () -> {
                    });
                    if (timelineBean != null) {
                        // The counter and the list change together before the single write-back.
                        // For example, likes_count 4 becomes 5 and the like is appended.
                        timelineBean.likes_count += 1;
                        timelineBean.timeline_likes.add(bean);
                        addOrUpdateTimelineTable(timelineBean);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Removes every comment whose id equals like_id, then saves the post. comments_count is
     * decremented once, before the search, whenever the post parses with a non-null comment list.
     */
    public static void deleteCommentTimelineTable(int timeline_id, int like_id) {
        try {
            TimelineTable table = dbUtils.findFirst(Selector.from(TimelineTable.class).where("id", "=", String.valueOf(timeline_id)));
            if (TextUtil.isValidate(table)) {
                TimelineBean timelineBean = TimelineBean.parse(table.value, () -> {
                });
                if (timelineBean != null && timelineBean.timeline_comments != null) {
                    timelineBean.comments_count--;

                    // Matches are gathered first and removed afterwards, because removing inside
                    // the index loop would shift later elements down and skip the one after each
                    // removal. For example, ids [8, 8, 9] with like_id 8 end as [9].
                    List<CommentBean> removeCommentBeanList = new ArrayList<>();
                    for (int i = 0; i < timelineBean.timeline_comments.size(); i++) {
                        CommentBean bean = timelineBean.timeline_comments.get(i);
                        if (bean.id == like_id) {
                            removeCommentBeanList.add(bean);
                        }
                    }
                    for (CommentBean bean : removeCommentBeanList) {
                        timelineBean.timeline_comments.remove(bean);
                    }
                    addOrUpdateTimelineTable(timelineBean);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Mirror of addLikeTimelineTable for comments: comments_count goes up by one and the comment
     * is appended before the bean is written back. An unknown timeline id, or a row that parses to
     * null, leaves the table untouched.
     */
    public static void addCommentTimelineTable(int timeline_id, CommentBean bean) {
        if (TextUtil.isValidate(bean)) {
            try {
                TimelineTable table = dbUtils.findFirst(Selector.from(TimelineTable.class).where("id", "=", String.valueOf(timeline_id)));
                if (TextUtil.isValidate(table)) {
                    TimelineBean timelineBean = TimelineBean.parse(table.value, () -> {
                    });
                    if (timelineBean != null) {
                        timelineBean.comments_count++;
                        timelineBean.timeline_comments.add(bean);
                        addOrUpdateTimelineTable(timelineBean);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public static void deleteLikeTimelineTable(int timeline_id, int like_id) {
        try {
            TimelineTable table = dbUtils.findFirst(Selector.from(TimelineTable.class).where("id", "=", String.valueOf(timeline_id)));
            if (TextUtil.isValidate(table)) {
                TimelineBean timelineBean = TimelineBean.parse(table.value, () -> {
                });
                if (timelineBean != null) {
                    List<LikeBean> likeBeanList = timelineBean.timeline_likes;
                    timelineBean.likes_count--;

                    // Collecting first avoids changing timeline_likes while the for-each walks it,
                    // which would throw ConcurrentModificationException. For example, likes [3, 5,
                    // 3] with like_id 3 leave [5].
                    List<LikeBean> removeLikeBeanList = new ArrayList<>();
                    for (LikeBean bean : likeBeanList) {
                        if (bean.id == like_id) {
                            removeLikeBeanList.add(bean);
                        }
                    }
                    for (LikeBean bean : removeLikeBeanList) {
                        timelineBean.timeline_likes.remove(bean);
                    }
                    addOrUpdateTimelineTable(timelineBean);
                }
            }
        } catch (Exception e) {
        }
    }

    public static void deleteAllTimelineTable() {
        try {
            dbUtils.deleteAll(TimelineTable.class);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes only the row whose id text matches timelineId. deleteAllTimelineTable clears every
     * row.
     */
    public static void deleteTimelineTable(int timelineId) {
        try {
            dbUtils.delete(TimelineTable.class, WhereBuilder.b("id", "=", String.valueOf(timelineId)));
        } catch (Exception e) {
        }
    }
}
