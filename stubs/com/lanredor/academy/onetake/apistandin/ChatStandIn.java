/*
 * A stand-in for the app's chat push server, started, stopped and reset with ApiStandIn: a TCP
 * server on 127.0.0.1 that speaks the frames of support/IMUtils/PushClient (int length, int opcode,
 * long frame id, long id answered, int result code, long local message id, UTF-8 body). A
 * connection authenticates with an access token the API stand-in issued; heartbeats are answered;
 * a sent message is kept in StandInStore.messages (which the HTTP "im" paths read), answered to
 * the sender with its local message id and pushed to the receiver's open connections, folded
 * (into "From Strangers") when the receiver doesn't follow the sender (StandInStore.fold).
 */
package com.lanredor.academy.onetake.apistandin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static com.lanredor.academy.onetake.support.IMUtils.PushClient.HEADER_LENGTH;
import static com.lanredor.academy.onetake.support.IMUtils.PushClient.MAX_FRAME_LENGTH;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

class ChatStandIn {

    // Opcodes of support/IMUtils/OP_CONST (package-private there); each reply is the request plus 1.
    private static final int OP_HEARTBEAT = 0x02;
    private static final int OP_SEND_SMS = 0x04;
    private static final int OP_AUTH = 0x07;
    // "ret" of a send reply as IMManager reads it: 1 sent, 2 blocked by the receiver; 0 not sent.
    private static final int RET_SENT = 1;
    private static final int RET_BLOCKED = 2;

    private static ServerSocket sServer;
    private static final List<Conn> sConns = new CopyOnWriteArrayList<>();
    private static final AtomicLong sFrameIds = new AtomicLong();

    private static class Conn {
        final Socket socket;
        final DataOutputStream out;
        volatile int userId;             // 0 until a known token arrived
        volatile StandInStore store;     // the store the token was checked in

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        void write(int opcode, long respondingTo, int result, long msgId, String body) throws IOException {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            synchronized (out) {
                out.writeInt(HEADER_LENGTH + bytes.length);
                out.writeInt(opcode);
                out.writeLong(sFrameIds.incrementAndGet());
                out.writeLong(respondingTo);
                out.writeInt(result);
                out.writeLong(msgId);
                out.write(bytes);
                out.flush();
            }
        }
    }

    /** Listens on 127.0.0.1:port (0 = any free port) and returns the port; a running server is kept. */
    static synchronized int start(int port) throws IOException {
        if (sServer != null) return sServer.getLocalPort();
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        sServer = server;
        daemon(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    daemon(() -> serve(socket));
                } catch (IOException e) {
                    return;
                }
            }
        });
        return server.getLocalPort();
    }

    static synchronized void stop() {
        if (sServer != null) {
            close(sServer);
            sServer = null;
        }
        dropAll();
    }

    /** Closes every connection (their tokens belonged to the store being replaced). */
    static void dropAll() {
        for (Conn c : sConns) close(c.socket);
        sConns.clear();
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "chat-stand-in");
        t.setDaemon(true);
        t.start();
    }

    private static void serve(Socket socket) {
        Conn conn = null;
        try {
            conn = new Conn(socket);
            sConns.add(conn);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                int length = in.readInt();
                if (length < HEADER_LENGTH || length > MAX_FRAME_LENGTH) return;
                int opcode = in.readInt();
                long id = in.readLong();
                in.readLong();
                in.readInt();
                long msgId = in.readLong();
                byte[] body = new byte[length - HEADER_LENGTH];
                in.readFully(body);
                answer(conn, opcode, id, msgId, new String(body, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // The connection ended.
        } finally {
            sConns.remove(conn);
            close(socket);
        }
    }

    private static void answer(Conn conn, int opcode, long id, long msgId, String body) throws IOException {
        switch (opcode) {
            case OP_AUTH: {
                StandInStore store = ApiStandIn.store();
                StandInStore.User user;
                synchronized (store) {
                    user = store.userByToken(body.trim());
                }
                conn.store = store;
                conn.userId = user == null ? 0 : user.id;
                conn.write(OP_AUTH + 1, id, user == null ? 1 : 0, 0, "");
                break;
            }
            case OP_HEARTBEAT:
                conn.write(OP_HEARTBEAT + 1, id, 0, 0, "");
                break;
            case OP_SEND_SMS: {
                int ret = send(conn, body);
                conn.write(OP_SEND_SMS + 1, id, ret == 0 ? 1 : 0, msgId, "{\"ret\":" + ret + "}");
                break;
            }
            default:
                // No other request is answered.
        }
    }

    /** Keeps and pushes a message ({"content","target_user_id","type","uuid"}); returns the reply's ret. */
    private static int send(Conn conn, String body) {
        StandInStore store = ApiStandIn.store();
        synchronized (store) {
            StandInStore.User me = conn.store == store ? store.users.get(conn.userId) : null;
            JsonObject o;
            try {
                o = new JsonParser().parse(body).getAsJsonObject();
            } catch (RuntimeException e) {
                return 0;
            }
            StandInStore.User to = store.userByNameOrId(ApiStandIn.s(o, "target_user_id"));
            String content = ApiStandIn.s(o, "content");
            if (me == null || to == null || content == null) return 0;
            if (to.blocked.contains(me.id)) return RET_BLOCKED;
            push(store, store.addMessage(me, to, content, ApiStandIn.s(o, "type"), ApiStandIn.s(o, "uuid")));
        }
        return RET_SENT;
    }

    /** Sends a kept message to the receiver's connections, in the form IMManager.messageReceived reads. */
    static void push(StandInStore store, StandInStore.Message m) {
        StandInStore.User from = store.users.get(m.fromId);
        JsonObject o = new JsonObject();
        o.addProperty("kafka_id", m.id);
        o.addProperty("from_user_id", m.fromId);
        o.addProperty("from_user", from == null ? "" : from.screenName);
        o.addProperty("to_user_id", m.toId);
        o.addProperty("content", m.content);
        o.addProperty("type", m.msgType);
        o.addProperty("uuid", m.uuid);
        o.addProperty("ts", m.ts);
        o.addProperty("fold", store.fold(m.toId, m.fromId));
        for (Conn c : sConns) {
            if (c.store != store || c.userId != m.toId) continue;
            try {
                c.write(OP_SEND_SMS, 0, 0, 0, o.toString());
            } catch (IOException e) {
                close(c.socket);
            }
        }
    }

    private static void close(Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
