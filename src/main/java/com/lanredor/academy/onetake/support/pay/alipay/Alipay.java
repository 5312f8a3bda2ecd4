/*
 * Runs a payment for one order on a background thread and hands the resulting status code to the
 * caller's callback on the main thread. doPay starts a thread named alipay, which calls pay and
 * then posts dispatch to a Handler bound to the main Looper. dispatch maps the code to exactly one
 * callback method. pay answers with the static test value, which all instances share, or with the
 * cancel code when none is set, so outside tests every payment ends in onCancel.
 */
package com.lanredor.academy.onetake.support.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Pays an order through Alipay and reports the outcome on the main thread.
 * <p>
 * There is no payment service in this build: the payment step is a stand-in that always answers
 * "not paid" (the user cancelled), so no order is ever marked paid by this class. Only a test may
 * put another answer in place, through {@link #setPayResultForTest(String)}.
 */
public class Alipay {

    /** Result codes of the Alipay client. */
    public static final String RESULT_SUCCESS = "9000";
    public static final String RESULT_DEALING = "8000";
    public static final String RESULT_FAILED = "4000";
    public static final String RESULT_CANCELED = "6001";
    public static final String RESULT_NETWORK_ERROR = "6002";

    /**
     * Exactly one of these methods is called per doPay, always on the main thread; onError
     * receives the result code as a number.
     */
    public interface AlipayResultCallBack {
        void onSuccess();

        void onDealing();

        void onCancel();

        void onError(int error_code);
    }

    /** The stand-in payment step's answer; null means unpaid (cancelled). Set only by tests. */
    private static volatile String sTestPayResult;

    private final Activity mActivity;
    private final String mOrderInfo;
    private final AlipayResultCallBack mCallback;
    /**
     * Bound to the main Looper when the object is built, so callbacks run on the UI thread
     * whichever thread constructed this object.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public Alipay(Activity activity, String orderInfo, AlipayResultCallBack callback) {
        this.mActivity = activity;
        this.mOrderInfo = orderInfo;
        this.mCallback = callback;
    }

    /** Test hook: the result code the stand-in payment step answers with; null restores "unpaid". */
    static void setPayResultForTest(String resultStatus) {
        sTestPayResult = resultStatus;
    }

    /** Runs the payment off the main thread and reports the result on it. */
    public void doPay() {
        new Thread(() -> {
            final String resultStatus = pay(mOrderInfo);
            // The result is captured as final and posted, so dispatch never runs on the worker
            // thread.
            mHandler.post(() -> dispatch(resultStatus));
        }, "alipay").start();
    }

    /** The stand-in payment step: never pays. */
    String pay(String orderInfo) {
        // Read once into a local, so a concurrent setPayResultForTest cannot change the answer
        // between the null check and the return.
        String answer = sTestPayResult;
        return answer != null ? answer : RESULT_CANCELED;
    }

    void dispatch(String resultStatus) {
        // With no callback the result is dropped silently.
        if (mCallback == null) return;
        if (RESULT_SUCCESS.equals(resultStatus)) {
            mCallback.onSuccess();
        } else if (RESULT_DEALING.equals(resultStatus)) {
            mCallback.onDealing();
        } else if (RESULT_CANCELED.equals(resultStatus)) {
            mCallback.onCancel();
        } else {
            // Any other code, such as 4000 or 6002, is reported as its number; a null or
            // non-numeric status such as "abc" makes parseInt throw, and the error is reported as
            // 4000 instead.
            int code;
            try {
                code = Integer.parseInt(resultStatus);
            } catch (NumberFormatException e) {
                code = Integer.parseInt(RESULT_FAILED);
            }
            mCallback.onError(code);
        }
    }
}
