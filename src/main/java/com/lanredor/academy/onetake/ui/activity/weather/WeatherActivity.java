/*
 * Hosts a WebView that loads the URL extra, with a load progress bar, back and forward arrows, a
 * share button and an open-in-browser button. The base-class hooks must run with getIntentData and
 * setContentView before initializeData and initializeViews, because the later two read mUrl,
 * mTitle and the views the earlier two fill. Page start and finish events and arrow clicks
 * recolour the arrows to show whether history allows each move. The share and jump buttons disable
 * themselves on click, and onResume enables them again. onDestroy detaches the views, blanks the
 * page and drops the WebView reference, which the null checks elsewhere rely on.
 */
package com.lanredor.academy.onetake.ui.activity.weather;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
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
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;

/**
 * Shows the weather page of a photo's place (the "UrlStringIntent" extra) in the app's in-app
 * browser layout. The title bar shows "TitleStringIntent" when given, else the page's host.
 */
public class WeatherActivity extends AbstractAppCompatActivity {

    /**
     * Intent extra keys read in getIntentData; either may be absent, which leaves the matching
     * field null.
     */
    public static final String URL_INTENT = "UrlStringIntent";
    public static final String TITLE_INTENT = "TitleStringIntent";

    private String mUrl;
    private String mTitle;

    /**
     * Layout params of the progress bar. They are fetched once in initializeViews and then resized
     * on every progress callback, and stay null until initializeViews runs.
     */
    private FrameLayout.LayoutParams proLp;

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
    protected void getIntentData() {
        Intent intent = getIntent();
        mUrl = intent.getStringExtra(URL_INTENT);
        mTitle = intent.getStringExtra(TITLE_INTENT);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_youtube_webview);
        StatusBarUtil.setColorNav(this);
        tv_done = ButterKnife.findById(this, R.id.tv_done);
        tv_url = ButterKnife.findById(this, R.id.tv_url);
        webView = ButterKnife.findById(this, R.id.wv);
        pro_view = ButterKnife.findById(this, R.id.pro_view);
        root = ButterKnife.findById(this, R.id.root);
        jump = ButterKnife.findById(this, R.id.jump);
        wv_back = ButterKnife.findById(this, R.id.wv_back);
        wv_forward = ButterKnife.findById(this, R.id.wv_forward);
        wv_share = ButterKnife.findById(this, R.id.wv_share);
    }

    @Override
    protected void initializeData() {
        // A valid title wins, else the URL's host; with neither, the title bar keeps whatever text
        // the layout gives it.
        if (TextUtil.isValidate(mTitle)) {
            tv_url.setText(mTitle);
        } else if (TextUtil.isValidate(mUrl)) {
            tv_url.setText(Uri.parse(mUrl).getHost());
        }
    }

    @Override
    protected void initializeViews() {
        View.OnClickListener listener = v -> {
            switch (v.getId()) {
                case R.id.tv_done:
                    // Goes through onBackPressed so the exit transition runs the same as for the
                    // system back key.
                    onBackPressed();
                    break;
                case R.id.wv_share:
                    // Stays disabled until onResume, so repeated taps while the chooser opens
                    // cannot start more choosers.
                    wv_share.setEnabled(false);
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, mUrl);
                    startActivity(Intent.createChooser(share, getResources().getString(R.string.BUTTON_SHARE)));
                    break;
                case R.id.jump:
                    // Disabled until onResume for the same reason as share; mUrl is parsed as
                    // given, so a null or empty URL still reaches startActivity.
                    jump.setEnabled(false);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl)));
                    break;
                case R.id.wv_back:
                    if (webView.canGoBack()) {
                        webView.goBack();
                        // Recolours the arrows at once instead of waiting for the page callbacks,
                        // which run again once the history page starts.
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
        tv_done.setOnClickListener(listener);
        jump.setOnClickListener(listener);
        wv_share.setOnClickListener(listener);
        wv_back.setOnClickListener(listener);
        wv_forward.setOnClickListener(listener);

        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        // JavaScript and DOM storage are switched on so script-driven pages render inside the
        // view.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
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

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link and redirect is loaded in this same WebView rather than handed to
                // another app; returning true tells WebView the load was handled here.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar grows with the load progress across the screen width.
                proLp.width = (int) (DensityUtil.getMetricsWidth(WeatherActivity.this) * (newProgress / 100f));
                pro_view.setLayoutParams(proLp);
            }
        });
        // With no valid URL nothing loads, and the bar keeps its layout width.
        if (TextUtil.isValidate(mUrl)) {
            webView.loadUrl(mUrl);
        }
    }

    private void checkCanBackOrForward() {
        // onDestroy sets webView to null, so a page callback that arrives after it must do
        // nothing.
        if (webView == null) return;
        // An arrow is black when that move is possible and takes colorTabIcon when it is not.
        wv_back.setColorFilter(ContextCompat.getColor(this, webView.canGoBack() ? R.color.colorBlack : R.color.colorTabIcon));
        wv_forward.setColorFilter(ContextCompat.getColor(this, webView.canGoForward() ? R.color.colorBlack : R.color.colorTabIcon));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The button re-enabling sits inside this null check, so it is skipped once onDestroy has
        // run.
        if (webView != null) {
            webView.onResume();
            wv_share.setEnabled(true);
            jump.setEnabled(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has finished the activity, setting the exit animation for
        // that finish.
        IntentUtil.PushAwayFromLeftInRightOutBack(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the root's children, the WebView among them, before the page is blanked.
        root.removeAllViews();
        if (webView != null) {
            webView.clearHistory();
            // Loading about:blank replaces the current page and stops its content. Clearing
            // history first leaves no entries to go back to.
            webView.loadUrl("about:blank");
            webView = null;
        }
    }
}
