/*
 * Shows the saved drafts in a two-column grid and, when one is tapped, prepares it on a background
 * thread before opening FilterActivity. DraftBoxManager supplies the drafts and the newest one.
 * Bus events add a draft view, delete uploaded drafts or close the screen. The loader decodes the
 * video's frames into FramesHolder, attaches the draft's location data, posts the draft as a
 * sticky event and starts FilterActivity unless back was pressed meanwhile. isClicked,
 * isPressedBack and frames are shared between the UI thread and that loader thread.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.VideoTools.MediaUtils;
import com.lanredor.academy.onetake.VideoTools.OutputSurfaceArray;
import com.lanredor.academy.onetake.VideoTools.VideoDecoder;
import com.lanredor.academy.onetake.VideoTools.VideoDecoderFactory;
import com.lanredor.academy.onetake.bean.FramesHolder;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.model.DraftModel;
import com.lanredor.academy.onetake.model.GlobalLocationModel;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.DraftAddEvent;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.events.PublishDraftEvent;
import com.lanredor.academy.onetake.support.events.StoryModelUploadEvent;
import com.lanredor.academy.onetake.support.manager.DraftBoxManager;
import com.lanredor.academy.onetake.support.utils.BuglyLogUtil;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.FileUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.ui.adapter.DraftsAdapter2;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.nio.charset.Charset;

public class DraftsActivity2 extends AbstractAppCompatActivity implements DraftsAdapter2.OnDraftClickListener {
    /**
     * Tag written with every crash-log entry from this class.
     */
    public static final String TAG = DraftsActivity2.class.getSimpleName();
    ImageView          back_iv;
    AvenirNextRegularTextView draft_title_anrt;
    RecyclerView       drafts_list_recyclerview;
    DraftsAdapter2     mDraftsAdapter;
    GridLayoutManager  mGridLayoutManager;
    DraftModel         mCurDraftModel;
    Thread             loadDraftVideoThread;
    /**
     * Set by onBackPressed and read by the loader thread, which then frees the decoded frames
     * instead of opening the editor.
     */
    private boolean isPressedBack = false;
    /**
     * Guards onDraftClick so taps made while a loader is running are ignored; cleared when the
     * loader ends.
     */
    private boolean isClicked;

    /**
     * Frames decoded by the loader thread, also handed to FramesHolder; released and set to null
     * here only when back was pressed during loading.
     */
    OutputSurfaceArray frames;

    @Override
    protected void getIntentData() {
        // The intent itself is not read; only App's filter load is started here.
        App.getAppInstance().loadFilter(1, null);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_drafts2);
        // Injection fills the three view fields, so it must follow setContentView; the
        // registration here pairs with the unregister in onDestroy.
        ButterKnife.inject(this);
        App.RegisterEventBus(this);
    }


    @Override
    protected void initializeData() {
        // Both flags are reset each time data is initialised, so an earlier tap or back press
        // cannot block or cancel a new load.
        isClicked = false;
        isPressedBack = false;
        // Null checks keep an existing model, adapter and layout manager if this runs again;
        // mCurDraftModel starts as the newest draft and is replaced on each tap.
        if (mCurDraftModel == null) {
            mCurDraftModel = DraftBoxManager.getInstance().newestModel();
        }
        if (mDraftsAdapter == null) {
            mDraftsAdapter = new DraftsAdapter2(getActivity(), DraftBoxManager.getInstance().getDraftModelList());
            mDraftsAdapter.setOnDraftClickListener(this);
        }
        if (mGridLayoutManager == null) {
            mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        }
    }

    @Override
    protected void initializeViews() {
        draft_title_anrt.setText(getResources().getString(R.string.TITLE_EDIT_DRAFTS));
        TintColorUtil.tintDrawable(getActivity(), back_iv, R.color.colorWhite);
        back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        drafts_list_recyclerview.setLayoutManager(mGridLayoutManager);
        drafts_list_recyclerview.addItemDecoration(new DraftsGridLayoutItemAnimator());
        drafts_list_recyclerview.setAdapter(mDraftsAdapter);
    }

    /**
     * EventBus calls onEventMainThread handlers on the main thread, so these handlers can change
     * views directly.
     */
    public void onEventMainThread(DraftAddEvent event) {
        BuglyLogUtil.writeKeyAndValueLog(TAG, "DraftAddEvent");
        mDraftsAdapter.updateViewByTimeStame(event.mTimeStamp);
    }

    public synchronized void onEventMainThread(StoryModelUploadEvent event) {
        BuglyLogUtil.writeKeyAndValueLog(TAG, "StoryModelUploadEvent");
        String TimeStamp = event.getStoryModel().getTimeStamp();
        // Once a story is uploaded, its draft, matched by time stamp, is removed from the draft
        // box and the whole grid is redrawn.
        DraftBoxManager.getInstance().deleteDraftWithTimeStamp(TimeStamp);
        mDraftsAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(FinishActivityMessageEvent event) {
        BuglyLogUtil.writeKeyAndValueLog(TAG, "FinishActivityMessageEvent");
        finish();
    }

    @Override
    protected void onResume() {
        // App's resume hook runs before super.onResume, just as onPause calls App's pause hook
        // before super.onPause.
        App.onActivityResumePenaltyArea(getActivity());
        super.onResume();
        MobclickAgent.onPageStart(DraftsActivity2.class.getSimpleName());
        MobclickAgent.onResume(this);
        // Forwards onResume to each DraftViewHolder; findViewHolderForAdapterPosition returns null
        // for items not currently laid out. For example, with 10 drafts and 4 laid out, 6 lookups
        // return null and are skipped.
        if (drafts_list_recyclerview != null) {
            RecyclerView.Adapter adapter = drafts_list_recyclerview.getAdapter();
            if (adapter != null) {
                int count = adapter.getItemCount();
                for (int i = 0; i < count; i++) {
                    RecyclerView.ViewHolder holder = drafts_list_recyclerview.findViewHolderForAdapterPosition(i);
                    if (holder != null) {
                        if (holder instanceof DraftsAdapter2.DraftViewHolder) {
                            ((DraftsAdapter2.DraftViewHolder) holder).onResume();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        App.onActivityPausePenaltyArea(getActivity());
        super.onPause();
        MobclickAgent.onPageEnd(DraftsActivity2.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps bus events from reaching a destroyed
        // activity.
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A loader still running reads this flag and frees its frames instead of starting
        // FilterActivity; the slide animation applies to this finish.
        isPressedBack = true;
        BuglyLogUtil.writeKeyAndValueLog(TAG, "onBackPressed : isClicked: " + isClicked);
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    void back_iv_click(View view) {
        // The back arrow takes the same path as the system back key.
        onBackPressed();
    }

    @Override
    public void onDraftClick(final DraftModel draftModel) {
        // This is set after the isClicked guard, so a dropped tap does not replace the model that
        // the running thread reads through mCurDraftModel.
        //直接跳转到 FilterActivity
        if (isClicked) {
            return;
        }
        isClicked = true;
        mCurDraftModel = draftModel;
        // Format probing, frame decoding and file reading block, so the load runs on its own
        // thread and captures the tapped draftModel.
        loadDraftVideoThread = new Thread() {
            @Override
            public void run() {
                BuglyLogUtil.writeKeyAndValueLog(TAG, "loadDraftVideoThread start");

                VideoDecoder mDecoderWraper = null;
                mDecoderWraper = VideoDecoderFactory.createVideoDecoder();
                try {
                    MediaFormat videoFormat = MediaUtils.getFormat(draftModel.videoPath());
                    int orientation;
                    // Without a format there is no size or duration to decode with, so the load
                    // stops after logging.
                    if (videoFormat == null) {
                        BuglyLogUtil.writeKeyAndValueLog(TAG, "loadDraftVideoThread error:" + "format == null");
                        return;
                    }
                    int width = videoFormat.getInteger(MediaFormat.KEY_WIDTH);
                    int height = videoFormat.getInteger(MediaFormat.KEY_HEIGHT);
                    long time = videoFormat.getLong(MediaFormat.KEY_DURATION);
                    // KEY_DURATION is in microseconds; for example 15,500,000 becomes 15.5
                    // seconds, the end time passed to getFrames.
                    float durationS = ((float) time) / 1000000;
                    Log.i("neo", "durationS = " + (durationS));
                    int rotation = 0;
                    // Rotation is taken from the "rotation" key if present, else from
                    // "rotation-degrees", else it stays 0; it travels as VIDEO_ROTATION.
                    if (videoFormat.containsKey("rotation")) {
                        rotation = videoFormat.getInteger("rotation");
                    } else if (videoFormat.containsKey("rotation-degrees")) {
                        rotation = videoFormat.getInteger("rotation-degrees");
                    }


                    // Integer halving rounds each side down to an even number, e.g. 1081x721
                    // becomes 1080x720; even sizes pass unchanged.
                    final int temp_widtth = (width / 2) * 2;
                    final int temp_height = (height / 2) * 2;
                    // Decodes from time 0.0 to the full duration into the shared frames field; a
                    // null result ends the load.
                    frames = mDecoderWraper.getFrames(draftModel.videoPath(), temp_widtth, temp_height, 10, 0.0, durationS);
                    if (frames == null) {
                        BuglyLogUtil.writeKeyAndValueLog(TAG, "loadDraftVideoThread error:" + "frames == null");
                        return;
                    }
                    LogUtil.d("huangweijie", String.format("video frame's size %s draft", frames.size()));

                    // The frames reach the next screen through the FramesHolder singleton rather
                    // than the Intent.
                    FramesHolder.getInstance().setFrames(frames);

                    // Orientation comes from the file metadata, apart from the format's rotation.
                    // Any failure, such as missing metadata making parseInt throw, falls back to
                    // 0.
                    MediaMetadataRetriever ret = new MediaMetadataRetriever();
                    try {
                        ret.setDataSource(draftModel.videoPath());
                        orientation = Integer.parseInt(ret.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                    } catch (Exception e) {
                        orientation = 0;
                    }
                    Intent intent = new Intent(DraftsActivity2.this, FilterActivity.class);

                    // The draft's binary file holds JSON that becomes a GlobalLocationModel,
                    // attached to the draft before it is published; the callback given to the
                    // parser does nothing.
                    String binaryPath = mCurDraftModel.binaryPath();
                    String binaryContent = FileUtil.readFile(binaryPath, Charset.defaultCharset());
                    GlobalLocationModel globalLocationModel = JsonParserUtil.parse(binaryContent, GlobalLocationModel.class, () -> {
                    });
                    mCurDraftModel.setGlobalLocation(globalLocationModel);

                    intent.putExtra("OrientationIntent2", orientation);
                    Bundle bundle = new Bundle();
                    // Posted sticky so that subscribers registering after this call still receive
                    // the latest draft.
                    EventBus.getDefault().postSticky(new PublishDraftEvent(mCurDraftModel));
                    intent.putExtra("BundleIntent", bundle);
                    intent.putExtra("BeautyIntent", false);
                    intent.putExtra("SeilfieIntent", false);
                    intent.putExtra("VIDEO_ROTATION", rotation);
                    intent.putExtra("FPS_INTENT", mCurDraftModel.getFilterModel().getFps());
                    intent.putExtra("OffsetXIntent", 0F);
                    intent.putExtra("OffsetYIntent", 0F);

                    // If back was pressed during loading, the frames are released and the field
                    // cleared instead of opening the editor.
                    if (isPressedBack) {
                        if (frames != null) {
                            frames.releaseFrames();
                            frames.releasePool();
                            frames = null;
                        }
                    } else {
                        startActivity(intent);
                    }
                    // isClicked is also reset in the finally block below, so an early return or an
                    // IOException does not block later draft clicks.
                    isClicked = false;

                } catch (IOException e) {
                    e.printStackTrace();
                    BuglyLogUtil.writeKeyAndValueLog(TAG, "loadDraftVideoThread error" + e.getMessage());
                } finally {
                    isClicked = false;
                }

            }
        };
        loadDraftVideoThread.start();

    }

    @Override
    public void onDraftLongClick(int position) {
        // A long press enters select mode only once; the first and last visible positions tell the
        // adapter which items are on screen.
        if (!mDraftsAdapter.isSelectMode()) {
            int start_index = mGridLayoutManager.findFirstVisibleItemPosition();
            int end_index = mGridLayoutManager.findLastVisibleItemPosition();
            mDraftsAdapter.setSelectMode(true, start_index, end_index);
        }
    }

    @Override
    public void onDraftRemoved() {
        // Closes the screen when the last draft is removed, e.g. when the count drops from 1 to 0.
        if (mDraftsAdapter.getItemCount() <= 0) {
            finish();
        }
    }

    @Override
    public DraftsActivity2 getActivity() {
        return this;
    }

    @Override
    public void onDraftShowBlackCover(int position) {

    }

    /**
     * Spaces the two-column grid. Even positions (left column) get 1dp left and 0.5dp right, odd
     * positions get 0.5dp left and 1dp right, so the columns sit 1dp apart and 1dp from each edge.
     * Every item gets 1dp below.
     */
    private static class DraftsGridLayoutItemAnimator extends RecyclerView.ItemDecoration {

        public DraftsGridLayoutItemAnimator() {
        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int childPosition = parent.getChildAdapterPosition(view);
            outRect.bottom = DensityUtil.dip2px(1);
            // NO_POSITION is -1 and gives a remainder of -1 in Java, so neither branch runs and
            // only the bottom gap is set.
            int remain = childPosition % 2;
            if (remain == 0) {
                outRect.left = DensityUtil.dip2px(1);
                outRect.right = DensityUtil.dip2px((float) 0.5);
            } else if (remain == 1) {
                outRect.left = DensityUtil.dip2px((float) 0.5);
                outRect.right = DensityUtil.dip2px(1);
            }

        }
    }
}
