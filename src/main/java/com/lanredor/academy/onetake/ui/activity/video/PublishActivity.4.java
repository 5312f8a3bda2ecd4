package com.lanredor.academy.onetake.ui.activity.video;

import android.Manifest;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import cn.sharesdk.framework.Platform;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.tag.PublishTagBean;
import com.lanredor.academy.onetake.custom.FlowLayout;
import com.lanredor.academy.onetake.model.PublishTagModel;
import com.lanredor.academy.onetake.model.StoryModel;
import com.lanredor.academy.onetake.support.callbacks.IMentionCallback;
import com.lanredor.academy.onetake.support.manager.GlobalLocationManager;
import com.lanredor.academy.onetake.support.manager.UserMentionManager;
import com.lanredor.academy.onetake.support.manager.UserTagManager;
import com.lanredor.academy.onetake.support.utils.ChactersLengthUtil;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.EditTextUtil;
import com.lanredor.academy.onetake.support.utils.InputMethodManagerUtil;
import com.lanredor.academy.onetake.support.utils.ListenerUtil;
import com.lanredor.academy.onetake.support.utils.MentionUtil;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtil;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtils;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.support.weibo.AccessTokenKeeper;
import com.lanredor.academy.onetake.ui.adapter.ChooseAlbumAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.PublishTagEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.UserCardEntity;
import com.lanredor.academy.onetake.ui.adapter.tab.me.PublishTagAdapter;
import com.lanredor.academy.onetake.ui.adapter.tab.me.UserCardAdapter;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircleProgressBar;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.HorizontalProgressBar;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.EditText.IWindowCallback;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.TextView.PublishTextLineView;
import com.lanredor.academy.onetake.widgets.VideoText.VTContainerView;
import com.lanredor.academy.onetake.widgets.VideoView.ScalableTextureView;
import com.lanredor.academy.onetake.widgets.VideoView.TextureVideoView;
import com.lanredor.academy.onetake.widgets.loading.LoadingFooter;
import com.lanredor.academy.onetake.widgets.loading.PageFooterListView;
import com.lanredor.academy.onetake.widgets.viewGroup.AvRelativeLayout;
import com.lanredor.academy.onetake.widgets.viewGroup.NestedScrollViewSelf;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import java.util.List;

public class PublishActivity extends AbstractAppCompatActivity implements IWindowCallback, TextWatcher, View.OnClickListener {

    @InjectView(R.id.publish_progress_hpb)
    HorizontalProgressBar publish_progress_hpb;

    @InjectView(R.id.preview_sdv)
    ImageView preview_sdv;

    @InjectView(R.id.player_video_tvv)
    TextureVideoView player_video_tvv;

    @InjectView(R.id.back_iv)
    ImageView back_iv;

    @InjectView(R.id.draft_btn_iv)
    ImageView draft_btn_iv;

    @InjectView(R.id.new_album_icon_iv)
    ImageView new_album_icon_iv;

    @InjectView(R.id.new_album_right_iv)
    ImageView new_album_right_iv;

    @InjectView(R.id.new_album_layout_rl)
    View new_album_layout_rl;

    @InjectView(R.id.instagram_icon_iv)
    ImageView instagram_icon_iv;

    @InjectView(R.id.instagram_label_anrtv)
    AvenirNextRegularTextView instagram_label_anrtv;

    @InjectView(R.id.we_chat_comment_iv)
    ImageView we_chat_comment_iv;

    @InjectView(R.id.we_chat_comment_label_anrtv)
    AvenirNextRegularTextView we_chat_comment_label_anrtv;

    @InjectView(R.id.visiable_icon_iv)
    ImageView visiable_icon_iv;

    @InjectView(R.id.visiable_label_anrtv)
    AvenirNextRegularTextView visiable_label_anrtv;

    @InjectView(R.id.publish_btn_anbtv)
    AvenirNextRegularTextView publish_btn_anbtv;

    @InjectView(R.id.iv_play_button)
    View iv_play_button;

    @InjectView(R.id.title_anrtv)
    AvenirNextRegularTextView title_anrtv;

    @InjectView(R.id.ptlv_desc)
    PublishTextLineView ptlv_desc;

    @InjectView(R.id.ptlv_title)
    PublishTextLineView ptlv_title;

    @InjectView(R.id.player_video_right_bottom_iv)
    ImageView player_video_right_bottom_iv;

    @InjectView(R.id.choose_album_list)
    RecyclerView choose_album_list;

    @InjectView(R.id.location_layout_rl)
    View location_layout_rl;

