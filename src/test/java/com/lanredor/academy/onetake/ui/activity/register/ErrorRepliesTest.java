/*
 * Checks that error replies from the API appear as the screen's own message strings on the
 * sign-up, sign-in, password change and profile screens. Before each test, ApiStandIn is started,
 * alice is signed up and saved as the global user, and a plain host activity is built. Each screen
 * is opened by calling an IntentUtil method on the host and building whatever activity it started.
 * awaitText then runs the main looper until the expected string shows anywhere in the screen's
 * view tree.
 */
package com.lanredor.academy.onetake.ui.activity.register;

import com.lanredor.academy.onetake.apistandin.ApiStandIn;

import static com.lanredor.academy.onetake.controller.PublishFollowLikeCommentFlowTest.signUp;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.SharedTestState;
import com.lanredor.academy.onetake.controller.RegisterController;
import com.lanredor.academy.onetake.support.utils.IntentUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

import cn.smssdk.SMSSDK;

/** Each error the API answers shows the screen's own message (the codes the app's checks read). */
@RunWith(RobolectricTestRunner.class)
public class ErrorRepliesTest {

    /**
     * alice's phone number, used to provoke the taken-phone error and to sign in.
     */
    private static final String ALICE_PHONE = "13800138001";
    /**
     * Rebuilt before every test; open starts each screen from it.
     */
    private Activity host;

    @AfterClass
    public static void stopStandIn() {
        ApiStandIn.stop();
    }

    @Before
    public void startStandIn() throws Exception {
        SharedTestState.startApiStandIn();
        RegisterController.saveGlobalInfo(signUp("alice", ALICE_PHONE).user);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the screen the app's IntentUtil call opens. */
    private Activity open(Consumer<Activity> start) {
        start.accept(host);
        Intent next = shadowOf(host).getNextStartedActivity();
        try {
            // The started class is loaded by name, so any screen IntentUtil opens can be built
            // without being named here. A class that cannot be loaded fails the test as an
            // AssertionError.
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the text shows somewhere on the screen. */
    private static void awaitText(Activity screen, int text) throws InterruptedException {
        // The resource is resolved to its text once, then compared exactly with each TextView's
        // text.
        String wanted = screen.getString(text);
        // Polls for up to 10 seconds, idling the main looper and sleeping 20 ms between checks.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (shows(screen.getWindow().getDecorView(), wanted)) return;
        }
        throw new AssertionError("not shown: " + wanted);
    }

    private static boolean shows(View view, String text) {
        // Goes depth first and stops at the first match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    @Test
    public void signUpShowsWrongCodeTakenNameAndTakenPhone() throws Exception {
        String phone = "13800138002";
        // Requests a code for the new number, then reads back the code SMSSDK recorded for it.
        SMSSDK.getVerificationCode("86", phone);
        String code = SMSSDK.lastCode(phone);
        Activity signUp = open(a -> IntentUtil.toPhoneSignUpActivity(a, phone, "86", false, "", "from_phone_sign_up"));
        // Types a code other than the real one, so the first tap must fail with the wrong-code
        // message. If the real code is "0000" it types "1111"; for any other code, such as "4821",
        // it types "0000".
        type(signUp, R.id.ver_et, code.equals("0000") ? "1111" : "0000");
        type(signUp, R.id.screen_name_et, "bob");
        type(signUp, R.id.password_et, "secret1");
        signUp.findViewById(R.id.done_layout_rl).performClick();
        awaitText(signUp, R.string.ERROR_WRONG_VALIDATE_CODE);

        // Same screen, now with the right code but the name alice, which is taken. The password
        // typed earlier stays in its field.
        type(signUp, R.id.ver_et, code);
        type(signUp, R.id.screen_name_et, "alice");
        signUp.findViewById(R.id.done_layout_rl).performClick();
        awaitText(signUp, R.string.ERROR_USERNAME_EXISTS);

        // A fresh code for alice's own number. With a free name (carol) and a valid code, only the
        // phone can be rejected.
        SMSSDK.getVerificationCode("86", ALICE_PHONE);
        Activity again = open(a -> IntentUtil.toPhoneSignUpActivity(a, ALICE_PHONE, "86", false, "", "from_phone_sign_up"));
        type(again, R.id.ver_et, SMSSDK.lastCode(ALICE_PHONE));
        type(again, R.id.screen_name_et, "carol");
        type(again, R.id.password_et, "secret1");
        again.findViewById(R.id.done_layout_rl).performClick();
        awaitText(again, R.string.ERROR_MOBILE_NUMBER_EXISTS);
    }

    @Test
    public void wrongPasswordShowsAtSignInAndAtAPasswordChange() throws Exception {
        Activity signIn = open(a -> IntentUtil.toPhoneSignInActivity(a, ALICE_PHONE, "86", false));
        // Signs in with alice's number and a password that is not hers.
        type(signIn, R.id.password_et, "wrong-password");
        signIn.findViewById(R.id.done_layout_rl).performClick();
        awaitText(signIn, R.string.ERROR_WRONG_PASSWORD);

        // A wrong old password must give the same message on the password change screen.
        Activity change = open(IntentUtil::toSettingsPasswordActivity);
        type(change, R.id.old_password_et, "wrong-password");
        type(change, R.id.new_password_et, "secret22");
        change.findViewById(R.id.save_change_btn_rl).performClick();
        awaitText(change, R.string.ERROR_WRONG_PASSWORD);
    }

    @Test
    public void anUnknownUserShowsThatItDoesNotExist() throws Exception {
        // No account has the name "nobody".
        Activity profile = open(a -> IntentUtil.toUserActivity(a, "nobody"));
        awaitText(profile, R.string.TEXT_USER_DOES_NOT_EXIST);
        // The empty state view must be visible as well as the message.
        assertTrue(profile.findViewById(R.id.empty_state_artv).isShown());
    }
}
