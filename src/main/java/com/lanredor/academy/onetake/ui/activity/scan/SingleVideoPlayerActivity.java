/*
 * Plays one local video at screen width over a preview image, then saves how many times it played.
 * getIntentData fills the fields that initializeViews needs, so it must run first. initializeViews
 * sizes the frame, loads the preview with Glide or Fresco, and starts the TextureVideoView. onInfo
 * hides the previews when the first frame renders. A counting callback tallies plays in
 * mMediaPlayNum, and onBackPressed stores that tally before finishing. Clicks on the video or on
 * video_layout_rl take that same back path, while an OpenVideoAutoCloseActivityEvent finishes the
 * screen directly.
 */
package com.lanredor.academy.onetake.ui.activity.scan;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.onetake.support.database.table.PlayCountTable;
import com.lanredor.academy.onetake.support.database.task.PlayCountDbTask;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.OpenVideoAutoCloseActivityEvent;
import com.lanredor.academy.onetake.support.utils.BitmapUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.widgets.VideoView.ScalableTextureView;
import com.lanredor.academy.onetake.widgets.VideoView.TextureVideoView;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class SingleVideoPlayerActivity extends AbstractAppCompatActivity implements TextureVideoView.MediaPlayerCallback {

    @Override
    protected void initializeData() {

    }

    // Views are bound by SingleVideoPlayerActivity$$ViewInjector
    View player_video_layout_fl;

    TextureVideoView player_video_tvv;

    SimpleDraweeView preview_sdv;

    ImageView preview_iv;
    /**
     * Plays counted since the player last reported a start; written to the play-count table in
     * onBackPressed.
     */
    private int mMediaPlayNum;
    /**
     * Chooses the URL form for non-publish previews: 1 uses ImageUtil.getImageTypeUrl, any other
     * value uses getPreviewUrl, and a missing extra gives 2.
     */
    private int mType;

    @Override
    protected void getIntentData() {
        final Intent currentIntent = getIntent();
        mVideoPreviewUrl = currentIntent.getStringExtra(VideoPreviewUrlIntent);

        mFrom = currentIntent.getStringExtra(INTENT_KEY_FROM);
        mVideoFilePath = currentIntent.getStringExtra(VideoFilePathIntent);
        // Width and height default to 0, and initializeViews divides by the width, so callers must
        // pass a non-zero VideoWidthIntent.
        mVideoWidth = currentIntent.getIntExtra(VideoWidthIntent, 0);
        mVideoheight = currentIntent.getIntExtra(VideoHeightIntent, 0);
        // Gives -1 when the extra is absent, and that id is still the key saved on back press.
        mPhotoID = currentIntent.getIntExtra(VideoPhotoIDIntent, -1);

        mType = currentIntent.getIntExtra(INTENT_KEY_TYPE, 2);

        // Optional Glide cache signature, used only on the publish preview path.
        signature = currentIntent.getStringExtra(INTENT_KEY_SIGNATURE);
    }

    /**
     * Loads url into preview_sdv with fit-center and no animation. A valid signature becomes part
     * of Glide's cache key, so a new signature forces a fresh load of the same url.
     */
    private void loadImageUseGlide(String url, String signature) {
        final DrawableTypeRequest<String> stringDrawableTypeRequest = Glide.with(getActivity()).load(url);
        if (TextUtil.isValidate(signature)) {
            stringDrawableTypeRequest.signature(new StringSignature(signature));
        }
        stringDrawableTypeRequest.fitCenter().dontAnimate().into(preview_sdv);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_single_video_player);
        // Injection has to happen here because initializeViews uses the bound views.
        ButterKnife.inject(this);
        App.RegisterEventBus(this);

    }

    @Override
    protected void initializeViews() {

        final int targetWidth = DensityUtil.getMetricsWidth(getActivity());
        // Keeps the video's aspect ratio at screen width with integer division. For example, a
        // 1080-wide screen with a 640x480 video gives 480*1080/640 = 810.
        final int targetHeight = (mVideoheight * targetWidth) / mVideoWidth;
        player_video_layout_fl.getLayoutParams().height = targetHeight;

        if (TextUtil.isValidate(mVideoPreviewUrl)) {
            // The publish path shows preview_iv and loads the image into preview_sdv with Glide
            // and the signature. Other sources hide preview_iv and give preview_sdv a Fresco
            // controller for a transformed URL.
            if (COME_FROM_PUBLISH.equals(mFrom)) {
                String mVideoPreviewUrlLocal = mVideoPreviewUrl;
                preview_iv.setVisibility(View.VISIBLE);
                loadImageUseGlide(mVideoPreviewUrlLocal, signature);
            } else {

                String mVideoPreviewUrlLocal = mType == 1 ? ImageUtil.getImageTypeUrl(mVideoPreviewUrl) : ImageUtil.getPreviewUrl(mVideoPreviewUrl);
                preview_iv.setVisibility(View.GONE);
                preview_sdv.setController(AppPhotoConfig.getMainPhotoConfig(mVideoPreviewUrlLocal, preview_sdv, new BaseControllerListener<>()));
            }

        } else {
            // Without a valid preview URL, any controller on preview_sdv is cleared.
            preview_sdv.setController(null);
        }

        // Playback is set up only when the path is valid and the file exists. Otherwise only the
        // preview shows, and mMediaPlayNum stays 0 for the save.
        if (TextUtil.isValidate(mVideoFilePath) && new File(mVideoFilePath).exists()) {
            // This activity implements the callback methods below; onInfo is the one that hides
            // the previews.
            player_video_tvv.setMediaPlayerCallback(this);
            player_video_tvv.setScaleType(ScalableTextureView.ScaleType.FILL);
            player_video_tvv.setVideoPath(mVideoFilePath);

            player_video_tvv.setVideoID(mPhotoID);
            player_video_tvv.setOnMediaPlayCountListener(new TextureVideoView.OnMediaPlayCountListener() {
                @Override
                public void onStart() {
                    // A reported start resets the tally, so the saved count covers plays since the
                    // last start.
                    mMediaPlayNum = 0;
                    LogUtil.d("play", "start:===========================photoID:" + mPhotoID + ", count:" + mMediaPlayNum);
                }

                @Override
                public void onEnd(int num) {
                }
            });

            // Each counting callback adds one, whatever value it carries.
            player_video_tvv.setPlayCountingCallBack(value ->
                            mMediaPlayNum++
            );

            player_video_tvv.start();

        }
    }

    /**
     * Evicts the preview URI from Fresco's memory and disk caches, then from every cache through
     * evictFromCache.
     */
    private void clearCacheFresco(String mVideoPreviewUrl) {
        Uri uri;
        uri = Uri.parse(mVideoPreviewUrl);
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.evictFromMemoryCache(uri);
        imagePipeline.evictFromDiskCache(ImageRequest.fromUri(uri));
        imagePipeline.evictFromCache(uri);
    }

    /**
     * Tapping the video closes the screen the same way back does, so the play count is saved.
     */
    void player_video_tvv_click() {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        App.onActivityResume(getActivity());

        super.onResume();
        // Resumes the playback that onPause paused.
        if (player_video_tvv != null)
            player_video_tvv.resume();

        MobclickAgent.onPageStart(SingleVideoPlayerActivity.class.getSimpleName());
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        App.onActivityPause(getActivity());
        super.onPause();
        if (player_video_tvv != null)
            player_video_tvv.pause();

        MobclickAgent.onPageEnd(SingleVideoPlayerActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Only the publish path releases preview_iv's bitmap, since only that path made preview_iv
        // visible.
        if (COME_FROM_PUBLISH.equals(mFrom)) {
            if (preview_iv != null)
                BitmapUtil.release(preview_iv);
        }

        App.UnregisterEventBus(this);

        super.onDestroy();
        if (player_video_tvv != null)
            player_video_tvv.stop();
    }

    @Override
    public void onBackPressed() {
        if (player_video_tvv != null) player_video_tvv.destory();


        // Adds or updates the row for mPhotoID with the tally. For example, three counted loops
        // store count 3.
        int count = mMediaPlayNum;
        PlayCountTable playCountTable = new PlayCountTable(mPhotoID, count);
        PlayCountDbTask.addOrUpdateTable(playCountTable);
        LogUtil.d("play", "photoID:" + mPhotoID + ", count:" + count);


        finish();
        // Must follow finish so the custom exit animation replaces the default one.
        overridePendingTransition(R.anim.activity_static, R.anim.alpha_exit);
    }

    /**
     * Intent extra keys read in getIntentData; callers must use these exact names.
     */
    public static final String VideoPreviewUrlIntent = "VideoPreviewUrlIntent";
    public static final String VideoFilePathIntent = "VideoFilePathIntent";
    public static final String VideoPhotoIDIntent = "VideoPhotoIDIntent";
    public static final String VideoWidthIntent = "VideoWidthIntent";
    public static final String VideoHeightIntent = "VideoHeightIntent";
    public static final String INTENT_KEY_FROM = "intent_key_from";
    /**
     * The value of INTENT_KEY_FROM that selects the publish preview path.
     */
    public static final String COME_FROM_PUBLISH = "come_from_publish";
    public static final String INTENT_KEY_TYPE = "intent_key_type";
    public static final String INTENT_KEY_SIGNATURE = "intent_key_signature";

    /**
     * 视频预览图的 URL 地址
     */
    private String mVideoPreviewUrl;
    private String mFrom;
    private String mVideoFilePath;
    private int mVideoWidth;
    private int mVideoheight;
    private int mPhotoID;
    private String signature;

    void video_layout_rl_click() {
        onBackPressed();
    }

    public static final String TAG = SingleVideoPlayerActivity.class.getSimpleName();
    @Override
    public void onMediaplayer(MediaPlayer mp) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
    }

    /**
     * Returning false reports the error as not handled here.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Finishes without going through onBackPressed, so no play count is saved on this path.
     */
    public void onEventMainThread(OpenVideoAutoCloseActivityEvent event) {
        finish();
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        // Only the first rendered frame is acted on; every other info code returns false.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                return false;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                return false;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                // Both branches hide both previews, so the video shows in their place.
                if (COME_FROM_PUBLISH.equals(mFrom)) {
                    preview_iv.setVisibility(View.GONE);
                    preview_sdv.setVisibility(View.GONE);
                } else {
                    preview_sdv.setVisibility(View.GONE);
                    preview_iv.setVisibility(View.GONE);
                }

                return true;
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                return false;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                return false;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                return false;
        }
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }
}
