package com.lanredor.academy.onetake.ui.adapter;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.timeline.CommentBean;
import com.lanredor.academy.onetake.bean.timeline.CommentResponseBean;
import com.lanredor.academy.onetake.bean.user.UserBean;
import com.lanredor.academy.onetake.controller.PhotoController;
import com.lanredor.academy.onetake.controller.TimelineController;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.database.table.BatchTagTable;
import com.lanredor.academy.onetake.support.database.task.BatchTagDbTask;
import com.lanredor.academy.onetake.support.database.task.HistoryCommentDbTask;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.ChangePirvacyEvent;
import com.lanredor.academy.onetake.support.events.CommentMessageEvent;
import com.lanredor.academy.onetake.support.events.CommentPostEvent;
import com.lanredor.academy.onetake.support.events.DeleteCommentMessageEvent;
import com.lanredor.academy.onetake.support.events.DeletePhotoForBackgroupMessageEvent;
import com.lanredor.academy.onetake.support.events.DeletePhotoMessageEvent;
import com.lanredor.academy.onetake.support.events.HandlerTimelineFollowEvent;
import com.lanredor.academy.onetake.support.events.UnLikeMessageEvent;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.manager.UserMentionManager;
import com.lanredor.academy.onetake.support.twitter.Extractor;
import com.lanredor.academy.onetake.support.utils.StaticLayoutUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.base.BaseRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.CommentCardEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.CommentEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.UserCardEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.NewABRecyclerViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.SuggestUsersViewHolder;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;

public class TimelineCardRecyclerAdapter extends BaseRecyclerAdapter<TimeLineCardEntity> implements NewABRecyclerViewHolder.TimelineHolderHelper<TimeLineCardEntity> {
	private RecyclerView mRecyclerView;

	// +++++++++++++++++评论+++++++++++++++++++++++++++++++++++
	private volatile static boolean isCommenting = false;

	/**
	 * A null origin means the event is not meant for any list, so nothing is touched. Only the
	 * "from_home" origin sends the network request. Other origins only copy state onto the
	 * matching card and rebind it.
	 */
	public void onEventMainThread(CommentPostEvent event) {
		if (event.mFragmentFrom == null) {
			return;
		}

		int size = getCardCount();

		for (int i = 0; i < size; i++) {
			TimeLineCardEntity mTimeLineCardEntity = getCards().get(i);

			TimeLineCardEntity mCardEntity = getCards().get(i);
			// Photo ids are compared with ==, so they are ints. Only the first card with that
			// photo is updated, because the loop breaks.
			if (mTimeLineCardEntity.getPhotoId() == event.photoId) {
				if (event.mFragmentFrom.equals("from_home")) {
					volley_net_post_new_comment(event.photoId, event.text, event
							.comment_to_id);
				}

				TimeLineCardEntity cardEntity = event.mTimeLineCardEntity;

				if (cardEntity != null) {
					mCardEntity.setGiphy(cardEntity.isGiphy());
					mCardEntity.setLikeEntity(cardEntity.getLikeEntity());
					mCardEntity.setLiked(cardEntity.isLiked());
					mCardEntity.setMoreLayout(cardEntity.getMoreLayout());
					mCardEntity.setCommentEntityList(cardEntity
							.getCommentEntityList());
				}

				// The holder is null when the card is off screen. The data copy above is enough
				// there, since binding happens later.
				RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(i);

				if (holder instanceof TimelineViewHolder) {
					TimelineViewHolder timelineViewHolder = (TimelineViewHolder) holder;
					timelineViewHolder.bindCommentViewData(mCardEntity);
					timelineViewHolder.bindInteractionViewData(mCardEntity,
							timelineViewHolder.getAdapterPosition());
					timelineViewHolder.bindMoreViewData(mCardEntity,
							timelineViewHolder.getAdapterPosition(),
							mCardEntity.getTimelineBean().vtype);
					timelineViewHolder.checkMiddleInfo();
					timelineViewHolder.bindLikesViewData(mCardEntity);
					timelineViewHolder.checkBottomInfo();
				}

				break;
			}
		}
	}

