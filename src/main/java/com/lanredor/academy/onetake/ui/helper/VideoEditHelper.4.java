package com.lanredor.academy.onetake.ui.helper;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.manager.VideoAudioPlaybackManager;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.videoedit.VideoEditTextHolder;
import com.lanredor.academy.onetake.ui.adapter.videoedit.VideoEditImageAdapter;
import java.util.ArrayList;
import java.util.List;

public class VideoEditHelper {
    public static final int IMAGE_UNIT_WIDTH = DensityUtil.dip2px(44.0F);
    private static final String TAG = VideoEditHelper.class.getSimpleName();
    private LongVideosModel curSelectVideo;
    private boolean isHavenInMusicEdit;
    private boolean isLongPressing;
    private boolean isMusicEdit;
    private ArrayList<VideoEditImageEntity> mAudioEntities;
    private LinearLayoutManager mAudioLayoutManager;
    private int mAudioScrollX;
    private LongVideosModel mCurSelectAudioModel;
    private int mImagesScrollX;
    private int mMaxScrollX;
    private int mTextScrollX;
    private VideoEditImageAdapter mVideoEditAudioAdapter;
    private int mVideoMuteIndicatorHeight = DensityUtil.dip2px(30.0F);
    private int mVideoMuteIndicatorBottomMargin = DensityUtil.dip2px(57.0F);
    private int mAudioMuteIndicatorHeight = DensityUtil.dip2px(44.0F);
    private int mAudioMuteIndicatorBottomMargin = DensityUtil.dip2px(4.0F);
    private boolean isTextTouching = false;
    private boolean isTextSliding = false;
    private Context mContext;
    private ChangeOtherCallback mChangeOtherCallback;
    private ArrayList<VideoEditImageEntity> mTextEntities;
    private RecyclerView mTextRecyclerView;
    private VideoEditImageAdapter mVideoEditTextAdapter;
    private LinearLayoutManager mTextLayoutManager;
    private LongVideosModel curTextVideoModel;
    private int lastInVisibleScrollX = 0;
    private boolean isAutoScrolling = false;
    private float sumTime = 0;
    private int screenWidth;
    private RecyclerView mImagesRecyclerView;
    private VideoAudioPlaybackManager manager;
    private RecyclerView mTimesRecyclerView;
    private RecyclerView mAudioRecyclerView;
    private FrameLayout mVideoEditMissingFootageFl;
    private View videoMuteIndicator;
    private View videoMuteIndicatorCover;
    private View audioMuteIndicator;
    private TextView audioMuteTv;
    private TextView videoMuteTv;

