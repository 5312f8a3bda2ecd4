/*
 * Stand-in for SMSSDK: a code request (text or voice) makes a 4-digit code, writes it to the log,
 * keeps it for lastCode(phone) so an API stand-in can check it, and completes for every registered
 * handler on a worker thread, as the SDK does. No SMS or call leaves, no network.
 */
package cn.smssdk;

import android.util.Log;

import java.security.SecureRandom;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {

    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int EVENT_GET_VOICE_VERIFICATION_CODE = 8;

    private static final String TAG = "SMSSDK";
    private static final List<EventHandler> HANDLERS = new CopyOnWriteArrayList<>();
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void registerEventHandler(EventHandler handler) {
        if (handler != null && !HANDLERS.contains(handler)) {
            HANDLERS.add(handler);
            handler.onRegister();
        }
    }

    public static void unregisterEventHandler(EventHandler handler) {
        if (handler != null && HANDLERS.remove(handler)) {
            handler.onUnregister();
        }
    }

    public static void getVerificationCode(String country, String phone) {
        request(EVENT_GET_VERIFICATION_CODE, country, phone, "SMS");
    }

    public static void getVoiceVerifyCode(String country, String phone) {
        request(EVENT_GET_VOICE_VERIFICATION_CODE, country, phone, "voice call");
    }

    /** The last code made for the phone number, or null. */
    public static String lastCode(String phone) {
        return phone == null ? null : CODES.get(phone.trim());
    }

    private static void request(final int event, String country, String phone, String channel) {
        final int result;
        final Object data;
        if (phone == null || phone.trim().isEmpty()) {
            result = RESULT_ERROR;
            data = new IllegalArgumentException("phone number is empty");
        } else {
            String code = String.format(Locale.US, "%04d", RANDOM.nextInt(10000));
            CODES.put(phone.trim(), code);
            Log.i(TAG, "stand-in " + channel + " code for +" + country + " " + phone.trim() + ": " + code + " (nothing sent)");
            result = RESULT_COMPLETE;
            data = Boolean.FALSE;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : HANDLERS) {
                    handler.afterEvent(event, result, data);
                }
            }
        }, "SMSSDK").start();
    }
}
