package com.lanredor.academy.onetake.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The launcher asks for privacy consent once, then goes straight to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class EmptySplashActivityTest {

    @Test
    public void firstLaunchAsksForConsentAndOpensNothingElse() {
        EmptySplashActivity splash = Robolectric.buildActivity(EmptySplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void agreeingStoresTheConsentAndOpensTheHomeScreen() {
        EmptySplashActivity splash = Robolectric.buildActivity(EmptySplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.signin_ll_next).performClick();
        // ButterKnife's click debounce turns every bound click off until the main looper runs
        // the re-enable it posted; a test ending before that leaves later tests' clicks dead.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(SharedPrefUtils.getBoolean(EmptySplashActivity.SPECIAL_CHANNEL_CLICK_AGREE, false));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedConsentOpensTheHomeScreen() {
        SharedPrefUtils.putBoolean(EmptySplashActivity.SPECIAL_CHANNEL_CLICK_AGREE, true);

        EmptySplashActivity splash = Robolectric.buildActivity(EmptySplashActivity.class).setup().get();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
