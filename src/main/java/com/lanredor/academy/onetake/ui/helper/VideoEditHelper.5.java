package com.lanredor.academy.onetake.ui.helper;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.MotionEvent;
import android.view.View;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.manager.VideoAudioPlaybackManager;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.NormalBaseAdapter;
import com.lanredor.academy.onetake.ui.adapter.holder.videoedit.VideoEditMusicEditHolder;
import com.lanredor.academy.onetake.ui.adapter.videoedit.VideoEditImageAdapter;
import com.lanredor.academy.onetake.ui.presenter.TouchPresenterImpl;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoEditHelper {
    private static final String TAG = VideoEditHelper.class.getSimpleName();

    /**
     * 每张图片显示的宽度
     */
    public static final int IMAGE_UNIT_WIDTH = DensityUtil.dip2px(44);

    private Context mContext;
    private ChangeOtherCallback mChangeOtherCallback;

    private HashMap<LongVideosModel, int[]> mAudioModelsListHashMap;


    ///////////////////////////////////////各种RV
    private RecyclerView mAudioRecyclerView;
    private LinearLayoutManager mAudioLayoutManager;
    private RecyclerView mTimesRecyclerView;
    private LinearLayoutManager mTimesLayoutManager;


    /////////////////////各种Entities

    private ArrayList<VideoEditImageEntity> mAudioEntities;
    private ArrayList<VideoEditImageEntity> mImageEntities;
    private ArrayList<VideoEditImageEntity> mTimesEntities;


    ////////////////////各种Adapter

    private VideoEditImageAdapter mVideoEditAudioAdapter;
    private VideoEditImageAdapter mVideoEditTimesAdapter;


    ///////////////各种ScrollX
    private int mAudioScrollX;
    private int mTimesScrollX;

    private int mMaxScrollX;

    /**
     * 选中的音量模块生效的区域
     */
    private int audioSelectStart = -1, audioSelectEnd = -1;

    /**
     * 当前选中的音频
     */
    private LongVideosModel mCurSelectAudioModel;

    /**
     * 选中的音频在getAudioLongVideoModels()中的position
     */
    int curSelectAudioModelPosition = -1;


    /**
     * 音频结束位置
     */
    private int curSelectAudioEndPosition = -1;

    private int screenWidth, VIDEO_START_AND_END_EMPTY_WIDTH;

    private boolean isJumpToNearby;

    /**
     * 是否选中音量场景
     */
    private boolean isMusicEdit;

    private VideoAudioPlaybackManager manager;


    private boolean isAudioTouching = false;
    private boolean isAudioSliding = false;
    private boolean isAutoScrolling = false;

    private boolean isAudioChangeSliding = false;

    private boolean isSliding = false;


    private void initAudioView() {
        mAudioEntities = new ArrayList<>();
        mVideoEditAudioAdapter = new VideoEditImageAdapter(mContext, mAudioEntities, manager, mSlideVideoAreaCallback);
        mAudioLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mAudioRecyclerView.setLayoutManager(mAudioLayoutManager);
        mAudioRecyclerView.setAdapter(mVideoEditAudioAdapter);
        mVideoEditAudioAdapter.setOnItemClickListener(new NormalBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                dealAudioItemClick(view, position);
            }
        });
        mAudioModelsListHashMap = new HashMap<>();

        // Change animations are switched off and then the animator is removed entirely, so
        // rebinding items while scrolling does not animate.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mAudioRecyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        mAudioRecyclerView.setItemAnimator(null);

        mAudioRecyclerView.setChildDrawingOrderCallback(new RecyclerView.ChildDrawingOrderCallback() {
            @Override
            public int onGetChildDrawingOrder(int childCount, int i) {
                // Reorders drawing so the child holding curSelectAudioEndPosition is drawn last,
                // on top of its neighbours. When that item is off screen the natural order i is
                // kept.
                int firstVisiablePos = mAudioLayoutManager.findFirstVisibleItemPosition();
                int finalIndex = -1;
                if (curSelectAudioEndPosition - firstVisiablePos < 0) {
                    return i;
                }
                if (curSelectAudioEndPosition - firstVisiablePos >= childCount) {
                    return i;
                }

                // Example: childCount 5, end item at visible offset 2 gives the order 0,1,3,4,2.
                // Children after the end item move up one slot and the end item takes the last
                // slot.
                if (i == childCount - 1) {
                    finalIndex = curSelectAudioEndPosition - firstVisiablePos;
                } else if (i >= curSelectAudioEndPosition - firstVisiablePos) {
                    finalIndex = i + 1;
                } else {
                    finalIndex = i;
                }
                return finalIndex;
            }
        });
        mAudioRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Always returns false so the RecyclerView still gets the event and scrolls. The
                // listener only records touch and slide state.
                int action = event.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        isAudioTouching = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mChangeOtherCallback != null) {
                            // Any drag on the audio track pauses video playback and cancels
                            // auto-scroll, so the manual scroll takes over.
                            mChangeOtherCallback.callSetVideoPause();
                        }
                        isAudioSliding = true;
                        isAutoScrolling = false;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        isAudioTouching = false;
                        break;
                }
                return false;
            }
        });
        mAudioRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The scroll offset is accumulated from dx rather than read from the view, so it
                // is clamped to 0..mMaxScrollX to keep it from drifting past the ends.
                mAudioScrollX += dx;

                if (mAudioScrollX > mMaxScrollX) {
                    mAudioScrollX = mMaxScrollX;
                } else if (mAudioScrollX < 0) {
                    mAudioScrollX = 0;
                }
                // Other tracks are moved only when the user drags this track. Programmatic scrolls
                // do not set isAudioSliding, so they are not echoed back.
                if (isAudioSliding) {
                    relateScroll(mAudioScrollX, dx);
                }

                // The selection is dropped only on plain scrolling. Jumps, slides and
                // volume-change drags may legitimately move the center out of the selected area.
                if (mCurSelectAudioModel != null && !isJumpToNearby && !isSliding && !isAudioChangeSliding) {
                    //滚出音量设置区域时取消选择
                    if (!checkAudioCenterIsInSelectedArea(mAudioScrollX)) {
                        clearCurAudioSelected();
                    }
                }

                refreshAddMusicView(mAudioScrollX);
                refreshAudioMuteTvPos();
                if (mCurSelectAudioModel != null) {
                    updateAudioSlideView(TouchPresenterImpl.INVALIDATEPOSITION);
                }
                refreshAudioVolumeTouchView();
                refreshAudioMuteIndicator();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The sliding flag lasts until the fling fully stops, so the momentum after
                // ACTION_UP still drives relateScroll.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isAudioSliding) {
                        isAudioSliding = false;
                    }
                }
            }
        });
    }


    /**
     * 刷新音频音量选择的区域
     *
     * @param position 选中音量的position
     */
    private void refreshMusicAudioSelectedArea(int position) {
        // Positions index mAudioEntities. An out-of-range position, a model without volumes or a
        // volume not found in the model leaves the selection unchanged.
        List<VideoEditImageEntity> list = mAudioEntities;
        int size = list.size();
        if (position < 0 || position >= size) {
            return;
        }
        VideoEditImageEntity videoEditImageEntity = list.get(position);
        LongVideosModel longVideosModel = videoEditImageEntity.getLongVideosModel();
        LongVideosModel.AudioVolume audioVolume = videoEditImageEntity.getAudioVolume();
        ArrayList<LongVideosModel.AudioVolume> audioVolumes = longVideosModel.getAudioVolumes();
        if (TextUtil.isNull(audioVolumes)) {
            return;
        }
        int size1 = audioVolumes.size();
        int index = audioVolumes.indexOf(audioVolume);
        if (index < 0 || index >= size1) {
            return;
        }
        LongVideosModel.AudioVolume selectVolume = audioVolumes.get(index);
        if (selectVolume == null) {
            return;
        }
        // The selection is rebuilt from scratch: every volume of the model is cleared first, then
        // one contiguous run is marked.
        for (LongVideosModel.AudioVolume temp : audioVolumes
        ) {
            temp.setSelected(false);
        }
        selectVolume.setSelected(true);

        //开始位置
        LongVideosModel.AudioVolume startVolume = selectVolume;
        // Extends the run left over neighbours with exactly the same volume value, and stops at
        // the first differing one. Example: volumes [50,80,80,80,30] with index 2 selected gives
        // the run 1..3.
        int index1 = index - 1;
        for (int i = index1; i >= 0; i--) {
            LongVideosModel.AudioVolume temp = audioVolumes.get(i);
            if (temp.getVolume() == selectVolume.getVolume()) {
                startVolume = temp;
                startVolume.setSelected(true);
            } else {
                break;
            }
        }

        //终点位置
        LongVideosModel.AudioVolume endVolume = selectVolume;
        int index2 = index + 1;
        for (int i = index2; i < size1; i++) {
            LongVideosModel.AudioVolume temp = audioVolumes.get(i);
            if (temp.getVolume() == selectVolume.getVolume()) {
                endVolume = temp;
                endVolume.setSelected(true);
            } else {
                break;
            }
        }
        refreshAudioSelectPos(list, startVolume, endVolume);
    }

    /**
     * 拿到当前选中的音量开始和结束位置
     */
    private void refreshAudioSelectPos() {
        if (mCurSelectAudioModel == null) {
            audioSelectStart = -1;
            audioSelectEnd = -1;
            refreshAudioVolumeTouchView();
            return;
        }

        //从当前model找到所有选中的数据
        int[] modelPositions = mAudioModelsListHashMap.get(mCurSelectAudioModel);
        // Both refreshAudioSelectPos overloads expect mAudioModelsListHashMap to hold a {start,
        // end} entity range for the current model. A missing entry throws here.
        int start = modelPositions[0];
        int end = modelPositions[1];
        // Start and end are seeded crosswise, so if no selected entity is found, start stays
        // greater than end. The check below turns that into -1/-1.
        audioSelectStart = end;
        audioSelectEnd = start;
        for (int i = start; i <= end; i++) {
            VideoEditImageEntity videoEditImageEntity = mAudioEntities.get(i);
            LongVideosModel.AudioVolume audioVolume = videoEditImageEntity.getAudioVolume();
            if (audioVolume == null) {
                continue;
            }
            if (audioVolume.isSelected()) {
                if (i < audioSelectStart) {
                    audioSelectStart = i;
                }
                if (i > audioSelectEnd) {
                    audioSelectEnd = i;
                }
            }
        }
        LogUtil.d(TAG, String.format("refreshAudioSelectPos audioSelectStart : %s , audioSelectEnd : %s ", audioSelectStart, audioSelectEnd));
        if (audioSelectStart > audioSelectEnd) {
            //没有找到选中的音量
            audioSelectStart = -1;
            audioSelectEnd = -1;
            refreshAudioVolumeTouchView();
            return;
        }
        refreshAudioVolumeTouchView();
    }

    /**
     * Maps the first and last selected volumes back to entity positions inside the model's range.
     * If a volume is not found, the range bound stays as it was.
     */
    private void refreshAudioSelectPos(List<VideoEditImageEntity> videoEditImageEntityList, LongVideosModel.AudioVolume startVolume, LongVideosModel.AudioVolume endVolume) {
        if (startVolume == null || endVolume == null) {
            audioSelectStart = -1;
            audioSelectEnd = -1;
            return;
        }
        //从mAudioEntities找到对应的开始位置和结束位置
        int[] positions = mAudioModelsListHashMap.get(mCurSelectAudioModel);
        int first = positions[0];
        int end = positions[1];
        LogUtil.d(TAG, String.format("first : %s ,end : %s ", first, end));
        for (int i = first; i <= end; i++) {
            VideoEditImageEntity videoEditImageEntity = videoEditImageEntityList.get(i);
            if (videoEditImageEntity.getAudioVolume() == startVolume) {
                first = i;
                break;
            }
        }
        // The backward search stops at the found start, so end is never below start.
        for (int i = end; i >= first; i--) {
            VideoEditImageEntity videoEditImageEntity = videoEditImageEntityList.get(i);
            if (videoEditImageEntity.getAudioVolume() == endVolume) {
                end = i;
                break;
            }
        }
        audioSelectStart = first;
        audioSelectEnd = end;
        LogUtil.d(TAG, String.format("audioSelectStart : %s ,audioSelectEnd : %s ", audioSelectStart, audioSelectEnd));
    }

    /**
     * 拿到当前选中的音量开始和结束位置，并刷新音量调节部分
     */
    private void refreshAudioVolumeSelectPostAndRefreshVolumeTouch() {
        // Passing null volumes only resets the selection to -1/-1. The list argument is not used
        // on that path.
        refreshAudioSelectPos(mImageEntities, null, null);
        refreshAudioVolumeTouchView();
    }


    /**
     * 音频的点击事件
     *
     * @param view
     * @param position
     */
    private void dealAudioItemClick(View view, int position) {
        if (position < 0 || position >= mAudioEntities.size()) {
            return;
        }
        VideoEditImageEntity videoEditImageEntity = mAudioEntities.get(position);
        // View types 290 and 292 are the audio items that open volume editing. 288 is the empty
        // area before any audio, 294 is the gap after an audio, and 276 is the trailing add slot.
        if (290 == videoEditImageEntity.getViewType()
                || 292 == videoEditImageEntity.getViewType()) {
            //首次进入音量编辑时才执行跳转动画
            boolean jumpToMusicEdit = false;
            if (!isMusicEdit) {
                isMusicEdit = true;
                jumpToMusicEdit = true;
            }

            // Order matters here. The positions must be refreshed before the selected area is
            // computed, because that work reads the map entry of the new current model.
            mCurSelectAudioModel = videoEditImageEntity.getLongVideosModel();
            refreshCurSelectAudioPosData();
            refreshMusicAudioSelectedArea(position);
            refreshAudioVolumeTouchView();
            refreshVisibleAudioItem();
            measureAudioSelectedStartAndEndX();

            if (mChangeOtherCallback != null) {
                mChangeOtherCallback.refreshAudioEditButton();
            }
            updateAudioSlideView(curSelectAudioModelPosition);
            clearSelectVideoIfIsntInSelectVideoArea();
            if (jumpToMusicEdit) {
                // Unlike the other callback uses, this call has no null check, so a callback must
                // be set once the first edit entry happens.
                mChangeOtherCallback.animationJumpToMusicEdit();
            }
        } else if (288 == videoEditImageEntity.getViewType()) {
            if (TextUtil.isNull(getAudioLongVideoModels())) {
                if (mChangeOtherCallback != null) {
                    mChangeOtherCallback.onAddMusicClick(-1);
                }
            } else {
                //点击在第一个音频之前
                int[] modelPositions = mAudioModelsListHashMap.get(getAudioLongVideoModels().get(0));
                int firstStart = modelPositions[0];
                if (position < firstStart) {
                    if (mChangeOtherCallback != null) {
                        mChangeOtherCallback.onAddMusicClick(0);
                    }
                }
            }
        } else if (294 == videoEditImageEntity.getViewType()) {
            //在前一个音频之后添加
            int index = position - 1;
            if (index >= 0) {
                LongVideosModel longVideosModel = mAudioEntities.get(index).getLongVideosModel();
                // The insert index is one past the audio owning the preceding entity. If that
                // model is not in the list, indexOf gives -1 and the insert index is 0.
                int toIndex = getAudioLongVideoModels().indexOf(longVideosModel);
                if (mChangeOtherCallback != null) {
                    mChangeOtherCallback.onAddMusicClick(toIndex + 1);
                }
            }
        } else if (276 == videoEditImageEntity.getViewType()) {
            //在末尾添加
            if (mChangeOtherCallback != null) {
                mChangeOtherCallback.onAddMusicClick(getAudioLongVideoModels().size());
            }
        }
    }

    private void refreshCurSelectAudioPosData() {
        if (getCurSelectAudioModel() == null) {
            curSelectAudioModelPosition = -1;
            curSelectAudioEndPosition = -1;
            return;
        }
        // Stores the model index in the audio model list; the end position comes from the entity
        // range map. Both are -1 when nothing is selected.
        curSelectAudioModelPosition = getAudioLongVideoModels().indexOf(getCurSelectAudioModel());
        refreshCurSelectAudioEndPos();
    }

    /**
     * 更新音频end的数据
     */
    private void refreshCurSelectAudioEndPos() {
        if (getCurSelectAudioModel() == null) {
            curSelectAudioEndPosition = -1;
            return;
        }
        int[] modelPositions = mAudioModelsListHashMap.get(getCurSelectAudioModel());
        // If the model has no range entry, the previous end position is kept.
        if (modelPositions != null) {
            curSelectAudioEndPosition = modelPositions[1];
        }
    }

    private void refreshAddMusicTvVisible(int visible) {
        if (mChangeOtherCallback != null) {
            mChangeOtherCallback.refreshVideoAddMusicTvVisible(visible);
        }
    }

    public void refreshAddMusicView() {
        refreshAddMusicView(mAudioScrollX);
    }

    private void refreshAddMusicView(int scrollX) {
        List<LongVideosModel> videosModels = getVideoLongVideosModels();
        if (videosModels.size() == 0) {
            //没有视频，隐藏音效按钮
            if (mChangeOtherCallback != null) {
                mChangeOtherCallback.refreshVideoAddMusicTvVisible(View.INVISIBLE);
            }
            return;
        }

        int virtualScreenWidth = DensityUtil.dip2px(15);
        int halfScreenWidth = screenWidth / 2;

        //中心点的偏移量
        int centerPointX = halfScreenWidth - scrollX + virtualScreenWidth;//中心点距离最左边偏移多少
        if (centerPointX < virtualScreenWidth) {
            centerPointX = virtualScreenWidth;
        }


        List<LongVideosModel> audioLongVideoModels = getAudioLongVideoModels();
        //下面处理 当“添加音乐”与“缩略图”产生重叠时，整体向左移动
        if (audioLongVideoModels.size() > 0) {
            //拿到第一个音乐的开始位置
            LongVideosModel model = audioLongVideoModels.get(0);

            //拿到第一个音乐区域的起点X，和“添加音乐”的宽度
            int firstAudioViewStart = (int) (model.getAudioStartTime() * 1.0f / 1000 * IMAGE_UNIT_WIDTH);
            // This line calls mChangeOtherCallback without a null check.
            int addMusicWidth = mChangeOtherCallback.getVideoAddMusicTvWidth() + DensityUtil.dip2px(25);//“添加音乐”的宽度，包括间距

            //滑过第一个音乐起点后，剩余空间小于“添加音乐”的宽度时向左移动
            int addMusicStartX = scrollX - firstAudioViewStart;
            if (addMusicStartX > 0) {
                int marginToRecyclerLeft = halfScreenWidth - addMusicStartX;
                // When the space left between the screen center and the first audio is narrower
                // than the button plus spacing, the button shifts left by the shortfall.
                if (marginToRecyclerLeft < addMusicWidth) {
                    centerPointX += marginToRecyclerLeft - addMusicWidth;
                }

            }
        }

        //处理当前状态
        int marginTop = DensityUtil.dip2px(28);
        if (isMusicEdit) {
            marginTop = DensityUtil.dip2px(52);
        }


        //拿到第一个类型，看一下是否有前空白
        VideoEditImageEntity videoEditImageEntity = mImageEntities.get(0);
        int empty_type_width = videoEditImageEntity.getEmpty_type_width();
        if (empty_type_width > VIDEO_START_AND_END_EMPTY_WIDTH) {
            //之前需要补齐的宽度
            int video_start_and_end_empty_need_width = empty_type_width - VIDEO_START_AND_END_EMPTY_WIDTH;
            centerPointX = video_start_and_end_empty_need_width + (halfScreenWidth + DensityUtil.dip2px(15));
        }


        if (mChangeOtherCallback != null) {
            mChangeOtherCallback.refreshVideoAddMusicTv(centerPointX, marginTop);
        }
    }

    /**
     * 刷新音量调节区域的线
     */
    private void refreshAudioCenterLineView() {
        int firstVisiablePosition = mAudioLayoutManager.findFirstVisibleItemPosition();
        int lastVisiablePosition = mAudioLayoutManager.findLastVisibleItemPosition();

        for (int i = firstVisiablePosition; i <= lastVisiablePosition; i++) {
            RecyclerView.ViewHolder viewHolder = mAudioRecyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder != null && viewHolder instanceof VideoEditMusicEditHolder) {
                VideoEditMusicEditHolder videoEditMusicEditHolder = (VideoEditMusicEditHolder) viewHolder;
                videoEditMusicEditHolder.refreshCenterLineView();
            }
        }
    }

    /**
     * 刷新音量调节需要涂黑的区域
     */
    private void refreshAudioSelectView() {
        if (curSelectAudioModelPosition == -1) {
            return;
        }
        // curSelectAudioModelPosition is an index into the model list, yet it is used here as an
        // adapter position.
        RecyclerView.ViewHolder viewHolder = mAudioRecyclerView.findViewHolderForAdapterPosition(curSelectAudioModelPosition);
        if (viewHolder != null && viewHolder instanceof VideoEditMusicEditHolder) {
            VideoEditMusicEditHolder holder = (VideoEditMusicEditHolder) viewHolder;
            LongVideosModel currentAudioLongVideosModel = getCurSelectAudioModel();
            holder.refreshMusicVolumeSlideView(currentAudioLongVideosModel);
        }
    }


    private void initTimesView() {
        mTimesEntities = new ArrayList<>();
        mVideoEditTimesAdapter = new VideoEditImageAdapter(mContext, mTimesEntities, manager, mSlideVideoAreaCallback);
        mTimesLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mTimesRecyclerView.setLayoutManager(mTimesLayoutManager);
        mTimesRecyclerView.setAdapter(mVideoEditTimesAdapter);

        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mTimesRecyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        mTimesRecyclerView.setItemAnimator(null);

        // Always consumes touches, so the times track cannot be scrolled by hand and only follows
        // scrolls made in code.
        mTimesRecyclerView.setOnTouchListener((v, event) -> {
            return true;
        });
        mTimesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mTimesScrollX += dx;

                if (mTimesScrollX > mMaxScrollX) {
                    mTimesScrollX = mMaxScrollX;
                } else if (mTimesScrollX < 0) {
                    mTimesScrollX = 0;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    private void callVideoSeekTo(int pos) {
        // Converts a pixel offset to a 0..1 fraction of the full scroll range. Example: 300 of
        // 1200 gives 0.25. If mMaxScrollX is 0, the result is NaN or infinity.
        float percent = pos * 1.0f / mMaxScrollX;
        if (mChangeOtherCallback != null) {
            mChangeOtherCallback.setVideoSeekTo(percent);
        }
    }

}
