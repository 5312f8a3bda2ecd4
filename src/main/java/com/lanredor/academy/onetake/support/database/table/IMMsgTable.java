/*
 * Stores one chat message as a row of the msg table and converts the in-memory IMMsgBean into that
 * row. The constructor copies each field across, renaming other_id to user_id and turning the
 * bean's two boolean flags into 0 or 1 so they fit integer columns.
 */
package com.lanredor.academy.onetake.support.database.table;

import com.lanredor.academy.onetake.bean.im.IMMsgBean;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * One chat message, in the `msg` table. user_id is the other side of the conversation and joins
 * with the `user` table; msg_id is the local auto-increment key.
 */
@Table(name = "msg")
public class IMMsgTable {

    @Id
    @Column(column = "msg_id")
    public int msg_id;

    @Column(column = "user_id")
    public int user_id;

    @Column(column = "screen_name")
    public String screen_name;

    @Column(column = "content")
    public String content;

    @Column(column = "type")
    public String type;

    /** 1 while sending; see IMMsgDbTask. */
    @Column(column = "send_status")
    public int send_status;

    /** 1 when this device's user sent the message. */
    @Column(column = "is_send")
    public int is_send;

    /** Microseconds. */
    @Column(column = "ts")
    public long ts;

    @Column(column = "uuid")
    public String uuid;

    @Column(column = "server_id")
    public long server_id;

    /** 1 once an audio/video message has been played. */
    @Column(column = "audio_played")
    public int audio_played;

    @Column(column = "kafka_id")
    public long kafka_id;

    /** 1 for a message received without its earlier history. */
    @Column(column = "orphan")
    public int orphan;

    /**
     * Empty constructor used when rows are read back from the database.
     */
    public IMMsgTable() {}

    public IMMsgTable(IMMsgBean bean) {
        this.msg_id = bean.msg_id;
        // Renamed on the way in: code reading the row must use user_id, because other_id exists
        // only on the bean.
        this.user_id = bean.other_id;
        this.screen_name = bean.screen_name;
        this.content = bean.content;
        this.type = bean.type;
        this.send_status = bean.send_status;
        this.is_send = bean.is_send;
        this.ts = bean.ts;
        this.uuid = bean.uuid;
        this.server_id = bean.server_id;
        // audio_played and orphan are booleans on the bean but int columns here, with true stored
        // as 1 and false as 0; e.g. an unplayed voice message is saved with audio_played 0.
        this.audio_played = bean.audio_played ? 1 : 0;
        this.kafka_id = bean.kafka_id;
        this.orphan = bean.orphan ? 1 : 0;
    }
}
