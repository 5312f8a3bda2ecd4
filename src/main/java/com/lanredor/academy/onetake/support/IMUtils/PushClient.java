/*
 * Keeps one TCP link to the chat server and turns its frames into PushClientCallback calls. run()
 * connects, authenticates, starts a daemon heartbeat thread and blocks in readLoop; any
 * IOException ends the loop, and the finally block tears the link down. After a delay, observers
 * are asked to call run() again. Heartbeat and sendMessage writes share mOut under mWriteLock, and
 * stop() sets mStopped so no later step reconnects.
 */
package com.lanredor.academy.onetake.support.IMUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicLong;

/**
 * TCP client of the chat server. Each run() connects once, authenticates with the token, sends a
 * heartbeat every {@link #HEARTBEAT_INTERVAL_MS} and reads frames until the connection ends. When
 * the connection is lost and the client was not stopped, observers are notified after
 * {@link #RECONNECT_DELAY_MS} so they can start run() again.
 * <p>
 * Frame: int total length (header + body), int opcode ({@link OP_CONST}), long frame id,
 * long id of the frame answered (0 for none), int result code (0 is success), long local message
 * id, then the UTF-8 body.
 */
public class PushClient extends Observable implements Runnable {

    /**
     * 36 bytes: length 4, opcode 4, frame id 8, answered id 8, result 4, message id 8.
     */
    public static final int HEADER_LENGTH = 4 + 4 + 8 + 8 + 4 + 8;
    public static final int MAX_FRAME_LENGTH = 4 * 1024 * 1024;
    public static final long HEARTBEAT_INTERVAL_MS = 30 * 1000;
    public static final long RECONNECT_DELAY_MS = 5 * 1000;
    public static final int CONNECT_TIMEOUT_MS = 15 * 1000;

    /** Restarts the client when it reports a lost connection; the owner supplies update(). */
    public abstract class Listener implements Observer {
    }

    private final InetAddress mAddress;
    private final int mPort;
    private volatile String mToken;
    private volatile PushClientCallback mCallback;
    /**
     * Never reset once stop() sets it, so a stopped client stays stopped and run() returns at
     * once.
     */
    private volatile boolean mStopped;
    /**
     * Volatile because run(), stop(), the heartbeat thread and senders read or replace it without
     * a shared lock.
     */
    private volatile Socket mSocket;
    private volatile DataOutputStream mOut;
    /**
     * incrementAndGet makes the first frame id 1, and the counter continues across reconnects.
     */
    private final AtomicLong mFrameIds = new AtomicLong();
    private final Object mWriteLock = new Object();

    public PushClient(InetAddress address, int port, String token) {
        this.mAddress = address;
        this.mPort = port;
        this.mToken = token;
    }

    public void setPushClientCallback(PushClientCallback callback) {
        this.mCallback = callback;
    }

    public void setToken(String token) {
        this.mToken = token;
    }

