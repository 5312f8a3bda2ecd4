/*
 * Feeds a RecyclerView with notification cards framed by a header row and a footer row. Each card
 * shows either a comment-style or a like-style block, plus either a photo thumbnail, a stand-alone
 * image, nothing, or a follow button. Adapter position 0 is the header and the last position is
 * the footer, and card i sits at position i + 1. NotificationViewHolder does all the binding,
 * drives avatar and photo animations through onResume/onStop, and runs follow/unfollow through
 * UserController. Those results are applied on the main thread, written back to the entity and
 * broadcast as FollowMessageEvent on EventBus. updateItem applies follow changes made elsewhere,
 * and release cancels the Timer shared by all photo views.
 */
package com.lanredor.academy.onetake.ui.adapter.viewpager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.AffirmBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.custom.StaticLayoutView;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.FollowMessageEvent;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.FontsUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.ui.adapter.base.BaseCardRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.NotificationEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.ABRecyclerViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.FooterViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.HeaderViewHolder;
import com.lanredor.academy.onetake.ui.adapter.tab.me.FrameImageView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Timer;

// 通知
public class NotificationCardRecyclerAdapter extends BaseCardRecyclerAdapter<NotificationEntity> {
    /**
     * Field initializers run right after super(...) returns, so this relies on getActivity() being
     * usable once the base constructor has run. The value is passed as the target size to every
     * photo load.
     */
    private final float mItemWidth = getActivity().getResources().getDimension(R.dimen._60dp);
    /**
     * The ratio of the item width to 200. For example, a width of 120 px gives 0.6.
     */
    private final float scale = mItemWidth / 200;
    /**
     * One Timer is shared by every photo view this adapter binds. It is handed only to views that
     * have none yet, and it is stopped by release.
     */
    private Timer mTimer = new Timer();

    public NotificationCardRecyclerAdapter(Activity mActivity, List<NotificationEntity> cards) {
        super(mActivity, cards);
    }

    // 2 是因为加头和尾
    @Override
    public int getItemCount() {
        // An empty card list still yields 2 rows, the header and the footer. With 3 cards the
        // count is 5.
        return getCards().size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 cards, position 0 is the header, 4 is the footer and 1 to 3 are notifications.
        // With no cards, position 1 is the footer, so no normal row is ever requested.
        if (position == 0) {
            return HeaderType;
        } else if (position == getItemCount() - 1) {
            return FooterType;
        } else {
            return NormalType;
        }
    }