    @InjectView(R.id.nestedscrollview_nsv)
    NestedScrollViewSelf nestedscrollview_nsv;

    @InjectView(R.id.publish_giphy_root_rl)
    View publish_giphy_root_rl;

    @InjectView(R.id.publish_giphy_downloading_anrtv)
    AvenirNextRegularTextView publish_giphy_downloading_anrtv;

    @InjectView(R.id.publish_giphy_progress_cpb)
    CircleProgressBar publish_giphy_progress_cpb;

    @InjectView(R.id.title_option)
    View title_option;

    @InjectView(R.id.desc_option)
    View desc_option;

    @InjectView(R.id.official_tag_flow_layout)
    FlowLayout official_tag_flow_layout;
    @InjectView(R.id.official_tag_hsv)
    HorizontalScrollView official_tag_hsv;
    @InjectView(R.id.giphy_retry_iv)
    ImageView giphy_retry_iv;

    @InjectView(R.id.draft_line_view)
    View draft_line_view;

    @InjectView(R.id.draft_btn_rl)
    View draft_btn_rl;

    @InjectView(R.id.twitter_layout_rl)
    RelativeLayout twitter_layout_rl;

    @InjectView(R.id.facebook_layout_rl)
    RelativeLayout facebook_layout_rl;

    @InjectView(R.id.twitter_icon_iv)
    ImageView twitter_icon_iv;

    @InjectView(R.id.facebook_icon_iv)
    ImageView facebook_icon_iv;

    @InjectView(R.id.twitter_label_anrtv)
    AvenirNextRegularTextView twitter_label_anrtv;

    @InjectView(R.id.weibo_icon_iv)
    ImageView weibo_icon_iv;
    @InjectView(R.id.weibo_layout_rl)
    RelativeLayout weibo_layout_rl;
    @InjectView(R.id.weibo_label_anrtv)
    AvenirNextRegularTextView weibo_label_anrtv;

    @InjectView(R.id.flow_label_rl)
    View flow_label_rl;

    @InjectView(R.id.publish_function_ll)
    AvRelativeLayout publish_function_ll;
    @InjectView(R.id.publish_function_text_num)
    TextView publish_function_text_num;
    @InjectView(R.id.publish_function_finish)
    TextView publish_function_finish;
    @InjectView(R.id.publish_function_one)
    TextView publish_function_one;
    @InjectView(R.id.publish_function_one_loading_cpb)
    ProgressBar publish_function_one_loading_cpb;
    @InjectView(R.id.publish_function_one_listview)
    PageFooterListView publish_function_one_listview;
    @InjectView(R.id.publish_function_two)
    TextView publish_function_two;
    @InjectView(R.id.user_following_plistview)
    PageFooterListView user_following_plistview;
    @InjectView(R.id.loading_cpb)
    ProgressBar loading_cpb;
    @InjectView(R.id.fl_long_video_container)
    FrameLayout fl_long_video_container;
    @InjectView(R.id.video_label_anret)
    AvenirNextRegularEditText video_label_anret;
    @InjectView(R.id.video_label_anret_parent_rl)
    RelativeLayout video_label_anret_parent_rl;
    @InjectView(R.id.video_label_title)
    AvenirNextRegularEditText video_label_title;
    @InjectView(R.id.fl_video_area)
    FrameLayout fl_video_area;
    @InjectView(R.id.video_top_bar)
    View video_top_bar;
    @InjectView(R.id.video_back)
    ImageView video_back;
    @InjectView(R.id.nav_bar_rl)
    RelativeLayout nav_bar_rl;
    @InjectView(R.id.mParentRelativeLayout)
    RelativeLayout mParentRelativeLayout;
    @InjectView(R.id.pause_resume_button)
    FrameLayout pause_resume_button;

    private String mTextContent;
    private String tagTitle;

    boolean isLess3_4;
    private int mDataType;

    private String mSearchTagName = "";
    private boolean isSearchTagByName = false;
    private boolean isSearchUserByName = false;
    private String mSearchScreenName;
    private UserCardAdapter mMentionAdapter;
    private PublishTagAdapter mTagAdapter;
    private List<PublishTagBean> mTagBeanList;
    private List<UserCardEntity> mUserFollowingEntities;
    private boolean isWeChatShare = false;
    ChooseAlbumAdapter mChooseAlbumAdapter;
    private boolean isSelfVisiable, isOnlySelfVisiable;
    private boolean mCanHide = true;
    private int isDeleteMention = 0;

    StoryModel mStoryModel;

    private boolean isWeiBoLogin = false;
    private boolean isWeiboShare;

