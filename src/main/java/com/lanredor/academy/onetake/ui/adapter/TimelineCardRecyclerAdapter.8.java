package com.lanredor.academy.onetake.ui.adapter;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.discover.DiscoverBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.bean.user.UserBean;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.LikeAnimationUtil;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.adapter.base.BaseRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.ABRecyclerViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.NewABRecyclerViewHolder;
import com.lanredor.academy.onetake.ui.adapter.newtag.TimelineOfficialTagsAdapter;
import com.lanredor.academy.onetake.ui.adapter.tab.me.FrameImageView;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextDemiBoldTextView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import java.util.List;
import java.util.Timer;

/**
 * Adapter for timeline cards, with holders for single photos, albums and discover tags. mTimer is
 * handed to every FrameImageView that has no timer yet, so all frame views in this adapter share
 * one timer.
 */
public class TimelineCardRecyclerAdapter extends BaseRecyclerAdapter<TimeLineCardEntity> implements NewABRecyclerViewHolder.TimelineHolderHelper<TimeLineCardEntity>{
	private Timer mTimer;
	private int DiscoverPhotosLength;

	/**
	 * Holder for a single photo card; its double-tap like animation plays in animator_like_iv.
	 */
	public class SinglePhotoViewHolder extends HeaderViewViewHolder implements TimelineOfficialTagsAdapter.ItemClickListener{
		ImageView animator_like_iv;

		/**
		 * Binds tap gestures for one card. It keeps the position and entity it was created with,
		 * so a new listener is needed whenever the holder is rebound.
		 */
		class LikeGestureListener extends GestureDetector.SimpleOnGestureListener {

			private int groupPosition;
			private SinglePhotoViewHolder holder;
			private TimeLineCardEntity timeLineCardEntity;

			public LikeGestureListener(int pos, SinglePhotoViewHolder h, TimeLineCardEntity e) {
				groupPosition = pos;
				holder = h;
				timeLineCardEntity = e;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Returning true marks the tap as handled, so the detector keeps tracking it and
				// can later report it as confirmed or as part of a double tap.
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// This fires only after the double-tap timeout has passed with no second tap. A
				// double tap therefore likes the photo without also opening it.
				IntentUtil.toPictureActivity(getActivity(), timeLineCardEntity.getTimelineBean(), timeLineCardEntity.getPhotoId(), false, true);
				return super.onSingleTapConfirmed(e);
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (!App.isLogin()) {
					AppMessage.makeAlertText(getActivity(), App.getResource().getString(R.string.ALERT_LOGIN_PLEASE)).show();
				} else {
					// The liked state is checked when the animation finishes, not when the tap
					// happens. Double-tapping an already liked photo still plays the animation but
					// never unlikes it.
					LikeAnimationUtil.showLikeAnimation(holder.animator_like_iv, () -> {
						if (!timeLineCardEntity.isLiked()) {
							dealLike(timeLineCardEntity, groupPosition, 0);
						}
					});
				}
				// The tap is consumed even when the user is not logged in and only the alert is
				// shown.
				return true;
			}
		}

	}

	/**
	 * Holder for an album card: up to five member avatars and up to four photo tiles, laid out as
	 * a two-tile-wide grid.
	 */
	public class AlbumModelViewHolder extends ABRecyclerViewHolder {
		@InjectViews({R.id.user_avatar_first_afv, R.id.user_avatar_second_afv, R.id.user_avatar_third_afv, R.id.user_avatar_fourth_afv, R.id.user_avatar_fifth_afv})
		AvatarFrameView[] user_avatar_afvs;
		@InjectView(R.id.user_name_anrtv)
		AvenirNextRegularTextView user_name_anrtv;
		@InjectView(R.id.album_title_anrtv)
		AvenirNextRegularTextView album_title_anrtv;
		@InjectView(R.id.album_label_anrtv)
		AvenirNextRegularTextView album_label_anrtv;
		@InjectView(R.id.album_label_layout_rl)
		View album_label_layout_rl;
		@InjectView(R.id.album_icon_iv)
		ImageView album_icon_iv;
		@InjectView(R.id.photos_count_label_anrtv)
		AvenirNextRegularTextView photos_count_label_anrtv;
		@InjectView(R.id.right_icon_iv)
		ImageView right_icon_iv;
		@InjectView(R.id.gallery_child_image_layout_gl)
		View gallery_child_image_layout_gl;
		@InjectView(R.id.gallery_child_image_layout_gl_bg)
		View gallery_child_image_layout_gl_bg;
		@InjectViews({R.id.gallery_child_image_first_iv_bg, R.id.gallery_child_image_second_iv_bg, R.id.gallery_child_image_third_iv_bg, R.id.gallery_child_image_fourth_iv_bg})
		ImageView[] gallery_child_image_fivs_bg;
		@InjectViews({R.id.gallery_child_image_first_iv, R.id.gallery_child_image_second_iv, R.id.gallery_child_image_third_iv, R.id.gallery_child_image_fourth_iv})
		FrameImageView[] gallery_child_image_fivs;