    @Override
    public ABRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the three types from getItemViewType are handled. Any other value returns null.
        if (viewType == HeaderType) {
            return new HeaderViewHolder(getHeaderView());
        } else if (viewType == FooterType) {
            return new FooterViewHolder(getFooterView());
        } else if (viewType == NormalType) {
            return new NotificationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_notification, parent, false));
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(ABRecyclerViewHolder holder, int position) {
        // Binding is delegated to the holder itself. The raw adapter position is passed on, so
        // NotificationViewHolder must subtract one for the header.
        holder.onBindViewHolder(position);
    }

    /**
     * Holds the views of one notification row and rebinds them for whichever entity sits at its
     * position. Several listeners compare the current entity with one they captured to detect that
     * the row has been recycled.
     */
    public class NotificationViewHolder extends ABRecyclerViewHolder {
        /**
         * Filled by an optional lookup, so it can be null when the layout lacks the id.
         */
        View notification_layout_rl;

        RelativeLayout notification_type_comment_rl;
        AvatarFrameView notification_comment_avatar_sdv;
        StaticLayoutView notification_comment_slv;
        RelativeLayout notification_type_like_rl;
        ImageView notification_like_type_iv;
        AvatarFrameView notification_like_avatar_sdv;
        StaticLayoutView notification_like_slv;
        CardView notification_photo_sdv_parent;
        FrameImageView notification_photo_sdv;
        ImageView notification_photo_sdv_replace;
        AvenirNextRegularTextView notification_times_ltv;
        RelativeLayout worth_collect_rl;
        ProgressBar loading_pb;
        TextView worth_collect_subscribe_tv;
        View notification_video_bt;

        /**
         * The entity last bound to this holder. It is replaced on every bind, and async callbacks
         * compare against it to tell whether their row still shows the same notification.
         */
        NotificationEntity notificationEntity;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            // The selector background is applied to the whole row before the child views are
            // bound.
            itemView.setBackgroundResource(R.drawable.listview_selecter);
            ButterKnife.inject(this, itemView);
            FontsUtil.applyARegularFont(getActivity(), notification_times_ltv);
            // These placeholder tags give the avatar and photo views a starting tag that a real
            // URL won't match, so the first bind with a URL performs the load.
            notification_photo_sdv.setTag("notification_photo_sdv");
            notification_comment_avatar_sdv.setTag("notification_comment_avatar_sdv");
            notification_like_avatar_sdv.setTag("notification_like_avatar_sdv");
        }

        @Override
        public void onResume() {
            super.onResume();
            // Frame animation is started only on avatars that already show a drawable. An avatar
            // that has not loaded is left alone.
            if (notification_comment_avatar_sdv.getDrawable() != null) {
                notification_comment_avatar_sdv.startFrameAnim();
            }
            if (notification_like_avatar_sdv.getDrawable() != null) {
                notification_like_avatar_sdv.startFrameAnim();
            }
            notification_photo_sdv.onResume();
        }

        @Override
        public void onStop() {
            super.onStop();
            // This mirrors onResume by stopping the same avatar animations, so the row's
            // animations follow its visibility.
            if (notification_comment_avatar_sdv.getDrawable() != null) {
                notification_comment_avatar_sdv.stopFrameAnim();
            }
            if (notification_like_avatar_sdv.getDrawable() != null) {
                notification_like_avatar_sdv.stopFrameAnim();
            }
            notification_photo_sdv.onStop();
        }

        /**
         * Posting the runnable defers the measurement until after the next layout pass, when
         * measured widths are set. The spinner's left margin is set to half the label width minus
         * half the spinner width. For example, a 101 px label and a 30 px spinner give 50 - 15 =
         * 35, using integer division.
         */
        private void reLocationLoadingPb() {
            loading_pb.post(new Runnable() {
                @Override
                public void run() {
                    int loading_pb_left_base = worth_collect_subscribe_tv.getMeasuredWidth();
                    int loading_pb_measuredWidth = loading_pb.getMeasuredWidth();
                    int loading_pb_left = loading_pb_left_base / 2 - loading_pb_measuredWidth / 2;

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loading_pb.getLayoutParams();
                    layoutParams.leftMargin = loading_pb_left;
                    loading_pb.setLayoutParams(layoutParams);
                }
            });
        }

        @Override
        public void onBindViewHolder(int position) {
            // Subtracting one skips the header row, so position 1 maps to card 0.
            notificationEntity = getCards().get(position - 1);
            final int notificationType = notificationEntity.getNotificationType();
            final String avatarUrl = notificationEntity.getAvatarUrl();

            if (notificationEntity.isVideo()) {
                notification_video_bt.setVisibility(View.VISIBLE);
            } else {
                notification_video_bt.setVisibility(View.GONE);
            }

            // Types 1, 5, 6 and 12 use the comment block with a 35dp avatar. Every other type
            // falls through to the like block with a 20dp avatar.
            if (notificationType == 1 || notificationType == 6 || notificationType == 5 || notificationType == 12) {
                notification_type_comment_rl.setVisibility(View.VISIBLE);
                notification_type_like_rl.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(avatarUrl)) {
                    // If the tag already equals this URL, the recycled avatar is showing the same
                    // image, so the load is skipped.
                    if (!avatarUrl.equals(notification_comment_avatar_sdv.getTag())) {
                        notification_comment_avatar_sdv.setImageUrl(avatarUrl, notificationEntity.getGender(), getActivity().getResources().getDimension(R.dimen._35dp));
                        notification_comment_avatar_sdv.setTag(avatarUrl);
                    }
                } else {
                    // An empty URL still calls setImageUrl with null so that a recycled avatar is
                    // reset. The tag is reset to its placeholder, so the next real URL will always
                    // load.
                    notification_comment_avatar_sdv.setImageUrl(null, notificationEntity.getGender(), getActivity().getResources().getDimension(R.dimen._35dp));
                    notification_comment_avatar_sdv.setTag("notification_comment_avatar_sdv");
                }
                notification_comment_avatar_sdv.setOnClickListener(notificationEntity.getAvatarListener());

                notification_comment_slv.setLayout(notificationEntity.getContetStaticLayout());
                // While the text is pressed, the row background turns light gray. It returns to
                // white on move, release or cancel. A tap in the comment block opens the photo
                // listener.
                notification_comment_slv.setTouchCallback2(new StaticLayoutView.TouchCallback2() {
                    @Override
                    public void startTouchDown() {
                        notification_layout_rl.setBackground(getActivity().getResources().getDrawable(R.color.colorLightGray));
                    }

                    @Override
                    public void startMove() {
                        notification_layout_rl.setBackground(getActivity().getResources().getDrawable(R.color.colorWhite));
                    }

                    @Override
                    public void onUpOrCancle() {
                        notification_layout_rl.setBackground(getActivity().getResources().getDrawable(R.color.colorWhite));
                    }

                    @Override
                    public void onClick() {
                        notificationEntity.getPhotoListener().onClick(null);
                    }

                    @Override
                    public void onLongClick() {
                    }
                });
            } else {
                notification_type_comment_rl.setVisibility(View.GONE);
                notification_type_like_rl.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(avatarUrl)) {
                    if (!avatarUrl.equals(notification_like_avatar_sdv.getTag())) {
                        notification_like_avatar_sdv.setImageUrl(avatarUrl, notificationEntity.getGender(), getActivity().getResources().getDimension(R.dimen._20dp));
                        notification_like_avatar_sdv.setTag(avatarUrl);
                    }
                } else {
                    notification_like_avatar_sdv.setImageUrl(null, notificationEntity.getGender(), getActivity().getResources().getDimension(R.dimen._20dp));
                    notification_like_avatar_sdv.setTag("notification_like_avatar_sdv");
                }
                notification_like_avatar_sdv.setOnClickListener(notificationEntity.getAvatarListener());
                // In the like block the same press highlighting is used, but a tap opens the
                // avatar listener instead of the photo listener.
                notification_like_slv.setLayout(notificationEntity.getContetStaticLayout());
                notification_like_slv.setTouchCallback2(new StaticLayoutView.TouchCallback2() {
                    @Override
                    public void startTouchDown() {
                        notification_layout_rl.setBackground(getActivity().getResources().getDrawable(R.color.colorLightGray));
                    }

                    @Override
                    public void startMove() {
                        notification_layout_rl.setBackground(getActivity().getResources().getDrawable(R.color.colorWhite));
                    }

                    @Override
                    public void onUpOrCancle() {
                        notification_layout_rl.setBackground(getActivity().getResources().getDrawable(R.color.colorWhite));
                    }

                    @Override
                    public void onClick() {
                        notificationEntity.getAvatarListener().onClick(null);
                    }

                    @Override
                    public void onLongClick() {
                    }
                });

                // The small icon and its tint depend on the type. Type 3 gets a gold like icon,
                // and types 10 and 11 get an album icon. Types 0 and 4 get a user icon tinted by
                // gender: 1 is male, 0 is female and anything else is unknown. Any other type
                // keeps whatever icon and tint this holder had from its previous bind.
                if (notificationType == 3) {
                    notification_like_type_iv.setImageResource(R.drawable.icon_15_like);
                    TintColorUtil.tintDrawable(getActivity(), notification_like_type_iv, R.color.colorGold);
                } else if (notificationType == 0 || notificationType == 4) {
                    notification_like_type_iv.setImageResource(R.drawable.icon_15_user);
                    if (notificationEntity.getGender() == 1) {
                        TintColorUtil.tintDrawable(getActivity(), notification_like_type_iv, R.color.colorJoinMale);
                    } else if (notificationEntity.getGender() == 0) {
                        TintColorUtil.tintDrawable(getActivity(), notification_like_type_iv, R.color.colorJoinFemale);
                    } else {
                        TintColorUtil.tintDrawable(getActivity(), notification_like_type_iv, R.color.colorJoinUnknown);
                    }
                } else if (notificationType == 10 || notificationType == 11) {
                    notification_like_type_iv.setImageResource(R.drawable.icon_15_album);
                    TintColorUtil.tintDrawable(getActivity(), notification_like_type_iv, R.color.color66);
                }
            }

            // Photo cards show the thumbnail and hide the follow button and the stand-alone image.
            // Clearing both the URI and the bitmap first keeps a recycled holder from briefly
            // showing the previous card's picture.
            if (notificationEntity.isPhoto()) {
                worth_collect_rl.setVisibility(View.GONE);
                notification_photo_sdv_replace.setVisibility(View.GONE);
                notification_photo_sdv.setVisibility(View.VISIBLE);
                notification_photo_sdv_parent.setVisibility(View.VISIBLE);
                notification_photo_sdv.setImageURI(null);
                notification_photo_sdv.setImageBitmap(null);

                // The adapter's timer is handed over only once per view, so a recycled view keeps
                // the timer it already has.
                if (notification_photo_sdv.getTimer() == null) {
                    notification_photo_sdv.setTimer(mTimer);
                }

                String url = notificationEntity.getPhotoUrl();
                // A null URL stops the photo view instead of starting a load.
                if (TextUtil.isNull(url)) {
                    notification_photo_sdv.stop();
                } else {
                    notification_photo_sdv.setUrl(url, mItemWidth);
                }
                notification_photo_sdv.setTag(notificationEntity.getPhotoUrl());
                // Album cards open the album listener from both the row and the thumbnail. All
                // other photo cards open the photo listener.
                notification_layout_rl.setOnClickListener(notificationEntity.isAlbum() ? notificationEntity.getAlbumListener() : notificationEntity.getPhotoListener());
                notification_photo_sdv.setOnClickListener(notificationEntity.isAlbum() ? notificationEntity.getAlbumListener() : notificationEntity.getPhotoListener());
            } else {
                // For non-photo cards of type 12, only the stand-alone image is shown on the
                // right.
                if (notificationType == 12) {
                    worth_collect_rl.setVisibility(View.GONE);
                    notification_photo_sdv_replace.setVisibility(View.VISIBLE);
                    notification_photo_sdv.setVisibility(View.GONE);
                    notification_photo_sdv_parent.setVisibility(View.GONE);

                    notification_layout_rl.setOnClickListener(notificationEntity.isAlbum() ? notificationEntity.getAlbumListener() : notificationEntity.getPhotoListener());
                } else if (notificationType == 10 || notificationType == 11) {
                    worth_collect_rl.setVisibility(View.GONE);
                    notification_photo_sdv_replace.setVisibility(View.GONE);
                    notification_photo_sdv.setVisibility(View.GONE);
                    notification_photo_sdv_parent.setVisibility(View.GONE);

                    notification_layout_rl.setOnClickListener(notificationEntity.isAlbum() ? notificationEntity.getAlbumListener() : notificationEntity.getPhotoListener());
                } else {
                    notification_photo_sdv_replace.setVisibility(View.GONE);
                    notification_photo_sdv.stop();
                    notification_photo_sdv.setTag("notification_photo_sdv");
                    notification_photo_sdv.setVisibility(View.GONE);
                    notification_photo_sdv_parent.setVisibility(View.GONE);
                    worth_collect_rl.setVisibility(View.VISIBLE);

                    // This hides the button when the user is already following or is not logged
                    // in. Tapping the row itself opens the avatar listener.
                    setFollowStatus(worth_collect_rl, loading_pb, worth_collect_subscribe_tv, notificationEntity.isFollowing());
                    notification_layout_rl.setOnClickListener(notificationEntity.getAvatarListener());
                    worth_collect_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
                    // The spinner is re-centred on every bind because the label width can change
                    // between binds.
                    reLocationLoadingPb();

                    worth_collect_rl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            // The entity is captured at tap time, so the request result updates
                            // the notification that was tapped, even if the holder is rebound to
                            // another one before the reply arrives.
                            final NotificationEntity entity = notificationEntity;
                            // Puts the label back after a reply that changes nothing, unless the
                            // row has been bound to another notification since.
                            final Runnable restoreLabel = new Runnable() {
                                @Override
                                public void run() {
                                    if (notificationEntity != entity) return;
                                    loading_pb.setVisibility(View.INVISIBLE);
                                    worth_collect_subscribe_tv.setVisibility(View.VISIBLE);
                                }
                            };
                            // The spinner replaces the button label while the request runs. Every
                            // callback path below restores the label's visibility.
                            loading_pb.setVisibility(View.VISIBLE);
                            worth_collect_subscribe_tv.setVisibility(View.INVISIBLE);
                            // The request is chosen by the entity's flag at the moment of the tap:
                            // following leads to an unfollow, and not following leads to a follow.
                            if (notificationEntity.isFollowing()) { // 如果已经关注了，那么进行取关操作
                                UserController.unfollowUser(notificationEntity.getScreenName(), new IControllerCallback<AffirmBean>() {
                                    @Override
                                    public void success(AffirmBean affirmBean, String response, long cursor, boolean isAllDone) {
                                        // Only a non-null reply with status true counts as
                                        // success. Any other reply just restores the label through
                                        // restoreLabel.
                                        if (TextUtil.isValidate(affirmBean) && affirmBean.status) {
                                            // View changes are posted to the main looper, since
                                            // they must run on the UI thread whichever thread
                                            // calls this callback.
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The views are updated only if the row still shows
                                                    // the tapped entity. The entity flag and the event
                                                    // below are updated regardless.
                                                    if (notificationEntity != entity) return;
                                                    loading_pb.setVisibility(View.INVISIBLE);
                                                    view.setVisibility(View.VISIBLE);
                                                    setFollowStatus(worth_collect_rl, loading_pb, worth_collect_subscribe_tv, false);
                                                }
                                            });

                                            // These two calls run on the callback's thread,
                                            // possibly before the posted view update. Other
                                            // screens learn of the unfollow through the broadcast
                                            // event.
                                            entity.setFollowing(false);
                                            EventBus.getDefault().post(new FollowMessageEvent(false, entity.getAvatarUrl(), entity.getScreenName()));
                                            // 该状态是未关注
                                        } else {
                                            new Handler(Looper.getMainLooper()).post(restoreLabel);
                                        }
                                    }

                                    @Override
                                    public void error(final ErrorBean errorBean) {
                                        super.error(errorBean);
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                loading_pb.setVisibility(View.INVISIBLE);
                                                worth_collect_subscribe_tv.setVisibility(View.VISIBLE);
                                                // Error 204 is handled like a successful unfollow:
                                                // the button is shown, the entity is marked as not
                                                // following and the event is broadcast. Other codes
                                                // only show an error tip.
                                                if (errorBean.error_code == 204) { // 已经取消关注了
                                                    setFollowStatus(worth_collect_rl, loading_pb, worth_collect_subscribe_tv, false);

                                                    entity.setFollowing(false);
                                                    EventBus.getDefault().post(new FollowMessageEvent(false, entity.getAvatarUrl(), entity.getScreenName()));
                                                    // 该状态是未关注
                                                } else {
                                                    ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                                                }
                                                view.setVisibility(View.VISIBLE);
                                            }
                                        });
                                    }

                                    @Override
                                    public void failure(VolleyError volleyError) {
                                        // A transport failure never changes the follow state. It
                                        // only restores the label and shows a generic network tip.
                                        super.failure(volleyError);
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                loading_pb.setVisibility(View.INVISIBLE);
                                                worth_collect_subscribe_tv.setVisibility(View.VISIBLE);
                                                view.setVisibility(View.VISIBLE);
                                                ErrorMsgUtil.NetErrorTip(getActivity());
                                            }
                                        });
                                    }
                                });
                            } else { // 如果没关注，那么进行关注操作
                                UserController.followUser(notificationEntity.getScreenName(), notificationEntity.getAvatarUrl(), notificationEntity.getGender(), "", new IControllerCallback<AffirmBean>() {
                                    @Override
                                    public void success(AffirmBean affirmBean, String response, long cursor, boolean isAllDone) {
                                        if (TextUtil.isValidate(affirmBean) && affirmBean.status) {
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Unlike the unfollow path, the entity update and
                                                    // the event post happen inside the main-thread
                                                    // runnable. The view update is still skipped if the
                                                    // row was rebound.
                                                    if (notificationEntity == entity) {
                                                        view.setVisibility(View.VISIBLE);
                                                        loading_pb.setVisibility(View.INVISIBLE);
                                                        setFollowStatus(worth_collect_rl, loading_pb, worth_collect_subscribe_tv, true);
                                                    }

                                                    entity.setFollowing(true);
                                                    EventBus.getDefault().post(new FollowMessageEvent(true, entity.getAvatarUrl(), entity.getScreenName()));
                                                    // 该状态是已经关注
                                                }
                                            });
                                        } else {
                                            new Handler(Looper.getMainLooper()).post(restoreLabel);
                                        }
                                    }

                                    @Override
                                    public void error(final ErrorBean errorBean) {
                                        super.error(errorBean);
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                loading_pb.setVisibility(View.INVISIBLE);
                                                worth_collect_subscribe_tv.setVisibility(View.VISIBLE);
                                                // Error 203 is handled like a successful follow.
                                                // Code 1004 and every other code show the same error
                                                // tip.
                                                if (errorBean.error_code == 203) { // 已经关注了
                                                    setFollowStatus(worth_collect_rl, loading_pb, worth_collect_subscribe_tv, true);

                                                    entity.setFollowing(true);
                                                    EventBus.getDefault().post(new FollowMessageEvent(true, entity.getAvatarUrl(), entity.getScreenName()));
                                                    // 该状态是已经关注
                                                } else if (errorBean.error_code == 1004) {
                                                    ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                                                } else {
                                                    ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                                                }
                                                view.setVisibility(View.VISIBLE);
                                            }
                                        });
                                    }

                                    @Override
                                    public void failure(VolleyError volleyError) {
                                        super.failure(volleyError);
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                loading_pb.setVisibility(View.INVISIBLE);
                                                worth_collect_subscribe_tv.setVisibility(View.VISIBLE);
                                                view.setVisibility(View.VISIBLE);
                                                ErrorMsgUtil.NetErrorTip(getActivity());
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Applies a follow change made elsewhere to every type 0 or 4 card whose screen name equals
     * name. The list is refreshed whenever getCards() passes TextUtil.isValidate, even if nothing
     * matched, and rebinding then redraws the buttons through setFollowStatus.
     */
    public void updateItem(String name, boolean isFollow) {
        if (TextUtil.isValidate(getCards())) {
            for (int i = 0, size = getCards().size(); i < size; i++) {
                NotificationEntity notificationEntity = getCards().get(i);
                if (notificationEntity.getNotificationType() == 0 || notificationEntity.getNotificationType() == 4) {
                    if (notificationEntity.getScreenName().equals(name)) {
                        boolean following = notificationEntity.isFollowing();
                        if (following != isFollow) {
                            getCards().get(i).setFollowing(isFollow);
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * When the user is following, the button is hidden. When not following, it is shown with the
     * label visible and the spinner hidden. The login check runs last, so a logged-out user never
     * sees the button, whatever isFollow says.
     */
    private void setFollowStatus(View worth_collect_rl, View loading_pb, View worth_collect_subscribe_tv, boolean isFollow) {
        if (isFollow) { // 是关注
            worth_collect_rl.setVisibility(View.GONE);
        } else { // 未关注
            worth_collect_rl.setVisibility(View.VISIBLE);
            loading_pb.setVisibility(View.INVISIBLE);
            worth_collect_subscribe_tv.setVisibility(View.VISIBLE);
        }
        if (!App.isLogin()) {
            worth_collect_rl.setVisibility(View.GONE);
        }
    }

    /**
     * java.util.Timer.cancel discards its scheduled tasks, and a cancelled Timer throws if asked
     * to schedule again. Photo views should therefore not be bound through this adapter after
     * release.
     */
    public void release() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
