/*
 * Shows a tag's header card: a "#name" title chosen by locale, a participant count, an optional
 * description drawn through a StaticLayout, and a take-part button only for "usergenerate" tags.
 * The constructor injects the views and shows a title built from the strings it was given.
 * onBindViewHolder then either rebinds a cached NewTagTopicBean or fetches one through
 * MSCVController. Callbacks apply their results on the UI thread. A successful bean is cached in
 * the holder, so later binds of the same holder skip the request.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.app.Activity;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.tag.NewTagTopicBean;
import com.lanredor.academy.onetake.controller.MSCVController;
import com.lanredor.academy.onetake.custom.StaticLayoutView;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;
import com.lanredor.academy.onetake.support.utils.StaticLayoutUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

import java.util.Locale;

public class NewTagHeaderViewHolder extends NewABRecyclerViewHolder {

    AvenirNextRegularTextView tag_name_anrtv;
    View comment_layour_rl;
    View header_album_take_part_ll;
    ImageView header_album_take_part_iv;
    AvenirNextRegularTextView header_album_take_part_anrtv;
    View join_count_layout_rl;
    AvenirNextRegularTextView join_count_label_anrtv;
    StaticLayoutView comment_slv;

    /**
     * Static, so it is shared by every instance: while any header's request is in flight, no other
     * header starts one. It is cleared only on the UI thread, once the request succeeds or fails,
     * including a success with an invalid bean.
     */
    private static boolean isRequesting = false;

    private NewTagTopicBean mNewTagTopicBean;
    private String mZh; // 中文
    private String mEn; // 英文
    private String mTag; // tag
    private String mType; // tag 类型

    /**
     * Views are injected before any field is touched; every view field below stays null until
     * ButterKnife.inject runs.
     */
    public NewTagHeaderViewHolder(View itemView, Activity activity, HolderHelper holderHelper, String zh, String en, String tag, String type) {
        super(itemView, activity, holderHelper);
        this.mZh = zh;
        this.mEn = en;
        this.mTag = tag;
        this.mType = type;

        ButterKnife.inject(this, itemView);

        // A Chinese locale prefers zh, then en, then the raw tag; any other locale prefers en,
        // then zh, then the tag. For example, with zh empty and en "Travel", both locales show
        // "#Travel".
        String show_tag_name = "#%1$s";
        String show_name = "";
        if (LocaleUtil.isChinese()) {
            if (TextUtil.isValidate(mZh)) {
                show_name = mZh;
            } else {
                if (TextUtil.isValidate(mEn)) {
                    show_name = mEn;
                } else {
                    show_name = mTag;
                }
            }
        } else {
            if (TextUtil.isValidate(mEn)) {
                show_name = mEn;
            } else {
                if (TextUtil.isValidate(mZh)) {
                    show_name = mZh;
                } else {
                    show_name = mTag;
                }
            }
        }
        show_tag_name = String.format(show_tag_name, show_name);
        tag_name_anrtv.setText(show_tag_name);

        // 染色icon
        ImageView imageView = (ImageView) itemView.findViewById(R.id.comment_iv);
        int color66red = R.color.color66;
        TintColorUtil.tintDrawable(getActivity(), imageView, color66red);

        // The count label takes StaticLayoutUtil's default text size instead of a size from its
        // layout.
        join_count_label_anrtv.setTextSize(StaticLayoutUtil.getDefaultTextSize());

        ImageView joinCountIconImageView = (ImageView) itemView.findViewById(R.id.join_count_icon_iv);
        TintColorUtil.tintDrawable(getActivity(), joinCountIconImageView, color66red);

        // 圈出作品的按钮
        header_album_take_part_ll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        header_album_take_part_iv.setAlpha(0.3f);
                        header_album_take_part_anrtv.setAlpha(0.3f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        header_album_take_part_iv.setAlpha(1.0f);
                        header_album_take_part_anrtv.setAlpha(1.0f);
                        break;
                }
                return false;
            }
        });
        header_album_take_part_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the video screen for this holder's tag string, not for the bean's value.
                IntentUtil.toVideoActivity2(NewTagHeaderViewHolder.this.getActivity(), mTag);
            }
        });

        // The description area starts hidden and is shown only when bindViewData finds a
        // description for the current locale.
        comment_layour_rl.setVisibility(View.GONE);

        if ("usergenerate".equals(mType)) {
            header_album_take_part_ll.setVisibility(View.VISIBLE);
        } else {
            header_album_take_part_ll.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBindViewHolder(Object mObject, final int position) {

        if (mNewTagTopicBean != null) {
            bindViewData(mNewTagTopicBean);
        } else {
            getTagInfo();
        }
    }

    private void getTagInfo() {
        // The flag is static, so while any header's request is pending, this call does nothing.
        // This holder gets its data only on a later bind.
        if (!isRequesting) {
            isRequesting = true;
            MSCVController.getNewTagTopic(mTag, mType, mZh, mEn, new IControllerCallback<NewTagTopicBean>() {

                @Override
                public void success(final NewTagTopicBean bean, String response, long cursor, boolean isAllDone) {
                    super.success(bean, response, cursor, isAllDone);

                    // With no activity there is no UI thread to post to, so the callback stops
                    // here.
                    if (getActivity() == null) return;

                    // A bean that fails TextUtil.isValidate is neither cached nor bound. Only the
                    // flag is cleared, so the next bind requests again.
                    if (TextUtil.isValidate(bean)) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // The bean is cached on the UI thread before binding, so a bind
                                // that runs afterwards takes the cached path.
                                mNewTagTopicBean = bean;
                                bindViewData(bean);

                                isRequesting = false;
                            }
                        });
                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isRequesting = false;
                            }
                        });
                    }
                }

                @Override
                public void error(ErrorBean errorBean) {
                    super.error(errorBean);

                    if (getActivity() == null) return;

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isRequesting = false;
                        }
                    });
                }

                @Override
                public void failure(VolleyError volleyError) {
                    super.failure(volleyError);

                    if (getActivity() == null) return;

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isRequesting = false;
                        }
                    });
                }
            });
        }
    }

    /**
     * Rebuilds the count, the title, the description and the button visibility from the bean. A
     * null bean leaves every view unchanged.
     */
    private void bindViewData(NewTagTopicBean bean) {
        if (bean == null) {
            return;
        }

        // For example, a count of 12 gives "12 " followed by the participants string resource.
        // Locale.getDefault controls how the digits are formatted.
        join_count_label_anrtv.setText(String.format(Locale.getDefault(), "%1$d %2$s", bean.getCount(), App.getResource().getString(R.string.TEXT_COUNT_PARTICIPANTS)));

        // Uses the same locale priority as the constructor, but reads the names from the bean and
        // falls back to bean.getValue() instead of mTag.
        String show_tag_name = "#%1$s";
        String show_name = "";
        if (LocaleUtil.isChinese()) {
            if (TextUtil.isValidate(bean.getZh())) {
                show_name = bean.getZh();
            } else {
                if (TextUtil.isValidate(bean.getEn())) {
                    show_name = bean.getEn();
                } else {
                    show_name = bean.getValue();
                }
            }
        } else {
            if (TextUtil.isValidate(bean.getEn())) {
                show_name = bean.getEn();
            } else {
                if (TextUtil.isValidate(bean.getZh())) {
                    show_name = bean.getZh();
                } else {
                    show_name = bean.getValue();
                }
            }
        }
        show_tag_name = String.format(show_tag_name, show_name);
        tag_name_anrtv.setText(show_tag_name);

        // There is no cross-language fallback for the description. In a Chinese locale, only
        // desc_zh counts; if it is invalid, the description area is hidden even when desc_en
        // exists.
        String mUse_value_zh = "";
        if (LocaleUtil.isChinese()) {
            mUse_value_zh = bean.getDesc_zh();
        } else {
            mUse_value_zh = bean.getDesc_en();
        }

        if (TextUtil.isValidate(mUse_value_zh)) {
            comment_layour_rl.setVisibility(View.VISIBLE);

            // The card is the screen width minus 10dp on each side, and the text is narrower by a
            // further 15, 3 and 10 dp. For example, at 1080 px with dip2px giving 30, 45, 9 and
            // 30, the card is 1020 and the text width is 936.
            int cardWidth = DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(getActivity(), 10) * 2;
            int width = cardWidth - DensityUtil.dip2px(getActivity(), 15) - DensityUtil.dip2px(getActivity(), 3) - DensityUtil.dip2px(getActivity(), 10);
            SpannableString spannableString = new SpannableString(mUse_value_zh);
            // The layout is built here at the computed width and handed to the StaticLayoutView,
            // which draws it as given.
            StaticLayout layout = StaticLayoutUtil.getDefaultStaticLayout(spannableString, width);
            comment_slv.setLayout(layout);
        } else {
            comment_layour_rl.setVisibility(View.GONE);
        }

        if ("usergenerate".equals(mType)) {
            header_album_take_part_ll.setVisibility(View.VISIBLE);
        } else {
            header_album_take_part_ll.setVisibility(View.GONE);
        }
    }

    /**
     * This position-only overload is empty; all binding happens in the overload that takes the
     * data object.
     */
    @Override
    public void onBindViewHolder(int position) {

    }

}