		public AlbumModelViewHolder(View itemView) {
			super(itemView);
			ButterKnife.inject(this, itemView);
			TintColorUtil.tintDrawable(getActivity(), album_icon_iv, R.color.color66);
			TintColorUtil.tintDrawable(getActivity(), right_icon_iv, R.color.color66);
			// The grid is two tiles wide plus a 1dp gap. For example, with 100px tiles and 1dp at
			// 3px, the width is 203px.
			gallery_child_image_layout_gl.getLayoutParams().width = (int) (DiscoverPhotosLength * 2 + getActivity().getResources().getDimension(R.dimen._1dp));
			gallery_child_image_layout_gl_bg.getLayoutParams().width = (int) (DiscoverPhotosLength * 2 + getActivity().getResources().getDimension(R.dimen._1dp));
			for (FrameImageView frameImageView : gallery_child_image_fivs) {
				// Every tile is made square at DiscoverPhotosLength on each side.
				frameImageView.getLayoutParams().width = DiscoverPhotosLength;
				frameImageView.getLayoutParams().height = DiscoverPhotosLength;
			}
			for (ImageView imageView : gallery_child_image_fivs_bg) {
				imageView.getLayoutParams().width = DiscoverPhotosLength;
				imageView.getLayoutParams().height = DiscoverPhotosLength;
			}
		}