    boolean isTwitterLogin = false;
    private boolean isShareToInstagram = false;
    private Platform mTwitter;
    boolean isTwitterShare;

    int length;

    private int IconUnSelectedColor;

    int TextSelectedColor;
    int TextUnSelectedColor;

    @Override
    protected void initializeViews() {

        // Publish starts disabled. Nothing in this method enables it.
        publish_btn_anbtv.setEnabled(false);
        official_tag_flow_layout.setPublish(true);
        draft_btn_rl.setVisibility(View.GONE);
        draft_line_view.setVisibility(View.GONE);
        player_video_right_bottom_iv.setVisibility(View.GONE);
        pause_resume_button.setVisibility(View.GONE);
        publish_progress_hpb.setReachedBarColor(getResources().getColor(R.color.colorGold));
        publish_progress_hpb.setUnReachedBarColor(getResources().getColor(R.color.colorLighterGray));
        publish_progress_hpb.setReachedProgressBarHeight((int) getResources().getDimension(R.dimen._60dp));
        publish_progress_hpb.setUnReachedProgressBarHeight((int) getResources().getDimension(R.dimen._60dp));
        TintColorUtil.tintDrawable(getActivity(), back_iv, R.color.colorBlack);
        TintColorUtil.tintDrawable(getActivity(), video_back, R.color.colorBlack);
        TintColorUtil.tintDrawable(getActivity(), draft_btn_iv, R.color.colorWhite);
        TintColorUtil.tintDrawable(getActivity(), giphy_retry_iv, R.color.colorWhite);
        back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        video_back.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        draft_btn_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
        location_layout_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        new_album_layout_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        player_video_right_bottom_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());

        TintColorUtil.tintDrawable(new_album_right_iv, IconUnSelectedColor);
        TintColorUtil.tintDrawable(new_album_icon_iv, IconUnSelectedColor);
        TintColorUtil.tintDrawable(weibo_icon_iv, IconUnSelectedColor);
        TintColorUtil.tintDrawable(we_chat_comment_iv, IconUnSelectedColor);
        TintColorUtil.tintDrawable(facebook_icon_iv, IconUnSelectedColor);
        TintColorUtil.tintDrawable(twitter_icon_iv, IconUnSelectedColor);
        TintColorUtil.tintDrawable(instagram_icon_iv, IconUnSelectedColor);
        TintColorUtil.tintDrawable(visiable_icon_iv, IconUnSelectedColor);

        // WeChat and Instagram sharing are mutually exclusive. Selecting WeChat forces Instagram
        // off. Instagram shows as selected only while WeChat is off.
        if (!isWeChatShare) {
            setUnSelected(we_chat_comment_iv, R.drawable.icon_20_share_wechatfriends);
            we_chat_comment_label_anrtv.setTextColor(TextUnSelectedColor);
            if (isShareToInstagram) {
                setSelected(instagram_icon_iv, R.drawable.icon_20_share_instagram_new);
                instagram_label_anrtv.setTextColor(TextSelectedColor);
            }
        } else {
            setSelected(we_chat_comment_iv, R.drawable.icon_20_share_wechatfriends);
            we_chat_comment_label_anrtv.setTextColor(TextSelectedColor);
            isShareToInstagram = false;
            setUnSelected(instagram_icon_iv, R.drawable.icon_20_share_instagram_new);
            instagram_label_anrtv.setTextColor(TextUnSelectedColor);
        }

        int videoWidth = mStoryModel.getWidth();
        int videoHeight = mStoryModel.getHeight();
        // The box width is the screen width less 20dp, presumably 10dp on each side. The 20dp
        // itself is all this code shows.
        int mSceenWidth = DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(20);
        int giphyImageWidth = 0;
        int realHeight = 0;
        int mGiphyImageHeight = 0;

        // Tall-video test without division. videoWidth * 4.2 < videoHeight * 3 means width /
        // height < 3 / 4.2 (about 0.714). For example, 720x1280 gives 3024 < 3840, so it counts as
        // tall. 1280x720 gives 5376 < 2160, which is false.
        if (videoWidth * 4.2 < videoHeight * 3) {
            isLess3_4 = true;
            giphyImageWidth = mSceenWidth;
            // Tall videos get a fixed 3:4 box instead of their own ratio. For example, a box width
            // of 1040 gives a height of (int)(1040 * 4 / 3) = 1386.
            mGiphyImageHeight = (int) (giphyImageWidth * (4. / 3.));
        } else {
            isLess3_4 = false;
            // Other videos keep their own aspect ratio at the box width. For example, 1040 * 720 /
            // 1280 = 585 for a 1280x720 video. The product is formed in int before the division.
            realHeight = mSceenWidth * videoHeight;
            mGiphyImageHeight = (int) (realHeight * (1.) / videoWidth);
        }

