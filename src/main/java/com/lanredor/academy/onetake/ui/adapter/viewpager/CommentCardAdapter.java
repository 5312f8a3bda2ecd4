/*
 * Fills a list with comment cards: each row shows the commenter's avatar, name, date and text, a
 * follow button, and separator lines whose insets depend on the row's position. getView binds a
 * CommentCardEntity to a recycled CardViewHolder and attaches touch callbacks. A tap or long press
 * opens an action sheet through popDeleteDialog or popLongDeleteDialog, or posts an input event
 * carrying the row's bottom screen y. Follow, unfollow and delete requests change the entity's
 * follow flag or remove rows, and results are announced on the default EventBus. updateItem
 * applies follow changes announced elsewhere.
 */
package com.lanredor.academy.onetake.ui.adapter.viewpager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.AffirmBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.timeline.CommentBean;
import com.lanredor.academy.onetake.bean.timeline.CommentResponseBean;
import com.lanredor.academy.onetake.controller.PhotoController;
import com.lanredor.academy.onetake.controller.TimelineController;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.custom.StaticLayoutView;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.http.request.RequestCallback;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.DeleteCommentMessageEvent;
import com.lanredor.academy.onetake.support.events.FollowMessageEvent;
import com.lanredor.academy.onetake.support.events.FragmentInputCommentMessageEvent;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.utils.ClipboardUtil;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DateUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.CommenAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.CommentCardEntity;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.IOSDialog.ActionSheetDialog;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CommentCardAdapter extends CommenAdapter<CommentCardEntity> {
    /**
     * Screen name of the photo's owner. When it matches the signed-in user, every comment on the
     * photo can be deleted from the action sheets.
     */
    private String currentPhotoOrigin;
    /**
     * Signed-in user's screen name, read once at construction. Rows whose commenter matches it
     * hide the follow area. The delete checks read the name afresh instead of using this copy.
     */
    private String GlobalScreenName;


    public CommentCardAdapter(Context context, List<CommentCardEntity> list, String photoOrigin) {
        super(context, list);
        this.GlobalScreenName = GlobalHelper.getUserScreenName();
        this.currentPhotoOrigin = photoOrigin;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardViewHolder cardViewHolder;

        // A new row inflates the card layout and stores its holder as the view's tag; a recycled
        // row reads the holder back. Because of this, every view state below must be set on each
        // bind, not only when the row is created.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_comment_card, parent, false);
            cardViewHolder = new CardViewHolder(convertView);
            // This marker tag never reaches the screen, because the bind below always replaces it
            // with the avatar URL or an empty string.
            cardViewHolder.comment_card_avatar_sdv.setTag("comment_card_avatar_sdv");
            convertView.setTag(cardViewHolder);
        } else {
            cardViewHolder = (CardViewHolder) convertView.getTag();
        }

        RelativeLayout.LayoutParams topLineParams = (RelativeLayout.LayoutParams) cardViewHolder.top_lightgray_line.getLayoutParams();
        RelativeLayout.LayoutParams bottomLineParams = (RelativeLayout.LayoutParams) cardViewHolder.bottom_lightgray_line.getLayoutParams();

        // The first row hides its top line, and the other rows show it inset 55dp from the left.
        // The margins are set on the line's existing LayoutParams every time, so a recycled row's
        // earlier inset cannot carry over.
        if (position == 0) {
            cardViewHolder.top_lightgray_line.setVisibility(View.GONE);
            topLineParams.setMargins(0, 0, 0, 0);
        } else {
            cardViewHolder.top_lightgray_line.setVisibility(View.VISIBLE);
            topLineParams.setMargins(DensityUtil.get55DP(), 0, 0, 0);
        }

        // The last row's bottom line runs full width, and every other row's is inset 55dp,
        // matching the top lines.
        if (position == getCount() - 1) {
            bottomLineParams.setMargins(0, 0, 0, 0);
        } else {
            bottomLineParams.setMargins(DensityUtil.get55DP(), 0, 0, 0);
        }

        CommentCardEntity cardEntity = mCards.get(position);

        final View finalConvertView = convertView;
        View.OnClickListener onClickListener = view -> {
            if (cardEntity.isDelete()) {
                popDeleteDialog(cardEntity.isDelete(), cardEntity, position);
            } else {
                EventBus.getDefault().post(new FragmentInputCommentMessageEvent(getLocationOnScreen(finalConvertView), cardEntity.getPhotoId(), cardEntity.getUserId(), cardEntity.getScreenName()));
            }
        };

        CardViewHolder finalCardViewHolder = cardViewHolder;
        // The name and content layouts share this callback. A press tints the row light gray, and
        // a move, release or cancel restores white. A tap opens the delete sheet for comments
        // marked deletable; otherwise it asks for comment input placed at the row's bottom edge,
        // addressed to this commenter. A long press opens the long-press sheet.
        StaticLayoutView.TouchCallback2 touchCallback2 = new StaticLayoutView.TouchCallback2() {
            @Override
            public void startTouchDown() {
                finalCardViewHolder.comment_item_root_rl.setBackground(mContext.getResources().getDrawable(R.color.colorLightGray));
            }

            @Override
            public void startMove() {
                finalCardViewHolder.comment_item_root_rl.setBackground(mContext.getResources().getDrawable(R.color.colorWhite));
            }

            @Override
            public void onUpOrCancle() {
                finalCardViewHolder.comment_item_root_rl.setBackground(mContext.getResources().getDrawable(R.color.colorWhite));
            }

            @Override
            public void onClick() {
                if (cardEntity.isDelete()) {
                    popDeleteDialog(cardEntity.isDelete(), cardEntity, position);
                } else {
                    EventBus.getDefault().post(new FragmentInputCommentMessageEvent(getLocationOnScreen(finalConvertView), cardEntity.getPhotoId(), cardEntity.getUserId(), cardEntity.getScreenName()));
                }
            }

            @Override
            public void onLongClick() {
                popLongDeleteDialog(cardEntity.isDelete(), cardEntity, position);

            }
        };

        // With no avatar URL, null is passed along with the gender and size. The tag always
        // mirrors the URL actually requested, or an empty string.
        if (!TextUtils.isEmpty(cardEntity.getAvatarUrl())) {
            cardViewHolder.comment_card_avatar_sdv.setImageUrl(cardEntity.getAvatarUrl(), cardEntity.getGender(), getContext().getResources().getDimension(R.dimen.user_head_avater_small));

            cardViewHolder.comment_card_avatar_sdv.setTag(cardEntity.getAvatarUrl());
        } else {
            cardViewHolder.comment_card_avatar_sdv.setImageUrl(null, cardEntity.getGender(), getContext().getResources().getDimension(R.dimen.user_head_avater_small));

            cardViewHolder.comment_card_avatar_sdv.setTag("");
        }

        // The avatar's click behaviour comes from the entity itself, so each rebind swaps in the
        // listener of the entity now shown.
        cardViewHolder.comment_card_avatar_sdv.setOnClickListener(cardEntity.getListener());

        cardViewHolder.comment_card_screen_name_slv.setLayout(cardEntity.getNameStaticLayout());
        cardViewHolder.comment_card_screen_name_slv.setTouchCallback2(touchCallback2);

        cardViewHolder.comment_card_date_anrtv.setText(DateUtil.parseDates(cardEntity.getCreateAt()));

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardViewHolder.comment_card_date_anrtv.getLayoutParams();
        // The date's left margin is forced to -300 pixels on every bind, overriding whatever the
        // layout file sets.
        int dateLeftMargin = -300;
        layoutParams.leftMargin = dateLeftMargin;
        cardViewHolder.comment_card_date_anrtv.setLayoutParams(layoutParams);

        cardViewHolder.comment_card_content_slv.setLayout(cardEntity.getContetStaticLayout());
        cardViewHolder.comment_card_content_slv.setTouchCallback2(touchCallback2);

        // Own comments hide the follow area. For other commenters, setFollowStatus shows the area
        // according to the entity's flag, and it also hides the area for signed-out users.
        if (cardEntity.getScreenName().equals(GlobalScreenName)) {
            cardViewHolder.worth_collect_rl.setVisibility(View.GONE);
        } else {
            setFollowStatus(cardViewHolder.worth_collect_rl, cardViewHolder.loading_pb, cardViewHolder.worth_collect_subscribe_tv, cardEntity.isFollowing());
        }

        cardViewHolder.worth_collect_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange());

        // Runs on every bind, so the spinner is centred again after this row's next layout pass.
        cardViewHolder.reLocationLoadingPb();

        cardViewHolder.worth_collect_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap while signed out only shows a login alert and sends no request.
                if (!App.isLogin()) {
                    AppMessage.makeAlertText((Activity) CommentCardAdapter.this.getContext(), CommentCardAdapter.this.getContext().getResources().getString(R.string.ALERT_LOGIN_PLEASE)).show();
                } else {
                    // The spinner replaces the label while the request runs. Every callback path
                    // restores them.
                    finalCardViewHolder.loading_pb.setVisibility(View.VISIBLE);
                    finalCardViewHolder.worth_collect_subscribe_tv.setVisibility(View.GONE);
                    // The entity's current flag chooses the request, so a tap on an entity already
                    // marked as followed sends an unfollow.
                    if (cardEntity.isFollowing()) {
                        UserController.unfollowUser(cardEntity.getScreenName(), new IControllerCallback<AffirmBean>() {
                            @Override
                            public void success(AffirmBean object, String response, long cursor, boolean isAllDone) {
                                // Success needs both a usable bean and a true status. Any other
                                // success reply only swaps the spinner back for the label and
                                // leaves the follow flag unchanged.
                                if (TextUtil.isValidate(object) && object.status) {
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.post(() -> {
                                        finalCardViewHolder.loading_pb.setVisibility(View.GONE);

                                        view.setVisibility(View.VISIBLE);
                                        setFollowStatus(finalCardViewHolder.worth_collect_rl, finalCardViewHolder.loading_pb, finalCardViewHolder.worth_collect_subscribe_tv, false);

                                        // The entity bound to this row is updated, whatever its
                                        // index when the response arrives.
                                        cardEntity.setFollowing(false);
                                        EventBus.getDefault().post(new FollowMessageEvent(false, cardEntity.getAvatarUrl(), cardEntity.getScreenName()));
                                    });
                                } else {
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.post(() -> {
                                        finalCardViewHolder.loading_pb.setVisibility(View.GONE);
                                        finalCardViewHolder.worth_collect_subscribe_tv.setVisibility(View.VISIBLE);
                                    });
                                }
                            }

                            @Override
                            public void error(ErrorBean errorBean) {
                                super.error(errorBean);
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(() -> {
                                    finalCardViewHolder.loading_pb.setVisibility(View.GONE);

                                    finalCardViewHolder.worth_collect_subscribe_tv.setVisibility(View.VISIBLE);
                                    // On unfollow, error code 204 is handled like a successful
                                    // unfollow: the follow label returns, the flag is cleared and
                                    // a FollowMessageEvent is posted. Any other code shows the
                                    // server's error tip.
                                    int errorCode204 = 204;
                                    if (errorBean.error_code == errorCode204) {
                                        setFollowStatus(finalCardViewHolder.worth_collect_rl, finalCardViewHolder.loading_pb, finalCardViewHolder.worth_collect_subscribe_tv, false);
                                        cardEntity.setFollowing(false);
                                        EventBus.getDefault().post(new FollowMessageEvent(false, cardEntity.getAvatarUrl(), cardEntity.getScreenName()));
                                    } else {
                                        ErrorMsgUtil.NetErrorTip((Activity) CommentCardAdapter.this.getContext(), errorBean);
                                    }
                                    view.setVisibility(View.VISIBLE);
                                });
                            }

                            @Override
                            public void failure(VolleyError error) {
                                super.failure(error);
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(() -> {
                                    finalCardViewHolder.loading_pb.setVisibility(View.GONE);

                                    finalCardViewHolder.worth_collect_subscribe_tv.setVisibility(View.VISIBLE);

                                    view.setVisibility(View.VISIBLE);
                                });
                                ErrorMsgUtil.NetErrorTip((Activity) CommentCardAdapter.this.getContext());
                            }
                        });
                    } else {
                        // A follow request sends the commenter's avatar URL and gender along with
                        // the screen name, plus an empty string as the fourth argument.
                        UserController.followUser(cardEntity.getScreenName(), cardEntity.getAvatarUrl(), cardEntity.getGender(), "", new IControllerCallback<AffirmBean>() {
                            @Override
                            public void success(AffirmBean object, String response, long cursor, boolean isAllDone) {
                                if (TextUtil.isValidate(object) && object.status) {
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.post(() -> {
                                        view.setVisibility(View.VISIBLE);
                                        finalCardViewHolder.loading_pb.setVisibility(View.GONE);
                                        // With true, setFollowStatus hides the whole follow area,
                                        // so the button disappears after a follow instead of
                                        // changing its label.
                                        setFollowStatus(finalCardViewHolder.worth_collect_rl, finalCardViewHolder.loading_pb, finalCardViewHolder.worth_collect_subscribe_tv, true);

                                        cardEntity.setFollowing(true);
                                        EventBus.getDefault().post(new FollowMessageEvent(true, cardEntity.getAvatarUrl(), cardEntity.getScreenName()));
                                    });
                                } else {
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.post(() -> {
                                        finalCardViewHolder.loading_pb.setVisibility(View.GONE);
                                        finalCardViewHolder.worth_collect_subscribe_tv.setVisibility(View.VISIBLE);
                                    });
                                }
                            }

                            @Override
                            public void error(ErrorBean errorBean) {
                                super.error(errorBean);
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(() -> {
                                    finalCardViewHolder.loading_pb.setVisibility(View.GONE);

                                    finalCardViewHolder.worth_collect_subscribe_tv.setVisibility(View.VISIBLE);
                                    int errorCode203 = 203;
                                    // On follow, error code 203 is handled like a successful
                                    // follow, including the flag change and the event. Code 1004
                                    // and every other code show the server's error tip.
                                    if (errorBean.error_code == errorCode203) {
                                        setFollowStatus(finalCardViewHolder.worth_collect_rl, finalCardViewHolder.loading_pb, finalCardViewHolder.worth_collect_subscribe_tv, true);

                                        cardEntity.setFollowing(true);

                                        EventBus.getDefault().post(new FollowMessageEvent(true, cardEntity.getAvatarUrl(), cardEntity.getScreenName()));
                                    }
                                    else if(errorBean.error_code == 1004){
                                        ErrorMsgUtil.NetErrorTip((Activity) CommentCardAdapter.this.getContext(),errorBean);
                                    }
                                    else {
                                        ErrorMsgUtil.NetErrorTip((Activity) CommentCardAdapter.this.getContext(),errorBean);
                                    }
                                    view.setVisibility(View.VISIBLE);
                                });
                            }

                            @Override
                            public void failure(VolleyError error) {
                                super.failure(error);
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(() -> {
                                    finalCardViewHolder.loading_pb.setVisibility(View.GONE);

                                    finalCardViewHolder.worth_collect_subscribe_tv.setVisibility(View.VISIBLE);

                                    view.setVisibility(View.VISIBLE);
                                    ErrorMsgUtil.NetErrorTip((Activity) CommentCardAdapter.this.getContext());
                                });
                            }
                        });

                    }
                }
            }
        });

        return convertView;
    }


    /**
     * Tap handler. When the comment is marked deletable or the signed-in user owns the photo, it
     * shows a sheet with only Delete and returns true. Otherwise it shows a sheet with only Copy,
     * which puts the comment text on the clipboard and confirms with a success message, and
     * returns false. Both sheets are built non-cancelable but close on a touch outside.
     */
    public boolean popDeleteDialog(boolean isDelete, CommentCardEntity cardEntity, int position) {

        // The owner check compares the photo's owner with the screen name read now, not with the
        // copy cached at construction.
        if (isDelete || currentPhotoOrigin.equals(GlobalHelper.getUserScreenName())) {
            ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getContext());
            actionSheetDialog.builder().setCancelable(false).setCanceledOnTouchOutside(true)
                    .addDeleteSheetItem(App.getResource().getString(R.string.BUTTON_DELETE), R.drawable.icon_20_delete, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // this comment id marks the photo description entry
                            if (CommentCardEntity.DESC_TO_COMMENT_ID != cardEntity.getCommentId()) {
                                onDeleteCommentClick(cardEntity, position, actionSheetDialog);
                            } else {
                                onDeleteDescClick(cardEntity, position, actionSheetDialog);
                            }
                        }
                    });
            actionSheetDialog.show();


            return true;
        } else {
            new ActionSheetDialog(getContext()).builder().setCancelable(false).setCanceledOnTouchOutside(true).addSheetItem(App.getResource().getString(R.string.BUTTON_COPY), R.drawable.icon_20_copy, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    ClipboardUtil.copy(getContext(), cardEntity.getContent().toString());
                    AppMessage.makeSuccessText((Activity) getContext(), getContext().getString(R.string.ALERT_COMMENT_COPIED)).show();
                }
            }).show();

            return false;
        }


    }

    /**
     * Deletes the photo's description entry by sending a JSON body with the photo id under "id"
     * and an empty "text" through TimelineController.changePrivacyState. On success it removes the
     * row at the position captured at bind time and posts a DeleteCommentMessageEvent with a
     * response built here from the entity. Success, failure and error all dismiss the sheet.
     */
    private void onDeleteDescClick(CommentCardEntity cardEntity, int position, ActionSheetDialog actionSheetDialog) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", cardEntity.getPhotoId());
        params.put("text", "");
        JSONObject jsonObject = new JSONObject(params);
        TimelineController.changePrivacyState(jsonObject.toString(), new RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                remove(position);
                CommentResponseBean commentResponseBean = new CommentResponseBean();
                CommentBean commentBean = new CommentBean();
                commentBean.id = cardEntity.getCommentId();
                commentBean.photo_id = cardEntity.getPhotoId();
                commentResponseBean.comment = commentBean;
                // The posted count is the entity's count minus one, so a comments_count of 5 is
                // reported as 4.
                int indexDec = 1;
                commentResponseBean.comments_count = cardEntity.getComments_count() - indexDec;
                EventBus.getDefault().post(new DeleteCommentMessageEvent(null, commentResponseBean, cardEntity.getPhotoId(), cardEntity.getCommentId()));
                dimissDialog(actionSheetDialog);
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                ErrorMsgUtil.NetErrorTip((Activity) CommentCardAdapter.this.getContext());
                dimissDialog(actionSheetDialog);
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                ErrorMsgUtil.NetErrorTip((Activity) CommentCardAdapter.this.getContext(), errorBean);
                dimissDialog(actionSheetDialog);
            }
        });
    }

    /**
     * Deletes an ordinary comment through PhotoController.deleteComment. Only a usable response
     * with a true status removes the row and forwards the server's own response to listeners. A
     * false status leaves the row in place but still dismisses the sheet. Error and failure also
     * dismiss it after showing a network tip.
     */
    private void onDeleteCommentClick(CommentCardEntity cardEntity, int position, ActionSheetDialog actionSheetDialog) {
        PhotoController.deleteComment(cardEntity.getPhotoId(), cardEntity.getCommentId(), new IControllerCallback<CommentResponseBean>() {
            @Override
            public void success(CommentResponseBean object, String response, long cursor, boolean isAllDone) {
                if (TextUtil.isValidate(object) && object.status) {
                    CommentCardAdapter.this.remove(position);
                    EventBus.getDefault().post(new DeleteCommentMessageEvent(null, object, cardEntity.getPhotoId(), cardEntity.getCommentId()));
                }
                dimissDialog(actionSheetDialog);
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                ErrorMsgUtil.NetErrorTip((Activity) CommentCardAdapter.this.getContext(), errorBean);
                dimissDialog(actionSheetDialog);

            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                ErrorMsgUtil.NetErrorTip((Activity) CommentCardAdapter.this.getContext());
                dimissDialog(actionSheetDialog);
            }
        });
    }

    /**
     * Long-press handler. It makes the same owner-or-deletable check as popDeleteDialog, but the
     * allowed sheet offers Copy above Delete; otherwise it offers only Copy. It returns true only
     * when Delete was offered.
     */
    public boolean popLongDeleteDialog(boolean isDelete, CommentCardEntity cardEntity, int position) {

        if (currentPhotoOrigin.equals(GlobalHelper.getUserScreenName()) || isDelete) {
            ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getContext());
            actionSheetDialog.builder().setCancelable(false).setCanceledOnTouchOutside(true)
                    .addSheetItem(App.getResource().getString(R.string.BUTTON_COPY), R.drawable.icon_20_copy, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            ClipboardUtil.copy(getContext(), cardEntity.getContent().toString());
                            AppMessage.makeSuccessText((Activity) getContext(), getContext().getString(R.string.ALERT_COMMENT_COPIED)).show();
                        }
                    })
                    .addDeleteSheetItem(App.getResource().getString(R.string.BUTTON_DELETE), R.drawable.icon_20_delete, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // this comment id marks the photo description entry
                            if (CommentCardEntity.DESC_TO_COMMENT_ID != cardEntity.getCommentId()) {
                                onDeleteCommentClick(cardEntity, position, actionSheetDialog);
                            } else {
                                onDeleteDescClick(cardEntity, position, actionSheetDialog);
                            }
                        }
                    });
            actionSheetDialog.show();
            return true;
        } else {
            new ActionSheetDialog(getContext()).builder().setCancelable(false).setCanceledOnTouchOutside(true).addSheetItem(App.getResource().getString(R.string.BUTTON_COPY), R.drawable.icon_20_copy, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    ClipboardUtil.copy(getContext(), cardEntity.getContent().toString());
                    AppMessage.makeSuccessText((Activity) getContext(), getContext().getString(R.string.ALERT_COMMENT_COPIED)).show();
                }
            }).show();
            return false;
        }


    }

    /**
     * Routes the dismissal through App.runOnUiThread, so every delete callback can close the sheet
     * the same way.
     */
    private void dimissDialog(ActionSheetDialog actionSheetDialog) {
        App.runOnUiThread(() -> actionSheetDialog.getDialog().dismiss());
    }

    /**
     * Returns the screen y of the view's bottom edge. Index 1 of the location array holds the top
     * y, so a row at y 400 with height 120 gives 520.
     */
    public int getLocationOnScreen(View view) {
        int[] locations = new int[2];
        view.getLocationOnScreen(locations);
        int index = 1;
        return locations[index] + view.getHeight();
    }

    /**
     * Applies a follow change announced elsewhere to every entry whose screen name matches, so
     * repeated comments by one commenter all change together, then redraws the whole list. Entries
     * already in the requested state are left alone. When TextUtil.isValidate rejects the list,
     * nothing happens, not even a redraw.
     */
    public void updateItem(String subscribed_screen_name, boolean is_subscribed) {
        int lenth, size;
        if (TextUtil.isValidate(getList())) {
            for (lenth = 0, size = getCount(); lenth < size; lenth++) {
                CommentCardEntity disLinkEntity = getList().get(lenth);
                if (disLinkEntity.getScreenName().equals(subscribed_screen_name)) {
                    if (disLinkEntity.isFollowing() != is_subscribed) {
                        getList().get(lenth).setFollowing(is_subscribed);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }


    /**
     * Followed hides the whole area. Not followed shows the area with its label and hides the
     * spinner, which also clears a spinner left over from a request.
     */
    private void setFollowStatus(View rootView, View loadingView, View followView, boolean is_subscribed) {
        if (is_subscribed) {
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            followView.setVisibility(View.VISIBLE);
        }
        // Runs last, so a signed-out user never sees the follow area, whatever the flag says.
        if (!App.isLogin()) {
            rootView.setVisibility(View.GONE);
        }
    }


    /**
     * Holds one row's views, filled by ButterKnife in the constructor. It is kept in the row
     * view's tag and reused each time getView recycles that row.
     */
    public class CardViewHolder {
        View top_lightgray_line;
        View bottom_lightgray_line;
        AvatarFrameView comment_card_avatar_sdv;
        StaticLayoutView comment_card_screen_name_slv;
        AvenirNextRegularTextView comment_card_date_anrtv;
        StaticLayoutView comment_card_content_slv;

        RelativeLayout comment_item_root_rl;
        RelativeLayout worth_collect_rl;
        ProgressBar loading_pb;
        TextView worth_collect_subscribe_tv;

        public CardViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

        /**
         * Centres the spinner over the label by setting the spinner's left margin to half the
         * label's width minus half its own width. The work is posted so that measured widths
         * exist. For example, a label 81 wide and a spinner 25 wide give 40 - 12 = 28, because
         * integer division drops the halves.
         */
        private void reLocationLoadingPb() {
            loading_pb.post(new Runnable() {
                @Override
                public void run() {
                    int subscribeTvWidth = worth_collect_subscribe_tv.getMeasuredWidth();
                    int loadingPbWidth = loading_pb.getMeasuredWidth();
                    int leftMargin = subscribeTvWidth / 2 - loadingPbWidth / 2;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loading_pb.getLayoutParams();
                    layoutParams.leftMargin = leftMargin;
                    loading_pb.setLayoutParams(layoutParams);
                }
            });
        }

        /**
         * Starts the avatar's frame animation only when the avatar has a drawable; onStop stops it
         * under the same condition.
         */
        public void onResume() {
            if (comment_card_avatar_sdv.getDrawable() != null) {
                comment_card_avatar_sdv.startFrameAnim();
            }
        }

        public void onStop() {
            if (comment_card_avatar_sdv.getDrawable() != null) {
                comment_card_avatar_sdv.stopFrameAnim();
            }
        }

    }


}
