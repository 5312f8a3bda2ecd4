/*
 * Positions the two trim handles for the selected music clip. refreshTouchViewPos turns the clip's
 * start and end times into x positions on the scrolled audio strip. place then moves each handle
 * there by translation, or hides it when it lies wholly outside 0..screenWidth. width() gives a
 * handle's size even before its first layout. When the model or either handle view is null, both
 * handles are hidden instead.
 */
package com.lanredor.academy.onetake.ui.presenter;

import android.view.View;
import android.view.ViewGroup;

import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.ui.helper.VideoEditHelper;
import com.lanredor.academy.onetake.widgets.LinearLayout.VideoEditModuleView;

/**
 * Puts the left and right trim handles on the edges of the selected music clip: the clip's start
 * and end times give its position on the audio strip, less the strip's scroll. A handle whose
 * edge is off screen is hidden.
 */
public class TouchPresenterImpl implements ITouchPresenter {

    /** Selected position meaning "no cell selected". */
    public static final int INVALIDATEPOSITION = -1;

    private final View mLeftTouchView;
    private final View mRightTouchView;
    private final VideoEditHelper.SlideVideoAreaCallback mCallback;

    public TouchPresenterImpl(View leftTouchView, View rightTouchView, VideoEditHelper.SlideVideoAreaCallback callback) {
        mLeftTouchView = leftTouchView;
        mRightTouchView = rightTouchView;
        mCallback = callback;
    }

    @Override
    public void hideTouchView() {
        if (mLeftTouchView != null) {
            mLeftTouchView.setVisibility(View.GONE);
        }
        if (mRightTouchView != null) {
            mRightTouchView.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshTouchViewPos(LongVideosModel model, int scrollX, int maxScrollX, float sumTime, int screenWidth, int selectedPosition) {
        if (model == null || mLeftTouchView == null || mRightTouchView == null) {
            hideTouchView();
            return;
        }
        // The strip starts half a screen in, so time 0 sits under the centre line when unscrolled.
        float origin = screenWidth / 2f - scrollX;
        // Each 1000 units of clip time span IMAGE_UNIT_WIDTH px. Example: screenWidth 1080 and
        // scrollX 200 give origin 340. With a unit width of 100, a clip starting at 3000 and
        // lasting 2000 spans 640 to 840.
        float left = origin + model.getAudioStartTime() / 1000f * VideoEditModuleView.IMAGE_UNIT_WIDTH;
        float right = origin + (model.getAudioStartTime() + model.getAudioDuration()) / 1000f * VideoEditModuleView.IMAGE_UNIT_WIDTH;
        // The left handle must end where the clip starts, so it is shifted left by its own width;
        // the right handle begins where the clip ends.
        place(mLeftTouchView, left - width(mLeftTouchView), screenWidth);
        place(mRightTouchView, right, screenWidth);
    }

    private static int width(View view) {
        // Before the first layout getWidth() is 0, so a fixed width from the layout params is used
        // instead. MATCH_PARENT and WRAP_CONTENT are negative there, giving 0.
        if (view.getWidth() > 0) {
            return view.getWidth();
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        return lp != null && lp.width > 0 ? lp.width : 0;
    }

    private static void place(View handle, float x, int screenWidth) {
        // Hidden only when the handle lies wholly left of 0 or starts past screenWidth; a partly
        // visible handle stays shown.
        if (x + width(handle) < 0 || x > screenWidth) {
            handle.setVisibility(View.GONE);
            return;
        }
        // Translation is relative to the laid-out left, so subtracting getLeft() puts the handle's
        // left edge at x in the parent's coordinates, wherever layout placed it.
        handle.setTranslationX(x - handle.getLeft());
        handle.setVisibility(View.VISIBLE);
    }
}
