/*
 * Carries one chat message between the chat screens, the socket and the message table, with public
 * fields that callers set directly. The overloaded constructors all chain to the seven-argument
 * one, and each adds the ids or flag that a given source knows: a server id and local row id, a
 * kafka_id, or the orphan flag. IMMsgBean(IMMsgTable) turns a stored row back into a bean. setData
 * later copies a confirmed message over a bean that already has its local row.
 */
package com.lanredor.academy.onetake.bean.im;

import com.lanredor.academy.onetake.support.database.table.IMMsgTable;

/**
 * One chat message as the IM screens, the socket and the message table exchange it.
 * is_send is 1 for messages this user sent; send_status follows the table (1 sending,
 * 2 sent, 3 failed); other_id is the conversation partner, stored as user_id in the table.
 */
public class IMMsgBean {

    public int msg_id;
    public long server_id;
    public long kafka_id;
    public String uuid;
    public String content;
    public String type; // "msg", "video", ...
    public long ts;
    public int is_send;
    public int send_status;
    public String screen_name;
    public int other_id;
    public boolean audio_played;
    public boolean orphan;

    public IMMsgBean() {
    }

    /**
     * Every field not passed here keeps its Java default: msg_id, server_id, kafka_id and other_id
     * are 0, and audio_played and orphan are false.
     */
    public IMMsgBean(String content, int is_send, String screen_name, String type, long ts, int send_status, String uuid) {
        this.content = content;
        this.is_send = is_send;
        this.screen_name = screen_name;
        this.type = type;
        this.ts = ts;
        this.send_status = send_status;
        this.uuid = uuid;
    }

    public IMMsgBean(String content, int is_send, String screen_name, String type, long ts, int send_status, String uuid,
                     boolean orphan) {
        this(content, is_send, screen_name, type, ts, send_status, uuid);
        this.orphan = orphan;
    }

    /**
     * For a message known both to the server and to the local table; kafka_id stays 0.
     */
    public IMMsgBean(String content, int is_send, String screen_name, String type, long ts, int send_status, String uuid,
                     long server_id, int msg_id) {
        this(content, is_send, screen_name, type, ts, send_status, uuid);
        this.server_id = server_id;
        this.msg_id = msg_id;
    }

    public IMMsgBean(long kafka_id, String content, int is_send, String screen_name, String type, long ts, int send_status,
                     String uuid) {
        this(content, is_send, screen_name, type, ts, send_status, uuid);
        this.kafka_id = kafka_id;
    }

    /**
     * Chains through the kafka_id constructor, then adds the server id and orphan flag; msg_id
     * stays 0.
     */
    public IMMsgBean(long kafka_id, String content, int is_send, String screen_name, String type, long ts, int send_status,
                     String uuid, long server_id, boolean orphan) {
        this(kafka_id, content, is_send, screen_name, type, ts, send_status, uuid);
        this.server_id = server_id;
        this.orphan = orphan;
    }

    /**
     * Reads a stored row; the table keeps the flags as 0/1 ints.
     */
    public IMMsgBean(IMMsgTable table) {
        // A null row yields a bean with all defaults instead of a NullPointerException.
        if (table == null) {
            return;
        }
        this.msg_id = table.msg_id;
        this.server_id = table.server_id;
        this.kafka_id = table.kafka_id;
        this.uuid = table.uuid;
        this.content = table.content;
        this.type = table.type;
        this.ts = table.ts;
        this.is_send = table.is_send;
        this.send_status = table.send_status;
        this.screen_name = table.screen_name;
        this.other_id = table.user_id;
        // Any stored value other than 1 reads as false, so 0 and unexpected values both mean not
        // played or not orphaned.
        this.audio_played = table.audio_played == 1;
        this.orphan = table.orphan == 1;
    }

    /**
     * Takes over the message data of bean (what the server confirmed) while keeping this row's
     * local msg_id.
     */
    public void setData(IMMsgBean bean) {
        // A null bean leaves this one unchanged; otherwise every field but msg_id is overwritten,
        // including other_id and the send status.
        if (bean == null) {
            return;
        }
        this.server_id = bean.server_id;
        this.kafka_id = bean.kafka_id;
        this.uuid = bean.uuid;
        this.content = bean.content;
        this.type = bean.type;
        this.ts = bean.ts;
        this.is_send = bean.is_send;
        this.send_status = bean.send_status;
        this.screen_name = bean.screen_name;
        this.other_id = bean.other_id;
        this.audio_played = bean.audio_played;
        this.orphan = bean.orphan;
    }
}
