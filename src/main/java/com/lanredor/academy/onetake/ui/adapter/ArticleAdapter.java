/*
 * Feeds a RecyclerView that shows one article as a header, blocks of parsed text, embedded photo
 * or video cards and an author footer, picking the holder class from each entity's view type.
 * Paragraph, footer and caption text is handed to StaticLayoutViews as ready StaticLayouts, built
 * from the widths and text metrics the constructor computes once. The header measures its title to
 * shift it vertically. Video cards take one of three paths from the bean's vtype: a Fresco still
 * for vtype 1, the long-video player for vtype 2, or a TextureVideoView fed by a Glide file
 * download for any other value. Double taps send a like through PhotoController and broadcast the
 * result over EventBus, and each text or video bind prefetches previews and video files for the
 * cards ahead.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.photo.LikePhotoBean;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.bean.timeline.LikeBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.controller.PhotoController;
import com.lanredor.academy.onetake.custom.StaticLayoutView;
import com.lanredor.academy.onetake.fresco.PreDownloadUtil;
import com.lanredor.academy.onetake.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.fresco.view.CustomProgressBar;
import com.lanredor.academy.onetake.glide.CacheKeyGlideUrl;
import com.lanredor.academy.onetake.glide.EmptyLoadTarget;
import com.lanredor.academy.onetake.glide.EmptyProgressTarget;
import com.lanredor.academy.onetake.glide.VideoListGlideModule;
import com.lanredor.academy.onetake.glide.VideoLoadTarget;
import com.lanredor.academy.onetake.glide.VideoProgressTarget;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.LikeMessageEvent;
import com.lanredor.academy.onetake.support.utils.ArticleTextUtil;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.LikeAnimationUtil;
import com.lanredor.academy.onetake.support.utils.SpannedUtil;
import com.lanredor.academy.onetake.support.utils.StaticLayoutUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.adapter.base.BaseRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.ArticleEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.ABRecyclerViewHolder;
import com.lanredor.academy.onetake.ui.adapter.newtag.TimelineOfficialTagsAdapter;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircleProgressBar;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextBoldTextView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.TimeLineVolumeView;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZMediaManager;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZUtils;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZVideoPlayerManager;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZVideoPlayerStandard;
import com.lanredor.academy.onetake.widgets.VideoView.TextureVideoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.nineoldandroids.view.ViewPropertyAnimator;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the card list through BaseRecyclerAdapter and the screen-derived sizes shared by all rows.
 * The holders are non-static inner classes, so they read getCards(), getActivity() and these
 * fields directly.
 */
public class ArticleAdapter extends BaseRecyclerAdapter<ArticleEntity> {

    /**
     * View-type codes returned by getItemViewType. onCreateHolder maps 14, 10 and 11 to their own
     * holders and sends every other code, 13 included, to VideoHolder.
     */
    public interface Item {
        int TYPE_ARTICLE_VIDEO = 13;
        int TYPE_ARTICLE_TEXT = 14;
        int TYPE_ARTICLE_HEADER = 10;
        int TYPE_ARTICLE_FOOTER = 11;
    }

    /**
     * Display width, read once at construction. Because the field is final, later size changes do
     * not reach it.
     */
    private final int mScreenWidth;
    /**
     * Screen width minus 20dp, used as the caption width under each video card. Example: on a 1080
     * px screen where dip2px(20f) returns 60, this is 1020.
     */
    private final int mVideoWidth;
    /**
     * Text size for paragraphs and the footer, and the base for mLineSpacing.
     */
    private final int mTextSize;
    private final int mTextColor;
    /**
     * Eighty percent of the screen width, e.g. 864 px of 1080. Used as the layout width for
     * paragraphs and the footer, and for the header's line-count check.
     */
    private final int mTextWith;
    private final int mLineSpacing;

    private int mShareType;

    /**
     * Every size below depends only on the activity's display, so it is computed once instead of
     * on each bind.
     */
    public ArticleAdapter(Activity activity, List<ArticleEntity> cards) {
        super(activity, cards);

        mScreenWidth = DensityUtil.getMetricsWidth(getActivity());

        mVideoWidth = mScreenWidth - DensityUtil.dip2px(20f);
        mTextWith = (int) (mScreenWidth * 0.8f);
        mTextSize = 14;

        mTextColor = activity.getResources().getColor(R.color.colorBlack);
        // 14 * 0.3 is 4.2, and the cast turns it into 4 before conversion, so the spacing is
        // dip2px(4), not dip2px(4.2).
        mLineSpacing = DensityUtil.dip2px((int) ((float) mTextSize * 0.3f));
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the entity itself, so the order of the card list alone decides
        // which holder each row gets.
        return getCards().get(position).getViewType();
    }

