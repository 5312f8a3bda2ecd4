package com.lanredor.academy.onetake.widgets.IOSDialog;

import static com.lanredor.academy.onetake.controller.PublishFollowLikeCommentFlowTest.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.SharedTestState;
import com.lanredor.academy.onetake.apistandin.ApiStandIn;
import com.lanredor.academy.onetake.bean.error.AffirmBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.sign.SignUpResponseBean;
import com.lanredor.academy.onetake.controller.RegisterController;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.ui.activity.settings.SettingsActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** An action sheet row and an alert's buttons, tapped on the text and icon a user sees. */
@RunWith(RobolectricTestRunner.class)
public class SheetAndDialogTapsTest {

    @AfterClass
    public static void stopStandIn() {
        ApiStandIn.stop();
    }

    @Before
    public void startStandIn() throws Exception {
        SharedTestState.reset();
        SharedTestState.startApiStandIn();
    }

    @Test
    public void blockFromAProfileMenuBlocksTheUser() throws Exception {
        SignUpResponseBean bob = signUp("bob", "13800138012");
        signUp("alice", "13800138011");
        // A bare activity hosts the `IntentUtil` launches. Robolectric records the intent instead
        // of starting it, and `open` builds the activity from that intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.toUserActivity(host, "bob");
        Activity profile = open(shadowOf(host).getNextStartedActivity());

        profile.findViewById(R.id.tab_me_title_more_iv).performClick();
        // The sheet is the latest dialog; the row is found by its visible "block" text and tapped
        // through its clickable parent.
        tap(textIn(ShadowDialog.getLatestDialog(), profile.getString(R.string.BUTTON_BLOCK)));
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.confirm_btn_iv));
        // The confirm dialog closing is the sign the block request was handled.
        waitFor(() -> !confirm.isShowing());

        // Switches the signed-in user to bob, so the follow below is bob's request to follow
        // alice.
        RegisterController.saveGlobalInfo(bob.user);
        AtomicReference<Object> follow = new AtomicReference<>();
        // Both callbacks fill the same holder, so the wait below ends on either reply.
        UserController.followUser("alice", null, 0, null, new IControllerCallback<AffirmBean>() {
            @Override
            public void success(AffirmBean bean, String response, long cursor, boolean isAllDone) {
                follow.set(bean);
            }

            @Override
            public void error(ErrorBean error) {
                follow.set(error);
            }
        });
        waitFor(() -> follow.get() != null);
        // Only an error reply passes; a successful follow fails the test and shows the reply.
        assertTrue("a blocked user's follow went through: " + follow.get(), follow.get() instanceof ErrorBean);
    }

    @Test
    public void signOutFromSettingsEndsTheSession() throws Exception {
        signUp("carol", "13800138013");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.toSettingsActivity(host);
        Activity settings = open(shadowOf(host).getNextStartedActivity());

        settings.findViewById(R.id.settings_log_out_layout).performClick();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn_iv));
        waitFor(settings::isFinishing);

        // Checks the result code the activity set before finishing.
        assertEquals(2002, shadowOf(settings).getResultCode());
        assertFalse(App.isLogin());
    }

    @Test
    public void leavingSettingsBeforeTheCancelAccountReplyKeepsTheAppRunning() throws Exception {
        signUp("dave", "13800138014");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.toSettingsActivity(host);
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        // Lets the settings screen finish its start-up work before the taps.
        idle();

        settings.get().findViewById(R.id.settings_cancel_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_layout_fl).performClick();
        settings.get().findViewById(R.id.back_iv).performClick();
        // Destroying the activity before the reply arrives is the case under test. The test has no
        // assertions and fails only if handling the late reply throws.
        settings.pause().stop().destroy();
        // 100 rounds of 80 ms looper time plus a 20 ms sleep, which is about 8 s of simulated time
        // and at least 2 s of wall time, for the reply to arrive and be handled.
        for (int i = 0; i < 100; i++) {
            idle();
            Thread.sleep(20);
        }
    }

    /** Taps where the user does: the nearest container around the view that takes the click. */
    private static void tap(View view) {
        View target = view;
        // Climbs from the view until one has a click listener. The root's parent is not a `View`,
        // so a view with no clickable ancestor fails the assertion instead of looping forever.
        while (!target.hasOnClickListeners()) {
            assertTrue(view + " sits in no clickable container", target.getParent() instanceof View);
            target = (View) target.getParent();
        }
        target.performClick();
        idle();
    }

    private static View textIn(Dialog dialog, String text) {
        View found = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" in the dialog", found);
        return found;
    }

    private static View find(View view, String text) {
        // `contentEquals` compares the characters, so styled text in the view still matches. The
        // search is depth-first and returns the first match, or null.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Activity open(Intent intent) throws Exception {
        assertNotNull("nothing was started", intent);
        // The started intent must name its component, as explicit intents do, for the class to be
        // loaded and built.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Five 16 ms steps move the main looper's clock 80 ms, running everything that falls due
        // on the way.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline is 10 s of wall time. The check after the loop gives the final result, so a
        // condition met on the last round still passes.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