	private void volley_net_post_new_comment(final int finalId, final String
			mEditString,
	                                         final int comment_to_id) {
		// The lock is on the class and isCommenting is static, so only one comment post can run at
		// a time across every adapter instance. A second post while one is in flight is silently
		// dropped.
		synchronized (TimelineCardRecyclerAdapter.class) {
			if (isCommenting) return;

			// An empty text returns before the flag is set, so it never blocks a later post.
			if (mEditString.length() == 0) {
				return;
			}

			// Set before the request starts. Only the success path with a valid response, error
			// and failure clear it back on the UI thread. A success whose response fails
			// validation leaves it true, and later posts are then ignored.
			isCommenting = true;

			PhotoController.commentPhoto(getActivity(), finalId, mEditString, comment_to_id,
					new IControllerCallback<CommentCardEntity>() {
						@Override
						public void success(CommentCardEntity data, String redirect, final long
								count, boolean needLogin) {

							final CommentResponseBean commentResponseBean =
									CommentResponseBean
									.parse
									(redirect, new IExceptionCallback() {
								@Override
								public void doException() {
									ErrorMsgUtil.NetErrorTip(getActivity());
								}
							});

							if (TextUtil.isValidate(commentResponseBean)) {
								App.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										isCommenting = false;

										HistoryCommentDbTask.deleteTable(finalId,
												comment_to_id);
										EventBus.getDefault().post(new CommentMessageEvent(commentResponseBean));
									}
								});
							}
						}

						@Override
						public void error(ErrorBean errorBean) {
							super.error(errorBean);

							App.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									isCommenting = false;
								}
							});
						}

						@Override
						public void failure(VolleyError volleyError) {
							super.failure(volleyError);

							App.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									isCommenting = false;
								}
							});
						}
					});

			// 获取UserMention数据
			Extractor extractor = new Extractor();
			List<Extractor.Entity> userMentionList = extractor
					.extractMentionsOrListsWithIndices(mEditString);
			if (userMentionList.size() > 0) {
				for (Extractor.Entity entity : userMentionList) {
					UserController.getUser(entity.getValue(), false, new IControllerCallback<UserBean>() {
						@Override
						public void success(UserBean data, String redirect, long count, boolean
								needLogin) {
							final UserBean mUserBean = data;
							// The user lookup callback may arrive off the main thread, so the
							// recent-mentions update is posted to the main looper.
							new Handler(Looper.getMainLooper()).post(() -> {
								UserCardEntity mUserCardEntity = new UserCardEntity(mUserBean
										.avatar, mUserBean
										.screen_name, mUserBean.is_following,
										mUserBean.gender);
								mUserCardEntity.id = mUserBean.id;
								UserMentionManager.addRecentlyUserMentionWithModel(mUserCardEntity);
							});
						}
					});
				}

				// Hashtags are recorded only when the text also has at least one mention, because
				// this block sits inside the mention-size check.
				List<Extractor.Entity> entityList = extractor.extractHashtagsWithIndices(mEditString);
				if (entityList.size() > 0) {
					for (Extractor.Entity ent : entityList) {
						BatchTagTable mBatchTagTable = new BatchTagTable(ent.getValue());
						BatchTagDbTask.addOrUpdateBatchUserTable(mBatchTagTable);
					}
				}

			}
		}
	}

	public void onEventMainThread(UnLikeMessageEvent event) {
		unlikePhoto(event.getTimeLineCardEntity(), event.getLikePhotoBean());
	}

	/**
	 * The comment count is taken from the server response before the local list is changed. A null
	 * comment stops the whole update.
	 */
	public void onEventMainThread(com.lanredor.academy.onetake.support.events.CommentMessageEvent event) {
		CommentResponseBean mResponseBean = event.getCommentResponseBean();
		if (mResponseBean == null) return;

		if (!TextUtil.isValidate(mResponseBean.comment)) return;
		int size = getCardCount();

		CommentBean commentBean = mResponseBean.comment;
		if (commentBean == null) return;

		boolean isRepalceComment;

		for (int i = 0; i < size; i++) {
			isRepalceComment = false;
			TimeLineCardEntity timeLineCardEntity = getCards().get(i);
			if(timeLineCardEntity.getPhotoId() == commentBean.photo_id) {
				timeLineCardEntity.getTimelineBean().comments_count = mResponseBean
						.comments_count;

				// A card with no comments yet gets an empty list, so the replace and append below
				// can run.
				if (timeLineCardEntity.getTimelineBean().timeline_comments == null) {
					timeLineCardEntity.getTimelineBean().timeline_comments = new ArrayList<>();
				}

				List<CommentBean> timeline_comments = timeLineCardEntity.getTimelineBean().timeline_comments;

				// Scans from the newest end so the latest matching comment is the one replaced. A
				// local placeholder has id 0, so it matches on target, author and text. A known id
				// must match exactly.
				for(int index = timeline_comments.size() - 1; index >= 0; index--) {
					CommentBean itemCommentBean = timeline_comments.get(index);
					if((itemCommentBean.id == 0 || itemCommentBean.id==commentBean.id)
							&&itemCommentBean.comment_to_id == commentBean.comment_to_id
							&&itemCommentBean.user_id == commentBean.user_id
							&&TextUtils.equals(itemCommentBean.text,commentBean.text)){
						// Removes and re-inserts at the same index, so the server comment keeps
						// the placeholder's position and the list size stays the same.
						timeLineCardEntity.getTimelineBean().timeline_comments.remove(index);
						timeLineCardEntity.getTimelineBean().timeline_comments.add(index, commentBean);
						isRepalceComment = true;
						break;
					}
				}

				// When no placeholder or earlier copy matches, the server comment is appended, so
				// the list grows by one.
				if(!isRepalceComment){
					timeLineCardEntity.getTimelineBean().timeline_comments
							.add(mResponseBean.comment);
				}

				// When the card has no title but has text, the count is bumped one past the server
				// value. For example, a server count of 4 is stored as 5. The description appears
				// to be counted as a comment in that case.
				if (TextUtil.isNull(timeLineCardEntity.getTimelineBean().title) && TextUtil
						.isValidate(timeLineCardEntity.getTimelineBean().text)) {
					timeLineCardEntity.getTimelineBean().comments_count++;
				}

				TimelineController.refreshTimelineCardEntityComment(getActivity(), timeLineCardEntity);
				// Only a visible TimelineViewHolder is rebound right away. Off-screen cards pick
				// up the changed entity when they are bound next.
				RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(i);
				if (holder instanceof TimelineViewHolder){
					TimelineViewHolder timelineViewHolder = (TimelineViewHolder) holder;
					timelineViewHolder.bindCommentViewData(timeLineCardEntity);
					timelineViewHolder.bindInteractionViewData(timeLineCardEntity, timelineViewHolder
							.getAdapterPosition());
					timelineViewHolder.bindMoreViewData(timeLineCardEntity, timelineViewHolder
							.getAdapterPosition(), timeLineCardEntity.getTimelineBean().vtype);
					timelineViewHolder.checkMiddleInfo();
					timelineViewHolder.bindLikesViewData(timeLineCardEntity);
					timelineViewHolder.checkBottomInfo();
				}

				break;
			}
		}
	}

	/**
	 * Removes only the first card with the photo id. The loop breaks at once, so reading size
	 * before removing cannot run past the end.
	 */
	public void onEventMainThread(DeletePhotoMessageEvent event) {
		if (!TextUtil.isValidate(getCards())) return;
		int size = getCards().size();

		for (int i = 0; i < size; i++) {
			if (getCards().get(i).getPhotoId() == event.getPhotoId()) {
				getCards().remove(i);
				notifyDataSetChanged();

				if (mOnDeletePhotoListener != null) {
					mOnDeletePhotoListener.onDeletePhoto();
				}

				EventBus.getDefault().post(new DeletePhotoForBackgroupMessageEvent());
				break;
			}
		}
	}


	public void onEventMainThread(ChangePirvacyEvent event) {
		final boolean isPrivate = event.isPrivate;
		final String description = event.description;
		final int photoId = event.photoId;

		if (!TextUtil.isValidate(getCards())) return;
		if (mLayoutManager == null || mRecyclerView == null) {
			return;
		}

		// Only visible positions are scanned. A matching card that is off screen keeps its old
		// privacy flag and text.
		int firstItem = mLayoutManager.findFirstVisibleItemPosition();
		int lastItem = mLayoutManager.findLastVisibleItemPosition();

		// The visible range is used as list indices without a bounds check. The layout manager
		// reports -1 when nothing is visible.
		for (int i = firstItem; i <= lastItem; i++) {
			TimeLineCardEntity timeLineCardEntity = getCards().get(i);
			if (timeLineCardEntity.getPhotoId() == photoId) {
				getCards().get(i).getTimelineBean().only_self_visible = isPrivate;
				getCards().get(i).getTimelineBean().text = description;

				TimelineController.refreshTimelineCardEntityComment(getActivity(), timeLineCardEntity);
				RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(i);
				if (holder instanceof TimelineViewHolder) {
					TimelineViewHolder timelineViewHolder = (TimelineViewHolder) holder;
					timelineViewHolder.bindTextViewData(timeLineCardEntity);
					timelineViewHolder.bindInteractionViewData(timeLineCardEntity,
							timelineViewHolder.getAdapterPosition());
					timelineViewHolder.bindCommentViewData(timeLineCardEntity);
					timelineViewHolder.bindMoreViewData(timeLineCardEntity,
							timelineViewHolder.getAdapterPosition(), timeLineCardEntity
									.getTimelineBean().vtype);
					timelineViewHolder.checkMiddleInfo();
					// Returns after the first visible match has been rebound. A match without a
					// bound TimelineViewHolder keeps scanning.
					return;
				}
			}
		}
	}

	public void onEventMainThread(DeleteCommentMessageEvent event) {
		dealDeleteCommentMessageEvent(event);
	}

	private LinearLayout mHeaderViews;

	/**
	 * Both the entity list and the raw comment list are pruned, so the displayed comments and the
	 * bean stay in step. Each scan removes at most one comment, the newest with that id.
	 */
	private void dealDeleteCommentMessageEvent(DeleteCommentMessageEvent event) {
		if (!TextUtil.isValidate(getCards())) return;

		CommentResponseBean mCommentResponseBean = event
				.getCommentResponseBean();
		int mCommentId = event.getCommentId();

		int size = getCardCount();

		for (int i = 0; i < size; i++) {
			if (getCards().get(i).getPhotoId() == event.getPhotoId()) {
				List<CommentEntity> commentEntityList = getCards().get(i).getCommentEntityList();
				for (int j = commentEntityList.size() - 1; j >= 0; j--) {
					if (commentEntityList.get(j).getCommentId() == mCommentId) {
						commentEntityList.remove(commentEntityList.get(j));
						break;
					}
				}

				List<CommentBean> timeline_comments = getCards().get(i).getTimelineBean().timeline_comments;
				if (TextUtil.isValidate(timeline_comments)) {
					for (int j = timeline_comments.size() - 1; j >= 0; j--) {
						CommentBean commentBean = timeline_comments.get(j);
						if (null != commentBean && commentBean.id == mCommentId) {
							timeline_comments.remove(j);
							break;
						}
					}
				}

				// comment id -1000 clears the card's own text
				if (-1000 == mCommentId) {
					getCards().get(i).getTimelineBean().text = "";
				}

				// The server count is preferred when a response came with the event. Without one
				// the count is decremented locally, with no floor at zero.
				if (mCommentResponseBean != null) {
					getCards().get(i).getTimelineBean().comments_count = mCommentResponseBean.comments_count;
				} else {
					getCards().get(i).getTimelineBean().comments_count--;
				}

				// The "more" layout is rebuilt from the updated count, so it must come after the
				// count change.
				getCards().get(i).setMoreLayout(StaticLayoutUtil.getCommentMoreStaticLayout
						(getCards().get(i).getTimelineBean().comments_count, getCards()
								.get(i).isGiphy()));

				/**
				 * 这里调用下Like这个业务来更新
				 */
				TimeLineCardEntity timeLineCardEntity = event
						.getTimeLineCardEntityl();
				if (timeLineCardEntity != null) {
					getCards().get(i).setLiked(timeLineCardEntity.isLiked());
					getCards().get(i).setLikeEntity(timeLineCardEntity.getLikeEntity());
				}

				notifyItemChanged(i);
				break;
			}
		}
	}

	public void onEventMainThread(HandlerTimelineFollowEvent event) {
		dealHandlerTimelineFollowEvent(event);
	}

	public interface OnDeletePhotoListener {
		void onDeletePhoto();
	}

	private TimelineCardRecyclerAdapter.OnDeletePhotoListener mOnDeletePhotoListener;
	private LinearLayoutManager mLayoutManager;

	/**
	 * Changes every card by that author first, including off-screen ones, so later binds show the
	 * new state. Only the visible range is refreshed in place afterwards.
	 */
	private void dealHandlerTimelineFollowEvent(final HandlerTimelineFollowEvent event) {
		if (!TextUtil.isValidate(getCards())) return;

		for (TimeLineCardEntity entity : getCards()) {
			if (event.getScreenName().equals
					(entity
							.getScreenName())) {
				// 1: request running, 3: followed, 2: not followed
				switch (event.getCurrentHandlerStatus()) {
					// An in-flight request shows the spinner and clears clickFollow. Follow
					// results then hide the spinner and set is_following on both the timeline bean
					// and the suggest-user entity when each is present.
					case 1:

						entity.setClickFollow(false);
						entity.setFollowingLoadingVisible(true);
						break;
					case 3:
						entity.setFollowingLoadingVisible(false);
						entity.setClickFollow(true);
						if(entity.getTimelineBean() != null)
							entity.getTimelineBean().is_following = true;

						if(entity.getSuggestUserWithSocialEntity() != null)
							entity.getSuggestUserWithSocialEntity().setFollowing(true);
						break;
					case 2:
						entity.setFollowingLoadingVisible(false);
						entity.setClickFollow(false);
						if(entity.getTimelineBean() != null)
							entity.getTimelineBean().is_following = false;

						if(entity.getSuggestUserWithSocialEntity()!=null)
							entity.getSuggestUserWithSocialEntity().setFollowing(false);
						break;
				}
			}
		}


		//刷新界面
		if(mLayoutManager == null || mRecyclerView == null){
			LogUtil.e("HandlerTimelineFollowEvent ", " canot excute this action");
			return;
		}

		int firstItem = mLayoutManager.findFirstVisibleItemPosition();
		int lastItem = mLayoutManager.findLastVisibleItemPosition();

		for (int i = firstItem; i <= lastItem; i++) {
			TimeLineCardEntity timeLineCardEntity = getCards().get(i);

			if (event.getScreenName().equals(timeLineCardEntity.getScreenName())) {
				RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition
						(i);
				if (holder instanceof TimelineViewHolder) {
					TimelineViewHolder timelineViewHolder = (TimelineViewHolder) holder;
					// clickFollow is set only on a successful follow, and it hides the whole
					// follow area, spinner included.
					if (timeLineCardEntity.isClickFollow()) {
						timelineViewHolder.getFollowing_loading_pb().setVisibility(View.GONE);
						timelineViewHolder.getFollowing_btn_artv().setVisibility(View.GONE);
						timelineViewHolder.getFollowParent().setVisibility(View.GONE);
					} else {
						if (timeLineCardEntity.isFollowingLoadingVisible()) {
							timelineViewHolder.getFollowParent().setVisibility(View.VISIBLE);
							timelineViewHolder.getFollowing_loading_pb().setVisibility(View.VISIBLE);
							timelineViewHolder.getFollowing_btn_artv().setVisibility(View.GONE);
						} else {
							timelineViewHolder.getFollowing_loading_pb().setVisibility(View.GONE);
							// The follow button is hidden for accounts already followed and for
							// the signed-in user's own cards.
							if (timeLineCardEntity.getTimelineBean().is_following ||
									timeLineCardEntity.getScreenName().equals(GlobalHelper
											.getUserScreenName())) {
								timelineViewHolder.getFollowing_btn_artv().setVisibility(View.GONE);
								timelineViewHolder.getFollowParent().setVisibility(View.GONE);
							} else {
								timelineViewHolder.getFollowing_btn_artv().setVisibility(View.VISIBLE);
								timelineViewHolder.getFollowParent().setVisibility(View.VISIBLE);
							}
						}
					}


					//当点击关注后 HeaderView位置动态调整
					timelineViewHolder.checkTopView();
					timelineViewHolder.refreshMoreView();
				} else if (holder instanceof HeaderViewViewHolder) {
					HeaderViewViewHolder headerViewViewHolder = (HeaderViewViewHolder) holder;
					if (getCards().get(i).isFollowingLoadingVisible()) {
						headerViewViewHolder.getFollowing_loading_pb().setVisibility(View.VISIBLE);
						headerViewViewHolder.getFollowParent().setVisibility(View.VISIBLE);
						headerViewViewHolder.getFollowing_btn_artv().setVisibility(View.GONE);
					} else {
						headerViewViewHolder.getFollowing_loading_pb().setVisibility(View.GONE);
						if (getCards().get(i).getTimelineBean().is_following || getCards()
								.get(i).getScreenName().equals(GlobalHelper.getUserScreenName())) {
							headerViewViewHolder.getFollowing_btn_artv().setVisibility(View.GONE);
							headerViewViewHolder.getFollowParent().setVisibility(View.GONE);
						} else {
							headerViewViewHolder.getFollowing_btn_artv().setVisibility(View
									.VISIBLE);
							headerViewViewHolder.getFollowParent().setVisibility(View.VISIBLE);
						}
					}
				} else if (holder instanceof SuggestUsersViewHolder) {
					SuggestUsersViewHolder suggestUsersViewHolder = (SuggestUsersViewHolder)
							holder;
					if (getCards().get(i).isFollowingLoadingVisible()) {
						suggestUsersViewHolder.getFollowing_loading_pb().setVisibility(View.VISIBLE);
						suggestUsersViewHolder.getFollowParent().setVisibility(View.VISIBLE);
						suggestUsersViewHolder.getFollowing_btn_artv().setVisibility(View.GONE);
						suggestUsersViewHolder.reLocationLoadingPb();
					} else {
						suggestUsersViewHolder.getFollowing_loading_pb().setVisibility(View.GONE);
						// Suggest-user cards read their following state from the suggest entity
						// rather than the timeline bean. That entity is not null-checked here.
						if (getCards().get(i).getSuggestUserWithSocialEntity()
								.isFollowing() || getCards()
								.get(i).getScreenName().equals(GlobalHelper.getUserScreenName())) {
							suggestUsersViewHolder.getFollowing_btn_artv().setVisibility(View.GONE);
							suggestUsersViewHolder.getFollowParent().setVisibility(View.GONE);
						} else {
							suggestUsersViewHolder.getFollowing_btn_artv().setVisibility(View.VISIBLE);
							suggestUsersViewHolder.getFollowParent().setVisibility(View.VISIBLE);
							suggestUsersViewHolder.reLocationLoadingPb();
						}
					}
				}
			}
		}
	}

	public View getHeaderViews() {
		return mHeaderViews;
	}

	/**
	 * A null argument is ignored, so an existing header view cannot be cleared through this
	 * setter.
	 */
	public void setHeaderViews(LinearLayout headerViews) {
		if (headerViews != null) {
			mHeaderViews = headerViews;
		}
	}

}
