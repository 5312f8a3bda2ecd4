/*
 * Binds the views of the IM session screen to fields of an IMSessionActivity through ButterKnife,
 * and unbinds them again. inject finds each view by resource id in the given source, casts it to
 * the field's declared type and stores it on the target. One view, the comment input, also gets a
 * touch listener that forwards its events to the activity. reset sets the same twenty-three fields
 * back to null, so the fields hold views only between a call to inject and the matching call to
 * reset.
 */
package com.lanredor.academy.onetake.ui.activity.im;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.VideoTools.CameraView2;
import com.lanredor.academy.onetake.widgets.Button.AvenirNextRegularButton;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.ProgressBar.DashSpinner;
import com.lanredor.academy.onetake.widgets.ProgressBar.IMCameraProgressBar;
import com.lanredor.academy.onetake.widgets.RecyclerView.IMRecyclerView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.XLPullToRefresh.PtrOneTakeFrameLayout;

/**
 * The bound on T lets one injector serve IMSessionActivity or any subclass of it, since every
 * write goes through the field names declared on IMSessionActivity.
 */
public class IMSessionActivity$$ViewInjector<T extends IMSessionActivity> implements ButterKnife.Injector<T> {
    /**
     * Every lookup here is required: findRequiredView fails when the id is absent from source, and
     * castView fails when the view is not of the field's type. The quoted text in each call names
     * the field, so such a failure points straight at the binding that broke. The assignments do
     * not depend on one another, except that the comment input is found once and then reused.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.mBackButton = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.back_iv, "field 'mBackButton'"), R.id.back_iv, "field 'mBackButton'");
        target.mTitleTextView = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.session_title_amtv, "field 'mTitleTextView'"), R.id.session_title_amtv, "field 'mTitleTextView'");
        target.mPullRefresh = (PtrOneTakeFrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.pull_refresh_pcfl, "field 'mPullRefresh'"), R.id.pull_refresh_pcfl, "field 'mPullRefresh'");
        target.mRecyclerView = (IMRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.session_recyclerview, "field 'mRecyclerView'"), R.id.session_recyclerview, "field 'mRecyclerView'");
        target.mRootLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.session_root_rl, "field 'mRootLayout'"), R.id.session_root_rl, "field 'mRootLayout'");
        target.mCameraLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.session_camera_rl, "field 'mCameraLayout'"), R.id.session_camera_rl, "field 'mCameraLayout'");
        // The comment input goes into a local so the same view can be both cast into its field and
        // given the listener. Its description names the field and the handler, so a missing id
        // reports both of them.
        View view = (View) finder.findRequiredView(source, R.id.session_comment_edit_et, "field 'mCommentEditText' and method 'session_comment_edit_et_touch'");
        target.mCommentEditText = (AvenirNextRegularEditText) finder.castView(view, R.id.session_comment_edit_et, "field 'mCommentEditText'");
        // The anonymous listener captures target, which is why target is final. It keeps calling
        // the activity for as long as the view holds the listener.
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View touchedView, MotionEvent event) {
                // The handler's boolean is returned unchanged. When it returns true, the touch is
                // consumed and the edit text's own handling of that event does not run.
                return target.session_comment_edit_et_touch(touchedView, event);
            }
        });
        target.mCommentSubmit = (AvenirNextRegularButton) finder.castView((View) finder.findRequiredView(source, R.id.session_submit_ambtn, "field 'mCommentSubmit'"), R.id.session_submit_ambtn, "field 'mCommentSubmit'");
        target.mCommentTextNum = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.session_text_num_ltv, "field 'mCommentTextNum'"), R.id.session_text_num_ltv, "field 'mCommentTextNum'");
        target.mCameraView = (CameraView2) finder.castView((View) finder.findRequiredView(source, R.id.session_camera, "field 'mCameraView'"), R.id.session_camera, "field 'mCameraView'");
        // These two ids carry a mession_ prefix while their neighbours use session_, so a search
        // by the session_ prefix alone misses them.
        target.mCameraSwitchLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.mession_camera_switch_rl, "field 'mCameraSwitchLayout'"), R.id.mession_camera_switch_rl, "field 'mCameraSwitchLayout'");
        target.mCameraSwitchButton = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.mession_camera_switch_iv, "field 'mCameraSwitchButton'"), R.id.mession_camera_switch_iv, "field 'mCameraSwitchButton'");
        // This field keeps the id's own name instead of the m-prefixed style of the other fields,
        // and reset clears it under that same name.
        target.session_camera_close_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.session_camera_close_iv, "field 'session_camera_close_iv'"), R.id.session_camera_close_iv, "field 'session_camera_close_iv'");
        target.mCameraCapture = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.session_camera_capture_iv, "field 'mCameraCapture'"), R.id.session_camera_capture_iv, "field 'mCameraCapture'");
        target.mCameraCaptureLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.session_camera_capture_rl, "field 'mCameraCaptureLayout'"), R.id.session_camera_capture_rl, "field 'mCameraCaptureLayout'");
        target.mCameraOutCapture = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.session_camera_capture_out_iv, "field 'mCameraOutCapture'"), R.id.session_camera_capture_out_iv, "field 'mCameraOutCapture'");
        target.mCameraPrivew = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.mession_camera_preview, "field 'mCameraPrivew'"), R.id.mession_camera_preview, "field 'mCameraPrivew'");
        target.mCameraCancleImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.session_camera_cancle_iv, "field 'mCameraCancleImage'"), R.id.session_camera_cancle_iv, "field 'mCameraCancleImage'");
        target.mCameraOpenImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.session_camera_iv, "field 'mCameraOpenImage'"), R.id.session_camera_iv, "field 'mCameraOpenImage'");
        target.mCameraProgress = (IMCameraProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.session_camera_capture_cpb, "field 'mCameraProgress'"), R.id.session_camera_capture_cpb, "field 'mCameraProgress'");
        target.mMenuIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.session_title_menu_iv, "field 'mMenuIcon'"), R.id.session_title_menu_iv, "field 'mMenuIcon'");
        target.mEditCameraRootView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.session_edit_camera_root_ll, "field 'mEditCameraRootView'"), R.id.session_edit_camera_root_ll, "field 'mEditCameraRootView'");
        // progress_spinner is likewise named after its id, and it is the last of the twenty-three
        // bindings.
        target.progress_spinner = (DashSpinner) finder.castView((View) finder.findRequiredView(source, R.id.progress_spinner, "field 'progress_spinner'"), R.id.progress_spinner, "field 'progress_spinner'");
    }

    /**
     * Clears exactly the fields set in inject, in the same order, dropping the target's references
     * to the views. It does not read source and does not detach the touch listener set on the
     * comment input.
     */
    @Override
    public void reset(T target) {
        target.mBackButton = null;
        target.mTitleTextView = null;
        target.mPullRefresh = null;
        target.mRecyclerView = null;
        target.mRootLayout = null;
        target.mCameraLayout = null;
        target.mCommentEditText = null;
        target.mCommentSubmit = null;
        target.mCommentTextNum = null;
        target.mCameraView = null;
        target.mCameraSwitchLayout = null;
        target.mCameraSwitchButton = null;
        target.session_camera_close_iv = null;
        target.mCameraCapture = null;
        target.mCameraCaptureLayout = null;
        target.mCameraOutCapture = null;
        target.mCameraPrivew = null;
        target.mCameraCancleImage = null;
        target.mCameraOpenImage = null;
        target.mCameraProgress = null;
        target.mMenuIcon = null;
        target.mEditCameraRootView = null;
        target.progress_spinner = null;
    }
}
