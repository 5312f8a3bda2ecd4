/*
 * Drives the on-screen upload row for one story in the following timeline, reacting to each stage
 * reported by an upload through IUploadStoryModelCallback. Each callback first checks that the
 * fragment still has an activity, then posts its view work with runOnUiThread, so the stages may
 * be reported from any thread. Progress shrinks a loading bar and, for stories of vType 2,
 * matching bars on the share row that sits right after this row in the fragment's mHeaderViewList.
 * Completion refreshes the timeline, wires the share buttons, drops the row from the list and then
 * starts the Weibo and Twitter shares enabled in shared preferences. Failures switch the row to a
 * failed state with a message through the fragment.
 */
package com.lanredor.academy.onetake.ui.fragment.tab;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.http.upload.IUploadStoryModelCallback;
import com.lanredor.academy.onetake.model.StoryModel;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.PublishToAlbumEvent;
import com.lanredor.academy.onetake.support.manager.DraftBoxManager;
import com.lanredor.academy.onetake.support.utils.BitmapUtil;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtils;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.UploadWeiboUtil;
import com.lanredor.academy.onetake.support.weibo.AccessTokenKeeper;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.qiniu.android.http.ResponseInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class FollowingTabFragment$8 implements IUploadStoryModelCallback {
    /**
     * Owning fragment; the callbacks read and change its mHeaderViewList, its managers and its
     * isCanIntent flag.
     */
    final FollowingTabFragment fragment;
    final AvenirNextRegularTextView header_uploading_photo_state_amtv;
    final android.widget.ImageView header_uploading_photo_delete_iv;
    final ImageView header_uploading_photo_reset_iv;
    final ImageView header_uploading_loading_iv;
    /**
     * Story captured when the row was built; the row logic uses it, while the model passed into
     * complete drives draft cleanup and the social shares.
     */
    final StoryModel storyModel;
    /**
     * Upload row view; its index in mHeaderViewList locates the neighbouring rows whose lines and
     * buttons get adjusted.
     */
    final View headerView;
    final ImageView header_uploading_photo_iv;

    /**
     * Captures the row's views once so later callbacks can update them without looking them up
     * again, except complete, which finds the state text afresh from headerView.
     */
    FollowingTabFragment$8(FollowingTabFragment fragment, AvenirNextRegularTextView avenirNextRegularTextView, ImageView header_uploading_photo_delete_iv, ImageView header_uploading_photo_reset_iv, ImageView header_uploading_loading_iv, StoryModel storyModel, View view, ImageView header_uploading_photo_iv) {
        this.fragment = fragment;
        this.header_uploading_photo_state_amtv = avenirNextRegularTextView;
        this.header_uploading_photo_delete_iv = header_uploading_photo_delete_iv;
        this.header_uploading_photo_reset_iv = header_uploading_photo_reset_iv;
        this.header_uploading_loading_iv = header_uploading_loading_iv;
        this.storyModel = storyModel;
        this.headerView = view;
        this.header_uploading_photo_iv = header_uploading_photo_iv;
    }

    /**
     * Puts the row into its uploading look through the fragment.
     */
    public void uploadStart() {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.getActivity().runOnUiThread(() -> fragment.photoUploadind(header_uploading_photo_state_amtv, header_uploading_photo_delete_iv, header_uploading_photo_reset_iv, header_uploading_loading_iv));
    }

    public void progress(String qiniuFilePath, StoryModel model) {
        if (fragment.getActivity() == null) {
            return;
        }
        // The average percent is truncated to an int, so 99.7 shows as 99.
        int percent = (int) model.averagePercent();
        // hold at 98% until the whole upload has succeeded
        if (!model.hadCompleteSuccess()
                && percent == 100) {
            percent = 98;
        }
        LogUtil.d("percent", "model.averagePercent():" + percent);

        final int finalPercent = percent;
        fragment.getActivity().runOnUiThread(() -> {
            final int indexOf;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) FollowingTabFragment$8.this.header_uploading_loading_iv.getLayoutParams();
            // The bar starts at 30dp and shrinks with integer maths: at 40% it is 30 - 1200/100 =
            // 18dp, and at 98% it is 30 - 2940/100 = 30 - 29 = 1dp.
            layoutParams.width = DensityUtil.dip2px(30 - 30 * finalPercent / 100);
            FollowingTabFragment$8.this.header_uploading_photo_state_amtv.setText(App.getResource().getString(R.string.TEXT_UPLOADING) + "(" + finalPercent + "％" + ")");
            // Share bars exist only for vType 2 and only when a row follows this one; the combined
            // check keeps get(indexOf + 1) inside the list.
            if (FollowingTabFragment$8.this.storyModel.getvType() == 2 && (indexOf = fragment.mHeaderViewList.indexOf(FollowingTabFragment$8.this.headerView)) >= 0 && indexOf + 1 < fragment.mHeaderViewList.size()) {
                RelativeLayout.LayoutParams wechatParams;
                final View shareView = fragment.mHeaderViewList.get(indexOf + 1);
                // The tag marks the next row as a share row; any other kind of row is left
                // untouched.
                if ("timeline_header_view_type_share".equals(shareView.getTag())) {
                    final View wechat_share_loading_iv = shareView.findViewById(R.id.header_share_wechat_loading_iv);
                    final View wechat_moment_share_loading_iv = shareView.findViewById(R.id.header_share_wechat_moments_loading_iv);
                    wechatParams = (RelativeLayout.LayoutParams) wechat_share_loading_iv.getLayoutParams();
                    final RelativeLayout.LayoutParams wechatMomentParams = (RelativeLayout.LayoutParams) wechat_moment_share_loading_iv.getLayoutParams();
                    // the share loading bars shrink from the left as the upload advances
                    final int pieceWidth = 11 * 2 * finalPercent / 100;
                    wechatParams.width = DensityUtil.dip2px(11 * 2 - pieceWidth);
                    wechatParams.leftMargin = DensityUtil.dip2px(14 + pieceWidth);
                    wechatMomentParams.leftMargin = DensityUtil.dip2px(14 + pieceWidth);
                    wechatMomentParams.width = DensityUtil.dip2px(11 * 2 - pieceWidth);
                    // The changed params are set back so both bars lay out again.
                    wechat_share_loading_iv.setLayoutParams(wechatParams);
                    wechat_moment_share_loading_iv.setLayoutParams(wechatMomentParams);
                }
            }

        });
    }

    /**
     * The row work waits for a timeline refresh before removing the row, while the event post,
     * draft cleanup and social shares after the runOnUiThread call run straight away on the
     * calling thread.
     */
    public void complete(String qiniuFilePath, ResponseInfo info, JSONObject response, StoryModel model) {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.getActivity().runOnUiThread(() -> {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) header_uploading_loading_iv.getLayoutParams();
            // The loading bar is collapsed to zero width once the upload is done.
            layoutParams.width = DensityUtil.dip2px(0);

            // isCanIntent stays false while the timeline refreshes and is set back to true only
            // after the row has been removed.
            fragment.isCanIntent = false;
            AvenirNextRegularTextView header_uploading_photo_state_amtv = (AvenirNextRegularTextView) headerView.findViewById(R.id.header_uploading_photo_state_amtv);
            header_uploading_photo_state_amtv.setText(R.string.TEXT_UPLOAD_SUCCESS_REFRESHING);
            // The lambda runs once the fragment has fetched the current timeline cursor; the
            // second argument is passed as 0.
            fragment.getTimelineCurrentCursor(() -> {
                if (fragment.mHeaderViewList != null) {
                    if (fragment.mHeaderViewList.contains(headerView)) {
                        // When this row is the last of several, the row above becomes the last
                        // one, and its bottom line gets 10dp margins on both sides.
                        if (fragment.mHeaderViewList.indexOf(headerView) == fragment.mHeaderViewList.size() - 1 && fragment.mHeaderViewList.size() > 1) {
                            RelativeLayout.LayoutParams deleteParams = (RelativeLayout.LayoutParams) fragment.mHeaderViewList.get(fragment.mHeaderViewList.size() - 2).findViewById(R.id.bottom_line).getLayoutParams();
                            deleteParams.setMargins(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10), 0);
                            fragment.mHeaderViewList.get(fragment.mHeaderViewList.size() - 2).findViewById(R.id.bottom_line).setLayoutParams(deleteParams);
                        }
                        // For vType 2 the share row below shows its photo and delete icons now
                        // that the upload has ended.
                        if (storyModel.getvType() == 2) {
                            final int indexOf = fragment.mHeaderViewList.indexOf(headerView);
                            if (indexOf >= 0 && indexOf + 1 < fragment.mHeaderViewList.size()) {
                                final View shareView = fragment.mHeaderViewList.get(indexOf + 1);
                                if ("timeline_header_view_type_share".equals(shareView.getTag())) {
                                    shareView.findViewById(R.id.header_share_photo_iv).setVisibility(View.VISIBLE);
                                    shareView.findViewById(R.id.header_share_photo_delete_iv).setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // The empty string stays when there is no response or the key cannot be
                        // read, and the share buttons are then left unwired.
                        String web_url = "";
                        if (response != null) {
                            try {
                                web_url = response.getString("web_url");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        LogUtil.d("slim", "response web_url:" + web_url);
                        // The captured model is marked uploaded whether or not a web URL came
                        // back.
                        storyModel.setUploadSuc(true);
                        if (TextUtil.isValidate(web_url)) {
                            storyModel.setWeb_url(web_url);
                            final int indexOf = fragment.mHeaderViewList.indexOf(headerView);

                            if (indexOf >= 0 && indexOf + 1 < fragment.mHeaderViewList.size()) {
                                final View shareView = fragment.mHeaderViewList.get(indexOf + 1);
                                if ("timeline_header_view_type_share".equals(shareView.getTag())) {
                                    // Both buttons send the captured story through
                                    // UploadWeiboUtil; the last argument is 0 for the
                                    // header_share_wechat view and 1 for the moments view.
                                    final View wechat_share = shareView.findViewById(R.id.header_share_wechat);
                                    final View wechat_moment_share = shareView.findViewById(R.id.header_share_wechat_moments);
                                    wechat_share.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
                                    wechat_moment_share.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
                                    wechat_share.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            UploadWeiboUtil.uploadWechatByMap(storyModel, fragment.getActivity(), 0);
                                        }
                                    });

                                    wechat_moment_share.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            UploadWeiboUtil.uploadWechatByMap(storyModel, fragment.getActivity(), 1);
                                        }
                                    });
                                }
                            }
                        }

                        // Only vType 2 stories go into the upload manager's success cache.
                        if (2 == storyModel.getvType()) {
                            fragment.mUploadRequestManager.saveSucCache(storyModel);
                        }
                        final int ix = fragment.mHeaderViewList.indexOf(headerView);
                        // A share row directly above this one gets a 54dp left and 10dp right
                        // margin on its bottom line before this row is removed.
                        if (ix > 0) {
                            View beforeHeaderView = fragment.mHeaderViewList.get(ix - 1);
                            if ("timeline_header_view_type_share".equals(beforeHeaderView.getTag())) {
                                final RelativeLayout.LayoutParams shareLayoutParams = (RelativeLayout.LayoutParams) beforeHeaderView.findViewById(R.id.bottom_line).getLayoutParams();
                                shareLayoutParams.setMargins(DensityUtil.dip2px(54), 0, DensityUtil.dip2px(10), 0);
                                beforeHeaderView.findViewById(R.id.bottom_line).setLayoutParams(shareLayoutParams);
                            }
                        }
                        // The row leaves mHeaderViewList and its photo bitmap is released, after
                        // which the fragment may start intents again.
                        fragment.mHeaderViewList.remove(headerView);
                        BitmapUtil.release(header_uploading_photo_iv);
                        fragment.isCanIntent = true;
                    }
                }
            }, 0l);
        });

        // Posted on each completion while an activity is attached, before the timeline refresh has
        // finished.
        EventBus.getDefault().post(new PublishToAlbumEvent());
        if (model != null) {
            // vType 2 stories keep their JPG draft directory; the others have it deleted by
            // timestamp.
            if (model.getvType() != 2) {
                DraftBoxManager.deleteJPGDir(model.getTimeStamp());
            }

            // Weibo sharing runs only when this preference is set and a stored token is still
            // session-valid.
            if (SharedPrefUtils.getBoolean("WEIBO_SHARE_SP", false)) {
                Oauth2AccessToken mAccessToken = AccessTokenKeeper.readAccessToken(fragment.getActivity());
                // With no valid Weibo token, only the Weibo share is skipped; the Twitter share
                // below still runs.
                if (mAccessToken != null && mAccessToken.isSessionValid()) {
                    UploadWeiboUtil.uploadWeiboByToken(fragment.getActivity(), mAccessToken);
                }
            }

            if (SharedPrefUtils.getBoolean("TWITTER_SHARE_SP", false)) {
                // A missing Twitter platform object ends the method here, so the listener is never
                // set and showUser is never called.
                if (fragment.mTwitter == null) return;
                fragment.mTwitter.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // Token and secret are joined with "#" into one string for the upload
                        // helper, together with the completed model.
                        String tokenAndSecret = platform.getDb().getToken() + "#" + platform.getDb().getTokenSecret();
                        UploadWeiboUtil.uploadTwitterByTokenAndSecret(fragment.getActivity(), tokenAndSecret, model);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        // Errors are only logged; no retry is made.
                        if (throwable != null) {
                            LogUtil.d("onError", "throwable.toString()" + throwable.toString());
                        }
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
                // showUser with null asks the platform for the current user, and the outcome
                // arrives in onComplete, onError or onCancel above.
                fragment.mTwitter.showUser(null);
            }
        }
    }

    /**
     * The row is marked failed only when the error bean passes TextUtil.isValidate and its error
     * flag is set; otherwise the row keeps its current look.
     */
    public void error(ErrorBean errorBean, StoryModel model) {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.getActivity().runOnUiThread(() -> {
            if (TextUtil.isValidate(errorBean)) {
                if (errorBean.error) {
                    fragment.getActivity().runOnUiThread(() -> fragment.photoUploadFailure(header_uploading_photo_state_amtv, fragment.getActivity().getString(R.string.TEXT_UPLOAD_NETWORK_ERROR), header_uploading_photo_delete_iv, header_uploading_photo_reset_iv, header_uploading_loading_iv));
                }
            }
        });
    }

    /**
     * Nothing in the row reacts to this callback.
     */
    public void inviteUserEvaluate() {

    }

    /**
     * Same failed look as a network failure, but with the file error message.
     */
    public void dataError(StoryModel model) {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.getActivity().runOnUiThread(() -> fragment.photoUploadFailure(header_uploading_photo_state_amtv, fragment.getActivity().getString(R.string.TEXT_UPLOAD_FILE_ERROR), header_uploading_photo_delete_iv, header_uploading_photo_reset_iv, header_uploading_loading_iv));
    }

    /**
     * Network failures show the failed state with the network error text.
     */
    public void failure(VolleyError volleyError, StoryModel model) {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.getActivity().runOnUiThread(() -> fragment.photoUploadFailure(header_uploading_photo_state_amtv, fragment.getActivity().getString(R.string.TEXT_UPLOAD_NETWORK_ERROR), header_uploading_photo_delete_iv, header_uploading_photo_reset_iv, header_uploading_loading_iv));
    }

    /**
     * The row is updated only while the fragment has an activity, but the pack and draft cleanup
     * below always runs.
     */
    public void tokenIsEmpty() {
        if (fragment.getActivity() != null) fragment.getActivity().runOnUiThread(() -> {
            if (fragment.mHeaderViewList != null && fragment.mHeaderViewList.contains(headerView)) {
                // If this row is the last of several, the row above takes the last place, and when
                // that row is an upload row its bottom line gets 10dp margins.
                if (fragment.mHeaderViewList.indexOf(headerView) == fragment.mHeaderViewList.size() - 1 && fragment.mHeaderViewList.size() > 1) {
                    final View beforeHeaderView = fragment.mHeaderViewList.get(fragment.mHeaderViewList.size() - 2);
                    if ("timeline_header_view_type_upload".equals(beforeHeaderView.getTag())) {
                        final RelativeLayout.LayoutParams deleteParams = (RelativeLayout.LayoutParams) beforeHeaderView.findViewById(R.id.bottom_line).getLayoutParams();
                        deleteParams.setMargins(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10), 0);
                        beforeHeaderView.findViewById(R.id.bottom_line).setLayoutParams(deleteParams);
                    }
                }
                fragment.mHeaderViewList.remove(headerView);
                // The view is taken out of the fragment's header container as well as out of the
                // list.
                fragment.mHeaderViews.removeView(headerView);
                BitmapUtil.release(header_uploading_photo_iv);
            }
        });

        // The pending pack for the captured story is removed, passing null as the second argument.
        fragment.mUploadRequestManager.removePack(storyModel, null);
        // The JPG directory is deleted here for every vType, whereas complete keeps it for vType
        // 2.
        DraftBoxManager.deleteJPGDir(storyModel.getTimeStamp());
    }
}
