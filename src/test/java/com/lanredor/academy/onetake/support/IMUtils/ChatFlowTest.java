/*
 * Checks IMManager's send and receive path against the chat server that ApiStandIn provides. One
 * user's app-side IMManager sends, a raw PushClient for the other user reads, and the reply
 * travels back the other way. Status callbacks, EventBus posts and PushClient callbacks each fill
 * a BlockingQueue. next takes from a queue until an item of the wanted type shows up, so waiting
 * does not depend on which thread delivers first. SharedTestState is not reset here, only
 * ApiStandIn is started.
 */
package com.lanredor.academy.onetake.support.IMUtils;

import com.lanredor.academy.onetake.SharedTestState;
import com.lanredor.academy.onetake.apistandin.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lanredor.academy.onetake.bean.im.IMMsgBean;
import com.lanredor.academy.onetake.bean.sign.SignResponseUserBean;
import com.lanredor.academy.onetake.controller.PublishFollowLikeCommentFlowTest;
import com.lanredor.academy.onetake.controller.RegisterController;
import com.lanredor.academy.onetake.support.database.task.IMMsgDbTask;
import com.lanredor.academy.onetake.support.events.IM.IMMessageReceiveEvent;
import com.lanredor.academy.onetake.support.events.IM.IMRefreshChatDataEvent;
import com.lanredor.academy.onetake.support.helper.UrlHelper;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

/** Alice's IMManager sends to Bob through the chat stand-in; Bob's connection gets it and answers. */
@RunWith(RobolectricTestRunner.class)
public class ChatFlowTest {

    @AfterClass
    public static void stopStandIn() {
        ApiStandIn.stop();
    }

    @Before
    public void startStandIn() throws Exception {
        SharedTestState.startApiStandIn();
    }

    /** EventBus calls public onEvent methods of a public class. */
    public static class Events {
        final BlockingQueue<Object> got = new LinkedBlockingQueue<>();

        public void onEvent(IMRefreshChatDataEvent e) {
            got.add(e);
        }

        public void onEvent(IMMessageReceiveEvent e) {
            got.add(e);
        }
    }

    private static SignResponseUserBean signUp(String name, String phone) throws Exception {
        return PublishFollowLikeCommentFlowTest.signUp(name, phone).user;
    }

    /**
     * Polls in 100 ms steps for up to 10 s and discards items of other types. An empty poll
     * returns null, which isInstance rejects. For example, asking for IMMessageReceiveEvent from a
     * queue holding a refresh event and then a message event drops the refresh event and returns
     * the message event.
     */
    private static <T> T next(BlockingQueue<?> queue, Class<T> type) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            Object o = queue.poll(100, TimeUnit.MILLISECONDS);
            if (type.isInstance(o)) return type.cast(o);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void aSentMessageIsAcknowledgedAndDelivered() throws Exception {
        SignResponseUserBean alice = signUp("alice", "13800138001");
        SignResponseUserBean bob = signUp("bob", "13800138002");
        // Makes alice the app's user before her IMManager connects.
        RegisterController.saveGlobalInfo(alice);

        // Alice's IMManager: a fresh connection with her token, as sign-in after sign-out makes.
        SharedTestState.closeChat();
        IMManager im = IMManager.getIMManager();
        Events events = new Events();
        EventBus.getDefault().register(events);
        BlockingQueue<int[]> statuses = new LinkedBlockingQueue<>();
        // Each status report is recorded as [msgId, sendStatus]. After a send, the first report
        // gives the id and the second is expected to be the acknowledgement.
        im.setMessageCallback((msg, screenName, type, ts, msgId, sendStatus, uuid) -> statuses.add(new int[]{msgId, sendStatus}));
        im.init();
        // The data refresh after init is the sign that the connection is ready.
        next(events.got, IMRefreshChatDataEvent.class);

        // Bob's connection, read through PushClient.
        BlockingQueue<String[]> bobGot = new LinkedBlockingQueue<>();
        // Connects to the same host and port IMManager uses, signed in with bob's token.
        PushClient bobClient = new PushClient(InetAddress.getByName(UrlHelper.ChatServerUrl), UrlHelper.ChatServerPort, bob.access_token);
        // A dynamic proxy implements PushClientCallback without writing every method. Only
        // authSuccess and the six-argument messageReceived are recorded, and every call returns
        // null.
        bobClient.setPushClientCallback((PushClientCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PushClientCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("authSuccess")) bobGot.add(new String[]{"auth"});
                    if (method.getName().equals("messageReceived") && args.length == 6) {
                        // Argument 4 is compared with the id given to sendMessage, and argument 5
                        // is parsed as the JSON message.
                        bobGot.add(new String[]{String.valueOf(args[4]), (String) args[5]});
                    }
                    return null;
                }));
        // The client runs its read loop on its own thread.
        new Thread(bobClient).start();
        // Waits for bob's authentication before sending, so his connection is open to receive.
        assertEquals("auth", next(bobGot, String[].class)[0]);

        // The timestamp is passed in seconds.
        im.sendMessageToServer("hi bob", "bob", "msg", System.currentTimeMillis() / 1000, bob.id);
        int msgId = next(statuses, int[].class)[0];
        int[] acked = next(statuses, int[].class);
        assertEquals(msgId, acked[0]);
        assertEquals(2, acked[1]);
        JSONObject delivered = new JSONObject(next(bobGot, String[].class)[1]);
        assertEquals("hi bob", delivered.getString("content"));
        assertEquals("alice", delivered.getString("from_user"));
        assertEquals(alice.id, delivered.getInt("from_user_id"));
        IMMsgBean row = new IMMsgBean();
        row.msg_id = msgId;
        // The acknowledged status is written asynchronously, so the row is reloaded every 20 ms
        // for up to 5 s. The first bean carries only msg_id, so send_status starts at its default.
        for (long end = System.currentTimeMillis() + 5000; row.send_status != 2 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            row = IMMsgDbTask.getMsgBeanByMsgId(row);
        }
        assertEquals(2, row.send_status);

        // Bob answers; Alice's IMManager stores it and posts it.
        bobClient.sendMessage("{\"content\":\"hi alice\",\"target_user_id\":" + alice.id + ",\"type\":\"msg\",\"uuid\":\"1-2\"}", 7);
        String[] reply = next(bobGot, String[].class);
        assertEquals("7", reply[0]);
        assertEquals(1, new JSONObject(reply[1]).getInt("ret"));
        IMMsgBean received = next(events.got, IMMessageReceiveEvent.class).getmIMMsgBean();
        assertEquals("hi alice", received.content);
        assertEquals(bob.id, received.other_id);
        assertNotNull(IMMsgDbTask.getMsgBeanByMsgId(received));
        // Both sides stamp in microseconds, so the conversation reloads in the order it was written.
        assertEquals("hi alice", IMMsgDbTask.getSessionInfo(bob.id).get(0).getContent());
        // Index 0 holds the later message, so getSessionInfo lists the conversation newest first.
        assertEquals("hi bob", IMMsgDbTask.getSessionInfo(bob.id).get(1).getContent());

        // Both connections and the registration are released so later tests do not inherit them.
        bobClient.stop();
        im.closeConnection();
        EventBus.getDefault().unregister(events);
    }
}
