/*
 * Shows one web page in an in-app WebView, with a host label, a load progress bar, back and
 * forward buttons whose tint follows the history, and buttons to share the URL or open it in
 * another app. getIntentData reads the URL from INTENT_URL and setContentView injects the views,
 * so both must run before initializeData and initializeViews use mUrl, tv_url, pro_view and
 * webView. A single click listener switches on view id for all five buttons. The nested
 * WebViewClient and WebChromeClient call back into checkCanBackOrForward and changePro, and
 * onDestroy tears the WebView down through destroyWebView.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;

public class YoutubeWebViewActivity extends AbstractAppCompatActivity {

    /**
     * Extra key for the page URL; callers must supply it, since initializeData and initializeViews
     * use mUrl unchecked.
     */
    public static final String INTENT_URL = "intent_url";

    private String mUrl;

    /**
     * Layout params of pro_view, cached once in initializeViews and changed in place by changePro;
     * the cast requires pro_view to sit inside a FrameLayout.
     */
    private FrameLayout.LayoutParams proLp;

    private View.OnClickListener mListener;
    View tv_done;
    TextView tv_url;
    WebView webView;
    View pro_view;
    LinearLayout root;
    View jump;
    ImageView wv_back;
    ImageView wv_forward;
    View wv_share;

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            // Re-enables share and jump, whose click handlers disable them before leaving for the
            // chooser or another app, so returning here makes them tappable again; after
            // destroyWebView this block is skipped.
            wv_share.setEnabled(true);
            jump.setEnabled(true);
        }

    }

    @Override
    protected void getIntentData() {

        Intent intent = getIntent();
        mUrl = intent.getStringExtra(INTENT_URL);
    }

    @Override
    protected void setContentView() {

        setContentView(R.layout.activity_youtube_webview);
        ButterKnife.inject(this);
        StatusBarUtil.setColorNav(this);
    }

    @Override
    protected void initializeData() {

        // getHost keeps only the host part and drops scheme, path and query; it is null for a URL
        // without an authority, which leaves the label empty.
        String host = Uri.parse(mUrl).getHost();
        tv_url.setText(host);
    }

    @Override
    protected void initializeViews() {

        // One listener serves all five buttons by switching on the clicked id; any other id falls
        // through and does nothing.
        mListener = v -> {
            switch (v.getId()) {
                case R.id.wv_share:
                    wv_share.setEnabled(false);
                    shareLink();
                    break;
                case R.id.tv_done:
                    onBackPressed();
                    break;

                case R.id.jump:
                    jump.setEnabled(false);
                    // ACTION_VIEW with the page URL hands it to whichever app handles it, outside
                    // this WebView; startActivity throws if no app matches.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(mUrl);
                    intent.setData(content_url);
                    startActivity(intent);
                    break;
                case R.id.wv_back:
                    if (webView.canGoBack()) {
                        webView.goBack();
                        // The tint is refreshed right after navigating, and again when the
                        // client's page-start and page-finish callbacks fire.
                        checkCanBackOrForward();
                    }
                    break;
                case R.id.wv_forward:
                    if (webView.canGoForward()) {
                        webView.goForward();
                        checkCanBackOrForward();
                    }
                    break;

            }
        };
        proLp = (FrameLayout.LayoutParams) pro_view.getLayoutParams();
        tv_done.setOnClickListener(mListener);
        jump.setOnClickListener(mListener);
        wv_share.setOnClickListener(mListener);
        wv_back.setOnClickListener(mListener);
        wv_forward.setOnClickListener(mListener);
        // Settings and clients are installed before loadUrl, so the first load already runs with
        // JavaScript on and reports progress to changePro.
        initWebView();
        webView.loadUrl(mUrl);
    }

    private void shareLink() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Sharing URL");
        intent.putExtra(Intent.EXTRA_TEXT, mUrl);
        // The URL goes in EXTRA_TEXT with a fixed subject, and createChooser shows a picker titled
        // with the BUTTON_SHARE string.
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.BUTTON_SHARE)));
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        // Allow to run JS scripting
        settings.setJavaScriptEnabled(true);
        // Allow the execution of plug-ins
        settings.setPluginState(WebSettings.PluginState.ON);
        webView.setWebViewClient(new YoutubeWebViewClient());
        webView.setWebChromeClient(new YoutubeWebChromeClient());
        //Gets the focus
        webView.requestFocus();
    }

    /**
     * Black marks a direction that is available and colorTabIcon one that is not; the null check
     * makes client callbacks arriving after destroyWebView do nothing.
     */
    private void checkCanBackOrForward() {
        if (webView != null) {
            if (webView.canGoBack()) {
                wv_back.setColorFilter(ContextCompat.getColor(this, R.color.colorBlack));
            } else {
                wv_back.setColorFilter(ContextCompat.getColor(this, R.color.colorTabIcon));
            }

            if (webView.canGoForward()) {
                wv_forward.setColorFilter(ContextCompat.getColor(this, R.color.colorBlack));
            } else {
                wv_forward.setColorFilter(ContextCompat.getColor(this, R.color.colorTabIcon));
            }
        }
    }

    private void changePro(int newProgress) {
        // Maps progress 0 to 100 onto the screen width: at 45 on a 1080-pixel-wide screen, 1080 *
        // 0.45 gives 486. The 1.0f keeps the division in floating point, since newProgress / 100
        // in int would be 0 for anything below 100.
        proLp.width = (int) (DensityUtil.getMetricsWidth(this) * (newProgress * 1.0f / 100));
        pro_view.setLayoutParams(proLp);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, so every back press, including the one from the done button, applies
        // the same exit transition.
        IntentUtil.PushAwayFromLeftInRightOutBack(this);
    }

    public class YoutubeWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            checkCanBackOrForward();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            checkCanBackOrForward();

        }

        //overrides the URL loaded in the WebView
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in the same view and returning true keeps every link inside this
            // WebView instead of passing it to another app.
            view.loadUrl(url);
            return true;
        }
    }

    private class YoutubeWebChromeClient extends WebChromeClient {

        public YoutubeWebChromeClient() {
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Each update resizes the bar, so it reaches full width at 100 and stays there until
            // the next load reports a lower value.
            changePro(newProgress);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyWebView();
    }

    /**
     * Removes the views from root, clears the history and cache, loads a blank page and pauses the
     * WebView, then drops the reference. The null check makes a second call do nothing.
     */
    public void destroyWebView() {
        // root is used unchecked, so this requires inject to have run; its children are removed
        // before the WebView itself is cleared.
        root.removeAllViews();
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            // onPause acts on this WebView only, leaving the process-wide timers running.
            webView.onPause();
            webView = null;
        }
    }
}
