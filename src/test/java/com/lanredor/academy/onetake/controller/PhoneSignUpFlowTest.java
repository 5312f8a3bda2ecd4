/*
 * Signs up and signs in by phone through RegisterController against ApiStandIn. It also defines
 * await and into, which the other tests import statically. into makes a controller callback whose
 * success value, ErrorBean or VolleyError all land in one AtomicReference, and await steps the
 * main looper until that reference is filled. The single test runs in order: the phone is free, a
 * code is sent, a wrong code is refused, and the right code signs up and stores the session. After
 * that the phone counts as taken, sign-in returns the same user, a bad password is refused, and
 * the profile carries the phone.
 */
package com.lanredor.academy.onetake.controller;

import com.lanredor.academy.onetake.SharedTestState;
import com.lanredor.academy.onetake.apistandin.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanredor.academy.onetake.bean.error.AffirmBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.sign.SignResponseUserBean;
import com.lanredor.academy.onetake.bean.sign.SignUpResponseBean;
import com.lanredor.academy.onetake.bean.user.UserBean;
import com.lanredor.academy.onetake.controller.RegisterController;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.http.params.RegisterParams;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import cn.smssdk.SMSSDK;

/** Sign-up and sign-in by phone through RegisterController against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSignUpFlowTest {

    /**
     * The national number alone: the phone check prefixes it with "86", while sign-up and sign-in
     * pass "+86" separately.
     */
    private static final String PHONE = "13800138000";

    @AfterClass
    public static void stopStandIn() {
        // Static, so it runs once after the class.
        ApiStandIn.stop();
    }

    @Before
    public void startStandIn() throws Exception {
        SharedTestState.startApiStandIn();
    }

    /**
     * Waits for a controller callback, running the main looper where Volley delivers. The clock
     * moves a frame at a time: a view's layout request holds back the messages behind it until
     * the next frame, and a paused Choreographer draws one only when the clock moves.
     */
    static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        // The deadline is 10 seconds. On a timeout it returns null rather than failing, so the
        // caller's cast or field access is what fails.
        long end = System.currentTimeMillis() + 10000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            // Each step moves the clock 16 ms, one frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(10);
        }
        // Once the value is in, idle() runs the messages already due, so work posted by the
        // callback finishes before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
        return ref.get();
    }

    /** Success value, or the ErrorBean / VolleyError the callback got. */
    static <T> IControllerCallback<T> into(AtomicReference<Object> ref) {
        return new IControllerCallback<T>() {
            @Override
            public void success(T t, String response, long cursor, boolean isAllDone) {
                // A null success value is replaced by the raw response string, so await still sees
                // a value that is not null.
                ref.set(t == null ? response : t);
            }

            @Override
            public void error(ErrorBean errorBean) {
                ref.set(errorBean);
            }

            @Override
            public void failure(com.android.volley.VolleyError volleyError) {
                // A transport failure is stored the same way, so await returns whichever of the
                // three outcomes came first.
                ref.set(volleyError);
            }
        };
    }

    @Test
    public void signUpWithTheTextedCodeThenSignIn() throws Exception {
        AtomicReference<Object> free = new AtomicReference<>();
        // Before sign-up, the phone is not registered and the check reports status true.
        RegisterController.registerCheckPhone(RegisterParams.getPhoneParams("86" + PHONE), into(free));
        assertTrue(((AffirmBean) await(free)).status);

        SMSSDK.getVerificationCode("86", PHONE);
        // lastCode reads back the code most recently sent to this phone.
        String code = SMSSDK.lastCode(PHONE);

        AtomicReference<Object> wrong = new AtomicReference<>();
        // Picks a code that is sure to differ: "1111" if the sent code is "0000", otherwise
        // "0000".
        String badCode = code.equals("0000") ? "1111" : "0000";
        RegisterController.registerPhoneSignUp(RegisterParams.getPhoneSignUpParams("+86", PHONE, "alice", "secret1", badCode), into(wrong));
        // A wrong code is refused with error code 55.
        assertEquals(55, ((ErrorBean) await(wrong)).error_code);

        AtomicReference<Object> signUp = new AtomicReference<>();
        RegisterController.registerPhoneSignUp(RegisterParams.getPhoneSignUpParams("+86", PHONE, "alice", "secret1", code), into(signUp));
        SignUpResponseBean bean = (SignUpResponseBean) await(signUp);
        assertEquals("alice", bean.user.screen_name);
        // Besides returning the user, sign-up stores the session in GlobalHelper, namely the
        // screen name and the access token.
        assertEquals("alice", GlobalHelper.getUserScreenName());
        assertEquals(bean.user.access_token, GlobalHelper.getUserAccessToken());
        assertNotNull(bean.avatar_token);

        AtomicReference<Object> taken = new AtomicReference<>();
        RegisterController.registerCheckPhone(RegisterParams.getPhoneParams("86" + PHONE), into(taken));
        // After sign-up the same phone check reports status false.
        assertFalse(((AffirmBean) await(taken)).status);

        AtomicReference<Object> signIn = new AtomicReference<>();
        RegisterController.registerPhoneSignIn(RegisterParams.getPhoneSignInParams("+86", PHONE, "secret1"), into(signIn));
        SignResponseUserBean user = (SignResponseUserBean) await(signIn);
        // Signing in with the password gives back the same id and access token that sign-up
        // returned.
        assertEquals(bean.user.id, user.id);
        assertEquals(bean.user.access_token, user.access_token);

        AtomicReference<Object> badPassword = new AtomicReference<>();
        RegisterController.registerPhoneSignIn(RegisterParams.getPhoneSignInParams("+86", PHONE, "nope"), into(badPassword));
        // A wrong password is refused with error code 104.
        assertEquals(104, ((ErrorBean) await(badPassword)).error_code);

        AtomicReference<Object> profile = new AtomicReference<>();
        UserController.getUser("alice", true, into(profile));
        UserBean me = (UserBean) await(profile);
        // The profile stores the phone with its country prefix and no plus sign.
        assertEquals("86" + PHONE, me.phone_number);
        assertEquals(0, me.photos_count);
    }
}