        video_label_anret.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        video_label_anret.setPadding(DensityUtil.dip2px(20), DensityUtil.dip2px(10), DensityUtil.dip2px(20), 0);
        location_layout_rl.setPadding(DensityUtil.dip2px(10), 0, 0, 0);
        desc_option.setVisibility(View.VISIBLE);


        ptlv_desc.setVisibility(View.VISIBLE);
        ptlv_desc.setTvVisibility(View.INVISIBLE);
        // Each time the description line view measures, the tag rows are moved down by half its
        // height.
        ptlv_desc.setOnMeasure((w, h) -> {

            int mTagTopMagins = h / 2;

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) official_tag_hsv.getLayoutParams();
            params.topMargin = mTagTopMagins;

            official_tag_hsv.setLayoutParams(params);
            RelativeLayout.LayoutParams tagParams = (RelativeLayout.LayoutParams) flow_label_rl.getLayoutParams();
            tagParams.topMargin = mTagTopMagins;
            flow_label_rl.setLayoutParams(tagParams);

        });


        // The branch for data type 2 swaps the top nav bar for the video top bar. It also adds a
        // separate title field with its own 40-character counter. Other types only size the
        // preview root.
        if (2 == mDataType) {//长视频修改相关

            nav_bar_rl.setVisibility(View.GONE);

            video_top_bar.setVisibility(View.VISIBLE);
            iv_play_button.setOnTouchListener(null);

            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Converts 9000pt to pixels at the device density, then divides by the video's pixel
            // area. Taking the square root of this factor and applying it to both sides, as done
            // below, gives a box of roughly that many pixels whatever the aspect ratio. For
            // example, at 72 dpi 9000pt is 9000px, so a 100x90 video gets scale 1 and keeps its
            // size.
            float scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, 9000, dm) * 1.f / (videoWidth * videoHeight);

            video_label_title.setVisibility(View.VISIBLE);

            video_label_title.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // after == 0 means characters are being removed. The flag records whether the
                    // last character of the whole text, not the one at start, is an '@' (3, ASCII
                    // or full-width) or a '#' (1). Any other edit resets it to 0.
                    if (s != null && after == 0 && s.length() > 0) {
                        if ('@' == s.charAt(s.length() - 1) || ('＠' == s.charAt(s.length() - 1))) {
                            isDeleteMention = 3;
                        } else if ('#' == s.charAt(s.length() - 1)) {
                            isDeleteMention = 1;
                        } else {
                            isDeleteMention = 0;
                        }
                    } else {
                        isDeleteMention = 0;
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Counts with the emoji-aware length utility, so the count can differ from
                    // String.length().
                    int num = ChactersLengthUtil.charactersLengthWithoutEmoji(video_label_title.getText().toString());
                    // Title limit is 40. A negative result is shown as the number of characters
                    // over the limit. For example, 43 characters shows "3 exceeded".
                    int left = 40 - num;
                    if (left >= 0) {
                        ptlv_title.setTvText(String.format(getActivity().getString(R.string.TEXT_CHARS_LEFT_PUBLISH), left));
                        // mCanHide is set back to true only here; this branch never sets it to
                        // false.
                        mCanHide = true;
                    } else {
                        ptlv_title.setTvText(String.format(getActivity().getString(R.string.TEXT_CHARS_EXCEEDED_PUBLISH), Math.abs(left)));
                    }

                    // num cannot be negative here, so the colour and off-limit flag effectively
                    // follow num > 40. The scroll-touch handler uses the off-limit flag to keep
                    // the counter visible.
                    if (num >= 0 && num <= 40) {
                        ptlv_title.setTvColor(getResources().getColor(R.color.color92));
                        ptlv_title.setOffLimit(false);
                    } else if (num < 0 || num > 40) {
                        ptlv_title.setTvColor(getResources().getColor(R.color.colorAlert));
                        ptlv_title.setOffLimit(true);
                    }


                    MentionUtil.inputGetMention(s.toString(), new IMentionCallback() {
                        @Override
                        public void Visiblity(String tagName) {

                        }

                        @Override
                        public void Gone() {

                        }

                        @Override
                        public void setText(String src_text) {

                        }

                        @Override
                        public void append(String src_text) {

                        }
                    });
                    MentionUtil.inputGetTag(s.toString(), video_label_title.getSelectionEnd(), new IMentionCallback() {
                        @Override
                        public void Visiblity(String tagName) {

                        }

                        @Override
                        public void Gone() {

                        }

                        @Override
                        public void setText(String src_text) {

                        }

                        @Override
                        public void append(String src_text) {

                        }
                    });


                    // Typing a single newline hides the function layout but leaves the newline in
                    // the text.
                    if (count == 1) {
                        if ("\n".equals(s.toString().substring(start, start + 1))) {
                            hideFunctionLayout();
                        }
                    } else if (count > 1) {
                        if (s.toString().contains("\n")) {
                            String str = s.toString().replace("\n", "");
                            video_label_title.setText(str);
                            video_label_title.setSelection(video_label_title.getText().length());
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The title placeholder shows only while the title is empty.
                    if (s != null) {
                        if (s.toString().length() == 0) {
                            title_option.setVisibility(View.VISIBLE);
                        } else {
                            title_option.setVisibility(View.GONE);
                        }
                    }
                }
            });

            ViewGroup.LayoutParams p = fl_long_video_container.getLayoutParams();
            // Both sides use sqrt(scale), so the aspect ratio is kept and only the area changes.
            // For example, scale 4 doubles each side.
            p.width = (int) (videoWidth * Math.sqrt(scale));
            p.height = (int) (videoHeight * Math.sqrt(scale));

            fl_video_area.setVisibility(View.VISIBLE);


            ptlv_title.setOnMeasure((w, h) -> {

                RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) (video_label_anret_parent_rl.getLayoutParams());
                // Places the description block half the title line view's measured height, plus
                // 10dp, below it.
                mParams.topMargin = h / 2 + DensityUtil.dip2px(10);
                video_label_anret_parent_rl.setLayoutParams(mParams);
            });
            ptlv_title.setVisibility(View.VISIBLE);
            ptlv_title.setTvVisibility(View.INVISIBLE);

            RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) (nestedscrollview_nsv.getLayoutParams());
            // Anchors the scroll view under the long-video container. The params object is changed
            // in place without setLayoutParams.
            mParams.addRule(RelativeLayout.BELOW, R.id.fl_long_video_container);
            title_option.setVisibility(View.VISIBLE);

            publish_giphy_root_rl.setVisibility(View.GONE);
            title_anrtv.setVisibility(View.INVISIBLE);
        } else {
            publish_giphy_root_rl.getLayoutParams().width = DensityUtil.getMetricsWidth(getActivity());
            publish_giphy_root_rl.getLayoutParams().height = mGiphyImageHeight;
        }

        player_video_tvv.setScaleType(ScalableTextureView.ScaleType.CENTER_CROP);
        player_video_tvv.setContentWidth(videoWidth);
        player_video_tvv.setContentHeight(videoHeight);
        player_video_tvv.updateTextureViewSize();
        player_video_tvv.setOnMediaPlayCountListener((playCount) -> {

            // The preview image is swapped for the live player only when the play count reported
            // is 1. Later counts leave the views as they are.
            if (playCount == 1) {

                player_video_tvv.setPlayPause(true);
                player_video_tvv.play();

                if (!player_video_tvv.isShown()) {
                    player_video_tvv.setVisibility(View.VISIBLE);
                }
                preview_sdv.setVisibility(View.GONE);
                publish_giphy_downloading_anrtv.setVisibility(View.GONE);
                publish_giphy_progress_cpb.setVisibility(View.GONE);

                if (!player_video_right_bottom_iv.isShown()) {

                    player_video_right_bottom_iv.setVisibility(View.VISIBLE);
                }
                if (!pause_resume_button.isShown())
                    pause_resume_button.setVisibility(View.VISIBLE);
            }
        });
        // The preview and GIPHY download indicators are hidden right away as well, not only after
        // the first playback.
        preview_sdv.setVisibility(View.GONE);
        publish_giphy_downloading_anrtv.setVisibility(View.GONE);
        publish_giphy_progress_cpb.setVisibility(View.GONE);

        // Only-self visibility forces self-visible on. It dims the album choice and the Facebook,
        // Twitter and Weibo rows to 0.3 alpha and disables them, since those targets cannot be
        // used when the post is private.
        if (isOnlySelfVisiable) {
            isSelfVisiable = true;
            new_album_layout_rl.setAlpha(0.3f);
            new_album_layout_rl.setEnabled(false);
            choose_album_list.setAlpha(0.3f);
            mChooseAlbumAdapter.setCanClick(false);
            facebook_layout_rl.setAlpha(0.3f);
            facebook_layout_rl.setEnabled(false);

            twitter_layout_rl.setAlpha(0.3f);
            twitter_layout_rl.setEnabled(false);

            weibo_layout_rl.setAlpha(0.3f);
            weibo_layout_rl.setEnabled(false);

            setSelected(visiable_icon_iv, R.drawable.icon_20_lock);
            visiable_label_anrtv.setTextColor(TextSelectedColor);
        }

        if (GlobalLocationManager.getInstance().getLBSReGeocodeResult() != null) {
            if (GlobalLocationManager.getInstance().getLBSReGeocodeResult() != null) {
                TextUtil.isNull(GlobalLocationManager.getInstance().getLBSReGeocodeResult().getPreviewStr());
            }
        }

        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);


        // A touch on the scroll area drops the cursors to the end of each field and hides the
        // keyboard. In long-video mode each counter stays visible only while its field is over the
        // limit.
        nestedscrollview_nsv.setOnTouchListener(ListenerUtil.getScrollOnTouchListener(getActivity(), () -> {

            video_label_anret.setCursorVisible(false);
            if (0 != video_label_anret.getText().length())
                video_label_anret.setSelection(video_label_anret.length());
            if (mDataType == 2) {
                video_label_title.setCursorVisible(false);
                if (0 != video_label_title.getText().length())
                    video_label_title.setSelection(video_label_title.length());
                if (!ptlv_title.isOffLimit()) {
                    ptlv_title.setTvVisibility(View.INVISIBLE);
                }
                if (!ptlv_desc.isOffLimit()) {
                    ptlv_desc.setTvVisibility(View.INVISIBLE);
                }
            }
            PublishTagModel.getInstance().setIsCanCursor(false);
            InputMethodManagerUtil.hideSoftInput(getActivity());
        }));
        video_label_anret.addTextChangedListener(this);
        video_label_anret.setOnKeyListener(EditTextUtil.setPublishTagOrMentionListener(video_label_anret, false, () -> {
            hideFunctionLayout();
        }));
        facebook_layout_rl.setVisibility(View.GONE);
        // Builds the initial description from the tag and the passed-in text. The whole
        // description is limited to 140 emoji-aware characters. A tag "abc" becomes "#abc ", which
        // is 5 characters.
        String tagString = String.format("#%1$s ", tagTitle);
        boolean isHasTagString = TextUtil.isValidate(tagTitle);
        boolean isHasContentString = TextUtil.isValidate(mTextContent);
        if (isHasTagString && !isHasContentString) {
            video_label_anret.setText(tagString);
        } else if (isHasContentString && !isHasTagString) {
            video_label_anret.setText(mTextContent);
        } else if (isHasTagString && isHasContentString) {
            // The + 1 is the space that joins the content and the tag.
            int totalLength = tagString.length() + ChactersLengthUtil.charactersLengthWithoutEmoji(mTextContent) + 1;
            if (totalLength > 140) {
                // Room left for the content after the tag and the joining space. For example, 140
                // - 5 - 1 = 134 for "#abc ".
                int htmlLimit = 140 - tagString.length() - 1;
                // If the tag alone overflows, only the tag is kept.
                if (htmlLimit < 0) {
                    video_label_anret.setText(tagString);
                } else if (htmlLimit > 0) {
                    List<String> chracters = VTContainerView.getLineText(mTextContent, true);
                    // One more slot is reserved for the ellipsis. With "#abc " that leaves 133
                    // content characters, then "… #abc ".
                    htmlLimit -= 1;
                    StringBuffer contentBuffer = new StringBuffer();
                    // Takes whole entries from the list returned by getLineText, so a multi-unit
                    // character is kept intact.
                    for (int i = 0; i < htmlLimit; i++) {
                        contentBuffer.append(chracters.get(i));
                    }
                    video_label_anret.setText(contentBuffer.toString() + "\u2026 " + tagString);
                } else {
                    List<String> chracters = VTContainerView.getLineText(mTextContent, true);
                    StringBuffer contentBuffer = new StringBuffer();
                    for (int i = 0; i < htmlLimit; i++) {
                        contentBuffer.append(chracters.get(i));
                    }
                    video_label_anret.setText(contentBuffer.toString() + " " + tagString);
                }
            } else {
                video_label_anret.setText(mTextContent + " " + tagString);
            }
        }
        // The remaining-count label uses the same 140 limit and the same emoji-aware count as the
        // description.
        publish_function_text_num.setText(String.format(getActivity().getString(R.string.TEXT_CHARS_LEFT_PUBLISH), 140 - ChactersLengthUtil.charactersLengthWithoutEmoji(video_label_anret.getText().toString())));
        publish_function_one.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        publish_function_two.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        publish_function_finish.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        publish_function_one.setOnClickListener(functionListener);
        publish_function_two.setOnClickListener(functionListener);
        pause_resume_button.setOnClickListener(this);

        // Checks the height difference on every layout pass of the root.
        mParentRelativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkHeightDifference();
            }
        });

        //话题提示
        publish_function_one_loading_cpb.setVisibility(View.VISIBLE);
        publish_function_one_listview.setAdapter(mTagAdapter);
        publish_function_one_listview.setFooterState(LoadingFooter.State.Idle);
        publish_function_one_listview.setLoadNextListener(() -> {
            // Paging for more tags runs only when no search by name is active. It is done by
            // posting message 3 to the handler.
            if (!isSearchTagByName) {
                mHandler.sendEmptyMessage(3);
            }
        });
        publish_function_one_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks at or past the end of the list, such as on the footer row, are ignored.
                if (position >= mTagBeanList.size()) {
                    return;
                }
                String name_ = mTagBeanList.get(position).name;
                String tag = mTagAdapter.getList().get(position).name;
                int participateCount = mTagAdapter.getList().get(position).participate_count;
                String cover = mTagAdapter.getList().get(position).cover;
                // Only entries with participateCount above -10000 are saved to the local recent
                // tags.
                if (participateCount > -10000) {
                    UserTagManager.addPublishTagToLocal(new PublishTagEntity(tag, participateCount, cover));
                }
                if (TextUtil.isValidate(video_label_anret.getText()) && video_label_anret.getText().length() > 0) {
                    String content = video_label_anret.getText().toString();
                    // If the text already ends in '#', only the name is appended. When that '#' is
                    // glued to a word, a space is inserted before it, so "hi#" becomes "hi #name
                    // ".
                    if ('#' == content.charAt(content.length() - 1)) {    //最后一位是#
                        if (1 < content.length()) {
                            if (' ' == content.charAt(content.length() - 2)) {  //#前面是空格
                                video_label_anret.append(name_ + " ");
                            } else {
                                String str = content.substring(0, content.length() - 1) + " #" + name_ + " ";
                                video_label_anret.setText(str);
                            }
                        } else {
                            video_label_anret.append(name_ + " ");
                        }
                    } else {
                        // In search mode the typed query, mSearchTagName, is the tail of the text.
                        // It is cut off and replaced by the chosen name. This relies on the query
                        // still being the last characters.
                        if (isSearchTagByName) {
                            String str = video_label_anret.getText().toString().substring(0, video_label_anret.getText().toString().length() - mSearchTagName.length()) + name_ + " ";
                            video_label_anret.setText(str);
                        } else {
                            video_label_anret.append(" #" + name_ + " ");
                        }
                    }
                } else {
                    // An empty field gets the full "#name " token.
                    video_label_anret.append("#" + name_ + " ");
                }
                // The cursor is moved to the end, because setText and append leave it elsewhere.
                video_label_anret.setSelection(video_label_anret.length());
                setGoneTagOrMentionList();
            }
        });

        //用户提示
        loading_cpb.setVisibility(View.VISIBLE);
        user_following_plistview.setAdapter(mMentionAdapter);
        user_following_plistview.setFooterState(LoadingFooter.State.Idle);
        user_following_plistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= mUserFollowingEntities.size()) {
                    return;
                }
                String name_ = mUserFollowingEntities.get(position).getScreenName();
                UserMentionManager.addRecentlyUserMentionWithModel(mUserFollowingEntities.get(position));
                if (TextUtil.isValidate(video_label_anret.getText()) && video_label_anret.getText().length() > 0) {
                    String content = video_label_anret.getText().toString();
                    char at = content.charAt(video_label_anret.getText().length() - 1);
                    // Both the ASCII '@' and the full-width '＠' are accepted as a mention trigger.
                    if ('@' == at || '＠' == at) { // 兼容 中文符号和英文符号
                        if (1 < content.length()) {
                            // The same spacing rule as for tags: "hi@" becomes "hi @name ".
                            if (' ' == content.charAt(content.length() - 2)) {
                                video_label_anret.append(name_ + " ");
                            } else {
                                String str = content.substring(0, content.length() - 1) + " @" + name_ + " ";
                                video_label_anret.setText(str);
                            }
                        } else {
                            video_label_anret.append(name_ + " ");
                        }
                    } else {
                        // Replaces the typed screen-name query at the end of the text, in the same
                        // way as the tag search.
                        if (isSearchUserByName) {
                            String str = video_label_anret.getText().toString().substring(0, video_label_anret.getText().toString().length() - mSearchScreenName.length()) + name_ + " ";
                            video_label_anret.setText(str);
                        } else {
                            video_label_anret.append(" @" + name_ + " ");
                        }
                    }
                } else {
                    video_label_anret.append("@" + name_ + " ");
                }
                video_label_anret.setSelection(video_label_anret.length());
                setGoneTagOrMentionList();
            }
        });
        // The list is cleared before refilling, so repeated calls do not duplicate users. Message
        // 6 then tells the handler the list is ready.
        mUserFollowingEntities.clear();
        mUserFollowingEntities.addAll(UserMentionManager.mergeLocalFollowedUsersAndRecentlyUsers());
        mHandler.sendEmptyMessage(6);

        // 第三方微博分享返回存储为开启状态
        if (!isWeiBoLogin) {
            // The stored Weibo share flag is honoured only when a saved access token still has a
            // valid session. Otherwise sharing is shown off and the token on the story model is
            // cleared.
            boolean isLogin = SharedPrefUtils.getBoolean("WEIBO_SHARE_SP", false);
            if (isLogin) {
                Oauth2AccessToken mAccessToken = AccessTokenKeeper.readAccessToken(this);
                if (mAccessToken != null && mAccessToken.isSessionValid()) {
                    String mWBAccessToken = mAccessToken.getToken();
                    isWeiboShare = true;
                    setSelected(weibo_icon_iv, R.drawable.icon_20_share_weibo);
                    weibo_label_anrtv.setTextColor(TextSelectedColor);
                    mStoryModel.setWeiboAccessToken(mWBAccessToken);
                } else {
                    isWeiboShare = false;
                    setUnSelected(weibo_icon_iv, R.drawable.icon_20_share_weibo);
                    weibo_label_anrtv.setTextColor(TextUnSelectedColor);
                    mStoryModel.setWeiboAccessToken(null);
                }
            } else {
                isWeiboShare = false;
                setUnSelected(weibo_icon_iv, R.drawable.icon_20_share_weibo);
                weibo_label_anrtv.setTextColor(TextUnSelectedColor);
                mStoryModel.setWeiboAccessToken(null);
            }
        }

        // 第三方推特分享返回存储为开启状态
        if (!isTwitterLogin) {
            boolean isLogin = SharedPrefUtils.getBoolean("TWITTER_SHARE_SP", false);
            if (isLogin) {
                String token = SharedPrefUtil.getTwitterAccessToken("accesstoken");
                String secretToken = SharedPrefUtil.getTwitterAccessToken("secrettoken");
                // Twitter sharing is restored only when both stored tokens are non-empty. If
                // either is missing, both are wiped, so a half-saved pair is not reused.
                if (!"".equals(token) && !"".equals(secretToken)) {
                    isTwitterShare = true;
                    setSelected(twitter_icon_iv, R.drawable.icon_20_share_twitter);
                    twitter_label_anrtv.setTextColor(TextSelectedColor);
                    // 存储Token Secret
                    mStoryModel.setTwitterAccessToken(mTwitter.getDb().getToken());
                    mStoryModel.setTwitterAccessTokenSecret(mTwitter.getDb().getTokenSecret());
                } else {
                    SharedPrefUtil.setTwitterAccessToken("accesstoken", "");
                    SharedPrefUtil.setTwitterAccessToken("secrettoken", "");
                    isTwitterShare = false;
                    setUnSelected(twitter_icon_iv, R.drawable.icon_20_share_twitter);
                    twitter_label_anrtv.setTextColor(TextUnSelectedColor);
                }
            } else {
                isTwitterShare = false;
                setUnSelected(twitter_icon_iv, R.drawable.icon_20_share_twitter);
                twitter_label_anrtv.setTextColor(TextUnSelectedColor);
            }
        }

        initOfficialTagViewOnInitView();
        initSpecialPromotionTagViewOnInitView();
        // The function panel is kept directly under the description field. It is aligned by giving
        // it a top margin equal to the field's measured height.
        video_label_anret.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int mHeight = video_label_anret.getMeasuredHeight();

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) publish_function_ll.getLayoutParams();
                // The panel is updated only when the height has changed. setLayoutParams causes
                // another layout pass, and re-applying it every time would keep triggering this
                // listener.
                if (mHeight != params.topMargin) {
                    params.topMargin = mHeight;
                    publish_function_ll.setLayoutParams(params);
                    initializeEmptyView();
                }
            }
        });
    }

}
