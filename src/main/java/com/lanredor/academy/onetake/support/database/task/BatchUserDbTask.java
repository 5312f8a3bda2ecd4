/*
 * Keeps a local list of users as BatchUserTable rows holding screen name, avatar, gender, bot
 * source, a first-letter pinyin form of the name, and a newAdd flag. Writers first delete any row
 * with the same userId, then save, so a user's old row is replaced. Readers turn rows into
 * UserCardEntity objects whose id is the userId. Most lists are ordered by allBatchUserTableSort.
 * searchAllBatchUserSortByDateCardEntity instead puts rows flagged newAdd first. Name searches
 * build their LIKE pattern with getLikeQuery.
 */
package com.lanredor.academy.onetake.support.database.task;

import com.lanredor.academy.onetake.bean.user.UserBean;
import com.lanredor.academy.onetake.support.comparator.PingyinComparator;
import com.lanredor.academy.onetake.support.database.table.BatchUserTable;
import com.lanredor.academy.onetake.support.utils.PingYinUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.UserCardEntity;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BatchUserDbTask extends BaseDbTask {

    private static final String TAG = BatchUserDbTask.class.getSimpleName();

    public static void addNewBatchUserTable(BatchUserTable table) {
        if (!TextUtil.isValidate(table.avatarUrl)) {
            table.avatarUrl = "";
        }
        // The pinyin form is taken from screenName before saving, so a changed name must come
        // through here again to refresh it.
        table.namePingyin = PingYinUtil.converterToFirstSpell(table.screenName);
        // Deleting by userId first drops any earlier row for this user, whatever its key, before
        // the new row is saved.
        deleteBatchUserTable(table.userId);
        // Only this single-user path sets the newAdd flag. addOrUpdateAllBatchUserTable leaves it
        // at the table's default.
        table.newAdd = BatchUserTable.NEWADD;
        try {
            dbUtils.saveOrUpdate(table);
        } catch (Exception e) {
        }
    }

    /**
     * A null list does nothing, and null beans are skipped. Each user's old row is deleted at once
     * inside the loop, and all new rows are saved together afterwards.
     */
    public static void addOrUpdateAllBatchUserTable(List<UserBean> beans) {
        if (beans == null) {
            return;
        }
        List<BatchUserTable> tables = new ArrayList<>();
        for (UserBean bean : beans) {
            if (bean == null) continue;
            BatchUserTable batchUserTable = new BatchUserTable();
            batchUserTable.screenName = bean.screen_name;
            // A missing avatar or bot source is stored as an empty string, never as the bean's
            // value.
            batchUserTable.avatarUrl = TextUtil.isValidate(bean.avatar) ? bean.avatar : "";
            batchUserTable.namePingyin = PingYinUtil.converterToFirstSpell(bean.screen_name);
            batchUserTable.gender = bean.gender;
            batchUserTable.botSrc = TextUtil.isValidate(bean.bot_src) ? bean.bot_src : "";
            batchUserTable.userId = bean.id;
            deleteBatchUserTable(batchUserTable.userId);
            tables.add(batchUserTable);
        }
        try {
            dbUtils.saveOrUpdateAll(tables);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<BatchUserTable> getAllBatchUserTable() {
        try {
            return dbUtils.findAll(Selector.from(BatchUserTable.class));
        } catch (Exception e) {
            // Returns null on a failed read, which getAllBatchUserCardEntity then treats like an
            // empty table.
            return null;
        }
    }

    /**
     * Returns null, not an empty list, when there are no rows or the read fails. Rows are ordered
     * by allBatchUserTableSort.
     */
    public static List<UserCardEntity> getAllBatchUserCardEntity() {
        List<BatchUserTable> tables = getAllBatchUserTable();
        List<UserCardEntity> res = new ArrayList<>();
        if (TextUtil.isValidate(tables)) {
            List<BatchUserTable> batchUserTables = allBatchUserTableSort(tables);
            for (BatchUserTable table : batchUserTables) {
                UserCardEntity user = new UserCardEntity(table.avatarUrl, table.screenName, table.gender);
                user.setBotSrc(table.botSrc);
                // The entity id here comes from userId, as in the search methods.
                user.id = table.userId;
                res.add(user);
            }
            return res;
        } else {
            return null;
        }
    }

    public static UserCardEntity searchBatchUserTableForEntity(String name) {
        try {
            // Exact match on screenName. Only the first matching row is used.
            BatchUserTable table = dbUtils.findFirst(Selector.from(BatchUserTable.class).where("screenName", "=", name));
            if (TextUtil.isValidate(table)) {
                UserCardEntity res = new UserCardEntity(table.avatarUrl, table.screenName, table.gender).setBotSrcData(table.botSrc);
                res.id = table.userId;
                return res;
            }
        } catch (Exception e) {
        }
        // Returns null both when no row matches and when the query throws.
        return null;
    }

    public static boolean isHadBatchUser(String name) {
        try {
            BatchUserTable table = dbUtils.findFirst(Selector.from(BatchUserTable.class).where("screenName", "=", name));
            // True when a row with exactly this screen name exists. A query error counts as not
            // found.
            return TextUtil.isValidate(table);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Rows flagged newAdd come first, in reverse of the order the query returned them, followed by
     * all other rows in query order. For A(new), B, C(new), D, the result is C, A, B, D.
     */
    public static List<UserCardEntity> searchAllBatchUserSortByDateCardEntity(String name) {
        try {
            List<BatchUserTable> tables = dbUtils.findAll(Selector.from(BatchUserTable.class).where("screenName", "like", getLikeQuery(name)));
            List<UserCardEntity> result = new ArrayList<>();
            List<BatchUserTable> tmpTables = new ArrayList<>();
            List<UserCardEntity> resTables = new ArrayList<>();
            if (TextUtil.isValidate(tables)) {
                for (BatchUserTable table : tables) {
                    if (table.newAdd == BatchUserTable.NEWADD) {
                        tmpTables.add(table);
                    } else {
                        UserCardEntity cardEntity = new UserCardEntity(table.avatarUrl, table.screenName, table.gender).setBotSrcData(table.botSrc);
                        cardEntity.id = table.userId;
                        result.add(cardEntity);
                    }
                }
                for (int i = tmpTables.size() - 1; i >= 0; i--) {
                    BatchUserTable table = tmpTables.get(i);
                    UserCardEntity cardEntity = new UserCardEntity(table.avatarUrl, table.screenName, table.gender).setBotSrcData(table.botSrc);
                    cardEntity.id = table.userId;
                    resTables.add(cardEntity);
                }
                resTables.addAll(result);
                return resTables;
            }
        } catch (Exception e) {
        }
        // Reached when nothing matches or the query throws, so callers get an empty list rather
        // than null.
        return new ArrayList<>();
    }

    public static List<UserCardEntity> searchAllBatchUserTable(String name) {
        try {
            // The SQL ordering by screenName is then replaced by allBatchUserTableSort. Returns an
            // empty list when nothing matches and null when the query throws.
            List<BatchUserTable> tables = dbUtils.findAll(Selector.from(BatchUserTable.class).where("screenName", "like", getLikeQuery(name)).orderBy("screenName", false));
            List<UserCardEntity> result = new ArrayList<>();
            if (TextUtil.isValidate(tables)) {
                List<BatchUserTable> batchUserTables = allBatchUserTableSort(tables);
                for (BatchUserTable table : batchUserTables) {
                    UserCardEntity cardEntity = new UserCardEntity(table.avatarUrl, table.screenName, table.gender).setBotSrcData(table.botSrc);
                    cardEntity.id = table.userId;
                    result.add(cardEntity);
                }
            }
            return result;
        } catch (Exception e) {
        }
        return null;
    }

    public static void deleteAllBatchUserTable() {
        try {
            dbUtils.deleteAll(BatchUserTable.class);
        } catch (Exception e) {
        }
    }

    public static void deleteBatchUserTable(int userId) {
        try {
            dbUtils.delete(BatchUserTable.class, WhereBuilder.b("userId", "=", userId));
        } catch (Exception e) {
        }
    }

    public static void deleteBatchUserTable(String name) {
        try {
            dbUtils.delete(BatchUserTable.class, WhereBuilder.b("screenName", "=", name));
        } catch (Exception e) {
        }
    }

    /**
     * A name with any Chinese character matches anywhere in screenName, and any other name matches
     * only as a prefix. "张" becomes "%张%", while "ann" becomes "ann%", which matches "anna" but
     * not "joann". Input for which TextUtil.isNull holds gives "".
     */
    public static String getLikeQuery(String mtext) {
        if (TextUtil.isNull(mtext)) return "";
        if (isContainChinese(mtext)) {
            return "%" + mtext + "%";
        } else {
            return mtext + "%";
        }
    }

    public static boolean isContainChinese(String str) {
        // Covers U+4E00 to U+9FA5. find() returns true as soon as any single character falls in
        // that range. The pattern is compiled again on every call.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        return m.find();
    }

    /**
     * Splits rows by the first character of the lowercased screenName into three groups. Digits
     * '0' to '9' (between '/' and ':') form the first group. Characters above 128 form the second.
     * All others, including ASCII letters and character 128 itself, form the third. Each group is
     * sorted with PingyinComparator and appended in that order, so "amy", "张三", "9lives" come out
     * as "9lives", "张三", "amy". A row with an empty name is dropped from the result, and a null
     * name throws.
     */
    public static List<BatchUserTable> allBatchUserTableSort(List<BatchUserTable> userTables) {
        System.currentTimeMillis();
        List<BatchUserTable> resList = new ArrayList<>();
        if (TextUtil.isValidate(userTables)) {
            List<BatchUserTable> numTables = new ArrayList<>();
            List<BatchUserTable> chineseTables = new ArrayList<>();
            List<BatchUserTable> englishTables = new ArrayList<>();

            for (BatchUserTable userTable : userTables) {
                char[] locs = userTable.screenName.toLowerCase().toCharArray();
                if (locs.length > 0) {
                    if ('/' < locs[0] && locs[0] < ':') {
                        numTables.add(userTable);
                    } else if (locs[0] > 128) {
                        chineseTables.add(userTable);
                    } else {
                        englishTables.add(userTable);
                    }
                }
            }

            int numLength = numTables.size();
            if (numLength > 0) {
                BatchUserTable[] nums = new BatchUserTable[numLength];
                int j = 0;
                for (BatchUserTable t : numTables) {
                    nums[j] = t;
                    j++;
                }
                Arrays.sort(nums, new PingyinComparator());
                Collections.addAll(resList, nums);
            }
            int chineseLength = chineseTables.size();
            if (chineseLength > 0) {
                BatchUserTable[] chs = new BatchUserTable[chineseLength];
                int j = 0;
                for (BatchUserTable t : chineseTables) {
                    chs[j] = t;
                    j++;
                }
                Arrays.sort(chs, new PingyinComparator());
                Collections.addAll(resList, chs);
            }

            int englishTablesLength = englishTables.size();
            if (englishTablesLength > 0) {
                BatchUserTable[] ens = new BatchUserTable[englishTablesLength];
                int j = 0;
                for (BatchUserTable t : englishTables) {
                    ens[j] = t;
                    j++;
                }
                Arrays.sort(ens, new PingyinComparator());
                Collections.addAll(resList, ens);
            }
            return resList;
        }
        return resList;
    }

    public static void deleteAll() {
        try {
            dbUtils.deleteAll(BatchUserTable.class);
            // Deletes all rows and then drops the table itself, not just its contents.
            dbUtils.dropTable(BatchUserTable.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