		@Override
		public void onBindViewHolder(final int position) {
			final TimeLineCardEntity timeLineCardEntity = getCards().get(position);
			final TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();
			// When timelineBean is null, nothing is rebound and the views keep whatever the
			// recycled holder showed last. preLoadSource still runs.
			if (timelineBean != null) {
				List<UserBean> users = timelineBean.users;
				int leftCount = users.size();
				// Capped at five because there are only five avatar views.
				if (leftCount > 5) leftCount = 5;
				// With several members, only avatars are shown and the name label is hidden.
				if (leftCount > 1) {
					user_name_anrtv.setVisibility(View.GONE);
					for (int index = 0; index < leftCount; index++) {
						user_avatar_afvs[index].setVisibility(View.VISIBLE);
						UserBean userBean = users.get(index);
						String headUrl = userBean.avatar;
						if (TextUtil.isValidate(headUrl)) {
							String avatarUrl = String.format("%1$s%2$s", headUrl, ImageUtil.getAvatarThumbnailsSize());
							user_avatar_afvs[index].setImageUrl(avatarUrl, userBean.gender, getActivity().getResources().getDimension(R.dimen.user_head_avater_small));
							user_avatar_afvs[index].setTag(headUrl);
						} else {
							user_avatar_afvs[index].setImageUrl(null, userBean.gender, getActivity().getResources().getDimension(R.dimen.user_head_avater_small));
						}

						user_avatar_afvs[index].setOnClickListener(view -> {
							IntentUtil.toUserActivity(getActivity(), userBean.screen_name);
						});
					}
					// Slots after the last member are hidden and lose their listeners, so a
					// recycled holder does not show or open the previous card's users.
					if (leftCount < 5) {
						for (int index = leftCount; index < 5; index++) {
							user_avatar_afvs[index].setVisibility(View.GONE);
							user_avatar_afvs[index].setOnClickListener(null);
						}
					}
				} else {
					// A single member gets both an avatar and a name label, and both open that
					// user.
					if (leftCount == 1) {
						final UserBean userBean = users.get(0);
						user_name_anrtv.setVisibility(View.VISIBLE);
						user_name_anrtv.setText(userBean.screen_name);
						String headUrl = userBean.avatar;
						user_avatar_afvs[0].setVisibility(View.VISIBLE);
						if (TextUtil.isValidate(headUrl)) {
							String avatarUrl = String.format("%1$s%2$s", headUrl, ImageUtil.getAvatarThumbnailsSize());
							user_avatar_afvs[0].setImageUrl(avatarUrl, userBean.gender, getActivity().getResources().getDimension(R.dimen.user_head_avater_small));
							user_avatar_afvs[0].setTag(headUrl);
						} else {
							user_avatar_afvs[0].setImageUrl(null, userBean.gender, getActivity().getResources().getDimension(R.dimen.user_head_avater_small));
						}
						user_avatar_afvs[0].setOnClickListener(view -> {
							IntentUtil.toUserActivity(getActivity(), userBean.screen_name);
						});
						user_name_anrtv.setOnClickListener(view -> {
							IntentUtil.toUserActivity(getActivity(), userBean.screen_name);
						});
						for (int index = 1; index < 5; index++) {
							user_avatar_afvs[index].setVisibility(View.GONE);
							user_avatar_afvs[index].setOnClickListener(null);
						}
					} else {
						// With no members, the first avatar is reset with a null URL and gender 1
						// but its visibility is left unchanged. The remaining slots are hidden.
						user_name_anrtv.setVisibility(View.GONE);
						user_avatar_afvs[0].setImageUrl(null, 1, getActivity().getResources().getDimension(R.dimen.user_head_avater_small));
						user_avatar_afvs[0].setOnClickListener(null);
						for (int index = 1; index < 5; index++) {
							user_avatar_afvs[index].setVisibility(View.GONE);
							user_avatar_afvs[index].setOnClickListener(null);
						}
					}
				}
				String albumStr = String.format("%1$s ", getActivity().getResources().getString(R.string.TEXT_ALBUM));
				album_title_anrtv.setText(albumStr);
				album_label_anrtv.setText(timelineBean.name);
				photos_count_label_anrtv.setText(String.format("%1$d %2$s", timelineBean.photos_count, getActivity().getString(R.string.LABEL_ALBUM_GIF_COUNT)));
				album_label_layout_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
				album_label_layout_rl.setOnClickListener(view -> {
					IntentUtil.toAlbumDetailActivity(getActivity(), timelineBean.id, false);
				});
				// With no photos, all four tiles are stopped, lose their listeners and are hidden
				// together with their backgrounds.
				if (!TextUtil.isValidate(timelineBean.photos)) {
					for (int i = 0; i < 4; i++) {
						// A timer is given only once per tile, so a tile that already has a timer
						// keeps it.
						if (gallery_child_image_fivs[i].getTimer() == null) {
							gallery_child_image_fivs[i].setTimer(mTimer);
						}
						gallery_child_image_fivs[i].stop();
						gallery_child_image_fivs[i].setOnClickListener(null);
						gallery_child_image_fivs[i].setVisibility(View.GONE);
						gallery_child_image_fivs_bg[i].setVisibility(View.GONE);
					}
				} else {
					int photoCount = timelineBean.photos.size();
					// Capped at four because there are four tiles.
					if (photoCount > 4) photoCount = 4;
					for (int index = 0; index < photoCount; index++) {
						gallery_child_image_fivs[index].setVisibility(View.VISIBLE);
						gallery_child_image_fivs_bg[index].setVisibility(View.VISIBLE);
						final TimelineBean photoBean = timelineBean.photos.get(index);
						String ave_info = photoBean.preview_ave_info;
						// The background color comes from preview_ave_info and shows behind the
						// tile.
						ViewUtil.setViewBgColor(gallery_child_image_fivs_bg[index], ave_info);
						String photUrl = photoBean.long_thumbnail_url;
						if (TextUtil.isNull(photUrl)) {
							photUrl = photoBean.long_thumbnail_url;
						} else {
							// The thumbnail size suffix is appended only to a non-null URL.
							photUrl = String.format("%1$s%2$s", photoBean.long_thumbnail_url, ImageUtil.getLongBitmapSize());
						}
						if (gallery_child_image_fivs[index].getTimer() == null) {
							gallery_child_image_fivs[index].setTimer(mTimer);
						}
						if (TextUtil.isValidate(photUrl)) {
							gallery_child_image_fivs[index].setUrl(photUrl, DiscoverPhotosLength);
						} else {
							// A tile with no usable URL is stopped rather than left playing its
							// old frames.
							gallery_child_image_fivs[index].stop();
						}
						gallery_child_image_fivs[index].setOnClickListener(view -> {
							List<TimelineBean> pictures = timelineBean.photos;
							// The position is found with indexOf, which returns the first equal
							// entry. The last photo's published_at and the album id go along with
							// the full photo list.
							IntentUtil.toScanPictureRecyclerActivity(getActivity(), photoBean.id, pictures.indexOf(photoBean), pictures, "FromAlbumWithFour", album_label_anrtv.getText().toString(), pictures.get(pictures.size() - 1).published_at, timelineBean.id);
						});
					}
					// Tiles after the last photo are cleared the same way as in the empty case, so
					// recycled cards show no stale photos.
					if (photoCount < 4) {
						for (int index = photoCount; index < 4; index++) {
							if (gallery_child_image_fivs[index].getTimer() == null) {
								gallery_child_image_fivs[index].setTimer(mTimer);
							}
							gallery_child_image_fivs[index].stop();
							gallery_child_image_fivs[index].setOnClickListener(null);
							gallery_child_image_fivs[index].setVisibility(View.GONE);
							gallery_child_image_fivs_bg[index].setVisibility(View.GONE);
						}
					}

				}
			}
			preLoadSource(position);
		}