    public void onSwitchTabClick(boolean isMusic) {
        isMusicEdit = isMusic;
        isHavenInMusicEdit = isMusic;
        if (mChangeOtherCallback != null) {
            refreshVideoMuteTvPos();
            refreshAudioMuteTvPos();

            mChangeOtherCallback.onVideoMuteClick(manager.isAllVideoMute(), isMusicEdit);
            mChangeOtherCallback.onAudioMuteClick(manager.isAllAudioMute(), isMusicEdit);
        }
        // The layout params are modified in place and then reapplied below. The video mute
        // indicator, its cover and the mute text views are only adjusted in music mode and are
        // never reapplied here, so their new values take effect only when those views are next
        // laid out.
        FrameLayout.LayoutParams timesPrams = (FrameLayout.LayoutParams) mTimesRecyclerView.getLayoutParams();
        FrameLayout.LayoutParams imagesPrams = (FrameLayout.LayoutParams) mImagesRecyclerView.getLayoutParams();
        FrameLayout.LayoutParams audioPrams = (FrameLayout.LayoutParams) mAudioRecyclerView.getLayoutParams();
        FrameLayout.LayoutParams missfootPrams = (FrameLayout.LayoutParams) mVideoEditMissingFootageFl.getLayoutParams();
        FrameLayout.LayoutParams muteIndicatorParams = (FrameLayout.LayoutParams) videoMuteIndicator.getLayoutParams();
        FrameLayout.LayoutParams coverViewParams = (FrameLayout.LayoutParams) videoMuteIndicatorCover.getLayoutParams();

        FrameLayout.LayoutParams mAudioMuteIndicatorParams = (FrameLayout.LayoutParams) audioMuteIndicator.getLayoutParams();
        FrameLayout.LayoutParams videoMuteTvParams = (FrameLayout.LayoutParams) videoMuteTv.getLayoutParams();
        FrameLayout.LayoutParams audioMuteTvParams = (FrameLayout.LayoutParams) audioMuteTv.getLayoutParams();

        if (isMusicEdit) {
            timesPrams.topMargin = DensityUtil.dip2px(10);
            imagesPrams.height = DensityUtil.dip2px(36);
            imagesPrams.bottomMargin = DensityUtil.dip2px(54);
            audioPrams.height = DensityUtil.dip2px(52);
            audioMuteTvParams.height = DensityUtil.dip2px(52);
            missfootPrams.height = DensityUtil.dip2px(36);
            missfootPrams.bottomMargin = DensityUtil.dip2px(54);

            muteIndicatorParams.height = mVideoMuteIndicatorHeight;
            muteIndicatorParams.bottomMargin = mVideoMuteIndicatorBottomMargin;
            coverViewParams.height = mVideoMuteIndicatorHeight;
            coverViewParams.bottomMargin = mVideoMuteIndicatorBottomMargin;

            mAudioMuteIndicatorParams.height = mAudioMuteIndicatorHeight;
            mAudioMuteIndicatorParams.bottomMargin = mAudioMuteIndicatorBottomMargin;
            videoMuteTvParams.height = DensityUtil.dip2px(36);
            videoMuteTvParams.bottomMargin = DensityUtil.dip2px(54);
            hideDurationTvView();
        } else {
            timesPrams.topMargin = DensityUtil.dip2px(15);
            imagesPrams.height = DensityUtil.dip2px(52);
            imagesPrams.bottomMargin = DensityUtil.dip2px(30);
            audioPrams.height = DensityUtil.dip2px(28);
            missfootPrams.height = DensityUtil.dip2px(52);
            missfootPrams.bottomMargin = DensityUtil.dip2px(30);

            // In video mode, the duration label position depends on the new item sizes, so it is
            // measured after the next layout pass.
            mImagesRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    findVideoDurationTvShowRect(curSelectVideo);
                }
            });
        }
        mTimesRecyclerView.setLayoutParams(timesPrams);
        mImagesRecyclerView.setLayoutParams(imagesPrams);
        mAudioRecyclerView.setLayoutParams(audioPrams);
        mVideoEditMissingFootageFl.setLayoutParams(missfootPrams);
        audioMuteIndicator.setLayoutParams(mAudioMuteIndicatorParams);

        refreshVideosView(getVideoLongVideosModels());
        refreshAddMusicView(mAudioScrollX);
        refreshVideoVolumeTouchView();
        refreshAudioVolumeTouchView();
        refreshAudioMuteIndicator();
        // Positions and scroll sync are recomputed after layout so they use the resized rows.
        mImagesRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                refreshAudioSelectPos();
                calculateExactlyScrollX();
                relateScroll(mImagesScrollX, 0);
            }
        });
    }

    // 刷新音乐
    private void refreshVisibleAudioItem() {
        VideoModelHelper.refreshVisibleRecyclerView(mAudioLayoutManager,
                mVideoEditAudioAdapter,
                3,
                mAudioEntities.size());
    }

    /**
     * 文字置顶其他的取消置顶
     */
    private void changeOtherUnSelected() {
        if (TextUtil.isNull(mTextEntities)) {
            return;
        }
        for (VideoEditImageEntity entity : mTextEntities) {
            if (entity.isPin()) {
                entity.setPin(false);
            }
        }
    }


    private void setLongPressing(boolean isLongPressing) {
        this.isLongPressing = isLongPressing;
    }

    // 如果当前文字模式再次轻点位置 清除选中
    private boolean clearIfIsInTextSelectModel() {
        if (curTextVideoModel == null) {
            return false;
        }
        curTextVideoModel = null;
        if (mChangeOtherCallback != null) {
            mChangeOtherCallback.refreshBottomCoverViewVisibility(false);
        }
        changeOtherUnSelected();
        refreshEndRelate();
        int firstPosition = mTextLayoutManager.findFirstVisibleItemPosition();
        int endPosition = mTextLayoutManager.findLastVisibleItemPosition();
        // The refresh range is widened by one item on each side, clamped to 0 and to the last
        // index, so neighbours of the visible items also redraw their pin state. For visible items
        // 3..6 in a list of 10, items 2..7 are notified (count 6).
        int refreshFirstPosition = firstPosition - 1;
        refreshFirstPosition = refreshFirstPosition < 0 ? firstPosition : refreshFirstPosition;
        int refreshEndPosition = endPosition + 1;
        // If the visible range already ends at the last index, the end is left as it is, which
        // keeps the count inside the adapter's bounds.
        refreshEndPosition = refreshEndPosition > mTextEntities.size() - 1 ? endPosition : refreshEndPosition;
        mVideoEditTextAdapter.notifyItemRangeChanged(refreshFirstPosition, (refreshEndPosition - refreshFirstPosition + 1));
        refreshTextRecyclerViewHeight(false);
        return true;
    }

    private void initTextView() {
        mTextEntities = new ArrayList<>();
        mVideoEditTextAdapter = new VideoEditImageAdapter(mContext, mTextEntities, manager, mSlideVideoAreaCallback);
        mVideoEditTextAdapter.setOnItemClickListener((view, position) -> {
            if (!checkTextPositionIsValid(position)) {
                return;
            }
            LogUtil.d(TAG, String.format("textItemClick position : %s ", position));
            VideoEditImageEntity entity = mTextEntities.get(position);
            // 286: text item view type
            if (entity.getViewType() != 286) {
                if (clearIfIsInTextSelectModel()) {
                    return;
                }
                clearIfExistSelect();
                return;
            }
            boolean isPrevSelect = entity.isPin();
            if (mChangeOtherCallback != null) {
                mChangeOtherCallback.refreshBottomCoverViewVisibility(!isPrevSelect);
            }
            // Only one text may be pinned at a time, so every other text is unpinned before the
            // tapped one is toggled.
            changeOtherUnSelected();
            entity.setPin(!isPrevSelect);
            int firstPosition = mTextLayoutManager.findFirstVisibleItemPosition();
            int endPosition = mTextLayoutManager.findLastVisibleItemPosition();
            int refreshFirstPosition = firstPosition - 1;
            refreshFirstPosition = refreshFirstPosition < 0 ? firstPosition : refreshFirstPosition;
            int refreshEndPosition = endPosition + 1;
            refreshEndPosition = refreshEndPosition > mTextEntities.size() - 1 ? endPosition : refreshEndPosition;
            VideoEditTextHolder textHolder = (VideoEditTextHolder) mTextRecyclerView.getChildViewHolder(view);
            // When deselecting, the range notify and the height shrink wait for the holder's
            // closing animation to finish; running them earlier would rebind the holder
            // mid-animation.
            if (isPrevSelect) {
                curTextVideoModel = null;
                textHolder.finalAnimation();
                // The lambdas need effectively final copies of the computed range.
                int finalRefreshFirstPosition = refreshFirstPosition;
                int finalRefreshEndPosition = refreshEndPosition;
                textHolder.setAnimationEndListener(() -> {
                    mVideoEditTextAdapter.notifyItemRangeChanged(finalRefreshFirstPosition, (finalRefreshEndPosition - finalRefreshFirstPosition + 1));
                    refreshTextRecyclerViewHeight(false);
                });
            } else {
                // When selecting, the list is grown before the animation starts so the expanded
                // item has room to draw.
                refreshTextRecyclerViewHeight(true);
                curTextVideoModel = entity.getLongVideosModel();
                textHolder.beginAnimation();
                int finalRefreshFirstPosition1 = refreshFirstPosition;
                int finalRefreshEndPosition1 = refreshEndPosition;
                textHolder.setAnimationEndListener(() -> mVideoEditTextAdapter
                        .notifyItemRangeChanged(finalRefreshFirstPosition1, (finalRefreshEndPosition1 - finalRefreshFirstPosition1 + 1)));
            }
        });
        // Returning false lets the RecyclerView still handle the touch. Only a MOVE marks the list
        // as user-sliding, which stops auto scrolling and pauses playback.
        mTextRecyclerView.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    isTextTouching = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mChangeOtherCallback != null) {
                        mChangeOtherCallback.callSetVideoPause();
                    }
                    isTextSliding = true;
                    isAutoScrolling = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    isTextTouching = false;
                    break;
            }
            return false;
        });
        mTextLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mTextRecyclerView.setLayoutManager(mTextLayoutManager);
        mTextRecyclerView.setAdapter(mVideoEditTextAdapter);
        ((SimpleItemAnimator) mTextRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mTextRecyclerView.setItemAnimator(null);
        mTextRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Sliding ends only when scrolling is idle and no finger is down, so a fling
                    // that settles under a held finger still counts as a user slide.
                    if (!isTextTouching) {
                        isTextSliding = false;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // During a long press the list moves for item dragging, not timeline scrolling, so
                // the offset is frozen. Otherwise it is clamped to 0..mMaxScrollX, and only user
                // slides drive the other tracks through relateScroll.
                if (!isLongPressing) {
                    mTextScrollX += dx;
                    if (mTextScrollX > mMaxScrollX) {
                        mTextScrollX = mMaxScrollX;
                    } else if (mTextScrollX < 0) {
                        mTextScrollX = 0;
                    }
                    if (isTextSliding) {
                        relateScroll(mTextScrollX, dx);
                    }
                }
                refreshOutCurTextModel(mTextScrollX);
                refreshCurTextModelSelected(mTextScrollX);
            }
        });
    }

    // 隐藏列表拖动不显示隐藏列
    public void refreshTextViewWhenInVisible(double relativeWidth) {
        // This skips work before layout has produced a scroll range, when the fraction is outside
        // 0..1, and when there are no texts.
        if (mMaxScrollX == 0) {
            return;
        }
        if (relativeWidth < 0 || relativeWidth > 1) {
            return;
        }
        if (TextUtil.isNull(getTextVideosModels())) {
            return;
        }
        int textScrollX = (int) (mMaxScrollX * relativeWidth);
        // The same scroll offset as last time is not reported again.
        if (textScrollX == lastInVisibleScrollX) {
            return;
        }
        refreshOutCurTextModel(textScrollX);
        lastInVisibleScrollX = textScrollX;
    }

    // 是否显示当前选中
    private void refreshCurTextModelSelected(int imageScrollX) {
        if (curTextVideoModel == null) {
            return;
        }
        // The timeline maps IMAGE_UNIT_WIDTH pixels to one second, so scroll pixels divided by the
        // unit width times 1000 gives milliseconds. The centre time adds half the screen width
        // because the playhead sits at the middle of the screen; with a 1080 px screen, 132 px
        // unit and scroll 0, the centre time is 540/132*1000, about 4090 ms.
        long centerCurrentTime = (long) ((div(screenWidth / 2 + imageScrollX, IMAGE_UNIT_WIDTH)) * 1000.0f);
        long leftCurrentTime = (long) ((div(imageScrollX - screenWidth / 2, IMAGE_UNIT_WIDTH)) * 1000.0f);
        // The selection is dropped when the playhead is before the selected text's start, or when
        // even the left screen edge has passed its end, so the text is only deselected once it has
        // scrolled fully off the left side.
        if (centerCurrentTime < curTextVideoModel.getStartTimeMs()
                || leftCurrentTime > (curTextVideoModel.getStartTimeMs() + curTextVideoModel.getCurrentDurationValue())) {
            refreshEndRelate();
            refreshTextView(getTextVideosModels(), null, true);
            if (mChangeOtherCallback != null) {
                mChangeOtherCallback.refreshCuTextModel(null, true);
                mChangeOtherCallback.refreshBottomCoverViewVisibility(false);
            }
        }
    }

    private void refreshOutCurTextModel(int imageScrollX) {
        // Here the raw scroll offset is converted without the half-screen shift, so scrollX 264
        // with a 132 px unit gives 2000 ms.
        long currentTime = (long) ((div(imageScrollX, IMAGE_UNIT_WIDTH)) * 1000.0f);
        List<LongVideosModel> textVideosModels = getTextVideosModels();
        // Despite its name, isVideoEmpty is true when the text list has entries; the else branch
        // handles the case with no texts.
        boolean isVideoEmpty = TextUtil.isValidate(textVideosModels);
        if (isVideoEmpty) {
            int size = textVideosModels.size();
            LongVideosModel first = textVideosModels.get(0);
            long totalTime = first.getStartTimeMs();
            if (currentTime < totalTime) {
                if (mChangeOtherCallback != null) {
                    // The flag passed with a null model is true only when at least one second of
                    // free space lies ahead before the first text starts; a gap under 1000 ms
                    // reports false.
                    mChangeOtherCallback.refreshCuTextModel(null, totalTime - currentTime < 1000 ? false : true);
                }
                return;
            }
            int endIndex = size - 1;
            LongVideosModel lastVideoModel = textVideosModels.get(endIndex);
            totalTime = lastVideoModel.getStartTimeMs() + lastVideoModel.getCurrentDurationValue();
            if (currentTime > totalTime) {
                if (mChangeOtherCallback != null) {
                    // After the last text, the free space is measured up to sumTime, the total
                    // timeline length, using the same one-second threshold.
                    mChangeOtherCallback.refreshCuTextModel(null, sumTime - totalTime < 1000 ? false : true);
                }
                return;
            }

            // This loop assumes the text models are ordered by start time. A time inside a model
            // selects it (start inclusive, end exclusive); a time in the gap before the next model
            // reports null plus whether that gap is at least one second.
            for (int i = 0; i < size; i++) {
                LongVideosModel videoModel = textVideosModels.get(i);
                long nextStartTime = videoModel.getStartTimeMs() + videoModel.getCurrentDurationValue();

                if (currentTime >= videoModel.getStartTimeMs() && currentTime < nextStartTime) {
                    if (mChangeOtherCallback != null) {
                        mChangeOtherCallback.refreshCuTextModel(videoModel, false);
                    }
                    return;
                } else if (currentTime >= nextStartTime && i + 1 < size) {
                    LongVideosModel nextVideoModel = textVideosModels.get(i + 1);
                    if (currentTime >= nextStartTime && currentTime < nextVideoModel.getStartTimeMs()) {
                        if (mChangeOtherCallback != null) {
                            mChangeOtherCallback.refreshCuTextModel(null, nextVideoModel.getStartTimeMs() - currentTime < 1000 ? false : true);
                        }
                        return;
                    }
                }
            }
        } else {
            // With no texts, the whole timeline is free, so the flag depends only on whether the
            // total length reaches one second.
            if (sumTime < 1000) {
                if (mChangeOtherCallback != null) {
                    mChangeOtherCallback.refreshCuTextModel(null, false);
                }
            } else {
                if (mChangeOtherCallback != null) {
                    mChangeOtherCallback.refreshCuTextModel(null, true);
                }
            }
        }
    }

    /**
     * 刷新文字列表高度
     */
    private void refreshTextRecyclerViewHeight(boolean canEdit) {
        boolean prevLongPressing = hasLongPressing();
        boolean needRefresh = false;
        ViewGroup.LayoutParams textParams = mTextRecyclerView.getLayoutParams();
        if (canEdit) {
            if (prevLongPressing) {
                // There are four heights: editing or collapsed, each with a taller variant while
                // any text is being long-pressed. Layout params are reapplied only when the height
                // actually changes, to avoid needless layout passes.
                if (textParams.height != VideoEditTextHolder.ITEM_SLIDE_HEIGHT) {
                    textParams.height = VideoEditTextHolder.ITEM_SLIDE_HEIGHT;
                    needRefresh = true;
                }
            } else {
                if (textParams.height != VideoEditTextHolder.ITEM_EDIT_HEIGHT) {
                    textParams.height = VideoEditTextHolder.ITEM_EDIT_HEIGHT;
                    needRefresh = true;
                }
            }
        } else {
            if (prevLongPressing) {
                if (textParams.height != VideoEditTextHolder.ITEM_MIN_SLIDE_HEIGHT) {
                    textParams.height = VideoEditTextHolder.ITEM_MIN_SLIDE_HEIGHT;
                    needRefresh = true;
                }
            } else {
                if (textParams.height != VideoEditTextHolder.ITEM_MIN_HEIGHT) {
                    textParams.height = VideoEditTextHolder.ITEM_MIN_HEIGHT;
                    needRefresh = true;
                }
            }
        }
        if (needRefresh) {
            mTextRecyclerView.setLayoutParams(textParams);
        }
        if (mChangeOtherCallback != null) {
            // The edit tabs are hidden while a text is in edit mode.
            mChangeOtherCallback.callVideoEditSwitchTabsVisibility(!canEdit);
        }
    }

    private boolean hasLongPressing() {
        if (TextUtil.isNull(mTextEntities)) {
            return false;
        }

        // This is true if any text entity's model is in the long-press state.
        for (VideoEditImageEntity entity : mTextEntities) {
            if (entity.getLongVideosModel() != null && entity.getLongVideosModel().isLongPressing()) {
                return true;
            }
        }
        return false;
    }

    public LongVideosModel getCurSelectAudioModel() {
        return mCurSelectAudioModel;
    }
}
