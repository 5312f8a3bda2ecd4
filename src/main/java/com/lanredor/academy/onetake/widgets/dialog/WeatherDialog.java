/*
 * Shows a web page in a 200dp square box inside a top-aligned, screen-wide dialog, with a small
 * white pointer triangle aimed at an anchor point given in screen pixels. builder does all the
 * work: it inflates the layout, sizes the box, puts it below the anchor when there is room and
 * above it otherwise, moves it sideways to centre on the anchor unless that would come too close
 * to a screen edge, then loads the URL. builder must run before setCancelable,
 * setCanceledOnTouchOutside or show, because those use the dialog it creates.
 */
package com.lanredor.academy.onetake.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;

public class WeatherDialog {
    private Context mContext;
    private Display display;
    private Dialog dialog;

    /**
     * Pixel sizes filled in by builder from dp values; mDialogHeight is the box height plus 10dp
     * and is used only for the test of whether the box fits below the anchor.
     */
    private int mViewWidth;
    private int mViewHeight;
    private int mDialogWidth;
    private int mDialogHeight;
    private int mTextPadding;
    private int mHPadding;
    private int mBottomPadding;

    public WeatherDialog(Context context) {
        this.mContext = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    @SuppressWarnings("deprecation")
    public WeatherDialog builder(final int right, final int bottom, final int setval, String weatherUrl) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_weather, null);
        view.setMinimumWidth(display.getWidth());
        dialog = new Dialog(getContext(), R.style.WeatherDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // A window as wide as the display lets the right margins below be measured from the real
        // right edge of the screen.
        lp.width = display.getWidth();

        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.TOP);

        mTextPadding = DensityUtil.dip2px(10);
        mHPadding = DensityUtil.dip2px(20);
        mBottomPadding = DensityUtil.dip2px(50);
        mViewWidth = DensityUtil.dip2px(200);
        mViewHeight = DensityUtil.dip2px(200);
        mDialogWidth = mViewWidth;
        mDialogHeight = mViewHeight + DensityUtil.dip2px(10);

        // Tapping the content layout closes the dialog.
        view.findViewById(R.id.content_layout_rl).setOnClickListener(v -> dialog.dismiss());

        ImageView triangleUpView = (ImageView) view.findViewById(R.id.triangle_up_view);
        ImageView triangleDownView = (ImageView) view.findViewById(R.id.triangle_down_view);

        TintColorUtil.tintDrawable(getContext(), triangleUpView, R.color.colorWhite);
        TintColorUtil.tintDrawable(getContext(), triangleDownView, R.color.colorWhite);

        View bottomLayout = view.findViewById(R.id.bottom_layout_rl);
        int screenWidth = DensityUtil.getMetricsWidth(getContext());
        int screenHeight = DensityUtil.getMetricsHeight(getContext());

        RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        bottomParams.width = mViewWidth;
        bottomParams.height = mViewHeight;

        RelativeLayout.LayoutParams upParams = (RelativeLayout.LayoutParams) triangleUpView.getLayoutParams();
        RelativeLayout.LayoutParams downParams = (RelativeLayout.LayoutParams) triangleDownView.getLayoutParams();
        // Both triangles get the anchor's distance from the right screen edge, less 8.5dp, so
        // whichever one stays visible sits under or over the anchor's x position.
        upParams.rightMargin = (screenWidth - right) - DensityUtil.dip2px(8.5f);
        downParams.rightMargin = (screenWidth - right) - DensityUtil.dip2px(8.5f);

        // Room below the anchor is the screen height minus the anchor bottom, setval and both
        // paddings; if that still holds the box, the up triangle is placed below the anchor and
        // the down one hidden, otherwise the box is moved above the anchor and the up triangle
        // hidden.
        if ((screenHeight - bottom - setval - mTextPadding - mBottomPadding) >= mDialogHeight) {
            upParams.topMargin = bottom - DensityUtil.getStatusBarHeight() + mTextPadding + setval;
            triangleDownView.setVisibility(View.GONE);

        } else {
            triangleUpView.setVisibility(View.GONE);
            bottomParams.topMargin = bottom - setval - mTextPadding - mDialogHeight - DensityUtil.getStatusBarHeight();
        }

        // If 200dp and 20dp come to 600px and 60px on a 1080px screen, an anchor at x=700 gives
        // 380 > 360, so the right margin is 80 and the box spans 400 to 1000, centred on 700; at
        // x=900 the gap is 180, so the margin falls back to the 20dp padding.
        if (right >= screenWidth / 2) {
            if ((screenWidth - right) > mViewWidth / 2 + mHPadding) {
                bottomParams.rightMargin = (screenWidth - right) - mViewWidth / 2;
            } else {
                bottomParams.rightMargin = mHPadding;
            }
        } else {
            if (right > mViewWidth / 2 + mHPadding) {
                bottomParams.rightMargin = (screenWidth - right) - mViewWidth / 2;
            } else {
                // A right margin of screenWidth - 220dp puts the box's right edge 220dp from the
                // left edge of the screen.
                bottomParams.rightMargin = screenWidth - mViewWidth - mHPadding;
            }
        }

        // The page loads with JavaScript on and UTF-8 as the default text encoding.
        WebView webview = (WebView) view.findViewById(R.id.webview);
        webview.loadUrl(weatherUrl);

        WebSettings webSettings = webview.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);

        webview.setWebViewClient(new LinkWebViewClient());
        webview.setWebChromeClient(new LinkWebChromeClient());
        webview.requestFocus();

        return this;
    }

    /**
     * Throws if called before builder, since dialog is still null.
     */
    public WeatherDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * 设置按空白处是否取消
     */
    public WeatherDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public Context getContext() {
        return mContext;
    }

    public void show() {
        dialog.show();
    }

    /**
     * The start and finish callbacks only pass through to the defaults.
     */
    public class LinkWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }
    }

    /**
     * Console messages get the default handling.
     */
    private class LinkWebChromeClient extends WebChromeClient {
        public LinkWebChromeClient() {
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }
    }
}
