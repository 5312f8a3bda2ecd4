/*
 * Launches EmptySplashActivity and checks the privacy consent dialog it shows on a first launch. A
 * tap on the dialog's agree or skip button decides whether the consent flag is stored in
 * SharedPrefUtils under SPECIAL_CHANNEL_CLICK_AGREE and whether HomeTabActivity starts. When the
 * flag is already true, no dialog appears and the home screen starts at once. The dialog is read
 * back with ShadowDialog.getLatestDialog, and started screens are read from the application's
 * shadow.
 */
package com.lanredor.academy.onetake.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.SharedTestState;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The launcher asks for privacy consent once, then goes straight to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class EmptySplashActivityTest {

    /** The dialog's button with id once the card has laid out, checked to be seen at the full height it asks for. */
    private static View shownButton(Dialog dialog, int id) {
        // Runs pending layout work first so the button has a size and a position.
        shadowOf(Looper.getMainLooper()).idle();
        View button = dialog.findViewById(id);
        Rect seen = new Rect();
        // The button must be shown and partly inside the window; seen then holds its visible part.
        assertTrue(button.isShown() && button.getGlobalVisibleRect(seen));
        // A height spec of 0 is UNSPECIFIED with size 0, so the button measures at the height it
        // would take unclipped, at its laid-out width. The visible height must equal it: a button
        // wanting 48 pixels with only 30 on screen fails here.
        button.measure(View.MeasureSpec.makeMeasureSpec(button.getWidth(), View.MeasureSpec.EXACTLY), 0);
        assertEquals(button.getMeasuredHeight(), seen.height());
        return button;
    }

    /** A first launch whose privacy dialog is answered by a tap on the button with id. */
    private static EmptySplashActivity firstLaunchAnswered(int id) throws Exception {
        // Clears stored state so the consent flag is absent and the dialog appears.
        SharedTestState.reset();
        EmptySplashActivity splash = Robolectric.buildActivity(EmptySplashActivity.class).setup().get();
        shownButton(ShadowDialog.getLatestDialog(), id).performClick();
        // ButterKnife's click debounce turns every bound click off until the main looper runs
        // the re-enable it posted; a test ending before that leaves later tests' clicks dead.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    @Test
    // On a tall screen the card keeps its own height, and the buttons still show at its bottom.
    @Config(qualifiers = "w411dp-h891dp")
    public void firstLaunchAsksForConsentAndOpensNothingElse() throws Exception {
        // No consent is stored, so the dialog must appear.
        SharedTestState.reset();
        EmptySplashActivity splash = Robolectric.buildActivity(EmptySplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Both buttons must be fully visible at the tall screen size the qualifiers set.
        shownButton(dialog, R.id.signin_tv_skip);
        shownButton(dialog, R.id.signin_ll_next);
        assertFalse(splash.isFinishing());
        // While the dialog waits for an answer, nothing is started and the splash stays open.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void agreeingStoresTheConsentAndOpensTheHomeScreen() throws Exception {
        EmptySplashActivity splash = firstLaunchAnswered(R.id.signin_ll_next);
        Dialog dialog = ShadowDialog.getLatestDialog();

        // false is the fallback if the flag was never written, so only a stored true passes.
        assertTrue(SharedPrefUtils.getBoolean(EmptySplashActivity.SPECIAL_CHANNEL_CLICK_AGREE, false));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void disagreeingClosesTheLauncherWithoutConsent() throws Exception {
        EmptySplashActivity splash = firstLaunchAnswered(R.id.signin_tv_skip);
        Dialog dialog = ShadowDialog.getLatestDialog();

        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        // With false as the fallback, this passes both when the flag is absent and when it is
        // stored false.
        assertFalse(SharedPrefUtils.getBoolean(EmptySplashActivity.SPECIAL_CHANNEL_CLICK_AGREE, false));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void storedConsentOpensTheHomeScreen() {
        // No reset runs in this test. The flag is written before the launch so the activity finds
        // it during setup.
        SharedPrefUtils.putBoolean(EmptySplashActivity.SPECIAL_CHANNEL_CLICK_AGREE, true);

        EmptySplashActivity splash = Robolectric.buildActivity(EmptySplashActivity.class).setup().get();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // This path must show no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