    @Override
    public ABRecyclerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Each layout is inflated with a null parent, so the layout_ attributes on the root of
        // these layouts are not applied to the row.
        if (viewType == Item.TYPE_ARTICLE_TEXT) {
            return new TextHolder(View.inflate(getActivity(), R.layout.layout_article_type_text, null));
        } else if (viewType == Item.TYPE_ARTICLE_HEADER) {
            return new HeaderHolder(View.inflate(getActivity(), R.layout.layout_article_header, null));
        } else if (viewType == Item.TYPE_ARTICLE_FOOTER) {
            return new FooterHolder(View.inflate(getActivity(), R.layout.layout_article_footer, null));
        } else {
            return new VideoHolder(View.inflate(getActivity(), R.layout.layout_article_type_video, null));
        }
    }

    @Override
    protected void onBindItemView(ABRecyclerViewHolder holder, int position) {
        // Each holder binds itself from the position, reading the entity through getCards().
        holder.onBindViewHolder(position);
    }

    /**
     * Splits an article text entity with ArticleTextUtil into paragraph, subtitle and divider
     * blocks, and adds one freshly inflated child per block to article_type_text_ll.
     */
    public class TextHolder extends ABRecyclerViewHolder {

        @InjectView(R.id.article_type_text_ll)
        LinearLayout article_type_text_ll;

        public TextHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }

        @Override
        public void onBindViewHolder(int position) {

            // Recycled holders still hold the previous entity's blocks. Without this step the new
            // blocks would be appended after the old ones.
            article_type_text_ll.removeAllViews();
            ArticleEntity articleEntity = getCards().get(position);
            ArrayList<ArticleTextUtil.ArticleText> articleTexts = ArticleTextUtil.parseArticle(articleEntity.textContent);
            for (int index = 0; index < articleTexts.size(); index++) {
                ArticleTextUtil.ArticleText articleText = articleTexts.get(index);
                // type 0: paragraph text, 1: subtitle, 2: divider line
                if (articleText.type == 0) {
                    View contentView = View.inflate(getActivity(), R.layout.layout_article_text, null);
                    StaticLayoutView article_text = (StaticLayoutView) contentView.findViewById(R.id.article_text);
                    article_text.setWidth(mTextWith);
                    // The paragraph goes through SpannedUtil, then is laid out at mTextWith width
                    // with the adapter's size, color and spacing. The StaticLayoutView gets both
                    // that layout and an explicit width.
                    article_text.setLayout(StaticLayoutUtil.getStaticLayout(SpannedUtil.dealContentForGoldNoAt(getActivity(), articleText.text), mTextSize, mTextWith, mTextColor, mLineSpacing));

                    // True for the last block, or for the second-to-last block when the last one
                    // is a divider. Example: types [0, 1, 0, 2] give true at index 2. Types [0, 2,
                    // 0] give true only at index 2, because index 0 is not followed solely by a
                    // trailing divider.
                    boolean b = index == articleTexts.size() - 1 || (index == articleTexts.size() - 2 && articleTexts.get(articleTexts.size() - 1).type == 2);
                    if (b) {
                        // Removes the bottom margin so the text ends flush at the end of the
                        // article body. The cast requires article_text to sit in a RelativeLayout.
                        // No branch restores the margin, and none is needed, because each bind
                        // inflates new views.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) article_text.getLayoutParams();
                        layoutParams.bottomMargin = 0;
                        article_text.setLayoutParams(layoutParams);
                    }

                    article_type_text_ll.addView(contentView);
                } else if (articleText.type == 1) {
                    View contentView = View.inflate(getActivity(), R.layout.layout_article_subtitle, null);
                    AvenirNextRegularTextView article_subtitle_text_anrtv = (AvenirNextRegularTextView) contentView.findViewById(R.id.article_subtitle_text_anrtv);
                    // The spacer above a subtitle shows only when the subtitle is not the first
                    // block, so an opening subtitle starts at the top edge.
                    contentView.findViewById(R.id.article_subtitle_top_20dp).setVisibility(index > 0 ? View.VISIBLE : View.GONE);
                    article_subtitle_text_anrtv.setText(articleText.text);
                    article_type_text_ll.addView(contentView);
                } else if (articleText.type == 2) {
                    View contentView = View.inflate(getActivity(), R.layout.layout_article_line, null);
                    article_type_text_ll.addView(contentView);
                }
            }

            // Prefetching starts from the card after this one, once this row's views are built.
            preLoadSource(position);
        }
    }

    /**
     * Binds the article's subtitle, title and an optional author row, and adjusts the title's top
     * margin and alignment from measured text height.
     */
    public class HeaderHolder extends ABRecyclerViewHolder {

        @InjectView(R.id.article_header_subtitle)
        AvenirNextRegularTextView article_header_subtitle;

        @InjectView(R.id.article_header_title)
        AvenirNextBoldTextView article_header_title;

        @InjectView(R.id.article_header_avatar_afv)
        AvatarFrameView article_header_avatar_afv;

        @InjectView(R.id.article_header_name_anrtv)
        AvenirNextRegularTextView article_header_name_anrtv;

        @InjectView(R.id.article_header_author_rl)
        View article_header_author_rl;

        public HeaderHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }

        @Override
        public void onBindViewHolder(int position) {
            article_header_title.getPaint().setFakeBoldText(true);
            ArticleEntity articleEntity = getCards().get(position);
            article_header_subtitle.setText(articleEntity.subtitle);
            article_header_title.setText(articleEntity.title);

            //调整 title 的位置
            int singleLineContentHeight_MID = DensityUtil.dip2px(25f);
            // This throwaway paint has no typeface of its own, and its text size equals
            // singleLineContentHeight_MID. It measures the title at full screen width only to
            // compute the margin below, and is not the paint used for drawing.
            TextPaint paint = new TextPaint();
            paint.setAntiAlias(true);
            paint.setTextSize(singleLineContentHeight_MID);
            StaticLayout layout = new StaticLayout(articleEntity.title, paint, mScreenWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            int height = layout.getHeight();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) article_header_title.getLayoutParams();
            // Half the height beyond one nominal line is subtracted from a 10dp margin. Example:
            // if dip2px returns 75 and 30 and the layout is 88 high, the margin is 30 - 6.5 =
            // 23.5, cast to 23. A two-line height of 176 gives -20.5, cast to -20, a negative
            // margin that pulls the title upward.
            layoutParams.topMargin = (int) ((float) DensityUtil.dip2px(10f) - ((float) (height - singleLineContentHeight_MID) * 1f / 2f));
            article_header_title.setLayoutParams(layoutParams);

            // A second measurement, at size 25 and mTextWith width, decides alignment. When the
            // title wraps past one line, both title and subtitle switch to left gravity. No branch
            // here sets any other gravity, so a single-line title keeps whatever gravity the views
            // already hold.
            StaticLayout defaultStaticLayout = StaticLayoutUtil.getDefaultStaticLayout(new SpannableStringBuilder(articleEntity.title), mTextWith, 25);
            if (defaultStaticLayout.getLineCount() > 1) {
                article_header_subtitle.setGravity(Gravity.LEFT);
                article_header_title.setGravity(Gravity.LEFT);
            }

            // The avatar URL is set whether or not an author exists; the branch below decides
            // whether it is visible.
            article_header_avatar_afv.setImageUrl(ImageUtil.getAvatarThumbnailsUrl(articleEntity.avatar), articleEntity.gender, App.getResource().getDimension(R.dimen.user_head_avater_small));
            String authorText = articleEntity.author;
            article_header_name_anrtv.setText(authorText);
            // With an author name, the avatar and name show, the row gets a 40dp bottom margin,
            // and a tap opens the user screen for that name. Otherwise both views hide, the margin
            // drops to 0 and the click listener is cleared, so a recycled row does not keep the
            // previous author's action.
            if (TextUtil.isValidate(authorText)) {
                article_header_avatar_afv.setVisibility(View.VISIBLE);
                article_header_name_anrtv.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams_author = (LinearLayout.LayoutParams) article_header_author_rl.getLayoutParams();
                layoutParams_author.bottomMargin = DensityUtil.dip2px(40f);
                article_header_author_rl.setLayoutParams(layoutParams_author);

                article_header_author_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.toUserActivity(getActivity(), authorText);
                    }
                });
            } else {
                article_header_avatar_afv.setVisibility(View.GONE);
                article_header_name_anrtv.setVisibility(View.GONE);

                LinearLayout.LayoutParams layoutParams_author = (LinearLayout.LayoutParams) article_header_author_rl.getLayoutParams();
                layoutParams_author.bottomMargin = 0;
                article_header_author_rl.setLayoutParams(layoutParams_author);

                article_header_author_rl.setOnClickListener(null);
            }
        }
    }

    /**
     * Renders the author abstract as a StaticLayout with the same size, width, color and spacing
     * as the body paragraphs.
     */
    public class FooterHolder extends ABRecyclerViewHolder {

        @InjectView(R.id.article_footer_content_anrtv)
        StaticLayoutView article_footer_content_anrtv;

        public FooterHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
            // Example: on a 1080 px screen the padding is 108 px per side, which leaves 864 px,
            // the same as mTextWith.
            int padding = (int) ((float) DensityUtil.getMetricsWidth(getActivity()) * 0.1f);
            view.setPadding(padding, 0, padding, 0);
        }

        @Override
        public void onBindViewHolder(int position) {
            ArticleEntity articleEntity = getCards().get(position);
            article_footer_content_anrtv.setLayout(StaticLayoutUtil.getStaticLayout(SpannedUtil.dealContentForGoldNoAt(getActivity(), articleEntity.authorAbstract), mTextSize, mTextWith, mTextColor, mLineSpacing));
        }
    }

    /**
     * Shows one media card from its TimelineBean. It writes the credit caption, sizes the frame,
     * loads the preview, starts the long player or a downloaded texture video, and turns double
     * taps into likes. Tag strip clicks arrive here through onItemClickListener.
     */
    public class VideoHolder extends ABRecyclerViewHolder implements TimelineOfficialTagsAdapter.ItemClickListener {

        @InjectView(R.id.player_video_layout_fl)
        View player_video_layout_fl;

        @InjectView(R.id.player_video_tvv)
        TextureVideoView player_video_tvv;

        @InjectView(R.id.long_video_player)
        JZVideoPlayerStandard long_video_player;

        @InjectView(R.id.preview_sdv)
        SimpleDraweeView preview_sdv;

        @InjectView(R.id.video_layout_rl)
        View video_layout_rl;

        @InjectView(R.id.player_video_left_bottom_iv)
        TimeLineVolumeView player_video_left_bottom_iv;

        @InjectView(R.id.player_video_right_bottom_iv)
        ImageView player_video_right_bottom_iv;

        @InjectView(R.id.video_progress_pb)
        View video_progress_pb;

        @InjectView(R.id.article_video_author_slv)
        StaticLayoutView article_video_author_slv;

        @InjectView(R.id.animator_like_iv)
        ImageView animator_like_iv;

        @InjectView(R.id.video_progress_cpb)
        CircleProgressBar video_progress_cpb;

        @InjectView(R.id.photo_right_top_tv)
        TextView photo_right_top_tv;

        @InjectView(R.id.timeline_tags_rv)
        RecyclerView timeline_tags_rv;

        @InjectView(R.id.timeline_tags_ll)
        LinearLayout timeline_tags_ll;

        @InjectView(R.id.video_reset_iv)
        ImageView video_reset_iv;

        boolean hideAnimating;

        /**
         * Targets of the current Glide video download. They are kept so the next bind can call
         * clearCallback on them before the holder is reused for another card.
         */
        VideoLoadTarget videoTarget;
        VideoProgressTarget progressTarget;

        /**
         * Progress drawable inside preview_sdv's Fresco hierarchy. bindContentPhotoViewData
         * switches it on for vtype 1 and off for every other type.
         */
        CustomProgressBar progressBarImage;

        LinearLayoutManager mLinearLayoutManager;

        TimelineOfficialTagsAdapter mOfficialTagsAdapter;

        /**
         * Posted 3000 ms after a long-video bind on Wi-Fi to run the volume icon's doAnim.
         */
        private Runnable mFadeOutRunnable = new Runnable() {
            @Override
            public void run() {
                player_video_left_bottom_iv.doAnim();
            }

        };

        /**
         * Entity of the latest bind. The Fresco and surface-click listeners read this field when
         * they fire, while LikeGestureListener keeps the entity it was created with.
         */
        private ArticleEntity timeLineCardEntity;

        /**
         * True only when the card at that position has a valid bean whose vtype is 2. A missing
         * entity or bean gives false.
         */
        public boolean isVideo(int pisition) {
            boolean b = false;
            TimeLineCardEntity entity = getCards().get(pisition);
            if (TextUtil.isValidate(entity) && TextUtil.isValidate(entity.getTimelineBean())) {
                if (entity.getTimelineBean().vtype == 2) {
                    b = true;
                }
            }

            return b;
        }

        /**
         * Returns {width, height} for a frame mVideoWidth wide, or {-1, -1} when the card or its
         * bean is missing. Example with mVideoWidth 1020: a 1000x1500 source has 4200 < 4500, so
         * the height is capped at 1020 * 4/3 = 1360. A 1600x900 source gives 1020 * 900 / 1600 =
         * 573.75, truncated to 573.
         */
        public int[] getVideoWidthHeight(int position) {
            int[] worh = {-1, -1};
            TimeLineCardEntity h = getCards().get(position);
            if (TextUtil.isValidate(h) && TextUtil.isValidate(h.getTimelineBean())) {
                int realWidth = h.getTimelineBean().width;
                int realHeight = h.getTimelineBean().height;
                //万一 按照 图片 比例全屏后高度超出界限 按照 3:4 比例显示
                int mVideoWidth = mScreenWidth - DensityUtil.dip2px(20f);
                // 4.2w < 3h holds exactly when the height exceeds 1.4 times the width.
                if (4.2d * (double) realWidth < 3.0d * (double) realHeight) {
                    worh[0] = mVideoWidth;
                    worh[1] = (int) ((double) mVideoWidth * (4.0d / 3.0d));
                } else {
                    worh[0] = mVideoWidth;
                    worh[1] = (int) ((double) (realHeight * mVideoWidth) * 1.0 / (double) realWidth);
                }
            }
            return worh;
        }

        public JZVideoPlayerStandard getLongVideoPlayer() {
            return long_video_player;
        }

        /**
         * Runs once per holder, not per bind, so setup that does not depend on the card lives
         * here.
         */
        public VideoHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
            // Tints the like-animation and reset icons white. The reset icon also gets a touch
            // listener from ColorFilterUtil.
            TintColorUtil.tintDrawable(getActivity(), animator_like_iv, R.color.colorWhite);
            TintColorUtil.tintDrawable(getActivity(), video_reset_iv, R.color.colorWhite);
            video_reset_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));

            progressBarImage = new CustomProgressBar();
            // preview_sdv gets a hierarchy carrying the shared progressBarImage, so later binds
            // only need to toggle that drawable's flags.
            GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(App.getResource());
            GenericDraweeHierarchy hierarchy = builder.setProgressBarImage(progressBarImage)
                    .build();
            preview_sdv.setHierarchy(hierarchy);

            // The tag strip scrolls horizontally. Its adapter reports item clicks back to this
            // holder, which implements TimelineOfficialTagsAdapter.ItemClickListener.
            mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            mOfficialTagsAdapter = new TimelineOfficialTagsAdapter(getActivity());
            mOfficialTagsAdapter.setNeedPaddingTopAndBottom(false);
            mOfficialTagsAdapter.setItemClickListener(this);
            timeline_tags_rv.setLayoutManager(mLinearLayoutManager);
            timeline_tags_rv.setAdapter(mOfficialTagsAdapter);
        }

        @Override
        public void onBindViewHolder(int position) {
            // Order matters. The caption is laid out first, then defaultView sizes the frame, then
            // bindContentPhotoViewData rewires the media. That last step reads the
            // timeLineCardEntity field set here.
            timeLineCardEntity = getCards().get(position);
            String description = timeLineCardEntity.video_desc == null ? "" : timeLineCardEntity.video_desc;
            // A space is appended unless the description is empty or already ends in a newline, so
            // the credit does not run into the last word. Example: Sunset becomes Sunset followed
            // by a space; Sunset followed by a newline is left unchanged.
            if (description.length() > 0 && !description.substring(description.length() - 1, description.length()).equals("\n")) {
                description = description + " ";
            }
            String text = "";
            // vtype 0, 1 and 2 pick the GIF, photo or video label for the formatted credit with
            // the poster's screen name. Any other vtype leaves text empty, so the description is
            // not shown either.
            int type = timeLineCardEntity.getTimelineBean().vtype;
            if (type == 0) {
                text = description + String.format(getActivity().getResources().getString(R.string.TEXT_GIF_BY), getActivity().getResources().getString(R.string.MEDIA_TYPE_GIF), "@" + timeLineCardEntity.getTimelineBean().user_screen_name);
            } else if (type == 1) {
                text = description + String.format(getActivity().getResources().getString(R.string.TEXT_GIF_BY), getActivity().getResources().getString(R.string.MEDIA_TYPE_PHOTO), "@" + timeLineCardEntity.getTimelineBean().user_screen_name);
            } else if (type == 2) {
                text = description + String.format(getActivity().getResources().getString(R.string.TEXT_GIF_BY), getActivity().getResources().getString(R.string.MEDIA_TYPE_VIDEO), "@" + timeLineCardEntity.getTimelineBean().user_screen_name);
            }
            // The caption is laid out at text size 12 and mVideoWidth width with line spacing 3,
            // smaller than the article body.
            article_video_author_slv.setLayout(StaticLayoutUtil.getStaticLayout(SpannedUtil.dealContentForGoldNoAt(getActivity(), text), 12, mVideoWidth, getActivity().getResources().getColor(R.color.color66), 3));

            defaultView(timeLineCardEntity.getTimelineBean());
            bindContentPhotoViewData(position);

            preLoadSource(position);
        }

        /**
         * Shows the tag strip with the bean's official tags. Every usergenerate tag is removed
         * from the bean's own ots list in place, and walking from the end keeps indexes valid
         * while removing. The strip hides only when the entity, bean or list is missing or empty
         * before filtering. A list whose tags are all removed still shows the strip, with no
         * items.
         */
        private void bindOfficialTagsView(TimeLineCardEntity entity) {
            timeline_tags_ll.setVisibility(View.VISIBLE);
            if (entity != null){
                TimelineBean beanEntity = entity.getTimelineBean();
                if (beanEntity != null){
                    ArrayList<OfficialTagBean> list = beanEntity.ots;
                    if (list != null && list.size() > 0){
                        for (int i = list.size() - 1; i >=0; i--){
                            OfficialTagBean beanTag = list.get(i);
                            if ("usergenerate".equals(beanTag.getType())){
                                list.remove(i);
                            }
                        }
                        mOfficialTagsAdapter.clearAndAddAll(false, list);
                        return;
                    }
                }
            }
            timeline_tags_ll.setVisibility(View.GONE);
        }

        private void defaultView(TimelineBean entity) {
            // Opaque black goes down first, then ViewUtil.setViewBgColor applies preview_ave_info
            // to the same view.
            preview_sdv.setBackgroundColor(0xFF000000);
            String preview_ave_info = entity.preview_ave_info;
            ViewUtil.setViewBgColor(preview_sdv, preview_ave_info);

            int realWidth = entity.width;
            int realHeight = entity.height;

            //万一 按照 图片 比例全屏后高度超出界限 按照 5:6 比例显示
            int mVideoWidth = mScreenWidth - DensityUtil.dip2px(20f);
            int videoHeight = 0;
            // The height is capped at 6/5 of the video width when the source is taller than 1.2:1.
            // Example with mVideoWidth 1020: 1000x1300 gives 6500 > 6000, so the height is 1224.
            // 1000x1000 gives 1020 * 1000 / 1000 = 1020 by integer math.
            if (realHeight * 5.0f > realWidth * 6.0f) {
                videoHeight = (int) (mVideoWidth * 6.0f / 5.0f);
            } else {
                videoHeight = mVideoWidth * realHeight / realWidth;
            }

            // bindContentPhotoViewData writes these same params again later in the bind with the
            // 1.4 threshold, so the frame's final height follows that rule rather than the 6/5
            // cap.
            video_layout_rl.getLayoutParams().width = mScreenWidth;
            video_layout_rl.getLayoutParams().height = videoHeight;
            player_video_tvv.setContentWidth(realWidth + 1);
            player_video_tvv.setContentHeight(realHeight);
            player_video_tvv.updateTextureViewSize();
            player_video_tvv.requestLayout();
            player_video_tvv.invalidate();

            // The circular download progress resets to 0 and shows for every vtype except 2.
            // bindContentPhotoViewData hides it again for vtype 1.
            if (entity.vtype == 2) {
                video_progress_cpb.setVisibility(View.GONE);
            } else {
                video_progress_cpb.setProgress(0f);
                video_progress_cpb.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Rebuilds the media area for the bound card. It is also the reset icon's action, so it
         * must leave the views consistent when run again for the same position.
         */
        private void bindContentPhotoViewData(final int position) {

            if (timeLineCardEntity == null){
                return;
            }

            TimelineBean entity = timeLineCardEntity.getTimelineBean();
            if (TextUtil.isValidate(entity)){
                if (long_video_player != null){
                    long_video_player.setHasAudio(entity.has_audio);
                }
            }

            // Callbacks of the previous card's download targets are cleared before new targets are
            // made, because this holder's views now belong to another card.
            if (videoTarget != null){
                videoTarget.clearCallback();
            }
            if (progressTarget != null){
                progressTarget.clearCallback();
            }

            // Clears the preview controller and hides the overlay views left from the previous
            // card. Each branch below then shows only what it needs.
            preview_sdv.setController(null);

            player_video_right_bottom_iv.setVisibility(View.GONE);
            video_reset_iv.setVisibility(View.GONE);
            ViewPropertyAnimator.animate(photo_right_top_tv).cancel();
            photo_right_top_tv.setVisibility(View.GONE);
            video_progress_pb.setVisibility(View.GONE);

            int type = timeLineCardEntity.getTimelineBean().vtype;
            if (type != 2) {
                preview_sdv.setVisibility(View.VISIBLE);
            }
            // Only vtype 1 loads a still image with the Fresco progress drawable. Other types hide
            // that drawable when its value is zero and leave progress to video_progress_cpb or the
            // player.
            boolean needLoadImage = type == 1;
            final boolean isPhoto = needLoadImage;

            if (needLoadImage) {
                progressBarImage.setNeedShow(true);
                progressBarImage.setHideWhenZero(false);
                video_progress_cpb.setVisibility(View.GONE);
            } else {
                progressBarImage.setNeedShow(false);
                progressBarImage.setHideWhenZero(true);
                ViewPropertyAnimator.animate(photo_right_top_tv).cancel();
                photo_right_top_tv.setVisibility(View.GONE);
            }

            timeLineCardEntity.setShowScreen(true);
            // The reset icon reruns this whole binding for the same adapter position. That repeats
            // the preview load and, for download-played cards, the Glide download.
            video_reset_iv.setOnClickListener(view -> bindContentPhotoViewData(position));

            final int width = timeLineCardEntity.getTimelineBean().width;
            final int height = timeLineCardEntity.getTimelineBean().height;
            // A fresh detector is made on each bind, tied to this card's entity.
            final GestureDetectorCompat gestureDetector = new GestureDetectorCompat(getActivity(), new LikeGestureListener(timeLineCardEntity));

            // Both touch listeners return true, so they receive every event of a gesture, which
            // the detector needs to see double taps. These views therefore never pass touches on
            // to other handlers.
            player_video_tvv.setOnTouchListener((v, event) -> {
                gestureDetector.onTouchEvent(event);
                return true;
            });

            preview_sdv.setOnTouchListener((v, event) -> {
                gestureDetector.onTouchEvent(event);
                return true;
            });

            int mScreenWidth = DensityUtil.getMetricsWidth(getActivity());
            int mVideoWidth = mScreenWidth - DensityUtil.dip2px(20f);
            int videoHeight = 0;
            // Same rule as getVideoWidthHeight. bl_less3_4 caps the frame at 4:3 here and also
            // decides whether the full-view button appears for photos.
            final boolean bl_less3_4 = 4.2d * (double) width < 3.0d * (double) height;
            if (4.2d * (double) width < 3.0d * (double) height) {
                //video 太长
                videoHeight = (int) ((double) mVideoWidth * (4.0d / 3.0d)); // 4/3
            } else {
                // The product is taken in int before dividing. Example: 1020 * 900 / 1600 gives
                // 573.
                videoHeight = (int) ((double) (mVideoWidth * height) * 1.0 / (double) width);
            }

            // The background color is set again from the current bean, after the same call in
            // defaultView.
            final String previewAveInfo = timeLineCardEntity.getTimelineBean().preview_ave_info;
            ViewUtil.setViewBgColor(preview_sdv, previewAveInfo);

            final String previewUrl = timeLineCardEntity.getTimelineBean().preview_url;
            // Photos use the image-type URL and other types the preview URL. The chosen URL is
            // prefetched into the bitmap cache before the controller is attached.
            String imageUrl = isPhoto ? ImageUtil.getImageTypeUrl(previewUrl) : ImageUtil.getPreviewUrl(previewUrl);
            // For vtype 2 the preview goes into the long player's own thumbnail view, since
            // preview_sdv is hidden in that branch.
            final SimpleDraweeView simpleDraweeView = timeLineCardEntity.getTimelineBean().vtype == 2
                    ? long_video_player.thumbImageView : preview_sdv;
            if (TextUtil.isValidate(previewUrl)) {
                PreDownloadUtil.prefetchMainToBitmapCache(imageUrl);

                BaseControllerListener listener = new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        timeLineCardEntity.setPreviewFinished(true);
                        if (isPhoto) {
                            if (bl_less3_4) {
                                player_video_right_bottom_iv.setVisibility(View.VISIBLE);
                                player_video_right_bottom_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
                                player_video_right_bottom_iv.setOnClickListener(view -> IntentUtil.toSingleVideoPlayerActivity(
                                        getActivity(), timeLineCardEntity.getPhotoId(), timeLineCardEntity.getVideoPath(), previewUrl,
                                        width, height, type));

                            } else {
                                player_video_right_bottom_iv.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                        timeLineCardEntity.setPreviewFinished(false);
                        if (isPhoto) {
                            simpleDraweeView.setController(null);
                            video_reset_iv.setVisibility(View.VISIBLE);
                            player_video_right_bottom_iv.setVisibility(View.GONE);
                        }
                        ViewPropertyAnimator.animate(photo_right_top_tv).cancel();
                        photo_right_top_tv.setVisibility(View.GONE);
                    }
                };
                simpleDraweeView.setController(AppPhotoConfig.getMainPhotoConfig(imageUrl, simpleDraweeView, listener));
            } else {
                // Without a preview URL the target view is left with no controller, so no image is
                // requested.
                simpleDraweeView.setController(null);
            }

            video_layout_rl.getLayoutParams().width = mScreenWidth;
            video_layout_rl.getLayoutParams().height = videoHeight;
            player_video_tvv.setContentWidth(width);
            player_video_tvv.setContentHeight(height);
            timeLineCardEntity.getPhotoUrl();
            if (!needLoadImage) {
                // vtype 2 hands playback to JZVideoPlayerStandard. preview_sdv and the texture
                // view hide, and taps on the player arrive through OnSurfaceClick instead of the
                // gesture detector.
                if (type == 2) {
                    preview_sdv.setVisibility(View.GONE);
                    long_video_player.setVisibility(View.VISIBLE);
                    player_video_tvv.setVisibility(View.GONE);
                    long_video_player.setOnSurfaceClick(new JZVideoPlayerStandard.OnSurfaceClick() {
                        @Override
                        public void onNoWifiClick() {
                            if (long_video_player != null) {
                                // A resume position is read only when the global current player
                                // exists and its playing URL equals this card's video path.
                                // Otherwise 0 is passed to the picture screen.
                                int playingPosition = 0;
                                if (JZVideoPlayerManager.getCurrentJzvd() != null && TextUtil.isValidate(timeLineCardEntity.getVideoPath()) && timeLineCardEntity.getVideoPath().equals(JZMediaManager.CURRENT_PLAYING_URL)) {
                                    playingPosition = JZVideoPlayerManager.getCurrentJzvd().getCurrentDuration();
                                }
                                IntentUtil.toPictureActivity(getActivity(), timeLineCardEntity.getTimelineBean(), timeLineCardEntity.getPhotoId(), false, true, playingPosition);
                            }
                        }

                        @Override
                        public void onClick() {
                            int playingPosition = 0;
                            if (JZVideoPlayerManager.getCurrentJzvd() != null && TextUtil.isValidate(timeLineCardEntity.getVideoPath()) && timeLineCardEntity.getVideoPath().equals(JZMediaManager.CURRENT_PLAYING_URL)) {
                                playingPosition = JZVideoPlayerManager.getCurrentJzvd().getCurrentDuration();
                            }
                            IntentUtil.toPictureActivity(getActivity(), timeLineCardEntity.getTimelineBean(), timeLineCardEntity.getPhotoId(), false, true, playingPosition);
                        }

                        @Override
                        public void onDoubleClick() {
                            // Without login only an alert shows. With login the like animation
                            // runs, and the request is sent after it only if the card is not
                            // already liked.
                            if (!App.isLogin()) {
                                AppMessage.makeAlertText(getActivity(), App.getResource().getString(R.string.ALERT_LOGIN_PLEASE)).show();
                            } else {
                                LikeAnimationUtil.showLikeAnimation(animator_like_iv, () -> {
                                    if (!timeLineCardEntity.isLiked()) {
                                        dealLike(timeLineCardEntity);
                                    }
                                });
                            }
                        }
                    });

                    // The bottom-right button opens the same picture screen with the same
                    // resume-position rule as a surface tap.
                    player_video_right_bottom_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int playingPosition = 0;
                            if (JZVideoPlayerManager.getCurrentJzvd() != null && TextUtil.isValidate(timeLineCardEntity.getVideoPath()) && timeLineCardEntity.getVideoPath().equals(JZMediaManager.CURRENT_PLAYING_URL)) {
                                playingPosition = JZVideoPlayerManager.getCurrentJzvd().getCurrentDuration();
                            }
                            IntentUtil.toPictureActivity(getActivity(), timeLineCardEntity.getTimelineBean(), timeLineCardEntity.getPhotoId(), false, true, playingPosition);
                        }
                    });

                    // The entity receives its own copy of all cards, typed as TimeLineCardEntity,
                    // which ArticleEntity can be assigned to. Nothing is set when the card list
                    // fails TextUtil.isValidate.
                    List<ArticleEntity> cards = getCards();
                    if (TextUtil.isValidate(cards)) {
                        List<TimeLineCardEntity> lists = new ArrayList<>();
                        lists.addAll(cards);
                        timeLineCardEntity.setLists(lists);
                    }

                    // bindView and bindLongVideoView hand the entity this holder's views, the
                    // fade-out runnable and the tall-source flag.
                    timeLineCardEntity.bindView(player_video_tvv, preview_sdv);

                    timeLineCardEntity.bindLongVideoView(player_video_left_bottom_iv, player_video_right_bottom_iv, video_progress_pb, mFadeOutRunnable,
                            long_video_player, bl_less3_4);

                    // has_audio equal to 1 marks the volume icon as having audio; any other value
                    // marks it silent.
                    if(entity.has_audio == 1 ){
                        player_video_left_bottom_iv.setHasAudio(true);
                    }else {
                        player_video_left_bottom_iv.setHasAudio(false);
                    }

                    // The volume icon shows only on Wi-Fi, and mFadeOutRunnable animates it 3000
                    // ms later. Without Wi-Fi it stays hidden.
                    if (JZUtils.isWifiConnected(getActivity())) {
                        player_video_left_bottom_iv.setVisibility(View.VISIBLE);
                        player_video_left_bottom_iv.postDelayed(mFadeOutRunnable, 3000L);
                    } else {
                        player_video_left_bottom_iv.setVisibility(View.GONE);
                    }
                } else {
                    // Any vtype other than 1 and 2 plays a downloaded file in the
                    // TextureVideoView, with the long player hidden and the frame relaid out.
                    if (player_video_left_bottom_iv.getVisibility() != View.GONE) {
                        player_video_left_bottom_iv.setVisibility(View.GONE);
                    }
                    if (video_progress_pb.getVisibility() != View.GONE) {
                        video_progress_pb.setVisibility(View.GONE);
                    }
                    long_video_player.setVisibility(View.GONE);
                    player_video_tvv.setVisibility(View.VISIBLE);
                    player_video_tvv.updateTextureViewSize();
                    video_layout_rl.requestLayout();
                    video_layout_rl.invalidate();

                    // videoTarget ties the texture view to the preview. When its download fails,
                    // the preview is cleared, the reset icon shows and the full-view button hides.
                    videoTarget = new VideoLoadTarget(player_video_tvv, preview_sdv);
                    videoTarget.setDownloadAndPlayCallback(new VideoLoadTarget.DownloadAndPlayCallback() {
                        @Override
                        public void onDownloadFail() {
                            preview_sdv.setController(null);
                            video_reset_iv.setVisibility(View.VISIBLE);
                            player_video_right_bottom_iv.setVisibility(View.GONE);
                        }

                        @Override
                        public void onPlayFail() {

                        }
                    });
                    // progressTarget wraps videoTarget and drives video_progress_cpb. Its listener
                    // hides the reset icon while connecting or downloading, clears the preview on
                    // connect and on failure, and reloads the preview URL once the file is
                    // delivered.
                    progressTarget = new VideoProgressTarget(videoTarget, video_progress_cpb,
                            new VideoProgressTarget.OnVideoDownloadListener() {
                                @Override
                                public void onDownloadFailed() {
                                    preview_sdv.setController(null);
                                    video_reset_iv.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onDownloadConnecting() {
                                    if (video_reset_iv.getVisibility() == View.VISIBLE) {
                                        video_reset_iv.setVisibility(View.GONE);
                                    }
                                    preview_sdv.setController(null);
                                }

                                @Override
                                public void onDownloadDelivered() {
                                    if (TextUtil.isValidate(previewUrl)) {
                                        preview_sdv.setController(AppPhotoConfig.getMainPhotoConfig(ImageUtil.getPreviewUrl(previewUrl), preview_sdv, new BaseControllerListener()));
                                    } else {
                                        preview_sdv.setController(null);
                                    }
                                }

                                @Override
                                public void onDownloading() {
                                    video_reset_iv.setVisibility(View.GONE);
                                }
                            }
                    );
                    // The id and target binding come first and the old video URI is cleared. The
                    // model URL is set before Glide starts delivering into progressTarget.
                    progressTarget.setPhotoID(timeLineCardEntity.getTimelineBean().id);
                    player_video_tvv.setVideoURI(null);
                    videoTarget.bind(timeLineCardEntity);
                    progressTarget.setModel(timeLineCardEntity.getTimelineBean().video_url);

                    timeLineCardEntity.bindView(player_video_tvv, preview_sdv);
                    // Glide fetches the video URL through the OkHttp loader as a File and keeps
                    // the source on disk. preLoadSource issues requests of the same shape for
                    // upcoming cards.
                    Glide.with(getActivity())
                            .using(VideoListGlideModule.getOkHttpUrlLoader(), InputStream.class)
                            .load(new CacheKeyGlideUrl(timeLineCardEntity.getTimelineBean().video_url))
                            .as(File.class)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(progressTarget);
                }
            } else {
                // Photos hide every video view, leaving only the Fresco preview.
                if (player_video_left_bottom_iv.getVisibility() != View.GONE) {
                    player_video_left_bottom_iv.setVisibility(View.GONE);
                }
                if (video_progress_pb.getVisibility() != View.GONE) {
                    video_progress_pb.setVisibility(View.GONE);
                }
                if (long_video_player.getVisibility() != View.GONE) {
                    long_video_player.setVisibility(View.GONE);
                }
                if (player_video_tvv.getVisibility() != View.GONE) {
                    player_video_tvv.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Handles taps on the preview and texture view for the entity given at creation: a
         * confirmed single tap opens the picture screen, a double tap likes the card.
         */
        class LikeGestureListener extends GestureDetector.SimpleOnGestureListener {
            private TimeLineCardEntity timeLineCardEntity;

            public LikeGestureListener(TimeLineCardEntity timeLineCardEntity) {
                this.timeLineCardEntity = timeLineCardEntity;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // vtype 1 opens by photo id. Other types open by the bean id, and only when a
                // video URL exists.
                if (TextUtil.isValidate(timeLineCardEntity) && TextUtil.isValidate(timeLineCardEntity.getTimelineBean())) {
                    if (timeLineCardEntity.getTimelineBean().vtype == 1) {
                        IntentUtil.toPictureActivity(getActivity(), timeLineCardEntity.getTimelineBean(), timeLineCardEntity.getPhotoId(), false, false);
                    } else {
                        if (TextUtil.isValidate(timeLineCardEntity.getTimelineBean().video_url)) {
                            IntentUtil.toPictureActivity(getActivity(), timeLineCardEntity.getTimelineBean(), timeLineCardEntity.getTimelineBean().id, false);
                        }
                    }
                }

                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Every double tap reports handled. Without login only an alert is shown.
                if (!App.isLogin()) {
                    AppMessage.makeAlertText(getActivity(), App.getResource().getString(R.string.ALERT_LOGIN_PLEASE)).show();
                } else {
                    LikeAnimationUtil.showLikeAnimation(animator_like_iv, () -> {
                        if (!timeLineCardEntity.isLiked()) {
                            dealLike(timeLineCardEntity);
                        }
                    });
                }

                return true;
            }
        }

        public void showPhotoRightTopImage() {
        }

        public void hidePhotoRightTopImage() {
        }

        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                hidePhotoRightTopImage();
            }
        };

        /**
         * A promotes_at_last tag opens the article by its id. Any other type opens the tag photos
         * screen with the tag's true value, type, zh and en fields.
         */
        @Override
        public void onItemClickListener(int pos) {
            OfficialTagBean officialTagBean = mOfficialTagsAdapter.getOfficialTagBeanArrayList().get(pos);
            if ("promotes_at_last".equals(officialTagBean.getType())){//打开文章
                String article_id = officialTagBean.getArticle_id();
                IntentUtil.toArticleActivity(getActivity(), article_id);
            } else {
                String tagName = officialTagBean.getTrueValue();
                String type = officialTagBean.getType();
                String zh = officialTagBean.getZh();
                String en = officialTagBean.getEn();
                IntentUtil.toNewTagPhotosActivity(getActivity(), tagName, type, zh, en);

            }
        }


    }

    /**
     * Sends a like for the card's bean id. Every outcome first clears the entity's request flag.
     * Success with status true, and error code 201, both set the bean's is_liked and the entity's
     * liked flag and post a LikeMessageEvent of ArticleAdapterType.
     */
    private void dealLike(TimeLineCardEntity timeLineCardEntity) {
        PhotoController.likePhoto(timeLineCardEntity.getTimelineBean().id, new IControllerCallback<LikePhotoBean>() {
            @Override
            public void success(LikePhotoBean bean, String response, long cursor, boolean isAllDone) {
                timeLineCardEntity.setRequestLike(false);
                // A bean that fails TextUtil.isValidate stops here, after the flag is cleared,
                // with no liked state changed.
                if (!TextUtil.isValidate(bean)) {
                    return;
                }
                if (bean.status) {
                    timeLineCardEntity.getTimelineBean().is_liked = true;
                    timeLineCardEntity.setLiked(true);
                    // Posting through a main-looper Handler makes the EventBus post happen on the
                    // main thread, whatever thread runs this callback.
                    new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(new LikeMessageEvent(null, bean, LikeMessageEvent.ArticleAdapterType)));
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                timeLineCardEntity.setRequestLike(false);
                if (errorBean.error_code == 201) {//重复点赞
                    timeLineCardEntity.getTimelineBean().is_liked = true;
                    timeLineCardEntity.setLiked(true);
                    // No response bean exists on this path, so one is built from the bean id and
                    // the poster's gender with status true, and subscribers see the same event
                    // shape as a success.
                    new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(new LikeMessageEvent(null, new LikePhotoBean(new LikeBean(timeLineCardEntity.getTimelineBean().id), true, timeLineCardEntity.getTimelineBean().user_gender), LikeMessageEvent.ArticleAdapterType)));
                } else {
                    // Every other error code, like a network failure below, only shows the error
                    // tip and leaves the card unliked.
                    ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                }
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                timeLineCardEntity.setRequestLike(false);
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }

    /**
     * First prefetches the next three video cards anywhere ahead, then the preview and video of
     * the next three cards of any type. Example: at position 5 of 7 cards, start is 6 and end is
     * min(9, 7) = 7, so only card 6 is visited, and at the last position this loop runs zero
     * times. A card can be prefetched by both passes.
     */
    private void preLoadSource(int position) {
        preLoadVideoSource(position);
        try {
            int size = getCards().size();
            if (position + 1 < size) {
                int start = position + 1;
                // prefetch at most the next three cards
                int end = Math.min(start + 3, size);
                for (int index = start; index < end; index++) {
                    TimeLineCardEntity entity = getCards().get(index);
                    TimelineBean timelineBean = entity.getTimelineBean();
                    // The preview URL is warmed in the bitmap cache in the same form VideoHolder
                    // loads for non-photo cards.
                    if (TextUtil.isValidate(timelineBean.preview_url)) {
                        PreDownloadUtil.prefetchMainToBitmapCache(ImageUtil.getPreviewUrl(timelineBean.preview_url));
                    }
                    if (TextUtil.isValidate(entity.getTimelineBean().video_url)) {
                        // The download goes into an EmptyProgressTarget backed by a View that is
                        // never attached, so the file lands in Glide's source disk cache without
                        // being shown.
                        EmptyProgressTarget progressTarget = new EmptyProgressTarget(entity.getTimelineBean().id, new EmptyLoadTarget(entity.getTimelineBean().id, new View(getActivity())));
                        progressTarget.setModel(entity.getTimelineBean().video_url);

                        Glide.with(getActivity())
                                .using(VideoListGlideModule.getOkHttpUrlLoader(), InputStream.class)
                                .load(new CacheKeyGlideUrl(entity.getTimelineBean().video_url))
                                .as(File.class)
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(progressTarget);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception stops the rest of this call's prefetching and is only printed, so a
            // bind does not fail because of prefetching.
            e.printStackTrace();
        }
    }

    /**
     * Walks every card after the position, skipping non-video types, and prefetches the preview
     * and video of the first three video cards it finds. Example: with later cards [text, video,
     * text, video, video, video], the videos at offsets 1, 3 and 4 are prefetched and the loop
     * stops before offset 5.
     */
    private void preLoadVideoSource(int position) {
        int total = 0;
        try {
            for (int index = position + 1; index < getCards().size(); index++) {
                TimeLineCardEntity entity = getCards().get(index);
                int i = entity.getViewType();
                if (i != Item.TYPE_ARTICLE_VIDEO) continue;
                total++;
                TimelineBean timelineBean = entity.getTimelineBean();
                if (TextUtil.isValidate(timelineBean.preview_url)) {
                    PreDownloadUtil.prefetchMainToBitmapCache(ImageUtil.getPreviewUrl(timelineBean.preview_url));
                }
                if (TextUtil.isValidate(entity.getTimelineBean().video_url)) {
                    EmptyProgressTarget progressTarget = new EmptyProgressTarget(entity.getTimelineBean().id, new EmptyLoadTarget(entity.getTimelineBean().id, new View(getActivity())));
                    progressTarget.setModel(entity.getTimelineBean().video_url);

                    Glide.with(getActivity())
                            .using(VideoListGlideModule.getOkHttpUrlLoader(), InputStream.class)
                            .load(new CacheKeyGlideUrl(entity.getTimelineBean().video_url))
                            .as(File.class)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(progressTarget);
                }
                // The counter rises only on video cards, so text rows in between do not use up the
                // limit of three.
                if (total == 3) {
                    break;
                }
            }
        } catch (Exception e) {
            // As in preLoadSource, any exception ends the scan and is only printed.
            e.printStackTrace();
        }
    }

}
