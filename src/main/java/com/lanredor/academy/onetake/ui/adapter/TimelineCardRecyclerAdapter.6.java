package com.lanredor.academy.onetake.ui.adapter;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.photo.LikePhotoBean;
import com.lanredor.academy.onetake.bean.timeline.LikeBean;
import com.lanredor.academy.onetake.controller.PhotoController;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.LikeMessageEvent;
import com.lanredor.academy.onetake.support.events.UnLikeMessageEvent;
import com.lanredor.academy.onetake.support.utils.BitmapUtil;
import com.lanredor.academy.onetake.support.utils.LikeUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.ui.adapter.base.BaseRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.LikeEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.NewABRecyclerViewHolder;
import com.lanredor.academy.onetake.ui.adapter.newtag.TimelineOfficialTagsAdapter;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Timeline 的 cards Adapter  适配器
 */
public class TimelineCardRecyclerAdapter extends BaseRecyclerAdapter<TimeLineCardEntity> implements NewABRecyclerViewHolder.TimelineHolderHelper<TimeLineCardEntity> {


    /**
     * This is a color resource id, not a color value; it is handed to TintColorUtil.tintDrawable
     * like R.color.colorBlack.
     */
    private int mLikeSelectedColor= R.color.colorGold;
    /**
     * Passed along unchanged in every LikeMessageEvent and UnLikeMessageEvent.
     */
    private int mLikeType;

    public class SinglePhotoViewHolder extends HeaderViewViewHolder implements TimelineOfficialTagsAdapter.ItemClickListener {

        ImageView mLikeImageVeiw;

