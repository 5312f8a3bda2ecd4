/*
 * Shows the saved drafts as a three-column grid and lets the user open one for editing or select
 * several to delete. onCreate builds the adapter over DraftBoxManager's draft list, and
 * onViewCreated wires the list, registers for EventBus events and sets up drag selection. Taps and
 * drags go through DragSelectTouchListener and DragSelectionProcessor into the adapter's selection
 * set, and every selection change restyles the delete button and attaches or detaches its
 * listener. Opening a draft runs on a background thread, hands the draft over as a sticky
 * PublishDraftEvent and starts FilterActivity; non-video drafts are first decoded into frames
 * stored in FramesHolder.
 */
package com.lanredor.academy.onetake.ui.fragment.draft;

import android.content.Intent;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.VideoTools.MediaUtils;
import com.lanredor.academy.onetake.VideoTools.OutputSurfaceArray;
import com.lanredor.academy.onetake.VideoTools.VideoDecoder;
import com.lanredor.academy.onetake.VideoTools.VideoDecoderFactory;
import com.lanredor.academy.onetake.bean.FramesHolder;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.custom.dragselect.DragSelectTouchListener;
import com.lanredor.academy.onetake.custom.dragselect.DragSelectionProcessor;
import com.lanredor.academy.onetake.custom.dragselect.SelectItemAnimator;
import com.lanredor.academy.onetake.model.DraftModel;
import com.lanredor.academy.onetake.model.GlobalLocationModel;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.DraftAddEvent;
import com.lanredor.academy.onetake.support.events.DraftChangeEvent;
import com.lanredor.academy.onetake.support.events.LocalFileToFilterEvent;
import com.lanredor.academy.onetake.support.events.PublishDraftEvent;
import com.lanredor.academy.onetake.support.events.notifyDraftDataEvent;
import com.lanredor.academy.onetake.support.manager.DraftBoxManager;
import com.lanredor.academy.onetake.support.utils.BuglyLogUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.FileUtil;
import com.lanredor.academy.onetake.support.utils.VibratorUtil;
import com.lanredor.academy.onetake.ui.activity.video.FilterActivity;
import com.lanredor.academy.onetake.ui.activity.video.VideoActivity2;
import com.lanredor.academy.onetake.ui.adapter.DraftsAdapter2;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * DraftsAdapter2 reports item clicks, long clicks and cover requests back through the
 * OnDraftClickListener methods implemented below.
 */
public class DraftsFragment extends Fragment implements DraftsAdapter2.OnDraftClickListener {

    public static final String TAG = DraftsFragment.class.getSimpleName();

    /**
     * Reset to false in initData. When true, both launch paths release any decoded frames instead
     * of starting FilterActivity.
     */
    private boolean isPressedBack = false;
    RecyclerView drafts_list_recyclerview;

    /**
     * Delete button. While the selection is non-empty it has the gold background, is clickable and
     * carries deleteListener; otherwise it is black with no listener. It slides in and out by
     * animating its bottom margin.
     */
    ImageView drafts_delete_iv;

    /**
     * Created once with 3 spans; the item decoration at the end of the class also assumes 3
     * columns.
     */
    GridLayoutManager mGridLayoutManager;

    DraftsAdapter2 mDraftsAdapter;

    /**
     * Set by onDraftClick and cleared by onResume and by the load code, so a second tap cannot
     * start another load while one is running.
     */
    private boolean isClicked;

    /**
     * Starts as the newest draft and is replaced by each clicked draft. The launch code reads its
     * binary path, filter fps and vtype from here rather than from the thread's parameter.
     */
    DraftModel mCurDraftModel;


    /**
     * Frames decoded by the non-video path and also stored in FramesHolder. Set to null after it
     * is released when the activity is gone or back was pressed.
     */
    OutputSurfaceArray frames;
    /**
     * Holds only the most recently started load thread; each draft open replaces it.
     */
    Thread loadDraftVideoThread;

    // Multi select group
    private DragSelectTouchListener mDragSelectTouchListener;
    /**
     * Translates touch ranges into calls on the selection handler built in initView.
     */
    private DragSelectionProcessor mDragSelectionProcessor;

    /**
     * The processor's selection mode, applied with withMode when the processor is built.
     */
    private DragSelectionProcessor.Mode mMode = DragSelectionProcessor.Mode.FirstItemDependent;

