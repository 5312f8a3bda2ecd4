package com.lanredor.academy.onetake.ui.activity.video;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.VideoTools.SaveVideoTool;
import com.lanredor.academy.onetake.bean.album.AlbumInfoBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.imageproperty.ImagePropertyBean;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.custom.FlowLayout;
import com.lanredor.academy.onetake.custom.ImageTagButton;
import com.lanredor.academy.onetake.custom.TextTabButton;
import com.lanredor.academy.onetake.fresco.MyCacheKeyFactory;
import com.lanredor.academy.onetake.glide.OnVideoDownloadCallback;
import com.lanredor.academy.onetake.model.StoryModel;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.AlbumEditEvent;
import com.lanredor.academy.onetake.support.events.AlbumNewEvent;
import com.lanredor.academy.onetake.support.events.GlobalLocationEvent;
import com.lanredor.academy.onetake.support.manager.GlobalLocationManager;
import com.lanredor.academy.onetake.support.response.BasePOIResponse;
import com.lanredor.academy.onetake.support.response.BaseReGeocodeResponse;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.FileUtil;
import com.lanredor.academy.onetake.support.utils.MovieFileUtil;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.ui.activity.album.HistoryAlbumBean;
import com.lanredor.academy.onetake.ui.adapter.ChooseAlbumAdapter;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircleProgressBar;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.OneTakeProgressBar;
import com.lanredor.academy.onetake.widgets.EditText.IWindowCallback;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.VideoView.TextureVideoView;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PublishActivity extends AbstractAppCompatActivity implements
        IWindowCallback, TextWatcher, View.OnClickListener {
    public static final String TAG = PublishActivity.class.getSimpleName();

    List<HistoryAlbumBean> chooseAlbum;
    private AlbumInfoBean newAlbumInfoBean=null;


    StoryModel mStoryModel;

    TextureVideoView player_video_tvv;

    ImageView play_iv;
    ImageView giphy_retry_iv;

    ImageView pause_iv;

    ImageView preview_sdv;




    /**
     * 官方账号Tag
     */
    FlowLayout official_tag_flow_layout;

    LinearLayout official_tag_ll;

    private ArrayList<OfficialTagBean> mOfficialTagBeanArrayList = new ArrayList<>();

    ImageTagButton mImageTagButton;

    TextTabButton mTextTabButton;

    View publish_loading_pb_fl;

    CircleProgressBar publish_giphy_progress_cpb;

    AvenirNextRegularTextView publish_giphy_downloading_anrtv;

    int TextSelectedColor;

    private Platform mTwitter;

    boolean isTwitterShare;
    /**
     * 选择Album
     */
    ViewGroup choose_album_layout_rl;

    ImageView new_album_icon_iv;

    AvenirNextRegularTextView new_album_label_anrtv;

    View flow_label_rl;

    View choose_album_layout_empty;



    /**
     * 地址
     **/
    private long mSelectedAlbum;
    private String mCurrentLocName;
    private String mCurrentPlaceAddressName = "";

    private BasePOIResponse.LBSPOIModel mLBSPOIModel;
    private boolean isGetIntentData;

    private int mDataType;
    private int mDataFrom;

    /**
     * UI
     */
    ImageView twitter_icon_iv;

    AvenirNextRegularTextView twitter_label_anrtv;

    AvenirNextRegularTextView location_label_anrtv;

    OneTakeProgressBar twitter_progress_cpb;

    ChooseAlbumAdapter mChooseAlbumAdapter;

    public void onEventMainThread(GlobalLocationEvent locationEvent) {
        boolean isLocalSource = false;

        // mDataFrom == 1 together with mDataType == 1 marks a local source. Such a source never
        // takes its label from the global location result.
        if ((1 == mDataFrom) && (1 == mDataType)) {
            isLocalSource = true;
        }

        // Applies a reverse-geocode result only when the event type is 3. In that case the chosen
        // place and POI are cleared, so the new location replaces any earlier pick. The label is
        // still set even if there is no result, and it then keeps the previous mCurrentLocName.
        if (isGetIntentData && !isLocalSource) {
            int locType = locationEvent.getType();
            if (locType == 3) {
                BaseReGeocodeResponse.LBSReGeocodeResult result = GlobalLocationManager.getInstance().getLBSReGeocodeResult();
                if (result != null) {
                    recordInStoryModel();
                    String addressName = result.getPreviewStr();
                    if (TextUtil.isValidate(addressName)) {
                        mCurrentLocName = addressName;
                    }
                }
                location_label_anrtv.setText(mCurrentLocName);

                mCurrentPlaceAddressName = "";
                mLBSPOIModel = null;

                setLocationLabel();
            }
        } else if (!isGetIntentData && (mDataFrom == 0)) {
            // Copies the flag into a final local so the delayed Runnable can capture it.
            final boolean isLocalPicture = isLocalSource;

            // Intent data may not be read yet; retry shortly
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isGetIntentData && !isLocalPicture) {
                        int locType = locationEvent.getType();
                        if (locType == 3) {
                            BaseReGeocodeResponse.LBSReGeocodeResult result = GlobalLocationManager.getInstance().getLBSReGeocodeResult();
                            if (result != null) {
                                recordInStoryModel();
                                String addressName = result.getPreviewStr();
                                if (TextUtil.isValidate(addressName)) {
                                    mCurrentLocName = addressName;
                                }
                            }
                            location_label_anrtv.setText(mCurrentLocName);

                            mCurrentPlaceAddressName = "";
                            mLBSPOIModel = null;

                            setLocationLabel();
                        }
                    }
                }
            }, 500);


        }

    }

    public void onEventMainThread(AlbumNewEvent albumNewEvent) {
        // Only an album that has a valid name is taken as the new selection. The icon is tinted
        // and the adapter's initial album count is set to 1.
        if (TextUtil.isValidate(albumNewEvent.mInfoBean)) {
            if (TextUtil.isValidate(albumNewEvent.mInfoBean.name)) {
                newAlbumInfoBean = albumNewEvent.mInfoBean;
                TintColorUtil.tintDrawable(getApplicationContext(), new_album_icon_iv, R.color.colorTheme);
                new_album_label_anrtv.setText(newAlbumInfoBean.name);
                new_album_label_anrtv.setTextColor(TextSelectedColor);
                mChooseAlbumAdapter.setInitAlbumNum(1);
            }

        }

    }

    public void onEventMainThread(AlbumEditEvent event) {
        // Editing an album updates the selection the same way a newly created album does.
        if (TextUtil.isValidate(event.albumInfoBean)) {
            if (TextUtil.isValidate(event.albumInfoBean.name)) {
                newAlbumInfoBean = event.albumInfoBean;
                TintColorUtil.tintDrawable(getApplicationContext(), new_album_icon_iv, R.color.colorTheme);
                new_album_label_anrtv.setText(newAlbumInfoBean.name);
                new_album_label_anrtv.setTextColor(TextSelectedColor);
                mChooseAlbumAdapter.setInitAlbumNum(1);
            }

        }
    }


    private void refreshFlowView(boolean ifSetTint) {
        if (ifSetTint) {
            mImageTagButton.hideCircleProgressBar();
        }
        // Walks from the last child down and stops at index 1, so child 0 (the image tag button)
        // is always kept while every tag and text child after it is removed. Removing from the end
        // keeps the indices that are still to be visited valid.
        for (int i = official_tag_flow_layout.getChildCount() - 1; i > 0; --i) {
            official_tag_flow_layout.removeViewAt(i);
        }

        if (haveAddTag()) {
            mImageTagButton.clearTintColor();
            flow_label_rl.setVisibility(View.GONE);
            for (int i = 0, z = mOfficialTagBeanArrayList.size(); i < z; i++) {
                addTagButtonView(mOfficialTagBeanArrayList.get(i), i);
            }
        } else {
            mImageTagButton.hideCircleProgressBar();
            mTextTabButton.setText(getString(R.string.TEXT_HASHTAGS_AND_CATEGORIES));
            official_tag_flow_layout.addView(mTextTabButton);
            official_tag_flow_layout.refreshViewWidth();
        }

        official_tag_ll.post(new Runnable() {
            @Override
            public void run() {
                int width = official_tag_flow_layout.getWidth();
                LogUtil.d(TAG, String.format("official_tag_flow_layout  1 width : %s ", width));
                // Runs after layout, through post(), because getWidth() is 0 before the flow
                // layout has been measured. If the width comes out narrower than the screen width
                // minus 20dp, it is stretched to exactly that value. For example, on a 1080px
                // screen at density 3, 20dp is 60px, so the floor is 1020px.
                if (width < DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(20)) {
                    ViewGroup.LayoutParams layoutParams = official_tag_flow_layout.getLayoutParams();
                    layoutParams.width = DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(20);
                    official_tag_flow_layout.setLayoutParams(layoutParams);
                }
            }
        });
    }

    private void prepareForTwitter() {
        String accessToken = SharedPrefUtil.getTwitterAccessToken("accesstoken");
        String secretToken = SharedPrefUtil.getTwitterSecretToken("secrettoken");
        // An empty access token or secret token means no stored login. In that case the Twitter
        // user flow is started and the share is enabled only in onComplete. Otherwise the stored
        // tokens are reused right away and written back.
        if ("".equals(accessToken) || "".equals(secretToken)) {
            mTwitter.showUser(null);
            mTwitter.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    isTwitterShare = true;
                    twitter_progress_cpb.setVisibility(View.INVISIBLE);
                    twitter_icon_iv.setVisibility(View.VISIBLE);
                    setSelected(twitter_icon_iv, R.drawable.icon_20_share_twitter);
                    twitter_label_anrtv.setTextColor(TextSelectedColor);

                    // Reads the tokens that the platform has just stored. They are saved both on
                    // the story and in preferences, so later visits take the stored-token branch.
                    String accessToken = platform.getDb().getToken();
                    String secretToken = platform.getDb().getTokenSecret();

                    mStoryModel.setTwitterAccessToken(accessToken);
                    mStoryModel.setTwitterAccessTokenSecret(secretToken);
                    SharedPrefUtil.setTwitterAccessToken("accesstoken", accessToken);
                    SharedPrefUtil.setTwitterSecretToken("secrettoken", secretToken);

                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    twitter_progress_cpb.setVisibility(View.INVISIBLE);
                    twitter_icon_iv.setVisibility(View.VISIBLE);
                    setSelected(twitter_icon_iv, R.drawable.icon_20_share_twitter_off);
                    twitter_label_anrtv.setText(getString(R.string.BUTTON_TWITTER));
                    twitter_label_anrtv.setTextColor(getResources().getColor(R.color.colorBlack33));
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    twitter_progress_cpb.setVisibility(View.INVISIBLE);
                    twitter_icon_iv.setVisibility(View.VISIBLE);
                    setSelected(twitter_icon_iv, R.drawable.icon_20_share_twitter_off);
                    twitter_label_anrtv.setText(getString(R.string.BUTTON_TWITTER));
                    twitter_label_anrtv.setTextColor(getResources().getColor(R.color.colorBlack33));
                }
            });
        } else {
            isTwitterShare = true;
            twitter_progress_cpb.setVisibility(View.INVISIBLE);
            twitter_icon_iv.setVisibility(View.VISIBLE);
            setSelected(twitter_icon_iv, R.drawable.icon_20_share_twitter);
            twitter_label_anrtv.setTextColor(TextSelectedColor);

            mStoryModel.setTwitterAccessToken(accessToken);
            mStoryModel.setTwitterAccessTokenSecret(secretToken);
            SharedPrefUtil.setTwitterAccessToken("accesstoken", accessToken);
            SharedPrefUtil.setTwitterSecretToken("secrettoken", secretToken);
        }
    }



    private void requestHstoryAlbumInfo() {
        // 没登陆，直接不显示，不处理了
        if (!App.isLogin()) {
            return;
        }

        UserController.hstoryAlbumInfo(new IControllerCallback<List<HistoryAlbumBean>>() {
            @Override
            public void success(List<HistoryAlbumBean> albumInfoBeanList, String message, long code, boolean fromCache) {
                super.success(albumInfoBeanList, message, code, fromCache);
                if (TextUtil.isValidate(albumInfoBeanList)) {
                    // The results are appended to chooseAlbum, so a second successful call adds
                    // the same albums again.
                    chooseAlbum.addAll(albumInfoBeanList);
                    // The callback thread is not guaranteed to be the UI thread, so view
                    // visibility and adapter updates are posted to the main looper. The list
                    // itself is filled before that post.
                    new Handler(getMainLooper()).post(() -> {
                        choose_album_layout_rl.setVisibility(View.VISIBLE);
                        choose_album_layout_empty.setVisibility(View.GONE);
                        int len = chooseAlbum.size();
                        // Any album whose id equals mSelectedAlbum is moved to the front. This
                        // only shifts elements that are already before index i, so the length
                        // stays the same. If two entries share the id, both are moved, and the
                        // later one ends up first.
                        for(int i=0;i<len;i++){
                            HistoryAlbumBean historyAlbumBean = chooseAlbum.get(i);
                            if(historyAlbumBean.id == mSelectedAlbum){
                                chooseAlbum.remove(i);
                                chooseAlbum.add(0,historyAlbumBean);
                            }
                        }
                        mChooseAlbumAdapter.notifyDataSetChanged();
                    });
                } else {
                    new Handler(getMainLooper()).post(() -> {
                        choose_album_layout_rl.setVisibility(View.GONE);
                        choose_album_layout_empty.setVisibility(View.VISIBLE);
                    });
                }

            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                ErrorMsgUtil.NetErrorTip(getActivity());
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }


    @Override
    protected Activity getActivity() {
        return this;
    }

    void ll_cover_click(View view) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pause_resume_button:
                if (player_video_tvv.isPlaying()) {
                    player_video_tvv.pause();
                    play_iv.setVisibility(View.VISIBLE);
                    pause_iv.setVisibility(View.GONE);
                } else {
                    player_video_tvv.resume();
                    play_iv.setVisibility(View.GONE);
                    pause_iv.setVisibility(View.VISIBLE);

                }
                break;

        }
    }


    private void textViewSelected(boolean selected, TextView textView) {
        // A null view is ignored. setText with the current text is called after the paint change
        // so the fake-bold setting is redrawn.
        if (null == textView) {
            return;
        }
        textView.getPaint().setFakeBoldText(selected);
        textView.setText(textView.getText());
    }



    /**
     * The cached first JPG frame of this story (index 0 for its timestamp) is evicted from the
     * memory cache and disk caches. It is also removed by its custom cache key from both the main
     * and small disk storages, so a rebuilt file with the same path is not shown from a stale
     * cache.
     */
    private void clearCacheFresco() {
        Uri uri = Uri.parse(String.format("%1$s%2$s", "file://", MovieFileUtil.getJPGFilePathWithIndex(mStoryModel.getTimeStamp(), 0)));
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.evictFromMemoryCache(uri);
        imagePipeline.evictFromDiskCache(uri);
        imagePipeline.evictFromDiskCache(ImageRequest.fromUri(uri));
        imagePipeline.evictFromCache(uri);
        ImageRequest imageRequest = ImageRequest.fromUri(uri);
        Fresco.getImagePipelineFactory().getMainDiskStorageCache().remove(new SimpleCacheKey(MyCacheKeyFactory.getInstance().getImageName(imageRequest.getSourceUri().toString())));
        Fresco.getImagePipelineFactory().getSmallImageDiskStorageCache().remove(new SimpleCacheKey(MyCacheKeyFactory.getInstance().getImageName(imageRequest.getSourceUri().toString())));
    }

    public void setExif() {
        ImagePropertyBean imagePropertyBean = ImagePropertyBean.getInstance();
        try {
            // Any failure while reading the tag is only printed and does not stop the caller.
            imagePropertyBean.readGropTag();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private class OnGiphyVideoDownloadCallback implements OnVideoDownloadCallback {
        private String TAG = "giphy";

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            // A failure inside logging is swallowed, so the retry UI below is still shown. A null
            // exception would make getMessage throw, and that case lands here too.
            try{
                LogUtil.d(TAG, "onLoadFailed: " + e.getMessage());
                e.printStackTrace();
            }catch (Exception e1){

            }

            // Shows the retry icon and text and resets progress to 0 for the next attempt.
            giphy_retry_iv.setVisibility(View.VISIBLE);
            publish_giphy_progress_cpb.setVisibility(View.GONE);
            publish_giphy_downloading_anrtv.setText(getString(R.string.BUTTON_GIF_RETRY));
            publish_giphy_downloading_anrtv.setVisibility(View.VISIBLE);
            publish_giphy_progress_cpb.setProgress(0);
        }

        @Override
        public void onConnecting() {
            LogUtil.d(TAG, "onConnecting ");
            publish_giphy_progress_cpb.setProgress(0);
        }

        @Override
        public void onDownloading(long bytesRead, long totalBytes) {
            // If totalBytes is 0, this float division gives NaN or Infinity and does not throw. A
            // value of 0.5 becomes 50 on the progress bar, which uses a 0-100 scale.
            float f = bytesRead * 1.0f / totalBytes;
            // Downloading progress is logged as a fraction from 0 to 1.
            LogUtil.d(TAG, "onDownloading: " + f);
            publish_giphy_progress_cpb.setProgress(f * 100);
        }

        @Override
        public void onDownloaded() {
            LogUtil.d(TAG, "onDownloaded");
        }

        @Override
        public void onDelivered() {
            LogUtil.d(TAG, "onDelivered");
        }

        @Override
        public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
            LogUtil.d(TAG, "onResourceReady");
            publish_giphy_progress_cpb.setProgress(100);
            publish_giphy_progress_cpb.setVisibility(View.GONE);
            publish_giphy_downloading_anrtv.setVisibility(View.GONE);

            // The downloaded file is copied to the story's output path first. Playback and frame
            // extraction below both read from that path, not from the downloaded resource.
            String videoPath = MovieFileUtil.getOutputMediaFile(mStoryModel.getTimeStamp());
            FileUtil.copyFile(resource, videoPath);

            // Data type 1 shows the static preview and hides the loader. Any other type plays the
            // copied video.
            if (1 == mDataType) {
                preview_sdv.setVisibility(View.VISIBLE);
                publish_loading_pb_fl.setVisibility(View.GONE);
            } else {
                player_video_tvv.setVisibility(View.VISIBLE);
                LogUtil.d("videodebug", "videopath : " + MovieFileUtil.getOutputMediaFile(mStoryModel.getTimeStamp()));
                player_video_tvv.setVideoPath(MovieFileUtil.getOutputMediaFile(mStoryModel.getTimeStamp()));
                player_video_tvv.start();
            }
            // Frames are extracted from the copied video using the story's width and height. This
            // runs for both branches above.
            SaveVideoTool.saveJpgsFromGihpyVideo(videoPath, mStoryModel.getTimeStamp(), mStoryModel.getWidth(), mStoryModel.getHeight());

        }
    }

}
