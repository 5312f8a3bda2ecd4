/*
 * Runs a real Alipay payment through doPay with a callback that records each outcome as text, then
 * waits for the result.
 */
package com.lanredor.academy.onetake.support.pay.alipay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Paying for diamonds: without a payment service the order is never paid. */
@RunWith(RobolectricTestRunner.class)
public class AlipayTest {

    @Test
    public void payingAnOrderEndsUnpaidOnTheMainThread() throws Exception {
        // Alipay needs a live Activity, so Robolectric builds one and runs it through setup.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> outcomes = new ArrayList<>();
        new Alipay(activity, "out_trade_no=1&total_fee=6.00", new Alipay.AlipayResultCallBack() {
            @Override
            public void onSuccess() {
                outcomes.add("paid");
            }

            @Override
            public void onDealing() {
                outcomes.add("dealing");
            }

            @Override
            public void onCancel() {
                // The cancel outcome also records which thread delivered it, so the final
                // assertion checks both what happened and where.
                outcomes.add(Thread.currentThread() == Looper.getMainLooper().getThread() ? "cancel" : "cancel off main");
            }

            @Override
            public void onError(int error_code) {
                outcomes.add("error " + error_code);
            }
        }).doPay();

        // Polls for up to 200 × 10 ms, about two seconds. Each pass idles the main looper so any
        // callback posted to it can run, and the loop stops as soon as one outcome is in.
        for (int i = 0; i < 200 && outcomes.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one outcome is allowed: a cancel, delivered on the main thread.
        assertEquals("[cancel]", outcomes.toString());
    }
}