    public static DraftsFragment getNewInstance() {
        return new DraftsFragment();

    }

    SelectItemAnimator itemAnimator;

    /**
     * May be null. Each use checks it: the header height then counts as 0 and the host gets no
     * notice that select mode has started.
     */
    DraftsNeedDataCallback mDraftsNeedDataCallback;
    public void setDraftsNeedDataCallback(DraftsNeedDataCallback callback) {
        mDraftsNeedDataCallback = callback;
    }

    /**
     * The "source" argument. The value "displayAlbumView" makes a new or fully deleted draft list
     * post DraftChangeEvent; otherwise deleting the last draft finishes the activity.
     */
    private String comeFromStr = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
    }

    /**
     * Called from onCreate. Each object is created only while its field is null, so a fragment
     * instance that is created again keeps its adapter, layout manager and current draft.
     */
    private void initData() {

        isClicked = false;
        isPressedBack = false;

        Bundle bundle = getArguments();
        if (bundle != null) {
            comeFromStr = bundle.getString("source", "");
        }

        // Gives mCurDraftModel a value before any click, taken from the newest draft in the box.
        if (mCurDraftModel == null) {
            mCurDraftModel = DraftBoxManager.getInstance().newestModel();
        }

        if (mDraftsAdapter == null) {
            // The adapter shows the manager's list without pictures and reports clicks back to
            // this fragment.
            mDraftsAdapter = new DraftsAdapter2(getActivity(), DraftBoxManager.getInstance().getDraftNoPicModelList());
            mDraftsAdapter.setOnDraftClickListener(this);
        }

        if (mGridLayoutManager == null) {
            mGridLayoutManager = new GridLayoutManager(getActivity(), 3);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_drafts, container, false);
    }

    /**
     * Returns true when the list cannot scroll further up (direction -1), i.e. its first row is at
     * the top. The view must have been created.
     */
    public boolean isCanScroll() {
        return !drafts_list_recyclerview.canScrollVertically(-1);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before initView uses the list. The EventBus registration made here is
        // undone in onDestroy.
        ButterKnife.inject(this, getView());

        App.RegisterEventBus(this);

        initView();
    }

    /**
     * Order matters: the layout manager, decoration and adapter go on first, then the touch
     * listener, which reads adapter positions, and finally the item animator.
     */
    private void initView() {

        drafts_list_recyclerview.setLayoutManager(mGridLayoutManager);
        drafts_list_recyclerview.addItemDecoration(new DraftsGridLayoutItemAnimator());

        drafts_list_recyclerview.setAdapter(mDraftsAdapter);

        // dragSelect
        View.OnClickListener deleteListener = new View.OnClickListener() {
            // Sorts the selected positions ascending and deletes from the highest down, so each
            // removal leaves the positions still to be deleted unchanged. Example: selection {4,
            // 1} becomes [1, 4]; 4 goes first, then 1. Deleting 1 first would move the old item 4
            // to position 3.
            @Override
            public void onClick(View v) {
                HashSet<Integer> selectSet = mDraftsAdapter.getSelection();
                LogUtil.d("deleteListener : " + selectSet.toString());
                ArrayList<Integer> temp = new ArrayList<Integer>(selectSet);
                Collections.sort(temp);
                LogUtil.d("deleteListener : " + temp.toString());

                for (int i = temp.size() - 1; i >= 0; i--) {
                    mDraftsAdapter.deleteDraft(temp.get(i));
                }

                // The selection is checked again after the deletions. If any positions remain,
                // this same listener is attached again via this; otherwise the button turns black
                // and stops taking clicks.
                if(mDraftsAdapter.getSelection().size() > 0) {
                    drafts_delete_iv.setBackgroundResource(R.drawable.layers_draft_delete_gold);
                    drafts_delete_iv.setClickable(true);
                    drafts_delete_iv.setOnClickListener(this);
                    LogUtil.d("deleteListener", " setOnClickListener ");
                }
                else {
                    drafts_delete_iv.setBackgroundResource(R.drawable.layers_draft_delete_black);
                    drafts_delete_iv.setOnClickListener(null);
                    drafts_delete_iv.setClickable(false);
                    LogUtil.d("deleteListener", " setOnClickListener  null ");
                }

                // Once no drafts are left, the album view gets a DraftChangeEvent; in any other
                // source the host activity closes.
                if (mDraftsAdapter.getCards().size() <= 0) {
                    if("displayAlbumView".equals(comeFromStr)) {
                        EventBus.getDefault().post(new DraftChangeEvent());
                    }
                    else {
                        if(getActivity() != null) { getActivity().finish(); }
                    }
                }

            }
        };
        
        // Bridges the processor to the adapter's selection set. The gold/black button styling here
        // is repeated in deleteListener and onItemClick, so a change to the button's look must be
        // made in all three places.
        mDragSelectionProcessor = new DragSelectionProcessor(new DragSelectionProcessor.ISelectionHandler() {
            @Override
            public Set<Integer> getSelection() {
                return mDraftsAdapter.getSelection();
            }

            @Override
            public boolean isSelected(int index) {
                return mDraftsAdapter.getSelection().contains(index);
            }

            @Override
            public void updateSelection(int start, int end, boolean isSelected, boolean calledFromOnStart) {
                // Applies the start..end range to the adapter, selected or deselected, before the
                // button is restyled from the resulting set.
                mDraftsAdapter.selectRangeChange(start, end, isSelected);

                if(mDraftsAdapter.getSelection().size() > 0) {

                    drafts_delete_iv.setBackgroundResource(R.drawable.layers_draft_delete_gold);
                    drafts_delete_iv.setClickable(true);
                    drafts_delete_iv.setOnClickListener(deleteListener);
                    LogUtil.d("deleteListener", " setOnClickListener ");
                }
                else {
                    drafts_delete_iv.setBackgroundResource(R.drawable.layers_draft_delete_black);
                    drafts_delete_iv.setOnClickListener(null);
                    drafts_delete_iv.setClickable(false);
                    LogUtil.d("deleteListener", " setOnClickListener  null ");
                }
            }
        }).withMode(mMode).withCheckSelectionState(true);
        
        // Drag gestures go to the processor; taps and long presses go to the item click listener
        // set below.
        mDragSelectTouchListener = new DragSelectTouchListener()
                .withSelectListener(mDragSelectionProcessor);

        
        mDragSelectTouchListener.setItemClickListener(new DragSelectTouchListener.onItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A single tap flips one position in or out of the selection, then the delete
                // button follows the new set size.
                mDraftsAdapter.toggleSelection(position);

                if(mDraftsAdapter.getSelection().size() > 0) {
                    drafts_delete_iv.setBackgroundResource(R.drawable.layers_draft_delete_gold);
                    drafts_delete_iv.setClickable(true);
                    drafts_delete_iv.setOnClickListener(deleteListener);
                    LogUtil.d("deleteListener", " setOnClickListener ");
                }
                else {
                    drafts_delete_iv.setBackgroundResource(R.drawable.layers_draft_delete_black);
                    drafts_delete_iv.setOnClickListener(null);
                    drafts_delete_iv.setClickable(false);
                    LogUtil.d("deleteListener", " setOnClickListener  null ");
                }

            }

            // Shows the dark cover on the pressed cell and records the position in the adapter. A
            // cell that is not laid out has no holder, and the method then does nothing.
            @Override
            public void onItemLongClick(int position) {
                DraftsAdapter2.DraftViewHolder draftViewHolder = (DraftsAdapter2.DraftViewHolder) drafts_list_recyclerview.findViewHolderForAdapterPosition(position);
                if (draftViewHolder == null) { return; }
                draftViewHolder.cover_view.setVisibility(View.VISIBLE);
                mDraftsAdapter.setDownLongClickPosition(position);
            }

            // Clears the recorded position in the adapter. -1 means there was no previous long
            // press, so no cover needs hiding.
            @Override
            public void clearLongClickPos(int lastPosition) {
                mDraftsAdapter.clearDownLongCLickPosition();
                if (lastPosition != -1) {
                    DraftsAdapter2.DraftViewHolder draftViewHolder = (DraftsAdapter2.DraftViewHolder) drafts_list_recyclerview.findViewHolderForAdapterPosition(lastPosition);
                    draftViewHolder.cover_view.setVisibility(View.GONE);
                }
            }
        });
        
        drafts_list_recyclerview.addOnItemTouchListener(mDragSelectTouchListener);

        // recyclerView ChangeItem动画
        itemAnimator = new SelectItemAnimator();
        // Change and remove animations last 100 ms, the same as the delete-button slide.
        itemAnimator.setChangeDuration(100);
        itemAnimator.setRemoveDuration(100);
        itemAnimator.setISelectionHelper(new SelectItemAnimator.ISelectionHelper() {
            @Override
            public boolean isOnlyEnlarge() {
                // Outside select mode, cells are only ever enlarged.
                return !mDraftsAdapter.isSelectMode();
            }

            // The check mark is shown only in select mode and only when the item is being added;
            // every other case hides it.
            @Override
            public void onChangeBefore(View item, boolean isAdd) {
                LogUtil.d("animateChangeImpl", " onChangeBefore  isScale : " + isAdd + "  position : " + drafts_list_recyclerview.getChildAdapterPosition(item));
                View selected_view = item.findViewById(R.id.selected_view);
                if(mDraftsAdapter.isSelectMode()) {
                  if(isAdd) {
                      selected_view.setVisibility(View.VISIBLE);
                  }
                  else {
                      selected_view.setVisibility(View.GONE);
                  }
                }
                else {
                    selected_view.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean isScale(View item) {
                // A cell scales when its adapter position is in the selection; a view with no
                // position (-1) is never in it.
                int scalePosition = drafts_list_recyclerview.getChildAdapterPosition(item);
                LogUtil.d("animateChangeImpl", "  position : " + scalePosition + " isScale : " + mDraftsAdapter.getSelection()
                        .contains(scalePosition));
                return mDraftsAdapter.getSelection()
                        .contains(scalePosition);
            }

            @Override
            public void onChangeEnd(View item) {
                LogUtil.d("animateChangeImpl", " onChangeEnd    position : " + drafts_list_recyclerview.getChildAdapterPosition(item));

            }

            @Override
            public void onChangeCancel(View item) {
                LogUtil.d("animateChangeImpl", " onChangeCancel    position : " + drafts_list_recyclerview.getChildAdapterPosition(item));

            }
        });

        drafts_list_recyclerview.setItemAnimator(itemAnimator);
        
    }

    /**
     * A new draft was saved. In album view the host is told first, then the whole list is
     * refreshed before the adapter updates the view matching the event's timestamp.
     */
    public void onEventMainThread(DraftAddEvent event) {

        BuglyLogUtil.writeKeyAndValueLog(TAG, "DraftAddEvent");
        if("displayAlbumView".equals(comeFromStr)) {
            EventBus.getDefault().post(new DraftChangeEvent());
        }
        mDraftsAdapter.notifyDataSetChanged();
        mDraftsAdapter.updateViewByTimeStame(event.mTimeStamp);
    }

    /**
     * Removes the draft with the event's timestamp from DraftBoxManager, then refreshes the list.
     * The method is synchronized on the fragment.
     */
    synchronized public void onEventMainThread(final notifyDraftDataEvent event) {
        BuglyLogUtil.writeKeyAndValueLog(TAG, "StoryModelUploadEvent");

        String timeStamp = event.getTimeStamp();
        DraftBoxManager.getInstance().deleteDraftWithTimeStamp(timeStamp);

        mDraftsAdapter.notifyDataSetChanged();
    }

    /**
     * Clears isClicked so a draft can be opened again after returning from FilterActivity.
     */
    @Override
    public void onResume() {
        super.onResume();

        isClicked = false;

        if(drafts_list_recyclerview != null) {
            RecyclerView.Adapter adapter = drafts_list_recyclerview.getAdapter();
            if(adapter != null) {
                int count = adapter.getItemCount();
                // Walks every adapter position; only laid-out cells return a holder, so only
                // visible holders get onResume.
                for(int i = 0;i < count;i ++) {
                    RecyclerView.ViewHolder holder = drafts_list_recyclerview.findViewHolderForAdapterPosition(i);
                    if(holder != null && holder instanceof DraftsAdapter2.DraftViewHolder) {
                        ((DraftsAdapter2.DraftViewHolder) holder).onResume();
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Unregisters the subscriber that onViewCreated registered.
     */
    @Override
    public void onDestroy() {
        App.UnregisterEventBus(this);
        super.onDestroy();

    }

    /**
     * Ignored while a load is in progress. vtype 2 takes the video path, which decodes nothing
     * here; any other vtype takes the frame-decoding path. The same vtype is later sent as
     * data_type.
     */
    @Override
    public void onDraftClick(DraftModel draftModel) {
        if(isClicked) { return; }

        mCurDraftModel = draftModel;
        isClicked = true;

        if(2 == draftModel.getDraftInfoBean().vtype) {
            videoToFilterActivity(draftModel);
        }
        else {
            gifToFilterActivity(draftModel);
        }
    }

    /**
     * The first long press outside select mode shows the cover, switches the adapter to select
     * mode for the visible range, slides the delete button in, vibrates for 100 ms and tells the
     * host. The drag start position is set in both cases, so a drag begins at the pressed item
     * even when select mode is already on.
     */
    @Override
    public void onDraftLongClick(int position) {

        if (!mDraftsAdapter.isSelectMode()) {
            if (getActivity() == null) {
                return;
            }

            // No null check here, unlike onItemLongClick, so the pressed cell must be laid out.
            DraftsAdapter2.DraftViewHolder draftViewHolder = (DraftsAdapter2.DraftViewHolder) drafts_list_recyclerview.findViewHolderForAdapterPosition(position);
            draftViewHolder.cover_view.setVisibility(View.VISIBLE);

            mDraftsAdapter.setDownLongClickPosition(position);

            int firstVisiblePos = mGridLayoutManager.findFirstVisibleItemPosition();
            int lastVisiblePos = mGridLayoutManager.findLastVisibleItemPosition();

            // The visible range is passed along with the mode so the adapter knows which cells are
            // currently on screen.
            mDraftsAdapter.setSelectMode(true, firstVisiblePos, lastVisiblePos);

            startShowDraftDeleteAnim();

            VibratorUtil.Vibrate(getActivity(), 100L);
            if(mDraftsNeedDataCallback != null) {
                mDraftsNeedDataCallback.changeSelectViewToSelected();
            }
        }

        mDragSelectTouchListener.setStartSelectPosition(position);
    }

    /**
     * Same effect as a long-press cover: shows the dark cover on pos and records it in the
     * adapter. The cell must be laid out.
     */
    @Override
    public void onDraftShowBlackCover(int pos) {
        DraftsAdapter2.DraftViewHolder draftViewHolder = (DraftsAdapter2.DraftViewHolder) drafts_list_recyclerview.findViewHolderForAdapterPosition(pos);
        draftViewHolder.cover_view.setVisibility(View.VISIBLE);

        mDraftsAdapter.setDownLongClickPosition(pos);
    }

    /**
     * Required by the listener interface; removals need no action here.
     */
    @Override
    public void onDraftRemoved() {
    }


    /**
     * Runs on a thread named "VIDEO". If the host is VideoActivity2, its camera is closed before
     * the launch code runs.
     */
    private void videoToFilterActivity(final DraftModel draftModel) {
        loadDraftVideoThread = new Thread("VIDEO") {
            @Override
            public void run() {
                super.run();

                if(getActivity() != null && getActivity() instanceof VideoActivity2) {
                    ((VideoActivity2) getActivity()).closeCamera();
                }

                videoIntentFilterActivity();
            }
        };

        loadDraftVideoThread.start();
    }

    /**
     * Runs on the load thread. If the fragment is detached it returns early, which leaves
     * isClicked set until onResume clears it.
     */
    private void videoIntentFilterActivity() {

        BuglyLogUtil.writeKeyAndValueLog(TAG, "loadDraftVideoThread start");

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, FilterActivity.class);

        // The draft's binary file is read as JSON into a GlobalLocationModel and attached to the
        // draft; the empty lambda is the parse error callback.
        String globalLocationFileStr = FileUtil.readFile(mCurDraftModel.binaryPath(), Charset.defaultCharset());
        GlobalLocationModel globalLocation = JsonParserUtil.parse(globalLocationFileStr, GlobalLocationModel.class, () -> {});
        mCurDraftModel.setGlobalLocation(globalLocation);

        intent.putExtra("OrientationIntent2", 0);
        intent.putExtra("data_from", 3);
        intent.putExtra("data_type", getDataType());

        Bundle bundle = new Bundle();
        // Posted sticky before the activity starts, so a subscriber that registers later still
        // receives the draft. The bundle added below is empty.
        EventBus.getDefault().postSticky(new PublishDraftEvent(mCurDraftModel));
        intent.putExtra("BundleIntent", bundle);
        intent.putExtra("BeautyIntent", false);
        intent.putExtra("SeilfieIntent", false);
        intent.putExtra("FPS_INTENT", mCurDraftModel.getFilterModel().getFps());
        intent.putExtra("OffsetXIntent", 0F);
        intent.putExtra("OffsetYIntent", 0F);

        // Back pressed: only frame cleanup happens and nothing launches. Otherwise
        // LocalFileToFilterEvent is posted first, then FilterActivity starts; the non-video path
        // does not post this event.
        if(isPressedBack) {
            if(frames != null) {
                frames.releaseFrames();
                frames.releasePool();
                frames = null;
            }
        }
        else {
            EventBus.getDefault().post(new LocalFileToFilterEvent());
            activity.startActivity(intent);
        }

        isClicked = false;
    }

    /**
     * Runs on a thread named "GIF". Each exit, including the early returns and exceptions, passes
     * through the finally block below.
     */
    private void gifToFilterActivity(final DraftModel draftModel) {

        loadDraftVideoThread = new Thread("GIF") {
            @Override
            public void run() {
                BuglyLogUtil.writeKeyAndValueLog(TAG, "loadDraftGifThread start");

                // A new decoder is obtained for each load.
                VideoDecoder videoDecoder = VideoDecoderFactory.createVideoDecoder();
                try {
                    MediaFormat format = MediaUtils.getFormat(draftModel.videoPath());
                    if(format == null) {
                        BuglyLogUtil.writeKeyAndValueLog(TAG, "loadDraftVideoThread error:format == null");
                        return ;
                    }

                    int widValue = format.getInteger(MediaFormat.KEY_WIDTH);
                    int heightValue = format.getInteger(MediaFormat.KEY_HEIGHT);

                    // The duration key is in microseconds; for example 2,500,000 becomes 2.5
                    // seconds, the end of the decode range.
                    float durationValue = format.getLong(MediaFormat.KEY_DURATION) / 1000000f;
                    // Rotation comes from whichever of the two keys the format carries, or 0 if it
                    // has neither.
                    int rotationDegrees = 0;
                    if (format.containsKey("rotation")) {
                        rotationDegrees = format.getInteger("rotation");
                    } else if (format.containsKey("rotation-degrees")) {
                        rotationDegrees = format.getInteger("rotation-degrees");
                    }
                    LogUtil.d("draft_dev",format);

                    // round the frame size down to even values
                    widValue /= 2;
                    widValue *= 2;
                    heightValue /= 2;
                    heightValue *= 2;
                    // Example: a 721x405 source is decoded at 720x404 over the range 0 to its full
                    // duration.
                    frames = videoDecoder.getFrames(draftModel.videoPath(), widValue, heightValue, 10, 0.0, durationValue);

                    // A null result ends the load without launching anything; the finally block
                    // below clears isClicked, so later draft clicks still work.
                    if(frames == null) {
                        BuglyLogUtil.writeKeyAndValueLog(TAG, "loadDraftVideoThread error:frames == null");
                        return ;
                    }
                    LogUtil.d("frames_dev", String.format("video frame's size %s draft", frames.size()));

                    // The frames are placed in the FramesHolder singleton before the launch so the
                    // next screen can take them from there.
                    FramesHolder.getInstance().setFrames(frames);

                    MediaMetadataRetriever retr = new MediaMetadataRetriever();

                    // Orientation comes from the retriever's rotation metadata, for example "90"
                    // becomes 90. Any exception, including a missing value that fails to parse,
                    // leaves it at 0.
                    int OrientationIntent2 = 0;
                    try {
                        retr.setDataSource(draftModel.videoPath());
                        String rotation = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                        OrientationIntent2 = Integer.parseInt(rotation);
                    } catch (Exception e) {

                    }

                    FragmentActivity activity = getActivity();
                    // Detached fragment: the decoded frames and the retriever are released and
                    // nothing is launched.
                    if(activity == null) {
                        if(frames != null) {
                            frames.releaseFrames();
                            frames.releasePool();
                            frames = null;
                        }
                        retr.release();
                        return ;
                    }
                    Intent intent = new Intent(activity, FilterActivity.class);

                    String globalLocationFileStr = FileUtil.readFile(mCurDraftModel.binaryPath(), Charset.defaultCharset());
                    GlobalLocationModel globalLocation = JsonParserUtil.parse(globalLocationFileStr, GlobalLocationModel.class, () -> {});
                    mCurDraftModel.setGlobalLocation(globalLocation);

                    // Same extras as the video path, except the orientation comes from the file
                    // metadata instead of 0.
                    intent.putExtra("OrientationIntent2", OrientationIntent2);
                    intent.putExtra("data_from", 3);
                    intent.putExtra("data_type", getDataType());

                    Bundle bundle = new Bundle();
                    EventBus.getDefault().postSticky(new PublishDraftEvent(mCurDraftModel));
                    intent.putExtra("BundleIntent", bundle);
                    intent.putExtra("BeautyIntent", false);
                    intent.putExtra("SeilfieIntent", false);
                    intent.putExtra("FPS_INTENT", mCurDraftModel.getFilterModel().getFps());
                    intent.putExtra("OffsetXIntent", 0F);
                    intent.putExtra("OffsetYIntent", 0F);

                    // Same back-pressed rule as the video path: release the frames, otherwise
                    // start FilterActivity.
                    if(isPressedBack) {
                        if (frames != null) {
                            frames.releaseFrames();
                            frames.releasePool();
                            frames = null;
                        }
                    }
                    else {
                        activity.startActivity(intent);
                    }
                    LogUtil.d("draft_dev","shadjk");
                    isClicked = false;
                } catch (IOException e) {
                    // IOException from reading the format or decoding is logged and ends the load.
                    e.printStackTrace();
                    BuglyLogUtil.writeKeyAndValueLog(TAG, "loadDraftVideoThread error" + e.getMessage());
                } finally {
                    // Runs on every exit, so isClicked is always cleared on this path even when
                    // nothing launched.
                    isClicked = false;
                }
            }
        };

        loadDraftVideoThread.start();

    }

    /**
     * The current draft's vtype; 2 is the value onDraftClick routes to the video path.
     */
    private int getDataType() {
        return mCurDraftModel.getDraftInfoBean().vtype;
    }

    /**
     * Returns 1 when the image's EXIF orientation is rotate 90 or rotate 270, and 0 otherwise.
     */
    private int getPictureOritation(String filePath) {

        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if(exifInterface == null || null == exifInterface) {
            return 0;
        }

        // A missing orientation tag reads as the default 0, which, like a file that fails to open,
        // gives 0.
        int result = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

        if (result == ExifInterface.ORIENTATION_ROTATE_90
                || result == ExifInterface.ORIENTATION_ROTATE_270) {
            return 1;
        }

        return 0;
    }

    /**
     * Slides the button out: over 100 ms, linearly, the bottom margin moves from header + 30 dp to
     * header − 60 dp, then the button is hidden. Example: with a 100 px header and dip2px giving
     * 60 for 30 dp and −120 for −60 dp, the margin runs from 160 to −20 px. Returns early if the
     * button was never bound.
     */
    private void startHideDraftDeleteAnim() {
        if(drafts_delete_iv == null) {
            return ;
        }

        int topViewHeight = 0;
        if(mDraftsNeedDataCallback != null) {
            topViewHeight = mDraftsNeedDataCallback.getHeadViewHeight();
        }

        final RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) drafts_delete_iv.getLayoutParams());
        final int startHeight = topViewHeight + DensityUtil.dip2px(30);
        final int endHeight = topViewHeight + DensityUtil.dip2px(-60);
        // Each frame truncates the animated float to int; the end listener then sets endHeight
        // exactly.
        ValueAnimator animator = ValueAnimator.ofFloat(startHeight, endHeight);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float animateValue = ((Float) animation.getAnimatedValue());
                layoutParams.setMargins(0, 0, 0, animateValue.intValue());
                drafts_delete_iv.setLayoutParams(layoutParams);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Sets the final margin before hiding, so the next show animation starts from a
                // known position.
                layoutParams.setMargins(0, 0, 0, endHeight);
                drafts_delete_iv.setLayoutParams(layoutParams);
                drafts_delete_iv.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                layoutParams.setMargins(0, 0, 0, startHeight);
                drafts_delete_iv.setVisibility(View.VISIBLE);
            }
        });

        animator.start();
    }

    public boolean isDraftsSelectMode() {
        return mDraftsAdapter.isSelectMode();
    }

    /**
     * Reverse of startHideDraftDeleteAnim, from header − 60 dp to header + 30 dp, with the button
     * visible throughout. The button must be bound; unlike the hide animation, there is no null
     * check.
     */
    private void startShowDraftDeleteAnim() {
        int topViewHeight = 0;
        if(mDraftsNeedDataCallback != null) {
            topViewHeight = mDraftsNeedDataCallback.getHeadViewHeight();
        }

        final RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) drafts_delete_iv.getLayoutParams());
        final int startHeight = topViewHeight + DensityUtil.dip2px(-60);
        final int endHeight = topViewHeight + DensityUtil.dip2px(30);
        ValueAnimator animator = ValueAnimator.ofFloat(startHeight, endHeight);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float animateValue = ((Float) animation.getAnimatedValue());
                layoutParams.setMargins(0, 0, 0, animateValue.intValue());
                drafts_delete_iv.setLayoutParams(layoutParams);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                layoutParams.setMargins(0, 0, 0, endHeight);
                drafts_delete_iv.setLayoutParams(layoutParams);
                drafts_delete_iv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                layoutParams.setMargins(0, 0, 0, startHeight);
                drafts_delete_iv.setVisibility(View.VISIBLE);
            }
        });

        animator.start();
    }

    /**
     * Enters select mode without a long press: adapter mode for the visible range, button
     * slide-in, and drag start -1 so no item anchors a drag.
     */
    public void enterSelectMode() {
        int firstVisiblePos = mGridLayoutManager.findFirstVisibleItemPosition();
        int lastVisiblePos = mGridLayoutManager.findLastVisibleItemPosition();
        mDraftsAdapter.setSelectMode(true, firstVisiblePos, lastVisiblePos);
        startShowDraftDeleteAnim();

        mDragSelectTouchListener.setStartSelectPosition(-1);
    }

    /**
     * Selections are cleared before the adapter leaves select mode. The drag listener is then
     * deactivated and the button slides out.
     */
    public void cancelSelectMode() {
        mDraftsAdapter.deselectAll();

        int firstVisiblePos = mGridLayoutManager.findFirstVisibleItemPosition();
        int lastVisiblePos = mGridLayoutManager.findLastVisibleItemPosition();
        mDraftsAdapter.setSelectMode(false, firstVisiblePos, lastVisiblePos);
        mDragSelectTouchListener.clearActive();

        startHideDraftDeleteAnim();
    }

    /**
     * Safe to call before onCreate (adapter null) or before the view exists (touch listener null).
     * It leaves select mode without passing a visible range.
     */
    public void cancelSelectModeQuickly() {
        if(mDraftsAdapter == null) { return; }
        mDraftsAdapter.deselectAll();
        mDraftsAdapter.setSelectModeQuickly(false);
        if(mDragSelectTouchListener != null) {
            mDragSelectTouchListener.clearActive();
        }
        startHideDraftDeleteAnim();
    }

    /**
     * Implemented by the host: the header height is added to the delete button's margin, and the
     * host is told when a long press starts select mode.
     */
    public interface DraftsNeedDataCallback {

        int getHeadViewHeight();

        void changeSelectViewToSelected();

    }

    /**
     * Sets the spacing of grid cells: 1 dp below each cell, with side offsets chosen by column so
     * that two neighbours together leave 1 dp and the outer edges get 1 dp.
     */
    private static class DraftsGridLayoutItemAnimator extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // During removal animations this can be -1. In Java -1 % 3 is -1, so no column branch
            // runs and only the bottom offset is set.
            int position = parent.getChildAdapterPosition(view);

            outRect.bottom = DensityUtil.dip2px(1);
            // Column from position % 3, e.g. position 7 gives 1, the middle column with 0.5 dp on
            // both sides.
            if(position % 3 == 0) {
                outRect.left = DensityUtil.dip2px(1);
                outRect.right = DensityUtil.dip2px(0.5f);
            }
            else if(position % 3 == 1) {
                outRect.left = DensityUtil.dip2px(0.5f);
                outRect.right = DensityUtil.dip2px(0.5f);
            }
            else if(position % 3 == 2) {
                outRect.left = DensityUtil.dip2px(0.5f);
                outRect.right = DensityUtil.dip2px(1);
            }

        }
    }

}
