package com.lanredor.academy.onetake.ui.adapter;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.photo.LikePhotoBean;
import com.lanredor.academy.onetake.bean.timeline.LikeBean;
import com.lanredor.academy.onetake.fresco.Drawables;
import com.lanredor.academy.onetake.support.events.LikeMessageEvent;
import com.lanredor.academy.onetake.support.events.VideoDescribePostEvent;
import com.lanredor.academy.onetake.support.itemdrag.origin.DragViewHelper;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.LikeUtil;
import com.lanredor.academy.onetake.support.utils.SpannedUtil;
import com.lanredor.academy.onetake.support.utils.StaticLayoutUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.base.BaseRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.LikeEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.ABRecyclerViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.HeaderViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.BannerViewViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.CollectionHeadViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.ContentTypeViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.DiscoverCollectionViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.DiscoverEditorCollectionViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.DiscoverSelectTitleViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.DiscoverSpecialTopicViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.HeadCellContactViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.LoadingViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.NewABRecyclerViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.SuggestUsersViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.TimeLineEmptyViewHolder;
import com.lanredor.academy.onetake.widgets.Button.AvenirNextRegularButton;
import com.lanredor.academy.onetake.widgets.View.UserInfoHeadView;
import com.lanredor.academy.onetake.widgets.dialog.ShareActionSheetDialog;
import com.lanredor.academy.onetake.widgets.dialog.ShareCropDialog;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class TimelineCardRecyclerAdapter extends BaseRecyclerAdapter<TimeLineCardEntity> implements NewABRecyclerViewHolder.TimelineHolderHelper<TimeLineCardEntity> {
    public static final String TAG = TimelineCardRecyclerAdapter.class.getSimpleName();
    public static final int IM_TYPE_NO = 0;
    public static final int IM_TYPE_STRANGER = -1;

    private LinearLayout mHeaderViews;
    private int mLeftSpacePadding;
    private LinearLayoutManager mLayoutManager;

    private static volatile boolean isCommenting = false;

    private int mLikeType;
    private ShareActionSheetDialog.OnDialogCropListener mOnDialogCropListener;
    private OnSheetHeightListener mOnSheetHeightListener;
    private OnDeletePhotoListener mOnDeletePhotoListener;
    private ShareActionSheetDialog mShareActionSheetDialog;
    private OnRetry onRetry;

    private static int NoShareType = 0;
    private static int WechatShareType = 1;
    private static int WeiboShareType = 2;
    private static int QQShareType = 3;
    private static int WechatMomentsType = 4;
    private int mCurrentShareType = NoShareType;
    private boolean isTimeline = false;
    private boolean isDiscover = false;
    private int mLikeSelectedColor = R.color.colorGold;
    private boolean isUploadDone = false;
    private int screenWidth;
    private int DiscoverPhotosLength;
    private boolean isProVisibility;
    private boolean isRetryVisibility;

    DragViewHelper mDragViewHelper;
    DiscoverCollectionViewHolder.OnItemDragCallback mOnItemDragCallback;


    private Timer mTimer;
    private RecyclerView mRecyclerView;
    private int IMType;

    private View.OnClickListener mContentTypeClickListener;

    // Remembers which share target was confirmed in the share sheet
    private ShareActionSheetDialog.OnShareSheetItemClickListener shareSheetItemClickListener = new ShareActionSheetDialog.OnShareSheetItemClickListener() {
        @Override
        public void onShareCropClick() {
            // The crop callback is forwarded only when a listener has been set through
            // setOnDialogCropListener.
            if (mOnDialogCropListener != null) {
                mOnDialogCropListener.onShareCropShow();
            }
        }

        @Override
        public void onShareQQConfirmClick() {
            // Each confirm callback only records the chosen share target in mCurrentShareType; the
            // sharing itself is not started here.
            mCurrentShareType = QQShareType;
        }

        @Override
        public void onShareWechatConfirmClick() {
            mCurrentShareType = WechatShareType;
        }

        @Override
        public void onShareWeiboConfirmClick() {
            mCurrentShareType = WeiboShareType;
        }

        @Override
        public void onShareWechatMomentsConfirmClick() {
            mCurrentShareType = WechatMomentsType;
        }

        @Override
        public void onCloseClick() {
        }

        @Override
        public void onDeleteClick(String value) {
        }
    };

    private ShareCropDialog.OnShareCropClickListener shareWechatClickListener = new ShareCropDialog.OnShareCropClickListener() {
        @Override
        public void onShareCropDismiss() {
            if (mOnDialogCropListener != null) {
                mOnDialogCropListener.onShareCropDismiss();
            }
        }

        @Override
        public void onShareCropCancelClick() {
        }

        @Override
        public void onShareCropConfirmClick(boolean first, float value, String text, boolean second) {
        }
    };

    public void setContentTypeClickListener(View.OnClickListener mContentTypeClickListener) {
        this.mContentTypeClickListener = mContentTypeClickListener;
    }

    public void setOnItemDragCallback(DiscoverCollectionViewHolder.OnItemDragCallback onItemDragCallback, DragViewHelper dragViewHelper) {
        this.mOnItemDragCallback = onItemDragCallback;
        this.mDragViewHelper = dragViewHelper;
    }

    public void setTimeline(boolean timeline) {
        isTimeline = timeline;
    }

    public void setDiscover(boolean discover) {
        isDiscover = discover;
    }

    public void setViewInfo(RecyclerView recyclerView, LinearLayoutManager linearLayoutManager) {
        this.mRecyclerView = recyclerView;
        this.mLayoutManager = linearLayoutManager;
    }

    public interface OnSheetHeightListener {
        int getNavLocation();
    }

    public interface OnDeletePhotoListener {
        void onDeletePhoto();
    }

    public TimelineCardRecyclerAdapter(Fragment fragment, Activity activity, List<TimeLineCardEntity> list, int likeType) {
        this(activity, list, likeType);
    }

    public TimelineCardRecyclerAdapter(Activity activity, List<TimeLineCardEntity> list, int likeType) {
        super(activity, list);
        // The adapter subscribes itself to the event bus here, which is how the onEventMainThread
        // handlers below are reached; they run on the main thread and may touch views.
        App.RegisterEventBus(this);
        Drawables.init(activity.getResources());
        screenWidth = DensityUtil.getMetricsWidth(getActivity());
        // Width of one cell in a three-column photo grid: screen width minus 22dp of total
        // spacing, split three ways. E.g. 1080px at density 3 gives (1080 - 66) / 3 = 338px.
        DiscoverPhotosLength = (int) ((screenWidth - DensityUtil.dip2px(22.0F)) / 3.0F);
        mLeftSpacePadding = (int) App.getResource().getDimension(R.dimen.leftSpacePadding);
        mLikeType = likeType;
        // One Timer is created per adapter and handed to the collection and suggested-user
        // holders, so they all share it.
        mTimer = new Timer();
    }

    public void setOnDialogCropListener(ShareActionSheetDialog.OnDialogCropListener onDialogCropListener) {
        mOnDialogCropListener = onDialogCropListener;
    }

    public void setOnSheetHeightListener(OnSheetHeightListener onSheetHeightListener) {
        mOnSheetHeightListener = onSheetHeightListener;
    }

    public void setOnDeletePhotoListener(OnDeletePhotoListener onDeletePhotoListener) {
        mOnDeletePhotoListener = onDeletePhotoListener;
    }

    public void isUploadDone(boolean b) {
        isUploadDone = b;
    }

    @Override
    public int getItemCount() {
        return getCards().size();
    }

    public int getCardCount() {
        return getCards().size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from each card entity, so the list's cards decide which holder
        // onCreateHolder builds.
        TimeLineCardEntity timeLineCardEntity = getCards().get(position);
        return timeLineCardEntity.getViewType();
    }

    @Override
    public ABRecyclerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // View types are matched by raw number. Any value not listed, including an unset type,
        // falls through to a full timeline card holder.
        if (viewType == 202) {
            // The upload header view is inflated only once and then reused, so every header holder
            // wraps the same LinearLayout.
            if (getHeaderViews() == null) {
                setHeaderViews((LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_header_upload, parent, false));
            }
            return new HeaderViewHolder(getHeaderViews());
        } else if (viewType == 224) {
            return new BaseRecyclerAdapter.
                    FooterViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_loading_footer_black, parent, false), isDiscover);

        } else if (viewType == 212) {
            return new DiscoverTagViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_discover_tag, parent, false));
        } else if (viewType == 220) {
            return new SinglePhotoViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_discover_single_photo, parent, false));
        } else if (viewType == 222) {
            return new AlbumModelViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_user_album, parent, false));
        } else if (viewType == 230) {
            return new HeadCityViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_discover_head_city, parent, false));
        } else if (viewType == 232) {
            return new HeadLineViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_discover_head_line, parent, false));
        } else if (viewType == 236) {
            return new LoginButtonViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_login_button, parent, false));
        } else if (viewType == 238) {
            return new SpecialTopicViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_special_topic, parent, false));
        } else if (viewType == 239) {
            return new DiscoverSpecialTopicViewHolder(getActivity(), LayoutInflater.from(getActivity()).inflate(R.layout.layout_discover_special_topic, parent, false), this);
        } else if (viewType == 240) {
            return new BannerViewViewHolder(inflaterView(R.layout.layout_timeline_banner, parent), getActivity(), this);
        } else if (viewType == 241) {
            return new HeaderBarViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_header_time_line_title, parent, false));
        } else if (viewType == 228) {
            return new HeadCellContactViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_discover_head_contacts, parent, false), getActivity(), this)
                    .setContentTypeClickListener(mContentTypeClickListener);
        } else if (viewType == 250) {
            return new TimeLineEmptyViewHolder(new View(getActivity()), getActivity(), this);
        } else if (viewType == 252) {
            return new DiscoverCollectionViewHolder(inflaterView(R.layout.layout_item_discover_collection, parent), getActivity(), mTimer, this)
                    .setOnItemDragCallback(mOnItemDragCallback, mDragViewHelper);
        } else if (viewType == 254) {
            return new DiscoverSelectTitleViewHolder(inflaterView(R.layout.layout_item_discover_select_title, parent), getActivity(), this);
        } else if (viewType == 262) {
            return new CollectionHeadViewHolder(new UserInfoHeadView(getActivity()), getActivity(), this);
        } else if (viewType == 264) {
            return new SuggestUsersViewHolder(inflaterView(R.layout.layout_suggest_user, parent), getActivity(), this, mTimer);
        } else if (viewType == 5) {
            return new LoadingViewHolder(inflaterView(R.layout.layout_item_loading2, parent), getActivity(), this);
        } else if (viewType == 500) {
            return new ContentTypeViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_content_layout_type, parent, false), getActivity(), this)
                    .setContentTypeClickListener(mContentTypeClickListener);
        } else if (viewType == 501) {
            return new DiscoverEditorCollectionViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_discover_editor_collection, parent, false), getActivity(), this);
        }
        return new TimelineViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_recycler_timeline, parent, false));
    }

    private View inflaterView(int layout, ViewGroup parent) {
        return LayoutInflater.from(getActivity()).inflate(layout, parent, false);
    }


    /**
     * 登陆按钮
     */

    public class LoginButtonViewHolder extends ABRecyclerViewHolder {

        @InjectView(R.id.layout_login_or_register_anrtv)
        AvenirNextRegularButton layout_login_or_register_anrtv;
        @InjectView(R.id.layout_login_or_register_rl)
        View layout_login_or_register_rl;

        public LoginButtonViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);

            // The login block is sized to 3/4 of the screen width, e.g. 1080px wide gives 810px
            // tall.
            layout_login_or_register_rl.getLayoutParams().height = (int) (DensityUtil.getMetricsWidth(TimelineCardRecyclerAdapter.this.getActivity()) * 0.75f);
        }

        @Override
        public void onBindViewHolder(int position) {
            layout_login_or_register_anrtv.getPaint().setFakeBoldText(true);
            // The click listener is replaced on every bind; 1001 is passed through as the request
            // code for the sign-in screen.
            layout_login_or_register_anrtv.setOnClickListener(view -> {
                IntentUtil.toPhoneSignTabActivity(TimelineCardRecyclerAdapter.this.getActivity(), 1001);
            });
        }
    }

    @Override
    protected void onBindItemView(ABRecyclerViewHolder viewHolder, int position) {
        viewHolder.onBindViewHolder(position);
    }

    private void likePhoto(TimeLineCardEntity timeLineCardEntity, LikePhotoBean likePhotoBean) {
        if (likePhotoBean == null) {
            return;
        }
        int cardCount = getCardCount();
        for (int position = 0; position < cardCount; position++) {
            TimeLineCardEntity oldEntity = getCards().get(position);
            // Cards are matched by photo id with ==, so the ids must be primitives here; if either
            // side became a boxed type this would compare references.
            if (oldEntity.getPhotoId() == likePhotoBean.like.photo_id) {
                // A null card in the event is allowed: the status-driven like update still runs on
                // the existing entity. When present, each non-null part replaces the card's part,
                // while the liked and giphy flags are always overwritten.
                if (null != timeLineCardEntity) {
                    if (timeLineCardEntity.getCommentEntityList() != null) {
                        oldEntity.setCommentEntityList(timeLineCardEntity.getCommentEntityList());
                    }
                    if (timeLineCardEntity.getTimelineBean() != null) {
                        oldEntity.setTimelineBean(timeLineCardEntity.getTimelineBean());
                    }
                    if (timeLineCardEntity.getLikeEntity() != null) {
                        oldEntity.setLikeEntity(timeLineCardEntity.getLikeEntity());
                    }
                    if (timeLineCardEntity.getMoreLayout() != null) {
                        oldEntity.setMoreLayout(timeLineCardEntity.getMoreLayout());
                    }
                    oldEntity.setLiked(timeLineCardEntity.isLiked());
                    oldEntity.setGiphy(timeLineCardEntity.isGiphy());
                }
                if (likePhotoBean.status) {
                    // plusLike works on the card's LikeEntity after any merge above, so when the
                    // event carries its own LikeEntity the count is incremented from that copy
                    // rather than the one the card held before.
                    LikeEntity likeEntity = LikeUtil.plusLike(getActivity(), oldEntity.getLikeEntity());
                    // getTimelineBean() is dereferenced without a check; a matching card with no
                    // timeline bean throws, unless the event supplied one that was copied in
                    // above.
                    oldEntity.getTimelineBean().is_liked = true;
                    if (oldEntity.getTimelineBean().timeline_likes == null) {
                        oldEntity.getTimelineBean().timeline_likes = new ArrayList<>();
                    }
                    List<LikeBean> timeline_likes = oldEntity.getTimelineBean().timeline_likes;
                    // Guards against the same like being appended twice when the event arrives
                    // more than once for a photo; this relies on LikeBean equality, so duplicates
                    // are only caught if equals compares content.
                    if (!timeline_likes.contains(likePhotoBean.like)) {
                        timeline_likes.add(likePhotoBean.like);
                    }
                    oldEntity.setLiked(true);
                    final boolean isEnoughTen = likeEntity.isEnoughTen();
                    // The like text is laid out to the screen width minus 45dp, e.g. 1080px at
                    // density 3 gives 1080 - 135 = 945px. It must match the width the holder draws
                    // into, or line breaks in the cached layout will be off.
                    int metricsWidth = DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(45.0F);

                    // The StaticLayout is built here, off the bind path, and stored on the entity
                    // so the holder can draw it without measuring again; isEnoughTen is passed so
                    // the spannable can switch format once the like count reaches that threshold.
                    likeEntity.setLayout(StaticLayoutUtil.getDefaultStaticLayout(getMoreLikeSpannable(oldEntity, likeEntity, isEnoughTen), metricsWidth));
                    oldEntity.setLikeEntity(likeEntity);
                }
                // mRecyclerView is only set by setViewInfo; a like event handled before that call
                // throws here. A null holder (row off screen) matches neither branch, so only the
                // entity is updated and the row picks up the new state when it is next bound.
                RecyclerView.ViewHolder findViewHolderForAdapterPosition = mRecyclerView.findViewHolderForAdapterPosition(position);
                if (findViewHolderForAdapterPosition instanceof TimelineViewHolder) {
                    TimelineViewHolder viewHolder = (TimelineViewHolder) findViewHolderForAdapterPosition;
                    viewHolder.bindCommentViewData(oldEntity);
                    viewHolder.bindInteractionViewData(oldEntity, viewHolder.getAdapterPosition());
                    viewHolder.bindMoreViewData(oldEntity, viewHolder.getAdapterPosition(), oldEntity.getTimelineBean().vtype);
                    viewHolder.checkMiddleInfo();
                    viewHolder.bindLikesViewData(oldEntity);
                } else if (findViewHolderForAdapterPosition instanceof SinglePhotoViewHolder) {
                    SinglePhotoViewHolder viewHolder = (SinglePhotoViewHolder) findViewHolderForAdapterPosition;
                    viewHolder.bindInteractionViewData(oldEntity, position);
                }
                // Photo ids are treated as unique in the list: only the first matching card is
                // updated, and any later card with the same id keeps its old state.
                break;
            }
        }
    }

    private Spannable getMoreLikeSpannable(TimeLineCardEntity oldEntity, LikeEntity likeEntity, boolean isEnough) {
        return SpannedUtil.getMoreLikeSpannable(getActivity(), oldEntity, likeEntity, isEnough);
    }

    public void onEventMainThread(LikeMessageEvent likeMessageEvent) {
        likePhoto(likeMessageEvent.getTimeLineCardEntity(), likeMessageEvent.getLikePhotoBean());
    }

    public void setIsRetryVisibility(boolean isRetryVisibility) {
        this.isRetryVisibility = isRetryVisibility;
    }

    public void setIsProVisibility(boolean isProVisibility) {
        this.isProVisibility = isProVisibility;
    }

    public void unlikePhoto(TimeLineCardEntity timeLineCardEntity, LikePhotoBean unlikePhotoBean) {
        if (unlikePhotoBean == null) {
            return;
        }
        // Besides the null check above, an invalid bean or a bean with an invalid like record is
        // ignored, so .like can be read safely in the loop.
        if (!TextUtil.isValidate(unlikePhotoBean) || !TextUtil.isValidate(unlikePhotoBean.like)) {
            return;
        }
        int cardCount = getCardCount();
        for (int position = 0; position < cardCount; position++) {
            TimeLineCardEntity oldEntity = getCards().get(position);
            if (oldEntity.getPhotoId() == unlikePhotoBean.like.photo_id) {
                if (null != timeLineCardEntity) {
                    if (timeLineCardEntity.getCommentEntityList() != null) {
                        oldEntity.setCommentEntityList(timeLineCardEntity.getCommentEntityList());
                    }
                    if (timeLineCardEntity.getTimelineBean() != null) {
                        oldEntity.setTimelineBean(timeLineCardEntity.getTimelineBean());
                    }
                    if (timeLineCardEntity.getLikeEntity() != null) {
                        oldEntity.setLikeEntity(timeLineCardEntity.getLikeEntity());
                    }
                    if (timeLineCardEntity.getMoreLayout() != null) {
                        oldEntity.setMoreLayout(timeLineCardEntity.getMoreLayout());
                    }
                    oldEntity.setLiked(timeLineCardEntity.isLiked());
                    oldEntity.setGiphy(timeLineCardEntity.isGiphy());
                }

                if (unlikePhotoBean.status) {
                    // subtractLike is applied to the current LikeEntity; the rest of this block
                    // mirrors likePhoto so both paths leave the entity, the timeline bean and the
                    // visible row consistent.
                    LikeEntity likeEntity = LikeUtil.subtractLike(getActivity(), oldEntity.getLikeEntity());
                    oldEntity.getTimelineBean().is_liked = false;
                    List<LikeBean> timeline_likes = oldEntity.getTimelineBean().timeline_likes;
                    if (TextUtil.isValidate(timeline_likes)) {
                        // Removes the first like whose screen name matches the unliking user. The
                        // loop breaks right after remove, which is what keeps the for-each
                        // iterator from failing on the next step.
                        for (LikeBean likeBean : timeline_likes) {
                            if (likeBean != null && likeBean.user_screen_name != null && unlikePhotoBean.like != null && likeBean.user_screen_name.equals(unlikePhotoBean.like.user_screen_name)) {
                                timeline_likes.remove(likeBean);
                                break;
                            }
                        }
                    }
                    oldEntity.setLiked(false);
                    final boolean isEnoughTen = likeEntity.isEnoughTen();
                    int metricsWidth = DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(45.0F);

                    likeEntity.setLayout(StaticLayoutUtil.getDefaultStaticLayout(getMoreLikeSpannable(oldEntity, likeEntity, isEnoughTen), metricsWidth));
                    oldEntity.setLikeEntity(likeEntity);
                }
                // Same refresh as in likePhoto: the row is rebound in place only if its holder is
                // currently attached, and only timeline and single-photo holders have like
                // controls to update.
                RecyclerView.ViewHolder findViewHolderForAdapterPosition = mRecyclerView.findViewHolderForAdapterPosition(position);
                if (findViewHolderForAdapterPosition instanceof TimelineViewHolder) {
                    TimelineViewHolder viewHolder = (TimelineViewHolder) findViewHolderForAdapterPosition;
                    viewHolder.bindCommentViewData(oldEntity);
                    viewHolder.bindInteractionViewData(oldEntity, viewHolder.getAdapterPosition());
                    viewHolder.bindMoreViewData(oldEntity, viewHolder.getAdapterPosition(), oldEntity.getTimelineBean().vtype);
                    viewHolder.checkMiddleInfo();
                    viewHolder.bindLikesViewData(oldEntity);
                } else if (findViewHolderForAdapterPosition instanceof SinglePhotoViewHolder) {
                    SinglePhotoViewHolder viewHolder = (SinglePhotoViewHolder) findViewHolderForAdapterPosition;
                    viewHolder.bindInteractionViewData(oldEntity, position);
                }
                break;
            }
        }
    }

    public void onEventMainThread(final VideoDescribePostEvent videoDescribePostEvent) {
        // An event without a card carries nothing to copy, so it is dropped before the list is
        // scanned.
        if (videoDescribePostEvent.timeLineCardEntity == null) {
            return;
        }
        int cardCount = getCardCount();
        for (int i = 0; i < cardCount; i++) {
            TimeLineCardEntity oldEntity = getCards().get(i);
            if (videoDescribePostEvent.photoId == oldEntity.getPhotoId()) {
                TimeLineCardEntity timeLineCardEntity = videoDescribePostEvent.timeLineCardEntity;
                if (timeLineCardEntity == null) {
                    continue;
                }
                // Only the text, tags and location fields are copied onto the existing bean;
                // likes, comments and other state on the card are left untouched.
                oldEntity.getTimelineBean().title = timeLineCardEntity.getTimelineBean().title;
                oldEntity.getTimelineBean().text = timeLineCardEntity.getTimelineBean().text;
                oldEntity.getTimelineBean().ots = timeLineCardEntity.getTimelineBean().ots;
                oldEntity.getTimelineBean().newDBLBSDataModel = timeLineCardEntity.getTimelineBean().getNewDBLBSDataModel();
                RecyclerView.ViewHolder findViewHolderForAdapterPosition = mRecyclerView.findViewHolderForAdapterPosition(i);
                if (findViewHolderForAdapterPosition instanceof TimelineViewHolder) {
                    TimelineViewHolder viewHolder = (TimelineViewHolder) findViewHolderForAdapterPosition;
                    // Only the text, tag and location parts of a visible timeline row are rebound,
                    // matching the fields copied above; other holder types are not refreshed.
                    viewHolder.bindTextViewData(oldEntity);
                    viewHolder.bindOfficialTagsView(oldEntity, i);
                    viewHolder.bindLocationViewData(oldEntity);
                }
                break;
            }

        }
    }

    public interface OnRetry {
        void retry();
    }

}
