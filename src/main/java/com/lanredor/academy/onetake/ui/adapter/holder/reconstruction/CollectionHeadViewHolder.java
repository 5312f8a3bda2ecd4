/*
 * Shows a collection's header in a feed list: the holder takes its row item as a UserInfoHeadView
 * and fills in the title, note, counts and cover from the CollectionBean of the row's
 * TimeLineCardEntity. It also drives the subscribe button. A tap on that button shows a loading
 * state and posts a subscribe or unsubscribe request through AddFriendsController. On success the
 * callback switches to the UI thread, flips the bean's subscribe flag, redraws the button and
 * broadcasts a SubscribeEvent on the default EventBus. On error or network failure only the
 * loading state is removed. The hosting Activity can receive the header's clicks and the view
 * itself by implementing View.OnClickListener or ViewHolderListener.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.collection.CollectionBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.controller.AddFriendsController;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.events.SubscribeEvent;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.widgets.View.UserInfoHeadView;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONObject;

public class CollectionHeadViewHolder extends NewABRecyclerViewHolder {

    /**
     * The item view itself, cast in the constructor; every later step writes into it.
     */
    UserInfoHeadView mUserInfoHeadView;

    /**
     * Source of the row data; onBindViewHolder looks up the entity by adapter position in its
     * list.
     */
    private HolderHelper<TimeLineCardEntity> mHelper;

    /**
     * Requires itemView to be a UserInfoHeadView, otherwise the cast throws ClassCastException.
     */
    public CollectionHeadViewHolder(View itemView, Activity activity, HolderHelper<TimeLineCardEntity> helper) {
        super(itemView, activity, helper);
        mHelper = helper;
        mUserInfoHeadView = (UserInfoHeadView) itemView;
        // A view inflated without a parent has no layout params, so default ones of full width and
        // content height are supplied to keep the header spanning the list.
        ViewGroup.LayoutParams layoutParams = mUserInfoHeadView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mUserInfoHeadView.setLayoutParams(layoutParams);
        // The header is switched to its collection layout, and the content type bar starts with
        // the all tab selected before any data is bound.
        mUserInfoHeadView.initCollectionHead();
        mUserInfoHeadView.getUser_info_content_type_layout().setContentAllSelected();
        // Click wiring is optional: an Activity that does not implement OnClickListener leaves the
        // content type tabs and the other header buttons without these listeners.
        if (getActivity() instanceof View.OnClickListener) {
            mUserInfoHeadView.getUser_info_content_type_layout().setContentTypeClickListener((View.OnClickListener) getActivity());
            mUserInfoHeadView.setManyClickListener((View.OnClickListener) getActivity());
        }

        // Hands the configured header to the Activity once, at construction, not on each bind.
        if (getActivity() instanceof ViewHolderListener) {
            ((ViewHolderListener) getActivity()).onViewHolderInited(mUserInfoHeadView);
        }
    }

    /**
     * The passed data is ignored; the bean is always read from the helper's list by position.
     */
    @Override
    public void onBindViewHolder(Object data, int position) {
        onBindViewHolder(position);
    }

    @Override
    public void onBindViewHolder(int position) {
        // Each guard below returns silently when the helper, list, position or entity is missing
        // or out of range, leaving whatever the view showed before.
        if (mHelper == null) {
            return;
        }
        List<TimeLineCardEntity> datas = mHelper.getAllDatas();
        if (datas == null) {
            return;
        }
        if (position < 0 || position >= datas.size()) {
            return;
        }
        TimeLineCardEntity timeLineCardEntity = datas.get(position);
        if (timeLineCardEntity == null) {
            return;
        }
        setCollectionHeadInfo(timeLineCardEntity.getCollectionBean());
    }

    private void setCollectionHeadInfo(final CollectionBean bean) {
        if (mUserInfoHeadView == null) {
            return;
        }
        if (bean == null) {
            return;
        }
        mUserInfoHeadView.setUserScreenName(bean.getTitle());
        mUserInfoHeadView.setSignature(bean.getNote());
        mUserInfoHeadView.setFollowerText(bean.getPhoto_count());
        mUserInfoHeadView.setPictureText(bean.getUsers_count());
        // Editor collections show no follow button and no subscription count; other collections
        // show the count and a button that matches the bean's current subscribe flag.
        if (bean.isEditor()){
            mUserInfoHeadView.hideFollowBtn();
            mUserInfoHeadView.hideUserFollowing();
        } else {
            mUserInfoHeadView.setFollowingText(bean.getSubscribe_count());
            refreshFollowBtn(bean);
        }

        final SimpleDraweeView header_avatar_image_sdv = mUserInfoHeadView.getHeader_avatar_image_sdv();
        View header_avatar_image_back2 = mUserInfoHeadView.getHeader_avatar_image_back2();
        View header_avatar_image_back1 = mUserInfoHeadView.getHeader_avatar_image_back1();

        // One colour parsed from the cover_ave string fills both backing views with 5 dp rounded
        // corners, and each view gets its own GradientDrawable instance.
        int colorByString = ViewUtil.getColorByString(bean.getCover_ave());
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setColor(colorByString);
        gradientDrawable2.setCornerRadius(DensityUtil.dip2px(5));
        header_avatar_image_back1.setBackground(gradientDrawable2);

        GradientDrawable gradientDrawable3 = new GradientDrawable();
        gradientDrawable3.setColor(colorByString);
        gradientDrawable3.setCornerRadius(DensityUtil.dip2px(5));
        header_avatar_image_back2.setBackground(gradientDrawable3);

        // Only editor collections also paint the avatar image's own background.
        if (bean.isEditor()) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(colorByString);
            gradientDrawable.setCornerRadius(DensityUtil.dip2px(5));
            header_avatar_image_sdv.setBackground(gradientDrawable);
        }

        // The cover is loaded only when TextUtil accepts the URL, so a bean without a cover keeps
        // whatever image this recycled view showed before.
        if (TextUtil.isValidate(bean.getCover())) {
            ViewUtil.setCollectionCoverUrl(header_avatar_image_sdv, bean.getCover());
        }

        // The listener is replaced on every bind and captures this bean, so the request always
        // targets the collection last bound; the choice between subscribe and unsubscribe is made
        // from the flag at tap time.
        mUserInfoHeadView.setCollectionSubscribeBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserInfoHeadView.showFollowLoading();
                final int collection_id = bean.getId();
                if (bean.is_subscribe()) {
                    postToUnSubscribe(bean, collection_id);
                } else {
                    postToSubscribe(bean, collection_id);
                }
            }
        });
    }

    /**
     * Button text comes from the bean's subscribe flag, so callers must pass a non-null bean.
     */
    private void refreshFollowBtn(CollectionBean bean) {
        if (bean.is_subscribe()) {
            mUserInfoHeadView.setFollowBtnFollowedStatus(getString(R.string.BUTTON_SUBSCRIBED));
        } else {
            mUserInfoHeadView.setFollowBtnUnFollowStatus(getString(R.string.BUTTON_SUBSCRIBE));
        }
    }

    /**
     * The view update goes through runOnUiThread, as on the success paths. The button keeps its
     * old text because the bean's flag is left unchanged.
     */
    private void dealRequestFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                restoreFollowView();
            }
        });
    }

    private void restoreFollowView() {
        mUserInfoHeadView.hideFollowLoading();
    }

    /**
     * On success the bean is marked subscribed and a SubscribeEvent with true is posted, then the
     * button is redrawn and loading hidden; both error and failure only hide loading.
     */
    private void postToSubscribe(final CollectionBean collectionBean, final int collection_id) {
        AddFriendsController.postToSubscribe(collection_id, new IControllerCallback<JSONObject>() {
            @Override
            public void success(JSONObject data, String response, long cursor, boolean isAllDone) {
                super.success(data, response, cursor, isAllDone);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (collectionBean != null) {
                            collectionBean.setIs_subscribe(true);
                        }
                        EventBus.getDefault().post(new SubscribeEvent(collection_id, true, collectionBean));

                        refreshFollowBtn(collectionBean);
                        mUserInfoHeadView.hideFollowLoading();
                    }
                });
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                dealRequestFail();
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                dealRequestFail();
            }
        });
    }

    /**
     * Mirrors postToSubscribe, except that success clears the flag, redraws the button and hides
     * loading, and only then posts the SubscribeEvent with false.
     */
    private void postToUnSubscribe(final CollectionBean collectionBean, final int collection_id) {
        AddFriendsController.postToUnSubscribe(collection_id, new IControllerCallback<JSONObject>() {
            @Override
            public void success(JSONObject data, String response, long cursor, boolean isAllDone) {
                super.success(data, response, cursor, isAllDone);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (collectionBean != null) {
                            collectionBean.setIs_subscribe(false);
                        }

                        refreshFollowBtn(collectionBean);
                        mUserInfoHeadView.hideFollowLoading();
                        EventBus.getDefault().post(new SubscribeEvent(collection_id, false, collectionBean));
                    }
                });
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                dealRequestFail();
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                dealRequestFail();
            }
        });
    }

    /**
     * Implemented by the hosting Activity to get the header view right after the holder is built.
     */
    public static interface ViewHolderListener {
        void onViewHolderInited(UserInfoHeadView userInfoHeadView);
    }
}