		@Override
		public void onResume() {
			super.onResume();
			// Only avatars that already have a drawable restart their frame animation.
			for (int index = 0; index < user_avatar_afvs.length; index++) {
				if (user_avatar_afvs[index].getDrawable() != null) {
					user_avatar_afvs[index].startFrameAnim();
				}
			}
			// Every tile is resumed, including hidden ones.
			for (int index = 0; index < gallery_child_image_fivs.length; index++) {
				gallery_child_image_fivs[index].onResume();
			}
		}

		@Override
		public void onStop() {
			super.onStop();
			// Stops the same avatars whose animation onResume started.
			for (int index = 0; index < user_avatar_afvs.length; index++) {
				if (user_avatar_afvs[index].getDrawable() != null) {
					user_avatar_afvs[index].stopFrameAnim();
				}
			}
			for (int index = 0; index < gallery_child_image_fivs.length; index++) {
				gallery_child_image_fivs[index].onStop();
			}
		}

	}

	/**
	 * Holder for a discover tag card: title, description, participant count, a camera button and
	 * up to three photo tiles.
	 */
	public class DiscoverTagViewHolder extends ABRecyclerViewHolder {
		@InjectView(R.id.tag_title_label_andbtv)
		AvenirNextDemiBoldTextView tag_title_label_andbtv;
		@InjectView(R.id.tag_subtitle_label_anrtv)
		AvenirNextRegularTextView tag_subtitle_label_anrtv;
		@InjectView(R.id.join_count_layout_rl)
		View join_count_layout_rl;
		@InjectView(R.id.join_count_icon_iv)
		ImageView join_count_icon_iv;
		@InjectView(R.id.camera_btn_iv)
		ImageView camera_btn_iv;
		@InjectView(R.id.join_count_label_anrtv)
		AvenirNextRegularTextView join_count_label_anrtv;
		@InjectView(R.id.photos_layout_ll)
		View photos_layout_ll;
		@InjectView(R.id.photos_layout_ll_bg)
		View photos_layout_ll_bg;

		@InjectViews({R.id.gallery_child_image_first_iv, R.id.gallery_child_image_second_iv, R.id.gallery_child_image_third_iv})
		FrameImageView[] gallery_child_image_fivs;
		@InjectViews({R.id.gallery_child_image_first_iv_bg, R.id.gallery_child_image_second_iv_bg, R.id.gallery_child_image_third_iv_bg})
		ImageView[] gallery_child_image_fivs_bg;

		public DiscoverTagViewHolder(View itemView) {
			super(itemView);
			ButterKnife.inject(this, itemView);
			// The photo row is one tile high.
			photos_layout_ll.getLayoutParams().height = DiscoverPhotosLength;
			photos_layout_ll_bg.getLayoutParams().height = DiscoverPhotosLength;
			TintColorUtil.tintDrawable(getActivity(), join_count_icon_iv, R.color.color66);
			TintColorUtil.tintDrawable(getActivity(), camera_btn_iv, R.color.colorGold);
			int screenWidth = DensityUtil.getMetricsWidth(getActivity());
			RelativeLayout.LayoutParams tagSubtitleLayoutParams = (RelativeLayout.LayoutParams) tag_subtitle_label_anrtv.getLayoutParams();
			// Both side margins are an eighth of the screen width minus 2dp. For example, on a
			// 1080px screen that is 135px minus 2dp.
			tagSubtitleLayoutParams.rightMargin = tagSubtitleLayoutParams.leftMargin = (int) (screenWidth * 0.125 - DensityUtil.dip2px(2.0F));
			camera_btn_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
			join_count_layout_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
			tag_title_label_andbtv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
		}