    public boolean isConnected() {
        Socket socket = mSocket;
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    @Override
    public void run() {
        if (mStopped) return;
        Socket socket = new Socket();
        Thread heartbeat = null;
        try {
            socket.connect(new InetSocketAddress(mAddress, mPort), CONNECT_TIMEOUT_MS);
            // Published only after connect succeeds, so until then write() throws "not connected".
            mSocket = socket;
            mOut = new DataOutputStream(socket.getOutputStream());
            PushClientCallback callback = mCallback;
            if (callback != null) callback.connected(false, mAddress, mPort, mToken);
            // Authentication is the first frame, written before the heartbeat thread exists, so no
            // heartbeat precedes it; success arrives later through authSuccess once readLoop sees
            // the reply.
            authWrite();
            heartbeat = startHeartbeat(socket);
            readLoop(socket.getInputStream());
        } catch (IOException e) {
            if (!mStopped) {
                PushClientCallback callback = mCallback;
                if (callback != null) callback.connectError(e);
            }
        } finally {
            // Interrupting wakes the heartbeat from its sleep, so it exits now rather than at its
            // next write.
            if (heartbeat != null) heartbeat.interrupt();
            closeQuietly(socket);
            // Clears the shared fields only if they still belong to this run, so a newer
            // connection's streams are left alone.
            if (mSocket == socket) {
                mSocket = null;
                mOut = null;
            }
            PushClientCallback callback = mCallback;
            if (callback != null) callback.disconnected();
        }
        // Runs on the run() thread after cleanup and blocks it for the delay.
        scheduleReconnect();
    }

    private void scheduleReconnect() {
        if (mStopped) return;
        try {
            Thread.sleep(RECONNECT_DELAY_MS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag and skips notifying, so interrupting during the delay
            // cancels the reconnect.
            Thread.currentThread().interrupt();
            return;
        }
        // Checked again because stop() may have come during the sleep.
        if (mStopped) return;
        setChanged();
        notifyObservers();
    }

    private Thread startHeartbeat(final Socket socket) {
        Thread thread = new Thread(() -> {
            // Ends when stopped or interrupted, or once run() has cleared or replaced mSocket.
            while (!mStopped && mSocket == socket && !Thread.currentThread().isInterrupted()) {
                try {
                    Thread.sleep(HEARTBEAT_INTERVAL_MS);
                    PushClientCallback callback = mCallback;
                    if (callback != null) callback.sendHeartBeat();
                    write(OP_CONST.OP_HEARTBEAT, 0, 0, "");
                } catch (InterruptedException e) {
                    return;
                } catch (IOException e) {
                    // Closing the socket makes the read in readLoop throw, so run() goes through
                    // its cleanup and reconnect.
                    closeQuietly(socket);
                    return;
                }
            }
        }, "push-heartbeat");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private void readLoop(InputStream stream) throws IOException {
        DataInputStream in = new DataInputStream(stream);
        while (!mStopped) {
            // readInt throws EOFException when the server closes the link, which ends the loop
            // through run()'s catch.
            int length = in.readInt();
            // A frame with a 5-byte body has length 41; anything under 36 or over 4194304 is
            // reported and drops the connection.
            if (length < HEADER_LENGTH || length > MAX_FRAME_LENGTH) {
                PushClientCallback callback = mCallback;
                if (callback != null) callback.readPointNotValid(length);
                throw new IOException("bad frame length " + length);
            }
            long opcode = in.readInt();
            long id = in.readLong();
            long respondingTo = in.readLong();
            long resultCode = in.readInt();
            long msgId = in.readLong();
            // readFully waits for the whole body, so a frame split across TCP segments is still
            // read as one.
            byte[] body = new byte[length - HEADER_LENGTH];
            in.readFully(body);
            dispatch(opcode, id, respondingTo, resultCode, msgId, new String(body, StandardCharsets.UTF_8));
        }
    }

    /**
     * Runs on the reading thread, so callbacks run there and a slow one delays the next frame.
     */
    void dispatch(long opcode, long id, long respondingTo, long resultCode, long msgId, String body) {
        PushClientCallback callback = mCallback;
        if (callback == null) return;
        switch ((int) opcode) {
            case OP_CONST.OP_HEARTBEAT_REPLY:
                callback.heartBeatReceived();
                break;
            case OP_CONST.OP_AUTH_REPLY:
            case OP_CONST.OP_HANDSHARE_REPLY:
                if (resultCode == 0) {
                    callback.authSuccess();
                } else {
                    callback.errorNotKnown();
                }
                break;
            case OP_CONST.OP_SEND_SMS:
            case OP_CONST.OP_SEND_SMS_REPLY:
                callback.messageReceived(opcode, id, respondingTo, resultCode, msgId, body);
                break;
            case OP_CONST.OP_DISCONNECT_REPLY:
                callback.disconnected();
                break;
            default:
                // Unknown opcodes pass on only the body; the header fields are dropped.
                callback.messageReceivedOther(body);
                break;
        }
    }

    /** Sends the token to authenticate this connection. */
    public void authWrite() throws IOException {
        String token = mToken;
        write(OP_CONST.OP_AUTH, 0, 0, token == null ? "" : token);
    }

    /** Sends a chat message; the server's reply carries msgId back. */
    public void sendMessage(String message, int msgId) throws IOException {
        write(OP_CONST.OP_SEND_SMS, 0, msgId, message == null ? "" : message);
    }

    private void write(int opcode, long respondingTo, long msgId, String body) throws IOException {
        // The body is encoded outside the lock. Inside it, the whole frame goes out at once, so
        // heartbeat and message writes never interleave and frame ids appear on the wire in
        // increasing order.
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        synchronized (mWriteLock) {
            DataOutputStream out = mOut;
            if (out == null) throw new IOException("not connected");
            out.writeInt(HEADER_LENGTH + bytes.length);
            out.writeInt(opcode);
            out.writeLong(mFrameIds.incrementAndGet());
            out.writeLong(respondingTo);
            out.writeInt(0);
            out.writeLong(msgId);
            out.write(bytes);
            out.flush();
        }
    }

    /** Closes the connection for good; no reconnect follows. */
    public void stop() {
        // mStopped goes first so the read loop and reconnect see it. Removing observers means a
        // pending notify reaches nobody, and closing the socket unblocks the read.
        mStopped = true;
        deleteObservers();
        Socket socket = mSocket;
        if (socket != null) closeQuietly(socket);
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
