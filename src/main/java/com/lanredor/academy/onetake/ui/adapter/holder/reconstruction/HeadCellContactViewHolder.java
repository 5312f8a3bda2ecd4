/*
 * Binds a header row for a discover-style list: it holds the two entry cells, the search bar, a
 * promotional or filter button and a content-type tab layout. The constructor injects the views
 * and tints three icons. Each bind then hides the top line, picks the title image by locale and
 * attaches click and touch handlers. It also reads the content type of the item at the bound
 * position from the helper's data list and selects the matching tab. bindRightTopIcon fills the
 * button from a stored promotion when one is valid, and otherwise shows a local filter icon and
 * label.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.collection.DiscoverPromotionsBean;
import com.lanredor.academy.onetake.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.onetake.support.events.DiscoverNewSearchEvent;
import com.lanredor.academy.onetake.support.helper.DeviceInfoHelper;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.LinearLayout.ContentTypeLayout;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

public class HeadCellContactViewHolder extends NewABRecyclerViewHolder {
    View                          head_cell_user;
    View                          head_cell_contact;
    View                          top_line_view;
    ImageView                     discover_search_icon;
    ImageView                     push_title;
    AvenirNextRegularEditText     discover_search_et;
    View                          discover_search_click_view;
    AvenirNextRegularTextView     push_tv;
    RelativeLayout                push_ra;
    ImageView                     add_friend_right_iv;

    ImageView top_user_right_iv;

    SimpleDraweeView head_iv;
    ContentTypeLayout head_cell_contact_ctl;



    public HeadCellContactViewHolder(View view, Activity act, HolderHelper helper) {
        super(view, act, helper);

        // Must run before the lines below, because every view field is null until injection fills
        // it.
        ButterKnife.inject(this, view);

        // Starts on the "all" tab; onBindViewHolder later switches to the item's content type.
        head_cell_contact_ctl.setContentAllSelected();
        TintColorUtil.tintDrawable(getActivity(), top_user_right_iv, R.color.colorLine);
        TintColorUtil.tintDrawable(getActivity(), add_friend_right_iv, R.color.colorLine);
        TintColorUtil.tintDrawable(getActivity(), discover_search_icon, R.color.color66);

    }

    /**
     * Delegates to the tab layout and returns this so the call can be chained after construction.
     */
    public HeadCellContactViewHolder setContentTypeClickListener(View.OnClickListener onClickListener) {
        head_cell_contact_ctl.setContentTypeClickListener(onClickListener);
        return this;
    }


    /**
     * The model argument is ignored; the item is always looked up by position through
     * mHolderHelper.
     */
    @Override
    public void onBindViewHolder(Object m, int position) {
        onBindViewHolder(position);
    }

    @Override
    public void onBindViewHolder(int position) {
        top_line_view.setVisibility(View.GONE);

        push_title.setImageResource(LocaleUtil.isChinese() ? R.drawable.title_42_discover_cn : R.drawable.title_42_discover_en);

        // Opening the follow screen needs a logged-in user; otherwise only a login alert is shown
        // and no screen opens.
        head_cell_contact.setOnClickListener((v -> {
            if (App.isLogin()) {
                IntentUtil.toWorthFollowActivity(getActivity());
            } else {
                AppMessage.makeAlertText(getActivity(), App.getResource().getString(R.string.ALERT_LOGIN_PLEASE)).show();
            }
        }));
        // Unlike the contact cell, the user cell opens the rank screen without a login check.
        head_cell_user.setOnClickListener((v -> {

                IntentUtil.toUserRankActivity(getActivity());

        }));
        head_cell_contact.setOnTouchListener(ColorFilterUtil.TouchFocusBackGroundChange());
        head_cell_user.setOnTouchListener(ColorFilterUtil.TouchFocusBackGroundChange());
        // Search is not handled here: a click only posts a DiscoverNewSearchEvent on the default
        // EventBus for whichever subscriber is registered.
        discover_search_click_view.setOnClickListener((v -> EventBus.getDefault().post(new DiscoverNewSearchEvent())));


        // Requires the item at position to be a TimeLineCardEntity, or the cast throws; its
        // content type drives the switch below.
        int contentType = ((TimeLineCardEntity) mHolderHelper.getAllDatas().get(position)).getContentType();

        bindRightTopIcon();
        push_ra.setOnClickListener((v -> {
            IntentUtil.DiscovertoFilterStoreActivity(getActivity());
        }));

        push_ra.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));

        // The codes map as 0 all, 1 gif, 2 picture and 3 video. Any other code leaves the tab that
        // was selected before, which on a recycled holder may come from an earlier bind.
        switch (contentType) {
            case 0:
                head_cell_contact_ctl.setContentAllSelected();
                break;
            case 1:
                head_cell_contact_ctl.setContentGifSelected();
                break;
            case 2:
                head_cell_contact_ctl.setContentPictureSelected();
                break;
            case 3:
                head_cell_contact_ctl.setContentVideoSelected();
                break;
            default:
                break;
        }
    }

    /**
     * Chooses three values together, the image url, the label text and the text colour, from one
     * of two sources. A valid promotion from DeviceInfoHelper supplies all three. Without one, the
     * url is empty, the label is the filters string and the colour is "#000000".
     */
    public void bindRightTopIcon() {
        String url;
        String textContent;
        String colorTextMsg;
        DiscoverPromotionsBean promotionsBean = DeviceInfoHelper.getInstance().getDiscoverPromotionsBean();
        if (promotionsBean != null && promotionsBean.isValid()) {//运营活动图标有效
            url = promotionsBean.getImg_url();
            textContent = promotionsBean.getOffer_text();
            colorTextMsg = promotionsBean.getText_color();
        } else {
            url = "";
            textContent = App.getResource().getString(R.string.BUTTON_FILTERS);
            colorTextMsg = "#000000";
        }

        // When TextUtil.isValidate rejects the url, the local presets icon is shown and the colour
        // goes through Color.parseColor. That happens even for a valid promotion whose url is
        // rejected, and Color.parseColor throws on a string it cannot read. In the default case
        // "#000000" parses to opaque black.
        if (TextUtil.isValidate(url)) {
            head_iv.setController(AppPhotoConfig.getMainPhotoConfig(url, head_iv, null));
            push_tv.setTextColor(ViewUtil.getColorByString(colorTextMsg));
        } else {
            head_iv.setImageResource(R.drawable.icon_20_discover_presets);
            push_tv.setTextColor(Color.parseColor(colorTextMsg));
        }

        // The label is set in both branches, so it always reflects the source chosen above.
        push_tv.setText(textContent);
    }
}