        // action: 0 likes the photo, 1 removes the like
        private void dealLike(TimeLineCardEntity timeLineCardEntity, int position, int action) {
            switch (action) {
                case 0: {
                    // The liked icon is shown before the request, so the tap gets an answer at
                    // once; the error and failure branches put back the unliked icon.
                    mLikeImageVeiw.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like_liked));
                    TintColorUtil.tintDrawable(getActivity(), mLikeImageVeiw, mLikeSelectedColor);
                    PhotoController.likePhoto(timeLineCardEntity.getPhotoId(), new IControllerCallback<LikePhotoBean>() {
                        @Override
                        public void success(LikePhotoBean bean, String message, long currentTime, boolean isCache) {
                            // The request flag is cleared first, in every callback branch, so a
                            // new tap is possible even when the bean is invalid or status is
                            // false.
                            timeLineCardEntity.setRequestLike(false);

                            if (TextUtil.isValidate(bean)) {
                                if (bean.status) {
                                    // Card state is written through getCards().get(position), the
                                    // position given when the tap was handled, not by looking the
                                    // entity up again.
                                    getCards().get(position).getTimelineBean().is_liked = true;
                                    getCards().get(position).getTimelineBean().likes_count = bean.likes_count;
                                    // timeline_likes can be null on a card nobody has liked, so a
                                    // list is created before the new like is added.
                                    if (getCards().get(position).getTimelineBean().timeline_likes == null) {
                                        getCards().get(position).getTimelineBean().timeline_likes = new ArrayList<>();
                                    }
                                    // likes_count is taken from the server here, while
                                    // timeline_likes only gets the one like the server returned.
                                    getCards().get(position).getTimelineBean().timeline_likes.add(bean.like);
                                    getCards().get(position).setLiked(true);
                                    // View changes and the EventBus post go through a main-looper
                                    // Handler, so they run on the UI thread whatever thread calls
                                    // back.
                                    new Handler(Looper.getMainLooper()).post(() -> {

                                        mLikeImageVeiw.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like_liked));
                                        TintColorUtil.tintDrawable(getActivity(), mLikeImageVeiw, mLikeSelectedColor);
                                        // The event is posted after the icon update, inside the
                                        // same main-thread task, with mLikeType so listeners can
                                        // tell the source.
                                        EventBus.getDefault().post(new LikeMessageEvent(timeLineCardEntity, bean, mLikeType));
                                    });
                                }
                            }
                        }

                        @Override
                        public void error(ErrorBean errorBean) {
                            super.error(errorBean);
                            timeLineCardEntity.setRequestLike(false);
                            // Error code 201 is handled as a like that already counts: the card is
                            // marked liked and the local LikeEntity is bumped by
                            // LikeUtil.plusLike, since no server likes_count comes with an error.
                            if (errorBean.error_code == 201) {

                                LikeEntity likeEntity = LikeUtil.plusLike(getActivity(), timeLineCardEntity.getLikeEntity());
                                getCards().get(position).getTimelineBean().is_liked = true;
                                getCards().get(position).setLiked(true);
                                getCards().get(position).setLikeEntity(likeEntity);
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    mLikeImageVeiw.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like_liked));
                                    TintColorUtil.tintDrawable(getActivity(), mLikeImageVeiw, mLikeSelectedColor);
                                    // No LikePhotoBean arrives with an error, so one is built from
                                    // the photo id and gender with status true, letting listeners
                                    // handle it like a normal like.
                                    EventBus.getDefault().post(new LikeMessageEvent(timeLineCardEntity, new LikePhotoBean(new LikeBean(timeLineCardEntity.getPhotoId()), true, timeLineCardEntity.getGender()), mLikeType));
                                });
                            } else {
                                // Any other error code undoes the optimistic icon and shows the
                                // server's error message.
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    mLikeImageVeiw.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like));
                                    TintColorUtil.tintDrawable(getActivity(), mLikeImageVeiw, R.color.colorBlack);
                                });

                                ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);

                            }
                        }

                        @Override
                        public void failure(VolleyError volleyError) {
                            super.failure(volleyError);
                            // A network failure puts the unliked icon back and shows a general
                            // network tip; card data is left as it was.
                            new Handler(Looper.getMainLooper()).post(() -> {
                                mLikeImageVeiw.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like));
                                TintColorUtil.tintDrawable(getActivity(), mLikeImageVeiw, R.color.colorBlack);
                            });
                            timeLineCardEntity.setRequestLike(false);
                            ErrorMsgUtil.NetErrorTip(getActivity());
                        }
                    });
                }
                break;
                case 1: {
                    // The icon is switched to unliked before the request; the error and failure
                    // paths restore the liked icon and gold tint.
                    mLikeImageVeiw.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like));
                    PhotoController.unlikePhoto(timeLineCardEntity.getPhotoId(), new IControllerCallback<LikePhotoBean>() {
                        @Override
                        public void success(LikePhotoBean bean, String message, long currentTime, boolean isCache) {
                            timeLineCardEntity.setRequestLike(false);
                            if (TextUtil.isValidate(bean)) {
                                if (bean.status) {
                                    // The local LikeEntity is decreased, while likes_count below
                                    // comes from the server reply.
                                    LikeEntity likeEntity = LikeUtil.subtractLike(getActivity(), timeLineCardEntity.getLikeEntity());
                                    getCards().get(position).getTimelineBean().is_liked = false;
                                    getCards().get(position).getTimelineBean().likes_count = bean.likes_count;

                                    getCards().get(position).setLiked(false);
                                    List<LikeBean> likeBeans = getCards().get(position).getTimelineBean().timeline_likes;
                                    if (TextUtil.isValidate(likeBeans)) {
                                        for (LikeBean b : likeBeans) {
                                            // Entries are matched by user_screen_name from the
                                            // server's like; if bean.like or a name is null,
                                            // nothing is removed while the count still changes.
                                            if (b != null && b.user_screen_name != null && bean.like != null && b.user_screen_name.equals(bean.like.user_screen_name)) {
                                                // Removing from the list inside the for-each is only
                                                // allowed because the loop breaks right after; going
                                                // on to iterate would throw
                                                // ConcurrentModificationException. Only the first
                                                // matching entry is removed.
                                                likeBeans.remove(b);
                                                break;

                                            }
                                        }
                                    }
                                    getCards().get(position).setLikeEntity(likeEntity);
                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        mLikeImageVeiw.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like));
                                        TintColorUtil.tintDrawable(getActivity(), mLikeImageVeiw, R.color.colorBlack);
                                        EventBus.getDefault().post(new UnLikeMessageEvent(timeLineCardEntity, bean, mLikeType));
                                    });
                                }
                            }
                        }

                        @Override
                        public void error(ErrorBean errorBean) {
                            super.error(errorBean);
                            timeLineCardEntity.setRequestLike(false);
                            // Error code 202 mirrors 201 for unlike: the card is marked not liked
                            // and the LikeEntity is decreased locally, with no likes_count from
                            // the server.
                            if (errorBean.error_code == 202) {
                                LikeEntity likeEntity = LikeUtil.subtractLike(getActivity(), timeLineCardEntity.getLikeEntity());
                                getCards().get(position).getTimelineBean().is_liked = false;

                                getCards().get(position).setLiked(false);
                                getCards().get(position).setLikeEntity(likeEntity);
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    mLikeImageVeiw.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like));
                                    TintColorUtil.tintDrawable(getActivity(), mLikeImageVeiw, R.color.colorBlack);
                                    // As with 201, a LikePhotoBean is built locally so the unlike
                                    // event has the same shape as a server success.
                                    EventBus.getDefault().post(new UnLikeMessageEvent(timeLineCardEntity, new LikePhotoBean(new LikeBean(timeLineCardEntity.getPhotoId()), true, timeLineCardEntity.getGender()), mLikeType));
                                });
                            } else {
                                ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    mLikeImageVeiw.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like_liked));
                                    TintColorUtil.tintDrawable(getActivity(), mLikeImageVeiw, mLikeSelectedColor);
                                });

                            }
                        }

                        @Override
                        public void failure(VolleyError volleyError) {
                            super.failure(volleyError);
                            // A failed unlike puts back the liked icon and gold tint, because the
                            // like was never removed.
                            new Handler(Looper.getMainLooper()).post(() -> {
                                mLikeImageVeiw.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like_liked));
                                TintColorUtil.tintDrawable(getActivity(), mLikeImageVeiw, mLikeSelectedColor);
                            });
                            timeLineCardEntity.setRequestLike(false);
                            ErrorMsgUtil.NetErrorTip(getActivity());
                        }
                    });
                }
                break;
            }
        }
    }




}
