package com.lanredor.academy.onetake.ui.activity.video;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.Config;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.VideoTools.MediaUtils;
import com.lanredor.academy.onetake.bean.album.AlbumInfoBean;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.bean.video.VideoCoverInfo;
import com.lanredor.academy.onetake.model.DraftModel;
import com.lanredor.academy.onetake.model.GlobalLocationModel;
import com.lanredor.academy.onetake.model.PublishTagModel;
import com.lanredor.academy.onetake.model.StoryModel;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.DraftAddEvent;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.manager.DraftBoxManager;
import com.lanredor.academy.onetake.support.manager.GlobalLocationManager;
import com.lanredor.academy.onetake.support.response.BasePOIResponse;
import com.lanredor.academy.onetake.support.utils.ChactersLengthUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.FileUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.MovieFileUtil;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtil;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtils;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.ChooseAlbumAdapter;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.OneTakeProgressBar;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.EditText.IWindowCallback;
import com.lanredor.academy.onetake.widgets.IOSDialog.IOSAlertDialog;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.TextView.PublishTextLineView;
import com.lanredor.academy.onetake.widgets.viewGroup.AvRelativeLayout;
import com.lanredor.academy.onetake.widgets.viewGroup.NestedScrollViewSelf;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PublishActivity extends AbstractAppCompatActivity implements IWindowCallback, TextWatcher, View.OnClickListener {
    public static final String TAG = PublishActivity.class.getSimpleName();

    /*-----------------------常量，变量------------------------*/

    AvenirNextRegularEditText video_label_title, video_label_anret;
    PublishTextLineView ptlv_title, ptlv_desc;

    ImageView we_chat_comment_iv, instagram_icon_iv, weibo_icon_iv, facebook_icon_iv, twitter_icon_iv;
    boolean isTwitterShare;

    AvenirNextRegularTextView we_chat_comment_label_anrtv, instagram_label_anrtv,
            weibo_label_anrtv, facebook_label_anrtv, twitter_label_anrtv,
            publish_btn_anbtv;

    private DraftModel mDraftModel;

    View draft_save_loading_otpb;
    ImageView draft_btn_iv;

    View bottom_empty_view;

    /**
     * 底部空白栏高度
     */
    private int bottom_empty_view_height;

    View publish_function_bar;
    AvRelativeLayout publish_function_ll;

    View publish_giphy_root_rl;
    OneTakeProgressBar weibo_progress_cpb, twitter_progress_cpb;

    NestedScrollViewSelf nestedscrollview_nsv;
    ChooseAlbumAdapter mChooseAlbumAdapter;

    private ArrayList<LongVideosModel> longVideosModels;
    private LongVideosModel mCoverTextModel;

    private BasePOIResponse.LBSPOIModel mLBSPOIModel;


    int TextUnSelectedColor, TextSelectedColor;

    boolean isScrollToEmpty = false;
    private boolean isRun;
    private boolean isFacebookShare;

    private boolean isWeiboShare;
    /**
     * 新建的集锦的信息
     */
    private AlbumInfoBean newAlbumInfoBean = null;

    /**
     * 展开收起功能栏的动画时间
     */
    private int alphaTime = 200;
    /**
     * 是否微信朋友圈分享
     */
    private boolean isWeChatShare = false;
    /**
     * 是否分享到Instagram
     */
    private boolean isShareToInstagram = false;

    ///////////////////////////////////////////////////////////////////
    // lbs item
    private String mCurrentLocName;

    private String mCurrentPlaceAddressName = "";

    ///////////////////////////////////////////////////////////////////
    // add album
    private boolean isClickNewAlbum = false;
    LinearLayout special_promotion_parent_ll;

    /**
     * 故事总时长
     */
    private long mVideoDuration = 0;

    StoryModel mStoryModel;
    private int mDataType;

    private ArrayList<OfficialTagBean> specialPromotionTags = new ArrayList<>();

    private VideoCoverInfo coverInfo;

    private void saveDraft() {
        // 如果不可点击，则不保存
        if (!publish_btn_anbtv.isEnabled()) {
            return;
        }
        // Disabling the button first makes a second tap return at the check above, so one tap
        // writes at most one draft; the button is not re-enabled here, only its alpha is restored.
        publish_btn_anbtv.setEnabled(false);

        draft_btn_iv.setVisibility(View.GONE);
        draft_save_loading_otpb.setVisibility(View.VISIBLE);
        publish_btn_anbtv.setAlpha(0.3f);

        String tagStr = video_label_anret.getText().toString();
        String titleStr = video_label_title.getText().toString();

        // Only one limit is applied per save: if the description is over 140 the title is not cut,
        // even if it is over 40. Cutting uses substring on the raw string, so the kept length
        // counts emoji code units although the check does not.
        if (ChactersLengthUtil.charactersLengthWithoutEmoji(tagStr) > 140) {
            tagStr = tagStr.substring(0, 140);
        } else if (ChactersLengthUtil.charactersLengthWithoutEmoji(titleStr) > 40) {
            titleStr = titleStr.substring(0, 40);
        }

        String timeStamp = mStoryModel.getTimeStamp();

        mStoryModel.setTitle(titleStr);

        // 视频可用
        DraftBoxManager.getInstance();
        String videoPath = MovieFileUtil.getOutputMediaFile(mStoryModel.getTimeStamp());
        File videoFile = new File(videoPath);
        LogUtil.d("jdoe", String.format("video path %s", videoPath));

        // 缩略图可用
        String thumPath = MovieFileUtil.getJPGFilePathWithIndex(mStoryModel.getTimeStamp(), 0);
        File thumFile = new File(thumPath);

        // 长图可用
        String longThumPath = MovieFileUtil.getLongThumbnailFilePath(mStoryModel.getTimeStamp());
        File longThumFile = new File(longThumPath);

        // 缩放长图可用
        String moreShortLongThumbPath = MovieFileUtil.getMoreShortLongThumbnailFilePath(mStoryModel.getTimeStamp());
        File moreShortLongThumFile = new File(moreShortLongThumbPath);

        // A draft is written only when the video, the first thumbnail, the long thumbnail and the
        // shorter long thumbnail all exist for this time stamp; otherwise nothing is saved and no
        // event is posted.
        if (videoFile.exists() && thumFile.exists() && longThumFile.exists() && moreShortLongThumFile.exists()) {

            String draftsPath = Config.getDraftsPath();
            File file = new File(draftsPath + timeStamp);
            if (!file.exists())
                file.mkdir();

            // An existing draft model is reused, so saving again overwrites the same draft folder
            // instead of adding a second draft.
            if (mDraftModel == null) {
                mDraftModel = new DraftModel(timeStamp);
            }
            // The story model is prepared and its size refreshed before it is attached and
            // serialized, so the JSON written below holds the final title, tags and dimensions.
            preProcessStoryModel(timeStamp, tagStr);
            refreshVideoWidthHeight();
            mDraftModel.setStoryModel(mStoryModel);
            FileUtil.writeInfoToFile(mDraftModel.storyPath(), JsonParserUtil.serializeToJson(mStoryModel));

            // The location snapshot is written to the binary path and also kept on the draft
            // model, so both hold the same state at save time.
            GlobalLocationModel globalLocationModel = new GlobalLocationModel(GlobalLocationManager.getInstance());
            FileUtil.writeInfoToFile(mDraftModel.binaryPath(), JsonParserUtil.serializeToJson(globalLocationModel));
            mDraftModel.setGlobalLocation(globalLocationModel);

            DraftBoxManager.getInstance().savePublishInfoDraftToSDCard(mDraftModel);
            EventBus.getDefault().post(new DraftAddEvent(mDraftModel.getTimeStamp()));

            // Sets the flag that asks for the drafts pop-up to be shown.
            SharedPrefUtil.setAppInfoBoolean("showdraftspop", true);
        }

        // The delayed block runs even when the draft was not written because a file was missing,
        // so the loading state is always cleared and the finish event always posted after 500 ms.
        new Handler().postDelayed(() -> {
            draft_btn_iv.setVisibility(View.VISIBLE);
            draft_save_loading_otpb.setVisibility(View.GONE);
            publish_btn_anbtv.setAlpha(1.0f);
            EventBus.getDefault().post(new FinishActivityMessageEvent("SaveVideoDraftPath"));
        }, 500);
    }

    /**
     * Only a vType of 0 is treated as video; any other value reads the size from the first JPG
     * thumbnail.
     */
    private void refreshVideoWidthHeight() {
        // 按实际文件刷新视频宽高

        // 视频可用
        if (mStoryModel.getvType() == 0) {
            String videoPath = MovieFileUtil.getOutputMediaFile(mStoryModel.getTimeStamp());

            MediaFormat mediaFormat = null;
            try {
                mediaFormat = MediaUtils.getFormat(videoPath);
            } catch (IOException e) {
                e.printStackTrace();
            }

            int newWidth, newHeight;

            // MediaFormat is tried first; the metadata retriever is the fallback when reading the
            // format threw or gave nothing.
            if (mediaFormat != null) {
                newWidth = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
                newHeight = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
            } else {
                MediaMetadataRetriever retr = new MediaMetadataRetriever();

                String videoFilePath = MovieFileUtil.getOutputMediaFile(mStoryModel.getTimeStamp());
                File videoFile = new File(videoFilePath);
                if (!videoFile.exists()) {
                    return;
                }
                retr.setDataSource(videoFilePath);
                String widthStr = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String heightStr = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

                // Missing or empty width or height leaves the stored size untouched rather than
                // failing in parseInt.
                if (widthStr == null || "".equals(widthStr) || heightStr == null || "".equals(heightStr)) {
                    return;
                }

                newWidth = Integer.parseInt(widthStr);
                newHeight = Integer.parseInt(heightStr);
            }

            LogUtil.d("refreshVideo", "newWidth:" + newWidth + ", newHeight:" + newHeight);

            int oldWidth = mStoryModel.getWidth();
            int oldHeight = mStoryModel.getHeight();

            LogUtil.d("refreshVideo", "oldWidth:" + oldWidth + ", oldHeight:" + oldHeight);

            // The stored orientation wins: if the file's shape is landscape while the model says
            // portrait (or the reverse), width and height are swapped. For example old 720x1280
            // with a file reporting 1280x720 stores 720x1280. A square on either side counts as
            // matching.
            if ((newWidth >= newHeight && oldWidth >= oldHeight)
                    || (newWidth <= newHeight && oldWidth <= oldHeight)) {
                mStoryModel.setWidth(newWidth);
                mStoryModel.setHeight(newHeight);

                LogUtil.d("refreshVideo", "1:width:" + newWidth + ", height:" + newHeight);
            } else {
                mStoryModel.setWidth(newHeight);
                mStoryModel.setHeight(newWidth);

                LogUtil.d("refreshVideo", "2:width:" + newHeight + ", height:" + newWidth);
            }

        } else {
            // 图片可用
            // 缩略图可用
            String thumPath = MovieFileUtil.getJPGFilePathWithIndex(mStoryModel.getTimeStamp(), 0);
            File thumFile = new File(thumPath);

            if (thumFile.exists()) {
                Bitmap bi = BitmapFactory.decodeFile(MovieFileUtil.getJPGFilePathWithIndex(mStoryModel.getTimeStamp(), 0));
                // For images each side only grows: the stored value becomes the larger of the
                // bitmap side and the current value, so a smaller thumbnail never shrinks the
                // size.
                mStoryModel.setWidth(bi.getWidth() > mStoryModel.getWidth() ? bi.getWidth() : mStoryModel.getWidth());
                mStoryModel.setHeight(bi.getHeight() > mStoryModel.getHeight() ? bi.getHeight() : mStoryModel.getHeight());
            }
        }
    }

    boolean video_label_title_touch(View v, MotionEvent event) {
        // Only ACTION_UP with data type 2 shows the counter; returning false in every case lets
        // the EditText still handle the touch.
        if (event.getAction() == MotionEvent.ACTION_UP && 2 == mDataType) {
            if (ptlv_desc.getTvVisibility() == View.VISIBLE) {
                // The other field's counter is hidden only while it is within its limit, so an
                // over-limit warning stays on screen.
                if (!ptlv_desc.isOffLimit())
                    ptlv_desc.setTvVisibility(View.INVISIBLE);
            }
            video_label_title.setCursorVisible(true);
            PublishTagModel.getInstance().setIsCanCursor(true);
            if (ptlv_title.getTvVisibility() != View.VISIBLE) {
                int numberChar = ChactersLengthUtil.charactersLengthWithoutEmoji(video_label_title.getText().toString());
                // Shows characters left out of 40; emoji are not counted, so text of 45 such
                // characters shows -5 in the alert colour.
                ptlv_title.setTvText(String.format(getActivity().getString(R.string.TEXT_CHARS_LEFT_PUBLISH), 40 - numberChar));
                if (numberChar >= 0 && numberChar <= 40) {
                    ptlv_title.setTvColor(getResources().getColor(R.color.color92));
                    ptlv_title.setOffLimit(false);
                } else if (numberChar < 0 || numberChar > 40) {
                    ptlv_title.setTvColor(getResources().getColor(R.color.colorAlert));
                    ptlv_title.setOffLimit(true);
                }
                ptlv_title.setTvVisibility(View.VISIBLE);
            }
            return false;
        }
        return false;
    }

    boolean video_label_anret_touch(View v, MotionEvent event) {
        LogUtil.d(TAG, "video_label_anret_touch");

        if (publish_function_ll.getVisibility() == View.VISIBLE) {
            // While the function bar is open the parent scroll view must not steal the touch, so
            // the field can take the gesture.
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (2 == mDataType) {
                if (ptlv_title.getTvVisibility() == View.VISIBLE) {
                    if (!ptlv_title.isOffLimit())
                        ptlv_title.setTvVisibility(View.INVISIBLE);
                }
                video_label_anret.setCursorVisible(true);
                PublishTagModel.getInstance().setIsCanCursor(true);
                if (ptlv_desc.getTvVisibility() != View.VISIBLE) {
                    int numberChar = ChactersLengthUtil.charactersLengthWithoutEmoji(video_label_anret.getText().toString());
                    // Same rule as the title counter with a limit of 140 characters.
                    ptlv_desc.setTvText(String.format(getActivity().getString(R.string.TEXT_CHARS_LEFT_PUBLISH), 140 - numberChar));
                    if (numberChar >= 0 && numberChar <= 140) {
                        ptlv_desc.setTvColor(getResources().getColor(R.color.color92));
                        ptlv_desc.setOffLimit(false);
                    } else if (numberChar < 0 || numberChar > 140) {
                        ptlv_desc.setTvColor(getResources().getColor(R.color.colorAlert));
                        ptlv_desc.setOffLimit(true);
                    }
                    ptlv_desc.setTvVisibility(View.VISIBLE);
                }
            } else {
                // A new layout listener is added on each tap. The isScrollToEmpty flag makes only
                // the first layout pass after a tap scroll, to just below the giphy area plus 10
                // dp.
                nestedscrollview_nsv.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                    if (isScrollToEmpty) {
                        isScrollToEmpty = false;
                        nestedscrollview_nsv.scrollTo(0, publish_giphy_root_rl.getHeight() + DensityUtil.dip2px(10.0f));
                    }
                });
                isScrollToEmpty = true;
                ViewGroup.LayoutParams lp = bottom_empty_view.getLayoutParams();
                lp.height = bottom_empty_view_height;
                bottom_empty_view.setLayoutParams(lp);
                // Restores the bottom spacer to its saved height so there is room to scroll the
                // description above the function bar.
                isRun = true;
                if (publish_function_ll.getVisibility() == View.VISIBLE) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }

                video_label_anret.setCursorVisible(true);
                PublishTagModel.getInstance().setIsCanCursor(true);
                //显示功能栏
                if (publish_function_ll.getVisibility() != View.VISIBLE) {
                    publish_function_bar.setVisibility(View.VISIBLE);
                    publish_function_ll.setVisibility(View.VISIBLE);

                    // Page scrolling stays off while the function bar is shown.
                    nestedscrollview_nsv.setCanScroll(false);

                    PropertyValuesHolder functionBgAlphaPVH = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);

                    ObjectAnimator.ofPropertyValuesHolder(publish_function_bar, PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f)).setDuration(alphaTime).start();
                    ObjectAnimator.ofPropertyValuesHolder(publish_function_ll, functionBgAlphaPVH).setDuration(alphaTime).start();
                }
            }
        }
        return false;
    }

    void publish_function_finish_click(View v) {
        hideFunctionLayout();
    }

    void publish_function_bg_click(View v) {
        hideFunctionLayout();
    }

    void location_layout_rl_click(View v) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            new IOSAlertDialog(getActivity()).builder()
                    .setTitle(getActivity().getString(R.string.POPUP_TITLE_AUTHORIZATION_LOCATION))
                    .setMsg(getActivity().getString(R.string.POPUP_LABEL_AUTHORIZATION_LOCATION))
                    .setCancelable(false)
                    .setNegativeButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .setPositiveButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent mIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            mIntent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(mIntent);
                        }
                    }).show();
        } else {
            IntentUtil.toChooseLocActivity(getActivity(), mCurrentLocName, mCurrentPlaceAddressName, mLBSPOIModel);
        }
    }

    void new_album_layout_rl_click(View v) {
        if (!App.isLogin()) {
            //跳转到登陆界面
            isClickNewAlbum = true;
            IntentUtil.toPhoneSignTabActivity(getActivity(), true);
        } else {
            // At most 3 albums may be chosen; the fourth is refused with an alert.
            if (mChooseAlbumAdapter.getTarget().size() >= 3) {
                AppMessage.makeAlertTextHigherNoStatusBarChange(getActivity(), App.getResource().getString(R.string.ALERT_3_ALBUMS)).show();
                return;
            }
            // If an album was already created on this page it is edited rather than a second one
            // being made.
            if (TextUtil.isValidate(newAlbumInfoBean) && TextUtil.isValidate(newAlbumInfoBean.name)) {
                IntentUtil.toEditAlbumActivity(this, newAlbumInfoBean.id, false);
            } else {
                IntentUtil.toNewAlbumActivity(this);
            }
        }
    }

    void we_chat_rl_click(View v) {
        if (isWeChatShare) {
            isWeChatShare = false;
            setUnSelected(we_chat_comment_iv, R.drawable.icon_20_share_wechatfriends);
            we_chat_comment_label_anrtv.setTextColor(TextUnSelectedColor);
            textViewSelected(false, we_chat_comment_label_anrtv);
        } else {
            isWeChatShare = true;
            setSelected(we_chat_comment_iv, R.drawable.icon_20_share_wechatfriends);
            we_chat_comment_label_anrtv.setTextColor(TextSelectedColor);
            textViewSelected(true, we_chat_comment_label_anrtv);
            //微信分享和instagram分享只选择其一
            isShareToInstagram = false;
            setUnSelected(instagram_icon_iv, R.drawable.icon_20_share_instagram_new);
            instagram_label_anrtv.setTextColor(TextUnSelectedColor);
            mStoryModel.setShareToInstagram(isShareToInstagram);
        }
        mStoryModel.setShareChatMoment(isWeChatShare);
    }

    void instagram_layout_rl_click(View v) {
        if (isShareToInstagram) {
            isShareToInstagram = false;
            setUnSelected(instagram_icon_iv, R.drawable.icon_20_share_instagram_new);
            instagram_label_anrtv.setTextColor(TextUnSelectedColor);
            textViewSelected(false, instagram_label_anrtv);
        } else {
            isShareToInstagram = true;
            setSelected(instagram_icon_iv, R.drawable.icon_20_share_instagram_new);
            instagram_label_anrtv.setTextColor(TextSelectedColor);
            textViewSelected(true, instagram_label_anrtv);
            //微信分享和instagram分享只选择其一
            isWeChatShare = false;
            setUnSelected(we_chat_comment_iv, R.drawable.icon_20_share_wechatfriends);
            we_chat_comment_label_anrtv.setTextColor(TextUnSelectedColor);
            mStoryModel.setShareChatMoment(isWeChatShare);
        }
        mStoryModel.setShareToInstagram(isShareToInstagram);
    }

    void viewClick(View v) {
        // The cover screen gets the total story duration with the cover info.
        coverInfo.videoDuration = mVideoDuration;
        IntentUtil.toCoverActivity(getActivity(), coverInfo, longVideosModels, mCoverTextModel);
    }

    void weibo_layout_rl_click(View v) {
        if (isWeiboShare) {
            textViewSelected(false, weibo_label_anrtv);
            isWeiboShare = false;
            isWeiBoLogin = false;
            setUnSelected(weibo_icon_iv, R.drawable.icon_20_share_weibo);
            weibo_label_anrtv.setTextColor(TextUnSelectedColor);
            // Turning Weibo off drops the stored token so it will not be used when publishing.
            mStoryModel.setWeiboAccessToken(null);
        } else {
            isWeiboShare = true;
            isWeiBoLogin = true;
            textViewSelected(true, weibo_label_anrtv);
            // Selection is shown as a progress spinner in place of the icon while prepareForWeibo
            // runs.
            weibo_progress_cpb.setVisibility(View.VISIBLE);
            weibo_icon_iv.setVisibility(View.INVISIBLE);
            prepareForWeibo();
        }
    }

    void facebook_layout_rl_click(View v) {
        if (isFacebookShare) {
            isFacebookShare = false;
            textViewSelected(false, facebook_label_anrtv);
            setUnSelected(facebook_icon_iv, R.drawable.icon_20_share_facebook);
            facebook_label_anrtv.setTextColor(TextUnSelectedColor);
        } else {
            isFacebookShare = true;
            textViewSelected(true, facebook_label_anrtv);
            setSelected(facebook_icon_iv, R.drawable.icon_20_share_facebook);
            facebook_label_anrtv.setTextColor(TextSelectedColor);
        }
        // Only the Facebook choice is stored in shared preferences.
        SharedPrefUtils.putBoolean("FACEBOOK_SHARE_SP", isFacebookShare);
    }

    private boolean isWeiBoLogin = false;
    boolean isTwitterLogin = false;

    void twitter_layout_rl_click(View v) {
        if (isTwitterShare) {
            isTwitterShare = false;
            isTwitterLogin = false;
            setUnSelected(twitter_icon_iv, R.drawable.icon_20_share_twitter);
            twitter_label_anrtv.setTextColor(TextUnSelectedColor);
            // Turning Twitter off drops both token and secret so neither is used when publishing.
            mStoryModel.setTwitterAccessToken(null);
            mStoryModel.setTwitterAccessTokenSecret(null);
            textViewSelected(false, twitter_label_anrtv);
        } else {
            // Twitter shows the same spinner in place of the icon while prepareForTwitter runs.
            twitter_progress_cpb.setVisibility(View.VISIBLE);
            twitter_icon_iv.setVisibility(View.INVISIBLE);

            isTwitterShare = true;
            isTwitterLogin = true;

            prepareForTwitter();

            twitter_label_anrtv.setTextColor(TextSelectedColor);
            textViewSelected(true, twitter_label_anrtv);
        }
    }

    private void refreshSpecialPromotionTagHsv() {
        // The promotion row is shown and filled only when there is at least one tag; with none it
        // is removed from layout.
        if (specialPromotionTags.size() > 0) {
            special_promotion_parent_ll.setVisibility(View.VISIBLE);
            initSpecialPromotionTagll();
        } else {
            special_promotion_parent_ll.setVisibility(View.GONE);
        }
    }

}