		@Override
		public void onBindViewHolder(final int position) {
			final TimeLineCardEntity timeLineCardEntity = getCards().get(position);
			final DiscoverBean discoverBean = timeLineCardEntity.getDiscoverBean();
			// Returning early here skips preLoadSource and leaves the views from the previous bind
			// in place.
			if (discoverBean == null) return;
			final TimelineBean timelineBean = discoverBean.item;
			if (timelineBean == null) return;
			final String name = timelineBean.name;
			// Chinese locales show tag_description; all others show tag_description_en.
			String description = LocaleUtil.isChinese() ? timelineBean.tag_description : timelineBean.tag_description_en;
			// The title is shown as "#" followed by the tag name.
			tag_title_label_andbtv.setText(String.format("#%1$s", name));
			tag_subtitle_label_anrtv.setText(description);
			tag_title_label_andbtv.setOnClickListener(view -> {
				IntentUtil.toTagPhotosActivity(getActivity(), name, description, timelineBean.join_count);
			});

			join_count_layout_rl.setOnClickListener(view -> {
				IntentUtil.toTagPhotosActivity(getActivity(), name, description, timelineBean.join_count);
			});
			join_count_label_anrtv.setText(String.format("%1$d %2$s", timelineBean.join_count, getActivity().getString(R.string.TEXT_COUNT_PARTICIPANTS)));
			// With no photos, only the backgrounds are hidden. The frame views are not stopped and
			// keep their listeners.
			if (!TextUtil.isValidate(timelineBean.photos)) {
				for (int index = 0; index < 3; index++) {
					gallery_child_image_fivs_bg[index].setVisibility(View.GONE);
				}
			} else {
				int photoCount = timelineBean.photos.size();
				// Capped at three because there are three tiles.
				if (photoCount > 3) photoCount = 3;
				for (int index = 0; index < photoCount; index++) {
					final TimelineBean photoBean = timelineBean.photos.get(index);
					gallery_child_image_fivs_bg[index].setVisibility(View.VISIBLE);
					String ave_info = photoBean.preview_ave_info;
					ViewUtil.setViewBgColor(gallery_child_image_fivs_bg[index], ave_info);
					String photUrl = photoBean.long_thumbnail_url;
					if (TextUtil.isNull(photUrl)) {
						photUrl = photoBean.long_thumbnail_url;
					} else {
						photUrl = String.format("%1$s%2$s", photoBean.long_thumbnail_url, ImageUtil.getLongBitmapSize());
					}
					if (gallery_child_image_fivs[index].getTimer() == null) {
						gallery_child_image_fivs[index].setTimer(mTimer);
					}
					if (TextUtil.isValidate(photUrl)) {
						gallery_child_image_fivs[index].setUrl(photUrl, DiscoverPhotosLength);
					} else {
						gallery_child_image_fivs[index].stop();
					}
					gallery_child_image_fivs[index].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							List<TimelineBean> pictures = timelineBean.photos;
							// The screen title is the popular-pictures label followed by "#" and
							// the tag name. The last photo's published_at is passed as well.
							IntentUtil.toScanPictureRecyclerActivity(getActivity(), photoBean.id, pictures.indexOf(photoBean),
									pictures, "FromDiscoverTag", String.format("%1$s #%2$s", getActivity().getResources().getString(R.string.LABEL_POPULAR_PICTURES), timelineBean.name), pictures.get(pictures.size() - 1).published_at);
						}
					});
				}

				// Unused tiles are stopped and lose their click listeners; only their backgrounds
				// are hidden.
				if (photoCount < 3) {
					for (int index = photoCount; index < 3; index++) {
						if (gallery_child_image_fivs[index].getTimer() == null) {
							gallery_child_image_fivs[index].setTimer(mTimer);
						}
						gallery_child_image_fivs[index].stop();
						gallery_child_image_fivs[index].setOnClickListener(null);
						gallery_child_image_fivs_bg[index].setVisibility(View.GONE);
					}
				}

			}

			camera_btn_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The camera button opens recording with this tag's name.
					IntentUtil.toVideoActivity2(getActivity(), timelineBean.name);
				}
			});
			preLoadSource(position);
		}

		@Override
		public void onResume() {
			super.onResume();
			// Every tile is resumed, whether or not it shows a photo.
			for (int index = 0; index < gallery_child_image_fivs.length; index++) {
				gallery_child_image_fivs[index].onResume();
			}
		}

		@Override
		public void onStop() {
			super.onStop();
			for (int index = 0; index < gallery_child_image_fivs.length; index++) {
				gallery_child_image_fivs[index].onStop();
			}
		}

	}

}
