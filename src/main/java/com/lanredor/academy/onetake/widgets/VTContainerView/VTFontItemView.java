/*
 * Row view for one downloadable font: initData binds a VTFontDesBean, picking the language or
 * confirm icon, a preview drawable derived from the font's file name, and a look that depends on
 * the bean's status code. A click on a downloaded font (status 1) goes to the OnItemClickListener.
 * Any other status starts a download, whose callbacks write status and progress back into the bean
 * and update the same child views. Because this state lives in the bean, calling initData again
 * rebuilds the row's look from it.
 */
package com.lanredor.academy.onetake.widgets.VTContainerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanredor.academy.onetake.Config;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.VTFontDesBean;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.support.callbacks.IDownloadCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircleProgressBar;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

public class VTFontItemView extends RelativeLayout {
    private RelativeLayout font_item_layout_rl;
    private ImageView font_item_language_iv;
    private ImageView font_item_example_iv;
    private CircleProgressBar font_item_progress_cpb;
    private ImageView font_item_status_iv;

    public VTFontItemView(Context context) {
        super(context);
        initView();
    }

    public VTFontItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VTFontItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public VTFontItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_filter_font_item, this);
        font_item_layout_rl = (RelativeLayout) (this.findViewById(R.id.font_item_layout_rl));
        font_item_language_iv = (ImageView) (this.findViewById(R.id.font_item_language_iv));
        font_item_example_iv = (ImageView) (this.findViewById(R.id.font_item_example_iv));
        font_item_progress_cpb = (CircleProgressBar) (this.findViewById(R.id.font_item_progress_cpb));
        font_item_status_iv = (ImageView) (this.findViewById(R.id.font_item_status_iv));
    }

    /**
     * Relies on the child views found by initView in every constructor. It replaces the click
     * listener on each call, so a reused row is rebound entirely from the new bean.
     */
    public void initData(final VTFontDesBean mVtFontDesBean, final OnItemClickListener mOnItemClickListener, final int position) {

        final int padding = DensityUtil.dip2px(2.5f);

        // The confirm icon gets 2.5dp padding on every side. The else branch resets padding to 0
        // because a reused view would otherwise keep the earlier padding.
        if (mVtFontDesBean.selected) {
            font_item_language_iv.setImageResource(R.drawable.icon_15_confirm);
            font_item_language_iv.setPadding(padding,padding,padding,padding);
        } else {
            font_item_language_iv.setPadding(0,0,0,0);
            // Any language value other than exactly "cn" shows the English icon.
            font_item_language_iv.setImageResource(mVtFontDesBean.language.equals("cn") ? R.drawable.
                    icon_20_text_cnfont : R.drawable.icon_20_text_enfont);
        }

        // getIdentifier returns 0 when no drawable with the derived name exists in this package.
        font_item_example_iv.setImageResource(getContext().getResources().getIdentifier(getDrawableName
                (mVtFontDesBean.filename), "drawable", getContext().getPackageName()));

        // Status 1 hides the status icon and tints white; 0 shows the download icon; 4 shows the
        // retry icon; any other value, including 3 set during a download, shows the progress bar
        // at the bean's stored progress. Every status except 1 uses the colorDate tint.
        if (mVtFontDesBean.status == 1) {
            font_item_status_iv.setImageResource(R.drawable.icon_20_save_camera_roll);
            font_item_status_iv.setVisibility(View.GONE);
            font_item_progress_cpb.setVisibility(View.GONE);
            font_item_progress_cpb.setProgress(0);
            setStatusColor(font_item_layout_rl, R.color.colorWhite);
        } else if (mVtFontDesBean.status == 0){
            font_item_status_iv.setImageResource(R.drawable.icon_20_save_camera_roll);
            font_item_status_iv.setVisibility(View.VISIBLE);
            font_item_progress_cpb.setVisibility(View.GONE);
            font_item_progress_cpb.setProgress(0);
            setStatusColor(font_item_layout_rl, R.color.colorDate);
        } else if (mVtFontDesBean.status == 4){
            font_item_status_iv.setImageResource(R.drawable.icon_20_text_retry);
            font_item_status_iv.setVisibility(View.VISIBLE);
            font_item_progress_cpb.setVisibility(View.GONE);
            font_item_progress_cpb.setProgress(0);
            setStatusColor(font_item_layout_rl, R.color.colorDate);
        } else {
            font_item_status_iv.setImageResource(R.drawable.icon_20_text_retry);
            font_item_status_iv.setVisibility(View.GONE);
            font_item_progress_cpb.setVisibility(View.VISIBLE);
            font_item_progress_cpb.setProgress(mVtFontDesBean.progress);
            setStatusColor(font_item_layout_rl, R.color.colorDate);
        }

        font_item_layout_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        font_item_layout_rl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The listener runs before selected is set, so it sees the bean's previous
                // selected value. No other bean is unselected here.
                if (mVtFontDesBean.status == 1) {
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onClick(VTFontItemView.this, mVtFontDesBean, position);
                    }
                    mVtFontDesBean.selected = true;
                } else {
                    // Every status other than 1, including 3 while a download is running, calls
                    // downloadFonts.
                    downloadFonts(mVtFontDesBean);
                }
            }
        });
    }

    private void downloadFonts(final VTFontDesBean vtFontDesBean) {

        // Status 3 is stored before the request so that a rebind through initData lands in the
        // progress-bar branch.
        vtFontDesBean.status = 3;
        font_item_status_iv.setVisibility(View.GONE);
        font_item_progress_cpb.setVisibility(View.VISIBLE);

        // The local target path is built by Config.getFontFile from the bean's language, file name
        // and font type.
        UserController.download(vtFontDesBean.url, Config.getFontFile(vtFontDesBean.language ,
                vtFontDesBean.filename, vtFontDesBean.fonttype), new IDownloadCallback() {

            @Override
            public void onSuccess(String url, Response response, byte[] bytes) {

                LogUtil.d("font downloading...", "onSuccess");

                // Leaves the row in the same state as the status 1 branch of initData.
                vtFontDesBean.status = 1;

                font_item_status_iv.setImageResource(R.drawable.icon_20_save_camera_roll);
                font_item_status_iv.setVisibility(View.GONE);

                font_item_progress_cpb.setVisibility(View.GONE);
                font_item_progress_cpb.setProgress(0);

                setStatusColor(font_item_layout_rl, R.color.colorWhite);
            }

            @Override
            public void onFailure(Request request, Exception e) {

                LogUtil.d("font downloading...", "onFailure");

                // Leaves the row in the same state as the status 4 branch of initData, so the next
                // click retries.
                vtFontDesBean.status = 4;

                font_item_status_iv.setImageResource(R.drawable.icon_20_text_retry);
                font_item_status_iv.setVisibility(View.VISIBLE);

                font_item_progress_cpb.setVisibility(View.GONE);
                font_item_progress_cpb.setProgress(0);

                setStatusColor(font_item_layout_rl, R.color.colorDate);

            }

            @Override
            public void onProgress(long currentBytes, long totalBytes) {

                // Example: 512 of 2048 bytes gives (int)(51200f / 2048) = 25.
                int progress = (int) (100f * currentBytes / totalBytes);
                LogUtil.d("font downloading...", "onProgress:" + progress);

                vtFontDesBean.status = 3;

                // The bar only advances when the stored progress is below a third of the new
                // value. Starting from 0, 25 is taken (0 < 8); then 60 is skipped (25 < 20 is
                // false) and 90 is taken (25 < 30).
                if(vtFontDesBean.progress < progress / 3 ){
                    vtFontDesBean.progress = progress;

                    LogUtil.d("font downloading...", "===========================================onProgress:" + progress);
                    font_item_progress_cpb.setProgress(progress);
                }
            }
        });

    }

    // Turns a camel-case font file name into a drawable resource name (lower case, "_" before capitals).
    private String getDrawableName(String mFilename) {

        String filename = mFilename;

        // An empty name makes charAt(0) throw StringIndexOutOfBoundsException. A leading digit
        // gets a "_" prefix because generated R field names cannot start with a digit.
        char head_char = filename.charAt(0);
        if (head_char >= '0' && head_char <= '9') {
            filename = "_" + filename;
        } else if (head_char >= 'A' && head_char <= 'Z') {
            char lowerDesignerChar = (char) (head_char + 'a' - 'A');
            // replace() lowers every occurrence of that capital in the name, not only the first.
            filename = filename.replace(String.valueOf(head_char), String.valueOf(lowerDesignerChar));
        }

        // Each capital found replaces all its occurrences with "_" plus its lower case, and the
        // loop continues over the lengthened string. For example, "HelveticaBold" becomes
        // "helveticaBold" and then "helvetica_bold", and "3DFont" becomes "_3DFont", then
        // "_3_dFont", then "_3_d_font".
        for (int index = 1; index < filename.length(); index++) {
            char tail_char = filename.charAt(index);
            if (tail_char >= 'A' && tail_char <= 'Z') {
                char lowerDesignerChar = (char) (tail_char + 'a' - 'A');
                filename = filename.replace(String.valueOf(tail_char), "_" + String.valueOf
                        (lowerDesignerChar));
            }
        }
        return filename;
    }

    /**
     * Only direct ImageView children of the given layout are tinted with the color resource.
     * Deeper descendants and other view types keep their color.
     */
    private void setStatusColor(ViewGroup mStatusRl, int colorStatus) {
        int ChildCount = mStatusRl.getChildCount();
        for (int index = 0; index < ChildCount; index++) {
            View view = mStatusRl.getChildAt(index);
            if (view instanceof ImageView) {
                ImageView mImageView = (ImageView) (view);
                TintColorUtil.tintDrawable(getContext(), mImageView, colorStatus);
            }
        }
    }

    /**
     * Receives this row view, the bound bean and the position passed to initData.
     */
    public interface OnItemClickListener {
        public void onClick(View v, VTFontDesBean vtFontDesBean, int position);
    }

}
