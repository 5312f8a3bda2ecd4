/*
 * Binds a list of suggested users to list rows. Each entry is either a section title or a user
 * card with an avatar, name, reason text, a follow button, an optional rank badge and up to three
 * post thumbnails. getView reuses a tagged CardViewHolder where it can, resets its parts and
 * reapplies the entity's state. It then wires click handlers that open the user's page or the post
 * viewer, send a no-interest request, or follow and unfollow. The follow callbacks post their view
 * changes to the main looper, update the captured entity and broadcast a FollowMessageEvent, and
 * updateItem lets follow changes be pushed back in. One Timer is shared by all thumbnail views
 * until release cancels it.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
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
import com.lanredor.academy.onetake.bean.error.ResultBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.fresco.PreDownloadUtil;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.enums.SuggestUserType;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.FollowMessageEvent;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DateUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.ScrimUtil;
import com.lanredor.academy.onetake.support.utils.SpannedUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.SuggestUserWithSocialEntity;
import com.lanredor.academy.onetake.ui.adapter.tab.me.FrameImageView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextBoldTextView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Timer;

public class SuggestUserAdapter extends CommenAdapter<SuggestUserWithSocialEntity> {

  /**
   * Thumbnail side in pixels. It is written whenever a card row is inflated and read by every
   * later bind that loads a thumbnail.
   */
  private int DiscoverAlbummageLength;
  /**
   * Pixel values for 10, 22, 44 and 56 dp, computed once per adapter. getView uses the 10 dp and
   * 44 dp values as the follow area's right margin.
   */
  private int Margin10 = DensityUtil.dip2px(10);
  private int Margin22 = DensityUtil.dip2px(22);
  private int Margin44 = DensityUtil.dip2px(44);
  private int Margin56 = DensityUtil.dip2px(56);
  private SuggestUserAdapter.OnRemoveItemListener mOnRemoveItemListener;
  /**
   * Its only effect is to choose the source tag passed to the post viewer when a thumbnail is
   * tapped.
   */
  private boolean isFromDiscover = false;

  public SuggestUserAdapter(Context context, List<SuggestUserWithSocialEntity> list) {
    super(context, list);
  }

  /**
   * Passing true makes thumbnail taps report FromUserRank instead of FromSuggestUser.
   */
  public SuggestUserAdapter(Context context, List<SuggestUserWithSocialEntity> list, boolean
      isFromDiscover) {
    super(context, list);
    this.isFromDiscover = isFromDiscover;
  }

  /**
   * The listener receives the user id after a no-interest request succeeds or returns error 205.
   * With no listener set, those rows stay in the list.
   */
  public void setOnRemoveItemListener(SuggestUserAdapter.OnRemoveItemListener
      mOnRemoveItemListener) {
    this.mOnRemoveItemListener = mOnRemoveItemListener;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    CardViewHolder holder = null;
    View view = convertView;
    final SuggestUserWithSocialEntity suggestUserWithSocialEntity = getList().get(position);
    // Title rows are inflated fresh on every call and never tagged. A recycled title view handed
    // back as convertView for a card therefore fails the instanceof check below and gets a new
    // card layout.
    if (suggestUserWithSocialEntity.isHeaderText()) {
      view = LayoutInflater.from(getContext()).inflate(R.layout.component_list_title, parent,
          false);
      AvenirNextRegularTextView headerText = (AvenirNextRegularTextView) view
          .findViewById(R.id.title_anrtv);
      headerText.getPaint().setFakeBoldText(true);
      headerText.setText(suggestUserWithSocialEntity.getSuggestFrom());
      View mTopLineView = view.findViewById(R.id.top_line_view);
      View mEmptyView = view.findViewById(R.id.empty_view);
      // Both flags are applied in both directions, so the layout's default visibility for the
      // empty view and the top line does not matter.
      if (suggestUserWithSocialEntity.isEmpty()) {
        mEmptyView.setVisibility(View.VISIBLE);
      } else {
        mEmptyView.setVisibility(View.GONE);
      }
      if (suggestUserWithSocialEntity.isEmptyLine()) {
        mTopLineView.setVisibility(View.VISIBLE);
      } else {
        mTopLineView.setVisibility(View.GONE);
      }
    } else {
      // A convertView is reused only when it carries a CardViewHolder tag. Otherwise a new card
      // layout is inflated, and its holder is built, sized and stored as the tag.
      if (TextUtil.isValidate(convertView) && convertView.getTag() instanceof CardViewHolder) {
        holder = (CardViewHolder) convertView.getTag();
      } else {
        view = LayoutInflater.from(getContext()).inflate(R.layout.layout_suggest_user, parent,
            false);
        holder = new CardViewHolder(view);
        holder.header_avatar_sdv.setTag("header_avatar_sdv");
        // One side is (screen width − _20dp − 2 × _1dp) / 3, truncated to an int. For example, a
        // 1080 px screen with those dimensions at 60 px and 3 px gives (1080 − 60 − 6) / 3 = 338
        // px per cell.
        DiscoverAlbummageLength = (int) ((DensityUtil.getMetricsWidth(getContext()) - getContext
            ().getResources().getDimension(R.dimen._20dp) - getContext().getResources()
            .getDimension(R.dimen._1dp) * 2) / 3);

        // Sizing happens only when the row is inflated, and recycled holders keep the sizes set
        // here. Images, their backgrounds and their frames all get the full side.
        for (FrameImageView image_iv : holder.gallery_child_image_fivs) {
          image_iv.getLayoutParams().width = DiscoverAlbummageLength;
          image_iv.getLayoutParams().height = DiscoverAlbummageLength;
        }

        for (ImageView image_iv : holder.gallery_child_image_fivs_bg) {
          image_iv.getLayoutParams().width = DiscoverAlbummageLength;
          image_iv.getLayoutParams().height = DiscoverAlbummageLength;
        }

        for (View image_fl : holder.gallery_fls) {
          image_fl.getLayoutParams().width = DiscoverAlbummageLength;
          image_fl.getLayoutParams().height = DiscoverAlbummageLength;
        }

        // Each gallery_b_bts view gets a third of the side, for example 338 / 3 = 112 px.
        for (View image_fl : holder.gallery_b_bts) {
          image_fl.getLayoutParams().width = DiscoverAlbummageLength / 3;
          image_fl.getLayoutParams().height = DiscoverAlbummageLength / 3;
        }

        View[] gradient_views = holder.gradient_views;
        for (View gradient_view : gradient_views) {
          gradient_view.setBackground(ScrimUtil.makeCubicGradientScrimDrawable(mContext.getResources()
              .getColor(R.color.colorBlack), 4, 80));
        }
        // Tagging the holder here is what lets the next getView call for this view reuse it.
        view.setTag(holder);
      }
      // refresh And reset
      View[] _gallery_child_bts = holder.gallery_child_bts;
      // Play badges start hidden on every bind and are shown again only for thumbnails whose vtype
      // is 2. This keeps a recycled row from showing a previous user's badge.
      for (View _gallery_child_bt : _gallery_child_bts) {
        _gallery_child_bt.setVisibility(View.GONE);
      }

      final String avatarUrl = suggestUserWithSocialEntity.getAvatarUrl();
      // With a URL, the avatar's tag becomes the URL itself. Without one, the avatar is loaded
      // with null and the tag falls back to the same fixed string set at inflation.
      if (TextUtil.isValidate(avatarUrl)) {
        holder.header_avatar_sdv.setImageUrl(avatarUrl,
            suggestUserWithSocialEntity.getGender(),
            getContext().getResources().getDimension(R.dimen.user_head_avater_small));
        holder.header_avatar_sdv.setTag(avatarUrl);
      } else {
        holder.header_avatar_sdv.setImageUrl(null,
            suggestUserWithSocialEntity.getGender(),
            getContext().getResources().getDimension(R.dimen.user_head_avater_small));
        holder.header_avatar_sdv.setTag("header_avatar_sdv");
      }

      holder.header_screen_name_anbtv.setText(SpannedUtil.getBoldSpan
          (suggestUserWithSocialEntity.getScreenName()));
      // The check calls length() with no null test, so getSuggestFrom must be non-null for card
      // rows. An empty string hides the reason line.
      if (suggestUserWithSocialEntity.getSuggestFrom().length() != 0) {
        holder.suggest_from_anrtv.setVisibility(View.VISIBLE);
        holder.suggest_from_anrtv.setText(suggestUserWithSocialEntity.getSuggestFrom());
      } else {
        holder.suggest_from_anrtv.setVisibility(View.GONE);
      }

      // The follow button is hidden when nobody is logged in and on the logged-in user's own row.
      // setFollowStatus below keeps it hidden on that own row.
      if (!App.isLogin()) {
        holder.worth_collect_rl.setVisibility(View.GONE);
      } else {
        if (suggestUserWithSocialEntity.getScreenName().equals(GlobalHelper.getUserScreenName())) {
          holder.worth_collect_rl.setVisibility(View.GONE);
        } else {
          holder.worth_collect_rl.setVisibility(View.VISIBLE);
        }
      }

      if (suggestUserWithSocialEntity.isFollowing()
          || suggestUserWithSocialEntity.getScreenName().equals(GlobalHelper.getUserScreenName())) {
        setFollowStatus(holder.worth_collect_rl, holder.loading_pb, holder
            .worth_collect_subscribe_tv, true);
      } else {
        setFollowStatus(holder.worth_collect_rl, holder.loading_pb, holder
            .worth_collect_subscribe_tv, false);
      }

      // The rank block is hidden first and only the POPULAR_USERS branch shows it again, so the
      // check further down sees VISIBLE for that type alone.
      holder.user_rank_ll.setVisibility(View.GONE);
      // Search history and popular users hide the no-interest icon and use a 10 dp right margin.
      // People-you-may-know and find-friend rows show a tinted icon with a 44 dp margin. Both
      // contacts types show the icon with a 0 margin.
      if (suggestUserWithSocialEntity.getUserType() == SuggestUserType.SEARCH_HISTORY_USER) {
        holder.no_instrest_iv.setVisibility(View.GONE);
        ((RelativeLayout.LayoutParams) holder.worth_collect_rl.getLayoutParams()).rightMargin =
            (Margin10);
      } else if (suggestUserWithSocialEntity.getUserType() == SuggestUserType.POPULAR_USERS) {
        holder.no_instrest_iv.setVisibility(View.GONE);
        ((RelativeLayout.LayoutParams) holder.worth_collect_rl.getLayoutParams()).rightMargin =
            (Margin10);
        holder.user_rank_ll.setVisibility(View.VISIBLE);
      } else if (suggestUserWithSocialEntity.getUserType() == SuggestUserType.PEOPLE_YOU_MAY_KNOW) {
        holder.no_instrest_iv.setVisibility(View.VISIBLE);
        TintColorUtil.tintDrawable(getContext(), holder.no_instrest_iv, R.color.colorDate);
        ((RelativeLayout.LayoutParams) holder.worth_collect_rl.getLayoutParams()).rightMargin =
            (Margin44);
      } else if (suggestUserWithSocialEntity.getUserType() == SuggestUserType.FIND_FRIEND) {
        holder.no_instrest_iv.setVisibility(View.VISIBLE);
        TintColorUtil.tintDrawable(getContext(), holder.no_instrest_iv, R.color.colorDate);
        ((RelativeLayout.LayoutParams) holder.worth_collect_rl.getLayoutParams()).rightMargin =
            (Margin44);
      } else if (suggestUserWithSocialEntity.getUserType() == SuggestUserType.SEARCH_CONTACTS) {
        holder.no_instrest_iv.setVisibility(View.VISIBLE);
        TintColorUtil.tintDrawable(getContext(), holder.no_instrest_iv, R.color.colorDate);
        ((RelativeLayout.LayoutParams) holder.worth_collect_rl.getLayoutParams()).rightMargin =
            (0);
        // SEARCH_CONTACTS replaces the reason text set above with TEXT_FRIENDS_ALSO_FOLLOWED,
        // formatted with the fans count. A count of 4, for example, is inserted as the string "4".
        holder.suggest_from_anrtv.setVisibility(View.VISIBLE);
        holder.suggest_from_anrtv.setTextColor(App.getContext().getResources().getColor(R.color
            .color92));
        holder.suggest_from_anrtv.setText(String.format(getContext().getString(R.string
            .TEXT_FRIENDS_ALSO_FOLLOWED), String.valueOf(suggestUserWithSocialEntity
            .getFansCount())));
      } else if (suggestUserWithSocialEntity.getUserType() == SuggestUserType
          .SEARCH_CONTACTS_DETAIL) {
        holder.no_instrest_iv.setVisibility(View.VISIBLE);
        TintColorUtil.tintDrawable(getContext(), holder.no_instrest_iv, R.color.colorDate);
        ((RelativeLayout.LayoutParams) holder.worth_collect_rl.getLayoutParams()).rightMargin =
            (0);
      }
      // Both calls post work that runs after the next layout, so they measure the views with the
      // visibility and margins chosen above.
      holder.reLocationLoadingPb();
      holder.resetFollowParentView();

      if (holder.user_rank_ll.getVisibility() == View.VISIBLE) {
        // Positions above 10 go to user_rank_num_far and the rest go to user_rank_num. For
        // example, 12 shows "12" in the far view and 7 shows "7" in the near one.
        if (suggestUserWithSocialEntity.getRankPosition() > 10) {
          holder.user_rank_num_far.setVisibility(View.VISIBLE);
          holder.user_rank_num.setVisibility(View.GONE);
          holder.user_rank_num_far.setText("" + suggestUserWithSocialEntity.getRankPosition());
        } else {
          holder.user_rank_num_far.setVisibility(View.GONE);
          holder.user_rank_num.setVisibility(View.VISIBLE);
          holder.user_rank_num.setText("" + suggestUserWithSocialEntity.getRankPosition());
        }
        // A new entry shows the text new with no arrow. Otherwise the absolute change is shown,
        // with the up icon for a rise and the down icon for a fall, so −3 shows "3" with the down
        // icon. A change of 0 hides the icon and shows a fixed placeholder character.
        if (suggestUserWithSocialEntity.isNew()) {
          holder.user_rank_iv.setVisibility(View.GONE);
          holder.user_rank_change.setText("new");
        } else {
          holder.user_rank_iv.setVisibility(View.VISIBLE);
          int rankChange = suggestUserWithSocialEntity.getUserRank();
          holder.user_rank_change.setText("" + Math.abs(rankChange));
          if (rankChange > 0) {
            holder.user_rank_iv.setImageResource(R.drawable.icon_5_ranking_up);
          } else if (rankChange < 0) {
            holder.user_rank_iv.setImageResource(R.drawable.icon_5_ranking_down);
          } else {
            holder.user_rank_iv.setVisibility(View.GONE);
            holder.user_rank_change.setText("一");
          }
          TintColorUtil.tintDrawable(getContext(), holder.user_rank_iv, R.color.color66);
        }
      }

      // One listener opens the user's page. It is shared by the avatar, the name and, at the end
      // of getView, the whole row.
      final View.OnClickListener onClickListener = view1 -> IntentUtil.toUserActivity((Activity)
          getContext(), suggestUserWithSocialEntity.getScreenName());
      holder.header_avatar_sdv.setOnClickListener(onClickListener);
      holder.header_screen_name_anbtv.setOnClickListener(onClickListener);

      holder.no_instrest_iv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // On success the row is removed only when the result flag is true. Error 205 also leads
          // to removal, and any other error shows a tip. The removal itself is left to the
          // OnRemoveItemListener.
          UserController.noInterested(suggestUserWithSocialEntity.getUserId(), new
              IControllerCallback<ResultBean>() {
                @Override
                public void success(ResultBean bean, String response, long cursor, boolean isAllDone) {
                  if (TextUtil.isValidate(bean) && bean.result) {
                    if (mOnRemoveItemListener != null) {
                      mOnRemoveItemListener.onRemoveItem(suggestUserWithSocialEntity.getUserId());
                    }
                  }
                }

                @Override
                public void error(ErrorBean error) {
                  super.error(error);
                  if (error.error_code == 205) {
                    if (null != mOnRemoveItemListener) {
                      mOnRemoveItemListener.onRemoveItem(suggestUserWithSocialEntity.getUserId());
                    }
                  } else {
                    ErrorMsgUtil.NetErrorTip((Activity) getContext(), error);
                  }
                }

                @Override
                public void failure(VolleyError ve) {
                  super.failure(ve);
                  ErrorMsgUtil.NetErrorTip((Activity) getContext());
                }
              });
        }
      });

      // 照片列表
      holder.gallery_child_image_layout_gl.setVisibility(View.GONE);
      holder.gallery_child_image_layout_gl_bg.setVisibility(View.GONE);
      // All three thumbnail slots are hidden and stopped before rebinding, so a recycled row
      // neither shows nor animates the previous user's posts.
      for (int k = 0; k < 3; k++) {
        holder.gallery_child_image_fivs[k].setVisibility(View.GONE);
        holder.gallery_child_image_fivs_bg[k].setVisibility(View.GONE);
        holder.gallery_child_image_fivs[k].stop();
      }
      // The grid appears only when there are at least three posts, and only the first three are
      // bound, one per slot.
      if (null != suggestUserWithSocialEntity.getTimelineBeanList() && suggestUserWithSocialEntity
          .getTimelineBeanList().size() > 2) {
        holder.gallery_child_image_layout_gl.setVisibility(View.VISIBLE);
        holder.gallery_child_image_layout_gl_bg.setVisibility(View.VISIBLE);
        int size;
        if (suggestUserWithSocialEntity.getTimelineBeanList().size() > 3) {
          size = 3;
        } else {
          size = suggestUserWithSocialEntity.getTimelineBeanList().size();
        }
        for (int k = 0; k < size; k++) {
          holder.gallery_child_image_fivs[k].setVisibility(View.VISIBLE);
          holder.gallery_child_image_fivs_bg[k].setVisibility(View.VISIBLE);
          final TimelineBean timelineBean = suggestUserWithSocialEntity.getTimelineBeanList().get
              (k);
          // The background view behind each image is coloured from preview_ave_info.
          String colorStr = timelineBean.preview_ave_info;
          ViewUtil.setViewBgColor(holder.gallery_child_image_fivs_bg[k], colorStr);

          String postStr;
          if (TextUtil.isNull(timelineBean.long_thumbnail_url)) {
            postStr = timelineBean.long_thumbnail_url;
          } else {
            postStr = String.format("%1$s%2$s", timelineBean.long_thumbnail_url, ImageUtil
                .getLongBitmapSize());
          }
          // A view gets the shared mTimer only if it has no timer yet, so each FrameImageView
          // keeps the same timer across rebinds.
          if (holder.gallery_child_image_fivs[k].getTimer() == null) {
            holder.gallery_child_image_fivs[k].setTimer(mTimer);
          }
          if (TextUtil.isValidate(postStr) && TextUtil.isValidate(postStr)) {
            // Loads the URL at the cell side computed at inflation. If there is no usable URL, the
            // slot is stopped instead.
            holder.gallery_child_image_fivs[k].setUrl(postStr, DiscoverAlbummageLength);
          } else {
            holder.gallery_child_image_fivs[k].stop();
          }
          // 照片点击
          holder.gallery_child_image_fivs[k].setOnClickListener(v -> {
            // The tap opens the post viewer at this bean's index in the full list. It also passes
            // the list itself, a source tag chosen by isFromDiscover, the screen name, the last
            // post's published_at and 0L.
            List<TimelineBean> _cacheList = suggestUserWithSocialEntity.getTimelineBeanList();
            if (isFromDiscover) {
              IntentUtil.toScanPictureRecyclerActivity((Activity) getContext(), timelineBean.id,
                  _cacheList.indexOf(timelineBean), _cacheList,
                  "FromUserRank", suggestUserWithSocialEntity.getScreenName(),
                  _cacheList.get(_cacheList.size() - 1).published_at, 0L);
            } else {
              IntentUtil.toScanPictureRecyclerActivity((Activity) getContext(), timelineBean.id,
                  _cacheList.indexOf(timelineBean), _cacheList,
                  "FromSuggestUser", suggestUserWithSocialEntity.getScreenName(),
                  _cacheList.get(_cacheList.size() - 1).published_at, 0L);
            }
          });
          // vtype 2 shows the play badge, with a duration built from vduration by
          // DateUtil.dealTime. The badge was hidden in the reset near the top of the bind.
          if (timelineBean.vtype == 2) {
            holder.gallery_child_bts[k].setVisibility(View.VISIBLE);
            holder.gallery_child_tv_durations[k].setText(DateUtil.dealTime(String.valueOf
                (timelineBean.vduration)));
          }
        }
        if (size < 3) {
          for (int k = size; k < 3; k++) {
            if (holder.gallery_child_image_fivs[k].getTimer() == null) {
              holder.gallery_child_image_fivs[k].setTimer(mTimer);
            }
            holder.gallery_child_image_fivs[k].stop();
            holder.gallery_child_image_fivs[k].setOnClickListener(null);
            holder.gallery_child_image_fivs[k].setVisibility(View.GONE);
            holder.gallery_child_image_fivs_bg[k].setVisibility(View.GONE);
          }
        }
      } else {
        // With fewer than three posts, every slot is stopped, loses its click listener and is
        // hidden, and both grids are hidden.
        holder.gallery_child_image_layout_gl.setVisibility(View.GONE);
        holder.gallery_child_image_layout_gl_bg.setVisibility(View.GONE);
        for (int k = 0; k < 3; k++) {
          if (holder.gallery_child_image_fivs[k].getTimer() == null) {
            holder.gallery_child_image_fivs[k].setTimer(mTimer);
          }
          holder.gallery_child_image_fivs[k].stop();
          holder.gallery_child_image_fivs[k].setOnClickListener(null);
          holder.gallery_child_image_fivs[k].setVisibility(View.GONE);
          holder.gallery_child_image_fivs_bg[k].setVisibility(View.GONE);
        }
      }
      // 关注
      holder.worth_collect_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
      final CardViewHolder finalHolder1 = holder;
      holder.worth_collect_rl.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View _view) {
          // While the request runs, the progress bar replaces the subscribe text. Every outcome
          // below hides the progress bar again.
          finalHolder1.loading_pb.setVisibility(View.VISIBLE);
          finalHolder1.worth_collect_subscribe_tv.setVisibility(View.GONE);
          // The entity's current follow flag picks the request: a followed user gets unfollowUser,
          // any other gets followUser.
          if (suggestUserWithSocialEntity.isFollowing()) {
            UserController.unfollowUser(suggestUserWithSocialEntity.getScreenName(),
                new IControllerCallback<AffirmBean>() {
                  @Override
                  public void success(AffirmBean bean, String response,
                                      long cursor, boolean isAllDone) {
                    if (TextUtil.isValidate(bean) && bean.status) {
                      // Callbacks post to the main looper before touching views, so they work on
                      // whichever thread UserController calls back on.
                      new Handler(Looper.getMainLooper()).post(() -> {
                        finalHolder1.loading_pb.setVisibility(View.GONE);
                        _view.setVisibility(View.VISIBLE);
                        setFollowStatus(finalHolder1.worth_collect_rl, finalHolder1.loading_pb,
                            finalHolder1.worth_collect_subscribe_tv, false);
                        // The entity captured when this row was bound is updated directly, so a
                        // list change before the response arrives does not affect another item.
                        suggestUserWithSocialEntity.setFollowing(false);
                        // Posting FollowMessageEvent lets other EventBus subscribers mirror the
                        // new follow state.
                        EventBus.getDefault().post(new FollowMessageEvent(false,
                            suggestUserWithSocialEntity.getAvatarUrl(),
                            suggestUserWithSocialEntity.getScreenName()));
                      });
                    } else {
                      new Handler(Looper.getMainLooper()).post(() -> {
                        finalHolder1.loading_pb.setVisibility(View.GONE);
                        finalHolder1.worth_collect_subscribe_tv.setVisibility(View.VISIBLE);
                      });
                    }
                  }

                  @Override
                  public void error(ErrorBean error) {
                    super.error(error);
                    new Handler(Looper.getMainLooper()).post(() -> {
                      finalHolder1.loading_pb.setVisibility(View.GONE);
                      finalHolder1.worth_collect_subscribe_tv.setVisibility(View.VISIBLE);
                      // Error 204 is handled like a successful unfollow: the button returns to its
                      // follow state, the entity's flag is cleared and the event is posted. Any
                      // other code shows a tip.
                      if (error.error_code == 204) {
                        setFollowStatus(finalHolder1.worth_collect_rl, finalHolder1.loading_pb,
                            finalHolder1.worth_collect_subscribe_tv, false);
                        suggestUserWithSocialEntity.setFollowing(false);
                        EventBus.getDefault().post(new FollowMessageEvent(false,
                            suggestUserWithSocialEntity.getAvatarUrl(),
                            suggestUserWithSocialEntity.getScreenName()));
                      } else {
                        ErrorMsgUtil.NetErrorTip((Activity) getContext(), error);
                      }
                      _view.setVisibility(View.VISIBLE);
                    });
                  }

                  @Override
                  public void failure(VolleyError ve) {
                    super.failure(ve);
                    new Handler(Looper.getMainLooper()).post(() -> {
                      finalHolder1.loading_pb.setVisibility(View.GONE);
                      finalHolder1.worth_collect_subscribe_tv.setVisibility(View.VISIBLE);
                      _view.setVisibility(View.VISIBLE);
                    });
                    // The failure tip is shown directly on the callback's thread, while the view
                    // reset is posted to the main looper.
                    ErrorMsgUtil.NetErrorTip((Activity) getContext());
                  }
                });
          } else {
            // followUser receives the screen name, the avatar URL, the constant 1 and the user
            // bean's bot_src. When the entity has no user bean, an empty string is passed instead
            // of bot_src.
            UserController.followUser(suggestUserWithSocialEntity.getScreenName(),
                suggestUserWithSocialEntity.getAvatarUrl(), 1,
                suggestUserWithSocialEntity.getUserBean() != null ?
                    suggestUserWithSocialEntity.getUserBean().bot_src : "", new
                    IControllerCallback<AffirmBean>() {
                      @Override
                      public void success(AffirmBean bean, String response,
                                          long cursor, boolean isAllDone) {
                        if (TextUtil.isValidate(bean) && bean.status) {
                          new Handler(Looper.getMainLooper()).post(() -> {
                            _view.setVisibility(View.VISIBLE);
                            finalHolder1.loading_pb.setVisibility(View.GONE);
                            setFollowStatus(finalHolder1.worth_collect_rl, finalHolder1.loading_pb,
                                finalHolder1.worth_collect_subscribe_tv, true);
                            suggestUserWithSocialEntity.setFollowing(true);
                            EventBus.getDefault().post(new FollowMessageEvent(true,
                                suggestUserWithSocialEntity.getAvatarUrl(),
                                suggestUserWithSocialEntity.getScreenName()));
                          });
                        } else {
                          new Handler(Looper.getMainLooper()).post(() -> {
                            finalHolder1.loading_pb.setVisibility(View.GONE);
                            finalHolder1.worth_collect_subscribe_tv.setVisibility(View.VISIBLE);
                          });
                        }
                      }

                      @Override
                      public void error(ErrorBean error) {
                        super.error(error);
                        new Handler(Looper.getMainLooper()).post(() -> {
                          finalHolder1.loading_pb.setVisibility(View.GONE);
                          finalHolder1.worth_collect_subscribe_tv.setVisibility(View.VISIBLE);
                          if (error.error_code == 203) {
                            setFollowStatus(finalHolder1.worth_collect_rl, finalHolder1.loading_pb,
                                finalHolder1.worth_collect_subscribe_tv, false);
                            suggestUserWithSocialEntity.setFollowing(true);
                            EventBus.getDefault().post(new FollowMessageEvent(true,
                                suggestUserWithSocialEntity.getAvatarUrl(),
                                suggestUserWithSocialEntity.getScreenName()));
                          } else if (error.error_code == 1004) {
                            ErrorMsgUtil.NetErrorTip((Activity) getContext(), error);
                          } else {
                            ErrorMsgUtil.NetErrorTip((Activity) getContext(), error);
                          }
                          _view.setVisibility(View.VISIBLE);
                        });
                      }

                      @Override
                      public void failure(VolleyError ve) {
                        super.failure(ve);
                        new Handler(Looper.getMainLooper()).post(() -> {
                          finalHolder1.loading_pb.setVisibility(View.GONE);
                          finalHolder1.worth_collect_subscribe_tv.setVisibility(View.VISIBLE);
                          _view.setVisibility(View.VISIBLE);
                        });
                        ErrorMsgUtil.NetErrorTip((Activity) getContext());
                      }
                    });
          }
        }
      });

      view.setOnClickListener(onClickListener);

    }
    // Runs for every position, title rows included, with the full list.
    PreDownloadUtil.preLoadUserRankSource(position, getList(), (Activity) getContext());
    return view;
  }

  /**
   * Removes the PEOPLE_YOU_MAY_KNOW card with the matching id, scanning from index 1, so index 0
   * is never examined. footerIndex ends as the count of remaining cards of that type. When it
   * reaches 0 and index 0 is a title, that title is removed too. Example: removing id 7 from
   * [title, id 5, id 7] leaves [title, id 5] with footerIndex 1. Removing id 5 from [title, id 5]
   * leaves footerIndex 0, so the title goes as well.
   */
  private void removeItem(int userId) {
    boolean isChange = false;
    if (TextUtil.isValidate(getList())) {
      int count, headerIndex = -1, footerIndex = 0;
      count = getCount();
      for (int i = 1; i < count; i++) {
        SuggestUserWithSocialEntity suggestUserWithSocialEntity = getList().get(i);
        if (suggestUserWithSocialEntity.getUserType() == SuggestUserType.PEOPLE_YOU_MAY_KNOW) {
          footerIndex += 1;
          if (suggestUserWithSocialEntity.getUserId() == userId) {
            footerIndex -= 1;
            headerIndex = i;
          }
        }
      }
      if (headerIndex != -1) {
        getList().remove(headerIndex);
        isChange = true;
      }

      if (footerIndex == 0 && getList().size() > 0 && getList().get(0).isHeaderText()) {
        getList().remove(0);
        isChange = true;
      } else {
        // When cards remain, the entry at position 1 is flagged as header and the entry at
        // position footerIndex − 1 as footer.
        if (footerIndex > 0) {
          getList().get(1).setIsHeader(true);
          getList().get(footerIndex - 1).setIsFooter(true);
        }
      }

      if (isChange) {
        // Runs only when something was removed. The notify call is posted to the main looper
        // rather than run on the calling thread.
        new Handler(Looper.getMainLooper()).post(this::notifyDataSetChanged);
      }
    }
  }

  /**
   * Sets the flag on every non-title row whose screen name equals screen_name and whose flag
   * differs. notifyDataSetChanged runs on the caller's thread whenever the list is valid, even if
   * nothing matched.
   */
  public void updateItem(String screen_name, boolean isFollowing) {
    if (TextUtil.isValidate(getList())) {
      int count = getCount();
      for (int i = 0; i < count; i++) {
        SuggestUserWithSocialEntity suggestUserWithSocialEntity = getList().get(i);
        if (!suggestUserWithSocialEntity.isHeaderText() && null != suggestUserWithSocialEntity
            .getScreenName() && suggestUserWithSocialEntity.getScreenName().equals(screen_name)
            && suggestUserWithSocialEntity.isFollowing() != isFollowing) {
          getList().get(i).setFollowing(isFollowing);
        }
      }
      notifyDataSetChanged();
    }
  }

  /**
   * Following hides the whole follow area. Not following shows the area with its text and without
   * the progress bar. The logged-out check runs last, so it overrides either case.
   */
  private void setFollowStatus(View worth_collect_rl, View loading_pb, View
      worth_collect_subscribe_tv, boolean isFollowing) {
    if (isFollowing) {
      worth_collect_rl.setVisibility(View.GONE);
    } else {
      worth_collect_rl.setVisibility(View.VISIBLE);
      loading_pb.setVisibility(View.GONE);
      worth_collect_subscribe_tv.setVisibility(View.VISIBLE);
    }
    if (!App.isLogin()) {
      worth_collect_rl.setVisibility(View.GONE);
    }
  }

  /**
   * A single timer, created with the adapter and handed to each FrameImageView that has none.
   */
  private Timer mTimer = new Timer();

  /**
   * A cancelled java.util.Timer cannot schedule new tasks, so call this only once the adapter is
   * done with its rows.
   */
  public void release() {
    if (mTimer != null) mTimer.cancel();
  }

  /**
   * Holds one card row's views, filled by ButterKnife.inject. Each array field holds three views,
   * and getView indexes them all with the same slot.
   */
  public static class CardViewHolder {
    View top_lightgray_line;
    View bottem_lightgray_line;
    View user_rank_ll;
    AvenirNextRegularTextView user_rank_num;
    AvenirNextRegularTextView user_rank_num_far;
    ImageView user_rank_iv;
    AvenirNextRegularTextView user_rank_change;
    AvatarFrameView header_avatar_sdv;
    AvenirNextBoldTextView header_screen_name_anbtv;
    AvenirNextRegularTextView suggest_from_anrtv;
    ImageView no_instrest_iv;
    GridLayout gallery_child_image_layout_gl;
    RelativeLayout user_follow_parent_rl;
    RelativeLayout worth_collect_rl;
    ProgressBar loading_pb;
    TextView worth_collect_subscribe_tv;
    GridLayout gallery_child_image_layout_gl_bg;

    FrameImageView[] gallery_child_image_fivs;
    ImageView[] gallery_child_image_fivs_bg;

    View[] gallery_child_bts;
    View[] gradient_views;
    TextView[] gallery_child_tv_durations;
    View[] gallery_fls;
    View[] gallery_b_bts;

    public CardViewHolder(View inflate) {
      ButterKnife.inject(this, inflate);
    }

    /**
     * Posted so it runs after layout. It centres the progress bar horizontally over the subscribe
     * text by setting leftMargin = subscribeWidth / 2 − loadingWidth / 2. For example, widths of
     * 120 px and 40 px give a margin of 40 px.
     */
    private void reLocationLoadingPb() {
      loading_pb.post(new Runnable() {
        @Override
        public void run() {
          int subscribeWidth = worth_collect_subscribe_tv.getMeasuredWidth();
          int loadingWidth = loading_pb.getMeasuredWidth();
          int newLeft = subscribeWidth / 2 - loadingWidth / 2;
          RelativeLayout.LayoutParams loading_pb_params = (RelativeLayout.LayoutParams) loading_pb
              .getLayoutParams();
          loading_pb_params.leftMargin = newLeft;
          loading_pb.setLayoutParams(loading_pb_params);
        }
      });
    }

    /**
     * Posted so it runs after layout. The parent width is the follow width plus the no-interest
     * width plus 20 dp. A visible follow area that is still unmeasured is estimated as its text
     * width plus 30 dp. When the no-interest width is 0, 10 dp is added to the follow width.
     * Example at 3 px per dp: a 150 px follow area with the icon hidden gives 150 + 30 + 60 = 240
     * px. If both widths are 0, the params are left unchanged.
     */
    private void resetFollowParentView() {
      user_follow_parent_rl.post(new Runnable() {
        @Override
        public void run() {
          int followRCIVWidth = 0, nowInstrestIVWidth = 0;
          if (worth_collect_rl.getVisibility() == View.VISIBLE) {
            followRCIVWidth = worth_collect_rl.getMeasuredWidth();
            if (followRCIVWidth == 0) {
              String textString = (String) worth_collect_subscribe_tv.getText();
              float textWidth = worth_collect_subscribe_tv.getPaint().measureText(textString);
              followRCIVWidth = (int) (textWidth + DensityUtil.dip2px(30));
            }
          }
          if (no_instrest_iv.getVisibility() == View.VISIBLE) {
            nowInstrestIVWidth = no_instrest_iv.getMeasuredWidth();
          }
          if (nowInstrestIVWidth == 0 && followRCIVWidth != 0) {
            followRCIVWidth = followRCIVWidth + DensityUtil.dip2px(10);
          }
          if (followRCIVWidth != 0 || nowInstrestIVWidth != 0) {
            ViewGroup.LayoutParams params = user_follow_parent_rl.getLayoutParams();
            params.width = followRCIVWidth + nowInstrestIVWidth + DensityUtil.dip2px(20);
            user_follow_parent_rl.setLayoutParams(params);
          }
        }
      });
    }

    /**
     * Restarts the avatar's frame animation only when it has a drawable, then passes the resume on
     * to each thumbnail view.
     */
    public void onResume() {
      if (header_avatar_sdv.getDrawable() != null) {
        header_avatar_sdv.startFrameAnim();
      }
      FrameImageView[] fivs = gallery_child_image_fivs;
      for (FrameImageView friamImageView : fivs) {
        friamImageView.onResume();
      }
    }

    /**
     * Mirrors onResume, stopping the same animations.
     */
    public void onStop() {
      if (header_avatar_sdv.getDrawable() != null) {
        header_avatar_sdv.stopFrameAnim();
      }
      FrameImageView[] fivs = gallery_child_image_fivs;
      for (FrameImageView friamImageView : fivs) {
        friamImageView.onStop();
      }
    }
  }

  /**
   * Receives a user id rather than a list position, so the implementer has to locate the row
   * itself.
   */
  public interface OnRemoveItemListener {
    void onRemoveItem(int userId);
  }
}
