package com.lanredor.academy.onetake.ui.activity.video;
import android.content.Intent;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.bean.tag.PublishTagBean;
import com.lanredor.academy.onetake.controller.SearchController;
import com.lanredor.academy.onetake.custom.ImageTagButton;
import com.lanredor.academy.onetake.model.BitmapModel;
import com.lanredor.academy.onetake.model.MscvModel;
import com.lanredor.academy.onetake.model.PublishTagModel;
import com.lanredor.academy.onetake.model.StoryModel;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.manager.UserTagManager;
import com.lanredor.academy.onetake.support.utils.BitmapUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtil;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtils;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.UploadWeiboUtil;
import com.lanredor.academy.onetake.support.videoeditimage.ImageCacheUtils;
import com.lanredor.academy.onetake.support.weibo.AccessTokenKeeper;
import com.lanredor.academy.onetake.support.weibo.WeiboInfo;
import com.lanredor.academy.onetake.ui.adapter.entities.PublishTagEntity;
import com.lanredor.academy.onetake.ui.adapter.tab.me.PublishTagAdapter;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.OneTakeProgressBar;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.EditText.IWindowCallback;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZUtils;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZVideoPlayer;
import com.lanredor.academy.onetake.widgets.VideoView.ScalableTextureView;
import com.lanredor.academy.onetake.widgets.VideoView.TextureVideoView;
import com.lanredor.academy.onetake.widgets.loading.LoadingFooter;
import com.lanredor.academy.onetake.widgets.loading.PageFooterListView;
import com.lanredor.academy.onetake.widgets.viewGroup.AvRelativeLayout;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.List;

public class PublishActivity extends AbstractAppCompatActivity implements IWindowCallback, TextWatcher, View.OnClickListener {

    public static final String TAG = PublishActivity.class.getSimpleName();

    TextureVideoView player_video_tvv;

    ImageView preview_sdv;
    ImageView weibo_icon_iv;
    OneTakeProgressBar weibo_progress_cpb;
    AvenirNextRegularTextView weibo_label_anrtv;
    ImageView facebook_icon_iv;
    AvenirNextRegularTextView facebook_label_anrtv;

    AvenirNextRegularEditText video_label_anret;

    View publish_giphy_root_rl;

    AvRelativeLayout publish_function_ll;

    PageFooterListView publish_function_one_listview;

    ProgressBar publish_function_one_loading_cpb;
    ImageTagButton mImageTagButton;

    int TextSelectedColor;

    int TextUnSelectedColor;

    public static boolean isLoadTagsFinish = false;

    boolean isLess3_4, mscvTagAdded, gpsTagAdded;

    StoryModel mStoryModel;

    List<PublishTagEntity> mPublishTagEntiyList;

    private boolean isSearchTagByName = false;

    private int mSearchTagPage = 1;

    private long mSearchTagCursorId = 0;

    private String mSearchTagName = "";

    private PublishTagAdapter mTagAdapter;

    private List<PublishTagBean> mTagBeanList, mLocalTagBeanList;

    private boolean isFacebookShare, isWeiboShare, isWeChatShare = false, isShareToInstagram = false, isClickNewAlbum = false;
    private boolean mCanHide = true;
    private boolean onOfficialTagClick = false;

    private ImageCacheUtils imageCacheUtils;

    private int mDataType;

    private SsoHandler mSsoHandler;

    private ArrayList<OfficialTagBean> mOfficialTagBeanArrayList = new ArrayList<>();
    private ArrayList<OfficialTagBean> specialPromotionTags = new ArrayList<>();

    private List<PublishTagBean> mAllPublishList = new ArrayList<>();

    private boolean isWeiBoLogin = false;

    boolean isTwitterLogin = false;

    private boolean mIsFacebookInstalled;

