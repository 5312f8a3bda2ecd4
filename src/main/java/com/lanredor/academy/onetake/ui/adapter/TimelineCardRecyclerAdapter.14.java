package com.lanredor.academy.onetake.ui.adapter;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.AffirmBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.photo.LikePhotoBean;
import com.lanredor.academy.onetake.bean.timeline.LikeBean;
import com.lanredor.academy.onetake.controller.PhotoController;
import com.lanredor.academy.onetake.custom.StaticLayoutView;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.DeletePhotoMessageEvent;
import com.lanredor.academy.onetake.support.events.LikeMessageEvent;
import com.lanredor.academy.onetake.support.events.UnLikeMessageEvent;
import com.lanredor.academy.onetake.support.utils.BitmapUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.LikeUtil;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;
import com.lanredor.academy.onetake.support.utils.StaticLayoutUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.ui.adapter.base.BaseRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.CommentEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.LikeEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.ABRecyclerViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.NewABRecyclerViewHolder;
import com.lanredor.academy.onetake.ui.adapter.newtag.TimelineOfficialTagsAdapter;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.IOSDialog.IOSAlertDialog;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TimelineCardRecyclerAdapter extends BaseRecyclerAdapter<TimeLineCardEntity> implements NewABRecyclerViewHolder.TimelineHolderHelper<TimeLineCardEntity> {

    private int mLikeType;

    private int mLikeSelectedColor = R.color.colorGold;

    public class TimelineViewHolder extends ABRecyclerViewHolder implements TimelineOfficialTagsAdapter.ItemClickListener {

        ImageView icon_like_iv;

        private void deletePhoto(TimeLineCardEntity entity, int groupPosition, IOSAlertDialog alertDialog) {
            PhotoController.deletePhoto(entity.getPhotoId(), entity.getTimelineBean().story_id, new IControllerCallback<AffirmBean>() {
                @Override
                public void success(AffirmBean affirmBean, String nextUrl, long totalCount, boolean hasNext) {
                    // A success is counted only when the body is valid and status is true. Any
                    // other body is treated like a failure.
                    if (TextUtil.isValidate(affirmBean) && affirmBean.status) {
                        if (alertDialog != null) {
                            alertDialog.onSuccess();
                        }
                        updatePhoto(groupPosition);
                    } else {
                        if (alertDialog != null) {
                            alertDialog.onFailed();
                        } else {
                            // Without a dialog, the error is reported as a general network tip
                            // instead.
                            ErrorMsgUtil.NetErrorTip(getActivity());
                        }
                    }
                }

                @Override
                public void error(ErrorBean errorBean) {
                    super.error(errorBean);
                    // A 304 from the server is handled the same as a successful delete: the dialog
                    // reports success and the deletion event is still posted.
                    if (errorBean.error_code == 304) {
                        if (alertDialog != null) {
                            alertDialog.onSuccess();
                        }
                        updatePhoto(groupPosition);
                    } else {
                        if (alertDialog != null) {
                            alertDialog.onFailed();
                        } else {
                            ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                        }
                    }
                }

                @Override
                public void failure(VolleyError error) {
                    super.failure(error);
                    if (alertDialog != null) {
                        alertDialog.onFailed();
                    } else {
                        ErrorMsgUtil.NetErrorTip(getActivity());
                    }
                }
            });
        }

        private void updatePhoto(int groupPosition) {
            // The range check guards against the card list having shrunk while the request was in
            // flight; a stale or out-of-range position posts nothing. A negative position is not
            // checked here.
            if (TextUtil.isValidate(getCards()) && groupPosition < getCardCount()) {
                // The event is sticky, so subscribers that register after the post still receive
                // the deleted photo id. The id is read from the current card at that position, not
                // from the entity passed to deletePhoto.
                EventBus.getDefault().postSticky(new DeletePhotoMessageEvent(getCards().get(groupPosition).getPhotoId()));
            }
        }

        public void deleteCurrentPhoto(TimeLineCardEntity entity, int groupPosition, int mediaType) {
            String title = "";
            String msg = "";

            // mediaType 0, 1 and 2 choose the gif, photo and video wording. Any other value leaves
            // the title and message empty.
            if (mediaType == 0) {
                title = String.format(getActivity().getResources().getString(R.string.POPUP_TITLE_DELETE_PICTURE), getActivity().getResources().getString(R.string.MEDIA_TYPE_GIF));
                // Only the Chinese message includes the media type. Other locales strip the %s
                // placeholder from the message instead.
                msg = LocaleUtil.isChinese() ? String.format(getActivity().getResources().getString(R.string.POPUP_LABEL_DELETE_PICTURE), getActivity().getResources().getString(R.string.MEDIA_TYPE_GIF)) : getActivity().getResources().getString(R.string.POPUP_LABEL_DELETE_PICTURE).replace("%s", "");
            } else if (mediaType == 1) {
                title = String.format(getActivity().getResources().getString(R.string.POPUP_TITLE_DELETE_PICTURE), getActivity().getResources().getString(R.string.MEDIA_TYPE_PHOTO));
                msg = LocaleUtil.isChinese() ? String.format(getActivity().getResources().getString(R.string.POPUP_LABEL_DELETE_PICTURE), getActivity().getResources().getString(R.string.MEDIA_TYPE_PHOTO)) : getActivity().getResources().getString(R.string.POPUP_LABEL_DELETE_PICTURE).replace("%s", "");
            } else if (mediaType == 2) {
                title = String.format(getActivity().getResources().getString(R.string.POPUP_TITLE_DELETE_PICTURE), getActivity().getResources().getString(R.string.MEDIA_TYPE_VIDEO));
                msg = LocaleUtil.isChinese() ? String.format(getActivity().getResources().getString(R.string.POPUP_LABEL_DELETE_PICTURE), getActivity().getResources().getString(R.string.MEDIA_TYPE_VIDEO)) : getActivity().getResources().getString(R.string.POPUP_LABEL_DELETE_PICTURE).replace("%s", "");
            }

            // The delete request is sent only after the positive button is pressed. The dialog is
            // passed along so it can show the result.
            new IOSAlertDialog(getActivity()).builder().setTitle((title)).setMsg(msg).setPositiveButtonForRequest((clickView, dialog) -> {
                deletePhoto(entity, groupPosition, dialog);
            }).setNegativeButtonForRequest().show();
        }

        public void repostAlusePhoto(final TimeLineCardEntity entity, final IOSAlertDialog alertDialog) {
            PhotoController.reportAbuse(entity.getPhotoId(), new IControllerCallback<AffirmBean>() {
                @Override
                public void success(AffirmBean affirmBean, String nextUrl, long totalCount, boolean hasNext) {
                    if (TextUtil.isValidate(affirmBean) && affirmBean.status) {
                        if (alertDialog != null) {
                            alertDialog.onSuccess();
                        }

                        // The success toast is posted to the main looper, so showing it does not
                        // depend on which thread runs the callback.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(() -> AppMessage.makeSuccessText(getActivity(), getActivity().getString(R.string.ALERT_REPORTED)).show());
                    } else {
                        if (alertDialog != null) {
                            alertDialog.onFailed();
                        } else {
                            ErrorMsgUtil.NetErrorTip(getActivity());
                        }
                    }
                }

                @Override
                public void error(ErrorBean errorBean) {
                    super.error(errorBean);
                    if (alertDialog != null) {
                        alertDialog.onFailed();
                    } else {
                        ErrorMsgUtil.NetErrorTip(getActivity());
                    }
                }

                @Override
                public void failure(VolleyError error) {
                    super.failure(error);
                    if (alertDialog != null) {
                        alertDialog.onFailed();
                    } else {
                        ErrorMsgUtil.NetErrorTip(getActivity());
                    }
                }
            });
        }

        // handleType 0 likes the photo, 1 unlikes it; the UI is updated optimistically first
        private void dealLike(TimeLineCardEntity entity, int groupPosition, int handleType) {
            switch (handleType) {
                case 0:
                    // Optimistic update: the icon, the count and the likes text change before the
                    // request is sent. The callbacks below either confirm the change or undo it.
                    plusWhenSubFail(entity, groupPosition);
                    PhotoController.likePhoto(entity.getPhotoId(), new IControllerCallback<LikePhotoBean>() {
                        @Override
                        public void success(LikePhotoBean likePhotoBean, String nextUrl, long totalCount, boolean hasNext) {
                            // The request flag is cleared on every outcome, so the entity can
                            // accept the next like or unlike.
                            entity.setRequestLike(false);
                            if (TextUtil.isValidate(likePhotoBean) && likePhotoBean.status) {
                                // The callbacks index getCards() by the position captured at tap
                                // time. If the list changes while the request is pending, this may
                                // update a different card.
                                getCards().get(groupPosition).getTimelineBean().is_liked = true;

                                // The server's likes_count replaces the count that advancePlus
                                // already raised, so the optimistic increment is not applied
                                // twice.
                                getCards().get(groupPosition).getTimelineBean().likes_count = likePhotoBean.likes_count;

                                if (getCards().get(groupPosition).getTimelineBean().timeline_likes == null) {
                                    getCards().get(groupPosition).getTimelineBean().timeline_likes = new ArrayList<>();
                                }

                                final List<LikeBean> likes = getCards().get(groupPosition).getTimelineBean().timeline_likes;
                                // The contains check keeps a repeated success from adding a
                                // duplicate like entry. It relies on LikeBean's equals.
                                if (!likes.contains(likePhotoBean.like)) {
                                    likes.add(likePhotoBean.like);
                                }
                                EventBus.getDefault().post(new LikeMessageEvent(entity, likePhotoBean, mLikeType));
                            }
                        }

                        @Override
                        public void error(ErrorBean errorBean) {
                            super.error(errorBean);
                            entity.setRequestLike(false);
                            // A 201 error is treated as "already liked": the local flag is set and
                            // a like event is posted with a placeholder LikeBean built from the
                            // photo id, so listeners stay in sync without a server like record.
                            if (errorBean.error_code == 201) {
                                getCards().get(groupPosition).getTimelineBean().is_liked = true;
                                EventBus.getDefault().post(new LikeMessageEvent(entity, new LikePhotoBean(new LikeBean(entity.getPhotoId()), true, entity.getGender()), mLikeType));
                            } else {
                                // Any other error rolls back the optimistic like. The rollback is
                                // posted to the main looper because it touches icon_like_iv and
                                // rebinds views.
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(() -> {
                                    subWhenAddFail(entity, groupPosition);
                                });
                                ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                            }
                        }

                        @Override
                        public void failure(VolleyError error) {
                            super.failure(error);
                            // The rollback runs on the main looper because it updates views. The
                            // request flag is cleared right away, so a new tap may be accepted
                            // before the rollback has run.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(() -> {
                                subWhenAddFail(entity, groupPosition);
                            });
                            entity.setRequestLike(false);
                            ErrorMsgUtil.NetErrorTip(getActivity());
                        }
                    });
                    break;

                case 1:
                    // Optimistic unlike. The failure paths restore the state through
                    // plusWhenSubFail.
                    subWhenAddFail(entity, groupPosition);

                    PhotoController.unlikePhoto(entity.getPhotoId(), new IControllerCallback<LikePhotoBean>() {
                        @Override
                        public void success(LikePhotoBean likePhotoBean, String nextUrl, long totalCount, boolean hasNext) {

                            entity.setRequestLike(false);

                            if (TextUtil.isValidate(likePhotoBean) && likePhotoBean.status) {
                                getCards().get(groupPosition).getTimelineBean().is_liked = false;

                                // The server's likes_count replaces the count that
                                // advanceDealSubtract already lowered, so the optimistic decrement
                                // is not applied twice.
                                getCards().get(groupPosition).getTimelineBean().likes_count = likePhotoBean.likes_count;

                                final List<LikeBean> likes = getCards().get(groupPosition).getTimelineBean().timeline_likes;

                                if (TextUtil.isValidate(likes)) {
                                    for (LikeBean likeFromServer : likes) {
                                        // The like to remove is matched by user_screen_name, not
                                        // by object equality. Entries with a null name are
                                        // skipped, and only the first match is removed.
                                        if (likeFromServer != null && likeFromServer.user_screen_name != null && likePhotoBean.like != null && likeFromServer.user_screen_name.equals(likePhotoBean.like.user_screen_name)) {
                                            likes.remove(likeFromServer);
                                            // The break is required: removing from the list inside
                                            // a for-each and then continuing would throw
                                            // ConcurrentModificationException.
                                            break;
                                        }
                                    }
                                }
                                EventBus.getDefault().post(new UnLikeMessageEvent(entity, likePhotoBean, mLikeType));
                            }
                        }

                        @Override
                        public void error(ErrorBean errorBean) {
                            super.error(errorBean);
                            entity.setRequestLike(false);
                            // A 202 error is treated as "already unliked", mirroring the 201 case
                            // for likes: the local state is cleared and an unlike event with a
                            // placeholder LikeBean is posted.
                            if (errorBean.error_code == 202) {
                                getCards().get(groupPosition).getTimelineBean().is_liked = false;
                                EventBus.getDefault().post(new UnLikeMessageEvent(entity, new LikePhotoBean(new LikeBean(entity.getPhotoId()), true, entity.getGender()), mLikeType));
                            } else {
                                ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                                // Any other error restores the liked state on the main looper,
                                // undoing the optimistic unlike done before the request.
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(() -> {
                                    plusWhenSubFail(entity, groupPosition);
                                });
                            }

                        }

                        @Override
                        public void failure(VolleyError error) {
                            super.failure(error);
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(() -> {
                                plusWhenSubFail(entity, groupPosition);
                            });
                            entity.setRequestLike(false);
                            ErrorMsgUtil.NetErrorTip(getActivity());
                        }
                    });
                    break;
            }
        }

        /**
         * Shows the unliked icon in black and decrements the count and likes text. It is used both
         * for an optimistic unlike and to roll back a failed like.
         */
        private void subWhenAddFail(TimeLineCardEntity entity, int groupPosition) {
            icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like));
            TintColorUtil.tintDrawable(getActivity(), icon_like_iv, R.color.colorBlack);
            advanceDealSubtract(entity, groupPosition);
        }

        /**
         * Shows the liked icon in mLikeSelectedColor and increments the count and likes text. It
         * is used both for an optimistic like and to roll back a failed unlike.
         */
        private void plusWhenSubFail(TimeLineCardEntity entity, int groupPosition) {
            icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like_liked));
            TintColorUtil.tintDrawable(getActivity(), icon_like_iv, mLikeSelectedColor);
            advancePlus(entity, groupPosition);
        }

        private void advancePlus(TimeLineCardEntity entity, int groupPosition) {
            LikeEntity likeEntities = entity.getLikeEntity();
            LikeEntity tempLikeEntity = LikeUtil.plusLike(getActivity(), likeEntities);

            getCards().get(groupPosition).getTimelineBean().is_liked = true;
            getCards().get(groupPosition).getTimelineBean().likes_count++;
            getCards().get(groupPosition).setLiked(true);

            boolean isEnoughTen = tempLikeEntity.isEnoughTen();
            // The likes text wraps to the screen width minus 45dp. For example, on a 1080px-wide
            // screen at density 3, the width is 1080 - 135 = 945px.
            int maxWidth = DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(45);
            // The StaticLayout is rebuilt because the liker list and the "ten or more" state can
            // change with one like. This must happen before setLikeEntity, so the bound view gets
            // the new layout.
            tempLikeEntity.setLayout(StaticLayoutUtil.getDefaultStaticLayout(getMoreLikeSpannable(getCards().get(groupPosition), tempLikeEntity, isEnoughTen), maxWidth));
            getCards().get(groupPosition).setLikeEntity(tempLikeEntity);
            bindLikesViewData(getCards().get(groupPosition));
            checkBottomInfo();
        }

        private void advanceDealSubtract(TimeLineCardEntity entity, int groupPosition) {
            LikeEntity likeEntities = entity.getLikeEntity();
            LikeEntity tempLikeEntity = LikeUtil.subtractLike(getActivity(), likeEntities);
            getCards().get(groupPosition).getTimelineBean().is_liked = false;
            // The count is decremented locally without a floor, so a stale count of zero would
            // become negative until the server value arrives.
            getCards().get(groupPosition).getTimelineBean().likes_count--;
            getCards().get(groupPosition).setLiked(false);
            boolean isEnoughTen = tempLikeEntity.isEnoughTen();
            int maxWidth = DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(45);
            tempLikeEntity.setLayout(StaticLayoutUtil.getDefaultStaticLayout(getMoreLikeSpannable(getCards().get(groupPosition), tempLikeEntity, isEnoughTen), maxWidth));
            getCards().get(groupPosition).setLikeEntity(tempLikeEntity);
            bindLikesViewData(getCards().get(groupPosition));
            checkBottomInfo();
        }

        public void setClick(StaticLayoutView stl_comment, TimeLineCardEntity timeLineCardEntity, CommentEntity commentEntity) {
            // The background switches to the pressed drawable on touch-down and back to normal on
            // move, up or cancel, so a drag does not leave the comment highlighted.
            stl_comment.setTouchCallback2(new StaticLayoutView.TouchCallback2() {
                @Override
                public void startTouchDown() {
                    stl_comment.setBackground(getActivity().getResources().getDrawable(R.drawable.comment_pressed));
                }

                @Override
                public void startMove() {
                    stl_comment.setBackground(getActivity().getResources().getDrawable(R.drawable.comment_normal));
                }

                @Override
                public void onUpOrCancle() {
                    stl_comment.setBackground(getActivity().getResources().getDrawable(R.drawable.comment_normal));
                }

                @Override
                public void onClick() {
                    commentClickListener(stl_comment, timeLineCardEntity, commentEntity);
                }

                @Override
                public void onLongClick() {
                    commentLongClickListener(timeLineCardEntity, commentEntity);
                }
            });
        }
    }
}
