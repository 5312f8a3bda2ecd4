/*
 * A tappable clip tile for a long-video timeline, inflated from a layout whose child views Butter
 * Knife binds into the package-level fields. The first tap shows the selection box, shows either
 * the delete label or a second time label depending on canDelete, and reports onSelect. A later
 * tap while the delete label is visible opens a confirmation dialog whose positive button reports
 * onDelete. The owner sets position, state, tag, text and callback, and calls hideBox to clear the
 * selection.
 */
package com.lanredor.academy.onetake.widgets.longvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.IOSDialog.IOSAlertDialog;

public class LongVideoAddControlView extends FrameLayout {

    TextView tv_time;
    TextView tv_delete;
    View select_box;
    ImageView iv;
    View normal_content;
    private int mPos;
    /**
     * Passed through unchanged to onSelect; this class never reads it.
     */
    private int state;
    private boolean canDelete;


    public LongVideoAddControlView(Context context) {
        this(context, null);
    }

    public LongVideoAddControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LongVideoAddControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Second time label, shown inside the selection box when deletion is off; setText writes to
     * both labels so they stay in step.
     */
    TextView tv_time2;

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_long_video_add_control_content, this, true);
        // Must run after inflation so the bound fields exist, because the fake-bold calls below
        // use them.
        ButterKnife.inject(this);
        tv_time.getPaint().setFakeBoldText(true);
        tv_time2.getPaint().setFakeBoldText(true);
        tv_delete.getPaint().setFakeBoldText(true);
        tv_delete.setText(getResources().getString(R.string.BUTTON_VIDEO_IMPORT_REMOVE_A_PART));
        setOnClickListener(mListener);
    }

    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Unselected tile: swap the time label for the box. For example, with canDelete false
            // the box shows tv_time2, so a second tap finds tv_delete gone and does nothing.
            if (select_box.getVisibility() != View.VISIBLE) {
                tv_time.setVisibility(View.GONE);
                select_box.setVisibility(View.VISIBLE);
                if(!canDelete){
                    tv_delete.setVisibility(View.GONE);
                    tv_time2.setVisibility(View.VISIBLE);
                }else{
                    tv_delete.setVisibility(View.VISIBLE);
                    tv_time2.setVisibility(View.GONE);
                }
                if (onClickCallback != null) {
                    // getTag is cast to int, so the tag must hold an Integer before the first tap.
                    onClickCallback.onSelect(mPos, state, (int) getTag());
                }
            } else {
                // Already selected: the dialog opens only when the delete label is visible and a
                // callback is registered.
                if (onClickCallback != null && tv_delete.getVisibility() == View.VISIBLE) {
                    showConfirmDeleteDialog();

                }
            }
        }
    };

    public int getPos() {
        return mPos;
    }

    public void setPos(int pos) {
        mPos = pos;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setPosAndState(int pos, int state) {
        mPos = pos;
        this.state = state;
    }

    public void setText(CharSequence charSequence) {
        tv_time.setText(charSequence);
        tv_time2.setText(charSequence);
    }

    public void hideBox() {
        if (select_box.getVisibility() == View.VISIBLE) {
            select_box.setVisibility(View.GONE);
            tv_time.setVisibility(View.VISIBLE);
        }
    }

    public interface OnClickCallback {
        void onDelete(int pos);

        void onSelect(int pos, int state, int viewSize);
    }

    private OnClickCallback onClickCallback;

    public void setOnClickCallback(OnClickCallback onClickCallback) {
        this.onClickCallback = onClickCallback;
    }

    public void setImageUrl(Bitmap bitmap) {
        iv.setImageBitmap(bitmap);
    }

    private IOSAlertDialog mDialog;

    private void confirmDelete(){
        onClickCallback.onDelete(mPos);
    }

    private void showConfirmDeleteDialog(){
        // The dialog is built once and reused. Its positive button calls confirmDelete, which
        // reads mPos when clicked, so a later setPos changes which position is deleted.
        if (mDialog == null) {
            mDialog = new IOSAlertDialog(getContext()).builder()
                    .setMsg(getContext().getString(R.string.POPUP_TITLE_REMOVE_SELECTION))
                    .setPositiveButton(v-> confirmDelete())
                    .setNegativeButton(null);
        }
        mDialog.show();
    }

    public void setCanDelete(boolean canDelete){
        this.canDelete = canDelete;
    }

}