    /**
     * Debounced tag search: shows the typed name as the only row at once, then queries the server
     * 500 ms later if the name has not changed. Does nothing for a tag name that fails
     * TextUtil.isValidate.
     */
    public void searchTag(String tagName) {
        if (!TextUtil.isValidate(tagName)) {
            return;
        }

        LogUtil.d("infoinfo", "keyword : " + tagName);

        isSearchTagByName = true;

        // The check is on mSearchTagName, not on the tagName argument, so the field must already
        // hold the current keyword before this is called; if it does not pass isValidate, the list
        // is left as it was.
        if (!TextUtil.isValidate(mSearchTagName)) {
            return;
        }
        clearList(mTagBeanList);
        mTagBeanList.add(new PublishTagBean(mSearchTagName, 0, ""));
        if (View.GONE != publish_function_one_loading_cpb.getVisibility()) {
            publish_function_one_loading_cpb.setVisibility(View.GONE);
        }
        LogUtil.d("infoinfo", "searchTag notifyDataSetChanged : ");
        mTagAdapter.notifyDataSetChanged(mTagBeanList);
        publish_function_one_listview.setFooterState(LoadingFooter.State.TheEnd);

        // The request fires only if, after the delay, mSearchTagName still equals this call's
        // tagName and name search is still on, so only the last keystroke in a quick burst reaches
        // the server.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSearchTagName.equals(tagName) && isSearchTagByName) {
                    // A new keyword always starts from page 1 with cursor 0; the cursor from the
                    // response is kept for later pages.
                    mSearchTagPage = 1;
                    mSearchTagCursorId = 0;
                    SearchController.searchTags(mSearchTagName, mSearchTagPage, mSearchTagCursorId, new IControllerCallback<List<PublishTagBean>>() {
                        @Override
                        public void success(List<PublishTagBean> data, String badge, long nextCursor, boolean isEnd) {

                            if (data == null) {
                                return;
                            }
                            LogUtil.d("infoinfo", "searchTags success : ");

                            // Checked again because the response can arrive after the user has
                            // typed something else; a stale response is dropped.
                            if (mSearchTagName.equals(tagName) && isSearchTagByName) {
                                LogUtil.d("hwj ku", mSearchTagName + "==mSearchTagName");
                                // Resulting order: the typed name first, then the user's local
                                // tags for that name, then the server results sorted by
                                // participate count.
                                mPublishTagEntiyList = UserTagManager.loadUserTagWithTagname(mSearchTagName);
                                clearList(mTagBeanList);
                                mTagBeanList.add(new PublishTagBean(mSearchTagName, 0, ""));
                                mLocalTagBeanList = new ArrayList<PublishTagBean>();
                                for (int i = 0; i < mPublishTagEntiyList.size(); i++) {
                                    mLocalTagBeanList.add(i, new PublishTagBean(mPublishTagEntiyList.get(i).getTagName(), mPublishTagEntiyList.get(i).getTagCount(), mPublishTagEntiyList.get(i).getTagCover()));
                                }
                                mTagBeanList.addAll(mTagBeanList.size(), mLocalTagBeanList);

                                if (data.size() > 0) {
                                    // The counts are copied into a parallel array so the swaps
                                    // below keep counts and beans in step. For counts [5, 20, 10]
                                    // the result is [20, 10, 5].
                                    int[] participate_in = new int[data.size()];
                                    for (int i = 0; i < data.size(); i++) {
                                        participate_in[i] = data.get(i).participate_count;
                                    }

                                    // Sort the search results by participate count, descending
                                    for (int i = 0; i < participate_in.length; i++) {
                                        for (int j = i + 1; j < participate_in.length; j++) {
                                            if (participate_in[j] > participate_in[i]) {
                                                int tempCount = participate_in[i];
                                                PublishTagBean tempBean = data.get(i);
                                                participate_in[i] = participate_in[j];
                                                data.set(i, data.get(j));
                                                participate_in[j] = tempCount;
                                                data.set(j, tempBean);
                                            }
                                        }
                                    }
                                    mTagBeanList.addAll(mTagBeanList.size(), data);
                                }

                                for (int i = 0; i < mTagBeanList.size(); i++) {
                                    LogUtil.d("dakubi", mTagBeanList.get(i).participate_count + "---");
                                }

                                // Removes repeated names. When a later entry has the same name as
                                // an earlier one, the later bean replaces the earlier one at the
                                // earlier index and is then removed. A server bean named like the
                                // typed row therefore takes over that first row along with its
                                // count.
                                for (int i = 0; i < mTagBeanList.size(); i++) {
                                    for (int j = 0; j < mTagBeanList.size(); j++) {
                                        if (mTagBeanList.get(j).name.equals(mTagBeanList.get(i).name) && j > i) {
                                            mTagBeanList.set(i, mTagBeanList.get(j));
                                            mTagBeanList.remove(j);
                                        }
                                    }
                                }
                                // mAllPublishList is only appended to here and never cleared, so
                                // it builds up across searches.
                                mAllPublishList.addAll(mTagBeanList);

                                mSearchTagCursorId = nextCursor;

                                // Message 3 is sent when the server reports the end, and message 1
                                // when more pages remain; the page number moves forward only in
                                // the second case.
                                if (isEnd) {
                                    mHandler.sendEmptyMessage(3);
                                } else {
                                    mSearchTagPage++;
                                    mHandler.sendEmptyMessage(1);
                                }
                            }
                        }

                        @Override
                        public void error(ErrorBean errorBean) {
                            super.error(errorBean);
                            LogUtil.d("infoinfo", "searchTags error : ");
                            // On an error or network failure the list falls back to the typed name
                            // alone, but only while name search is still active.
                            if (isSearchTagByName) {
                                mTagBeanList.clear();
                                mTagBeanList.add(new PublishTagBean(mSearchTagName, 0, ""));
                                mHandler.sendEmptyMessage(2);
                            }
                        }

                        @Override
                        public void failure(VolleyError volleyError) {
                            super.failure(volleyError);
                            LogUtil.d("infoinfo", "searchTags failure : ");
                            if (isSearchTagByName) {
                                mTagBeanList.clear();
                                mTagBeanList.add(new PublishTagBean(mSearchTagName, 0, ""));
                                mHandler.sendEmptyMessage(2);
                            }
                        }
                    });
                }
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        // The preview bitmap is released before the superclass teardown while the view is still in
        // place.
        if (preview_sdv != null) {
            BitmapUtil.release(preview_sdv);
        }
        // The flag is static, so it has to be reset here or it would carry over to the next
        // instance of this screen.
        isLoadTagsFinish = false;
        App.UnregisterEventBus(this);
        super.onDestroy();
        PublishTagModel.getInstance().onExit();
        // The image cache exists only for data type 2; its local files are cleared when the screen
        // goes away.
        if (mDataType == 2 && null != imageCacheUtils) {
            LogUtil.d(TAG, String.format("clearLocalCache PublishActivity release"));
            imageCacheUtils.release();
            ImageCacheUtils.clearLocalCache();
        }
    }

    // 此函数是用来重置VideoPlayer大小的
    private void resetVideoPlayer() {
        // Sizes the preview container from the video's aspect ratio. The available width is the
        // screen width minus 20 dp.
        if (mStoryModel == null) {
            return;
        }

        int videoWidth = mStoryModel.getWidth();
        int videoHeight = mStoryModel.getHeight();
        int screenWidth = DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(20.0F);
        // This is true when width / height < 3 / 4.2, about 0.714. For 720x1280, 3024 < 3840, so
        // the height is capped at 4:3 of the width. For 1080x1080, 4536 < 3240 is false, so the
        // height is screenWidth * 1080 / 1080.
        if (videoWidth * 4.2 < videoHeight * 3) {
            isLess3_4 = true;
            int playerHeight = (int) (screenWidth * (4.0 / 3.0));
            publish_giphy_root_rl.getLayoutParams().width = DensityUtil.getMetricsWidth(getActivity());
            publish_giphy_root_rl.getLayoutParams().height = playerHeight;

        } else {
            isLess3_4 = false;
            int playerHeight = (int) (screenWidth * videoHeight * 1.0 / videoWidth);
            publish_giphy_root_rl.getLayoutParams().width = DensityUtil.getMetricsWidth(getActivity());
            publish_giphy_root_rl.getLayoutParams().height = playerHeight;
        }

        // With center crop, a video taller than the 4:3 box is cropped instead of stretched.
        player_video_tvv.setScaleType(ScalableTextureView.ScaleType.CENTER_CROP);
        player_video_tvv.setContentWidth(videoWidth);
        player_video_tvv.setContentHeight(videoHeight);
        player_video_tvv.updateTextureViewSize();
    }

    @Override
    protected void onResume() {
        App.onActivityResumePenaltyArea(getActivity());
        super.onResume();
        MobclickAgent.onPageStart(PublishActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
        // The player is resized before it starts, because the layout params set above must be in
        // place first.
        resetVideoPlayer();
        player_video_tvv.start();

        if (mDataType == 2 && null != imageCacheUtils) {
            imageCacheUtils.resume();
        }

        // The Facebook toggle is rebuilt from preferences on every resume, and it is on only when
        // the app is installed.
        if (mIsFacebookInstalled && SharedPrefUtils.getBoolean("FACEBOOK_SHARE_SP", false)) {
            isFacebookShare = true;
            setSelected(facebook_icon_iv, R.drawable.icon_20_share_facebook);
            facebook_label_anrtv.setTextColor(TextSelectedColor);
        } else {
            isFacebookShare = false;
            setUnSelected(facebook_icon_iv, R.drawable.icon_20_share_facebook);
            facebook_label_anrtv.setTextColor(TextUnSelectedColor);
        }

        // The flag is cleared on both branches, so returning from login opens the new album screen
        // only once, 300 ms later.
        if (isClickNewAlbum && App.isLogin()) {
            isClickNewAlbum = false;
            requestHstoryAlbumInfo();
            new Handler(getMainLooper()).postDelayed(() -> {
                IntentUtil.toNewAlbumActivity(PublishActivity.this);
            }, 300);
        } else {
            isClickNewAlbum = false;
        }

        // Coming back from the official tag screen hides the cursor and restores the bottom empty
        // view.
        if (onOfficialTagClick) {
            onOfficialTagClick = false;
            video_label_anret.setCursorVisible(false);
            PublishTagModel.getInstance().setIsCanCursor(false);
            restoreBottomEmptyView();
        }
    }

    @Override
    protected void onPause() {
        App.onActivityPausePenaltyArea(getActivity());
        super.onPause();
        MobclickAgent.onPageEnd(PublishActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
        // The player is stopped and all long-video players are released on every pause; onResume
        // starts playback again.
        player_video_tvv.stop();
        JZVideoPlayer.releaseAllVideos();

        if (mDataType == 2 && null != imageCacheUtils) {
            imageCacheUtils.pause();
        }
        // The login flags last only for one foreground session.
        isWeiBoLogin = false;
        isTwitterLogin = false;
    }

    @Override
    public void onBackPressed() {
        // Let the video player consume the back press first
        if (JZVideoPlayer.backPress()) {
            return;
        }

        // This is reset only after the player has declined the back press.
        JZUtils.singlePhotoDetail = false;

        // While the text is not allowed to hide, back shows the 140-character alert and stays on
        // this screen.
        if (!mCanHide) {
            AppMessage.makeAlertTextHigherNoStatusBarChange(getActivity(), getString(R.string.ALERT_140_CHARS)).show();
            return;
        }

        // The first back press closes the open tag panel, and a later one leaves the screen.
        if (publish_function_ll.getVisibility() == View.VISIBLE) {
            hideFunctionLayout();
        } else {
            // Promotion tags are un-joined, encoders aborted and share choices saved before
            // finishing, so the next publish starts from the stored share settings.
            if (TextUtil.isValidate(specialPromotionTags)) {
                for (OfficialTagBean bean : specialPromotionTags) {
                    bean.setJoin(false);
                }
            }
            App.abortEncoders();
            BitmapModel.getInstance().recyclerFilterLocalBitmap();
            SharedPrefUtil.setAppInfoBoolean("isWeChatShare", isWeChatShare);
            SharedPrefUtil.setAppInfoBoolean("is_share_to_instagram", isShareToInstagram);
            finish();
            App.UnregisterEventBus(this);
            IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
        }
    }

    /**
     * A stored token that is valid and has a non-empty token and refresh token turns sharing on
     * right away; otherwise Weibo authorization is started.
     */
    private void prepareForWeibo() {
        Oauth2AccessToken weiboToken = AccessTokenKeeper.readAccessToken(this);
        if (weiboToken != null && weiboToken.isSessionValid() && !"".equals(weiboToken.getToken())
                && !"".equals(weiboToken.getRefreshToken())) {
            isWeiboShare = true;
            // The progress bar is hidden and the icon shown on every path here, whatever the
            // outcome.
            weibo_progress_cpb.setVisibility(View.INVISIBLE);
            weibo_icon_iv.setVisibility(View.VISIBLE);
            setSelected(weibo_icon_iv, R.drawable.icon_20_share_weibo);
            weibo_label_anrtv.setTextColor(TextSelectedColor);
            mStoryModel.setWeiboAccessToken(weiboToken.getToken());
        } else {
            mSsoHandler.authorize(new WbAuthListener() {
                @Override
                public void onSuccess(final Oauth2AccessToken duty) {
                    // An invalid or null token leaves the state untouched, with no UI change.
                    if (duty != null && duty.isSessionValid()) {
                        AccessTokenKeeper.writeAccessToken(PublishActivity.this, duty);
                        isWeiboShare = true;
                        isWeiBoLogin = true;
                        if (getActivity() != null) {
                            // The auth callback may run off the main thread, so view updates are
                            // posted to the UI thread.
                            runOnUiThread(() -> {
                                weibo_progress_cpb.setVisibility(View.INVISIBLE);
                                weibo_icon_iv.setVisibility(View.VISIBLE);
                                setSelected(weibo_icon_iv, R.drawable.icon_20_share_weibo);
                                weibo_label_anrtv.setTextColor(TextSelectedColor);
                                mStoryModel.setWeiboAccessToken(duty.getToken());
                            });
                        }
                        // The token is uploaded even when the activity has gone, since this call
                        // does not depend on the UI check.
                        UploadWeiboUtil.uploadWeiboByToken(PublishActivity.this, duty);
                    }
                }

                @Override
                public void cancel() {
                    // Cancel and failure both switch sharing off and clear the token on the story.
                    isWeiboShare = false;
                    if (getActivity() != null) {
                        runOnUiThread(() -> {
                            weibo_progress_cpb.setVisibility(View.INVISIBLE);
                            weibo_icon_iv.setVisibility(View.VISIBLE);
                            setUnSelected(weibo_icon_iv, R.drawable.icon_20_share_weibo);
                            weibo_label_anrtv.setTextColor(TextUnSelectedColor);
                            mStoryModel.setWeiboAccessToken(null);
                        });
                    }
                }

                @Override
                public void onFailure(WbConnectErrorMessage e) {
                    isWeiboShare = false;
                    if (getActivity() != null) {
                        runOnUiThread(() -> {
                            weibo_progress_cpb.setVisibility(View.INVISIBLE);
                            weibo_icon_iv.setVisibility(View.VISIBLE);
                            setUnSelected(weibo_icon_iv, R.drawable.icon_20_share_weibo);
                            weibo_label_anrtv.setTextColor(TextUnSelectedColor);
                            mStoryModel.setWeiboAccessToken(null);
                        });
                    }
                }
            });
        }
    }

    /**
     * Copies the token fields into the credential block of info; info and its credential_raw_data
     * must not be null.
     */
    private void setInfo(WeiboInfo info, Oauth2AccessToken weiboToken) {
        info.credential_raw_data.access_token = weiboToken.getToken();
        info.credential_raw_data.refresh_token = weiboToken.getRefreshToken();
        info.credential_raw_data.expires_in = weiboToken.getExpiresTime();
        info.credential_raw_data.uid = weiboToken.getUid();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4369 is used both as the request code and as the result code of the official tag screen.
        // Any other result goes to the Weibo SSO handler, if there is one.
        if (requestCode == 4369 && resultCode == 4369) {
            ArrayList<OfficialTagBean> addTagList = data.getParcelableArrayListExtra("official_tag_list");
            if (addTagList == null) {
                return;
            }
            // A changed tag list replaces the current one and marks both recommended sources as
            // added, so they are not filled in again.
            if (!addTagList.equals(mOfficialTagBeanArrayList)) {
                mOfficialTagBeanArrayList.clear();
                mOfficialTagBeanArrayList.addAll(addTagList);
                mImageTagButton.hideCircleProgressBar();
                mscvTagAdded = true;
                gpsTagAdded = true;
            } else {
                // When the list is unchanged and a source has not been added yet, the list is
                // rebuilt from the mscv and GPS recommendations, and null lists are skipped.
                if (!mscvTagAdded || !gpsTagAdded) {
                    mOfficialTagBeanArrayList.clear();
                    List<OfficialTagBean> mscvList = MscvModel.getInstance().getMscvRecTagList();
                    if (mscvList != null) {
                        mOfficialTagBeanArrayList.addAll(mscvList);
                    }
                    List<OfficialTagBean> gpsList = MscvModel.getInstance().getGpsRecTagList();
                    if (gpsList != null) {
                        mOfficialTagBeanArrayList.addAll(gpsList);
                    }
                }
            }
            refreshFlowView();
            refreshSpecialPromotionTagJoinStatus();
        } else if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    private void refreshFlowView() {
        refreshFlowView(true);
    }

    /**
     * Returns true when at least one official tag is selected.
     */
    private boolean haveAddTag() {

        boolean ret = false;
        if (mOfficialTagBeanArrayList.size() > 0) {
            if (mOfficialTagBeanArrayList.size() > 0) {
                ret = true;
            }
        }
        return ret;
    }

}
