/*
 * Maps an IMUserBean contact onto the user table, keyed by screen_name rather than user_id. It
 * holds profile data, fold state, follow flags, an unread count, the last message id, draft text,
 * two long ids and a blocked flag. Column names are kept as constants that feed the annotations
 * and can be reused in queries. Boolean-like values are stored as ints, and the bean constructor
 * converts the blocked flag.
 */
package com.lanredor.academy.onetake.support.database.table;

import com.lanredor.academy.onetake.bean.im.IMUserBean;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "user")
public class IMUserTable {

    /**
     * Named values 0 and 1 for the fold column; the bean constructor copies fold without checking
     * it, so other ints can still be stored.
     */
    public final static int FOLD_STATE_UN = 0;
    public final static int FOLD_STATE_Y = 1;

    public static final String Column_UserID = "user_id";
    public static final String Column_ScreenName = "screen_name";
    public static final String Column_Fold = "fold";
    public static final String Column_Avatar = "avatar";
    public static final String Column_Gender = "gender";
    public static final String Column_Following = "following";
    public static final String Column_Followed = "followed";
    public static final String Column_Unread_count = "unread_count";
    public static final String Column_Last_msg_id = "last_msg_id";
    public static final String Column_Draft = "draft";
    public static final String Column_Kafka_Id = "first_kafka_id";
    public static final String Column_Is_Blocked = "is_blocked";
    public static final String Column_Save_To_Kafka_Id = "save_to_kafka_id";

    @Column(column = Column_UserID)
    public int user_id;

    @Column(column = Column_ScreenName)
    @Id
    public String screen_name;

    @Column(column = Column_Fold)
    public int  fold;

    @Column(column = Column_Avatar)
    public String avatar;

    @Column(column = Column_Gender)
    public int gender;

    @Column(column = Column_Following)
    public int following;

    @Column(column = Column_Followed)
    public int followed;

    @Column(column = Column_Unread_count)
    public int unread_count;

    @Column(column = Column_Last_msg_id)
    public int last_msg_id;

    @Column(column = Column_Draft)
    public String draft;

    @Column(column = Column_Kafka_Id)
    public long first_kafka_id;

    @Column(column = Column_Is_Blocked)
    public int is_blocked;

    @Column(column = Column_Save_To_Kafka_Id)
    public long save_to_kafka_id;


    public IMUserTable(){

    }

    /**
     * Copies every column from the bean, and a null bean leaves the defaults of 0 and null.
     * is_blocked becomes 1 for true and 0 for false, so a blocked user is stored as 1.
     */
    public IMUserTable(IMUserBean imUserBean){
        if (imUserBean != null) {
            user_id = imUserBean.user_id;
            screen_name = imUserBean.screen_name;
            fold = imUserBean.fold;
            avatar = imUserBean.avatar;
            gender = imUserBean.gender;
            following = imUserBean.following;
            followed = imUserBean.followed;
            unread_count = imUserBean.unread_count;
            last_msg_id = imUserBean.last_msg_id;
            draft = imUserBean.draft;
            first_kafka_id = imUserBean.first_kafka_id;
            is_blocked = imUserBean.is_blocked ? 1 : 0;
            save_to_kafka_id = imUserBean.save_to_kafka_id;
        }
    }
}
