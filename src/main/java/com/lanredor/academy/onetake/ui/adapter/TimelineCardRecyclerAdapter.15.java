package com.lanredor.academy.onetake.ui.adapter;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.timeline.CommentBean;
import com.lanredor.academy.onetake.bean.timeline.CommentResponseBean;
import com.lanredor.academy.onetake.controller.PhotoController;
import com.lanredor.academy.onetake.controller.TimelineController;
import com.lanredor.academy.onetake.http.request.RequestCallback;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.DeleteCommentMessageEvent;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.utils.ClipboardUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.LikeAnimationUtil;
import com.lanredor.academy.onetake.support.utils.LocationUtil;
import com.lanredor.academy.onetake.support.utils.NetworkUtils;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.base.BaseRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.CommentEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.ABRecyclerViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.NewABRecyclerViewHolder;
import com.lanredor.academy.onetake.ui.adapter.newtag.TimelineOfficialTagsAdapter;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.IOSDialog.ActionSheetDialog;
import com.lanredor.academy.onetake.widgets.VideoView.TextureVideoView;

import de.greenrobot.event.EventBus;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TimelineCardRecyclerAdapter extends BaseRecyclerAdapter<TimeLineCardEntity> implements NewABRecyclerViewHolder.TimelineHolderHelper<TimeLineCardEntity>{

    public class TimelineViewHolder extends ABRecyclerViewHolder implements TimelineOfficialTagsAdapter.ItemClickListener {
        TextView worth_collect_subscribe_tv;
        ProgressBar loading_pb;
        RelativeLayout worth_collect_rl;
        ImageView animator_like_iv;
        TextureVideoView player_video_tvv;
        TimeLineCardEntity timeLineCardEntity;

        /**
         * Tapping a comment offers Delete when the viewer wrote it, opens the reply input
         * addressed to its author otherwise, and asks for login when signed out.
         */
        public void commentClickListener(View view, final TimeLineCardEntity timeLineCardEntity, final
        CommentEntity commentEntity) {
            if (App.isLogin()) {
                // Ownership is decided by comparing screen names, so a null screen name on the
                // entity would throw here.
                if (commentEntity.getScreenName().equals(GlobalHelper.getUserScreenName())) {
                    final ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity());
                    actionSheetDialog
                            .builder().setCancelable(false)
                            .setCanceledOnTouchOutside(true).addDeleteSheetItem(App.getResource()
                                    .getString(R.string.BUTTON_DELETE), R.drawable
                                    .icon_20_delete, new
                                    ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void
                                        onClick(int which) {
                                            // The network is checked before any request so an
                                            // offline tap shows the network tip and closes the
                                            // sheet without calling the server.
                                            if (!NetworkUtils.isNetworkAvailable()) {
                                                ErrorMsgUtil.NetErrorTip(getActivity());
                                                dimissDialog(actionSheetDialog);
                                                return;
                                            }
                                            // A comment id of -1000 marks the entry that holds the
                                            // card's description text rather than a real comment,
                                            // so deleting it clears the description instead of
                                            // calling the comment-delete endpoint.
                                            if (-1000 != commentEntity.getCommentId()) {
                                                onDeleteCommentClick(timeLineCardEntity, commentEntity,
                                                        actionSheetDialog);
                                            } else {
                                                //这为当某条时间轴拥有content内容的时候，此时修改第一条评论就修改content内容。
                                                onDeleteDescClick(timeLineCardEntity, commentEntity,
                                                        actionSheetDialog);
                                            }
                                        }
                                    });
                    actionSheetDialog.show();
                } else {
                    // "from_home" tags where the input screen was opened from; the Y position on
                    // screen lets it place itself relative to the tapped comment.
                    IntentUtil.toInputSoftActivity(getActivity(), timeLineCardEntity.getPhotoId(), commentEntity.getCommentToUserId(),
                            LocationUtil.getYLocationOnScreen(view), commentEntity.getScreenName(), "from_home", timeLineCardEntity);
                }
            } else {
                AppMessage.makeAlertText(getActivity(), App.getResource().getString(R.string
                        .ALERT_LOGIN_PLEASE)).show();
            }
        }

        /**
         * 说明内容置空
         */
        private void onDeleteDescClick(final TimeLineCardEntity timeLineCardEntity, CommentEntity
                commentEntity, final ActionSheetDialog
                                               actionSheetDialog) {

            // The JSON body has exactly two keys, "id" and "text".
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", timeLineCardEntity.getPhotoId());
            // An empty "text" value clears the description; the request goes through
            // changePrivacyState with only the photo id and the new text.
            params.put("text", "");

            TimelineController.changePrivacyState(new JSONObject(params).toString(),new RequestCallback() {

                // Transport failures show the generic network tip; server errors below pass the
                // ErrorBean so its message can be shown.
                @Override
                public void onFailure(VolleyError e) {
                    super.onFailure(e);
                    ErrorMsgUtil.NetErrorTip(getActivity());
                    dimissDialog(actionSheetDialog);
                }

                @Override
                public void error(ErrorBean error) {
                    super.error(error);
                    ErrorMsgUtil.NetErrorTip(getActivity(), error);
                    dimissDialog(actionSheetDialog);
                }

                @Override
                public void onSuccess(Object o) {

                    CommentResponseBean commentResponseBean = new CommentResponseBean();

                    CommentBean bean = new CommentBean();
                    bean.id = commentEntity.getCommentId();
                    bean.photo_id = timeLineCardEntity.getPhotoId();

                    commentResponseBean.comment = bean;
                    // The description entry is counted in comments_count, so clearing it lowers
                    // the count by one; this is computed locally because the response carries no
                    // count.
                    commentResponseBean.comments_count = timeLineCardEntity.getTimelineBean().comments_count - 1;

                    // The first argument is null here, unlike the comment-delete path, which
                    // passes the card entity; subscribers of DeleteCommentMessageEvent receive no
                    // card on this path.
                    EventBus.getDefault().post(new DeleteCommentMessageEvent(null, commentResponseBean, timeLineCardEntity.getPhotoId(), commentEntity.getCommentId()));
                    dimissDialog(actionSheetDialog);
                }
            });
        }

        /**
         * 删除评论
         */
        private void onDeleteCommentClick(final TimeLineCardEntity timeLineCardEntity, final
        CommentEntity commentEntity,
                                final ActionSheetDialog
                actionSheetDialog) {
            // Every outcome below, success, server error or transport failure, dismisses the
            // sheet.
            PhotoController.deleteComment(timeLineCardEntity.getPhotoId(), commentEntity
                    .getCommentId(), new IControllerCallback<CommentResponseBean>() {
                @Override
                public void success(CommentResponseBean returnValues, String apiName, long
                        objectId, boolean nextPage) {
                    // The event is posted only when the response is present and its status is
                    // true; in every case the dialog is still dismissed below so it never stays
                    // open.
                    if (TextUtil.isValidate(returnValues) && returnValues.status) {
                        // When the card still has description text, the server count leaves out
                        // the description entry that the card shows as a comment, so one is added
                        // back to keep the count consistent with the list.
                        if (TextUtil.isValidate(timeLineCardEntity.getTimelineBean().text)) {
                            returnValues.comments_count++;
                        }
                        EventBus.getDefault().post(new DeleteCommentMessageEvent
                                (timeLineCardEntity, returnValues, timeLineCardEntity.getPhotoId(),
                                        commentEntity.getCommentId()));
                    }
                    dimissDialog(actionSheetDialog);
                }

                @Override
                public void error(ErrorBean errorBean) {
                    super.error(errorBean);
                    ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                    dimissDialog(actionSheetDialog);
                }

                @Override
                public void failure(VolleyError volleyError) {
                    super.failure(volleyError);
                    ErrorMsgUtil.NetErrorTip(getActivity());
                    dimissDialog(actionSheetDialog);
                }
            });
        }

        private void dimissDialog(final ActionSheetDialog actionSheetDialog) {
            // Request callbacks may run off the main thread, so dismissal is always posted to the
            // UI thread.
            App.runOnUiThread(() -> actionSheetDialog.getDialog().dismiss());
        }

        /**
         * A long press offers Copy to everyone, and Delete as well when the viewer owns the card,
         * not the comment, so card owners can remove any comment on their card.
         */
        public boolean commentLongClickListener(final TimeLineCardEntity timeLineCardEntity, final
        CommentEntity commentEntity) {
            if (App.isLogin()) {
                // This compares the card's screen name, not the comment's, unlike the tap handler.
                if (timeLineCardEntity.getScreenName().equals(GlobalHelper.getUserScreenName())) {
                    final ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity());
                    actionSheetDialog
                            .builder().setCancelable(false)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem(App.getResource().getString(R.string.BUTTON_COPY), R
                                            .drawable.icon_20_copy, (index) -> {
                                ClipboardUtil.copy(getActivity(), commentEntity.getContent());
                                AppMessage.makeSuccessText(getActivity(), getActivity().getString(R
                                        .string.ALERT_COMMENT_COPIED)).show();
                            })
                            .addDeleteSheetItem(App.getResource().getString(R.string.BUTTON_DELETE),
                                    R
                                            .drawable.icon_20_delete, new
                                            ActionSheetDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void
                                                onClick(int which) {
                                                    // Same offline guard as in the tap handler, so the
                                                    // sheet closes without a request.
                                                    if (!NetworkUtils.isNetworkAvailable()) {
                                                        ErrorMsgUtil.NetErrorTip(getActivity());
                                                        dimissDialog(actionSheetDialog);
                                                        return;
                                                    }
                                                    // Same -1000 rule as in the tap handler: that id
                                                    // routes to clearing the description.
                                                    if (-1000 != commentEntity.getCommentId()) {
                                                        onDeleteCommentClick(timeLineCardEntity, commentEntity,
                                                                actionSheetDialog);
                                                    } else {
                                                        //这为当某条时间轴拥有content内容的时候，此时修改第一条评论就修改content内容。
                                                        onDeleteDescClick(timeLineCardEntity, commentEntity,
                                                                actionSheetDialog);
                                                    }
                                                }
                                            });
                    actionSheetDialog.show();
                } else {
                    // Non-owners get a sheet with Copy only.
                    new ActionSheetDialog(getActivity())
                            .builder().setCancelable(false)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem(App.getResource().getString(R.string.BUTTON_COPY), R
                                    .drawable.icon_20_copy, (index) -> {
                                ClipboardUtil.copy(getActivity(), commentEntity.getContent());
                                AppMessage.makeSuccessText(getActivity(), getActivity().getString(R
                                        .string.ALERT_COMMENT_COPIED)).show();
                            })
                            .show();
                }
            } else {
                AppMessage.makeAlertText(getActivity(), App.getResource().getString(R.string
                        .ALERT_LOGIN_PLEASE)).show();
            }
            // Always true, so the long press is consumed even when signed out and no sheet
            // appears.
            return true;
        }

        public ProgressBar getFollowing_loading_pb() {
            return loading_pb;
        }

        public TextView getFollowing_btn_artv() {
            return worth_collect_subscribe_tv;
        }

        public View getFollowParent() {
            return worth_collect_rl;
        }

        public TextureVideoView getPlayerVideoTVV() {
            return player_video_tvv;
        }

        public void showPhotoRightTopImage() {

        }

        public void hidePhotoRightTopImage() {
        }

        public void checkTopView() {

        }

        private void bindEditorsChoiceViewData(final TimeLineCardEntity timeLineCardEntity) {
        }

        /**
         * Detects a double tap on the card to like it; groupPosition and the entity are fixed when
         * the listener is built, so it must be rebuilt when the holder is rebound.
         */
        class LikeGestureListener extends GestureDetector.SimpleOnGestureListener {

            private int groupPosition;
            private TimelineViewHolder holder;
            private TimeLineCardEntity timeLineCardEntity;

            public LikeGestureListener(int groupPosition, TimelineViewHolder holder,
                                       TimeLineCardEntity timeLineCardEntity) {
                super();
                this.groupPosition = groupPosition;
                this.holder = holder;
                this.timeLineCardEntity = timeLineCardEntity;
            }

            @Override
            public boolean onDoubleTap(final MotionEvent e) {
                if (!App.isLogin()) {
                    AppMessage.makeAlertText(getActivity(), App.getResource().getString(R.string
                            .ALERT_LOGIN_PLEASE)).show();
                } else {
                    // The like request is sent only after the animation finishes.
                    LikeAnimationUtil.showLikeAnimation(holder.animator_like_iv, () -> {
                        // A double tap on a card already liked still plays the animation but never
                        // unlikes it.
                        if (!timeLineCardEntity.isLiked()) {
                            // The trailing 0 is passed to dealLike as given.
                            dealLike(timeLineCardEntity, groupPosition, 0);
                        }
                    });
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true claims the single tap so the detector keeps tracking the gesture
                // for a following double tap.
                return true;
            }
        }

    }
}
