/*
 * Shows a preview of the photo at mPhotoPath with two mode buttons and Cancel/Done, and turns the
 * choice into one listener call. The dialog and its whole view tree are built in the constructor.
 * The mode buttons only flip mOriginal and the preview's scale type, and nothing is written until
 * Done runs confirm(). confirm() decodes the file again, crops and saves it if the square mode was
 * chosen, reports the result and dismisses. Every way out ends in a dismissal, so
 * onShareCropDismiss follows the cancel or confirm callback.
 */
package com.lanredor.academy.onetake.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanredor.academy.onetake.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Asks how a photo is shared: as it is ("original") or cropped to a centred square. Confirming
 * writes the square crop next to the app's cache and reports it through OnShareCropClickListener.
 */
public class ShareCropDialog {

    public interface OnShareCropClickListener {
        /**
         * @param isOriginal   true when the photo is shared uncropped
         * @param photoMax     the longest side of the shared image, in pixels
         * @param cropPhotoPath the file to share
         * @param isGif        whether the shared file is a GIF
         */
        void onShareCropConfirmClick(boolean isOriginal, float photoMax, String cropPhotoPath, boolean isGif);

        void onShareCropCancelClick();

        void onShareCropDismiss();
    }

    private final Context mContext;
    private final Dialog mDialog;
    private final String mPhotoPath;
    private final boolean mIsGif;
    private OnShareCropClickListener mListener;
    /**
     * Starts true, matching the full-strength Original button and the dimmed 1:1 button set up in
     * buildContent; only the mode click listener changes it.
     */
    private boolean mOriginal = true;

    public ShareCropDialog(Context context, String photoPath, boolean isGif) {
        mContext = context;
        mPhotoPath = photoPath;
        mIsGif = isGif;
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(buildContent());
        // Fires for every dismissal, including those from Cancel, Done and the back key, so a
        // listener sees onShareCropDismiss after onShareCropCancelClick or
        // onShareCropConfirmClick.
        mDialog.setOnDismissListener(dialog -> {
            if (mListener != null) {
                mListener.onShareCropDismiss();
            }
        });
    }

    /**
     * Returns this so it can be chained after the constructor; a listener set after show() still
     * gets every callback, because each lambda reads mListener only when it runs.
     */
    public ShareCropDialog setOnShareCropClickListener(OnShareCropClickListener listener) {
        mListener = listener;
        return this;
    }

    private View buildContent() {
        // Sizes are given in dp and converted with the screen density: 16 dp padding and a 240 dp
        // tall preview.
        float density = mContext.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        final ImageView preview = new ImageView(mContext);
        preview.setAdjustViewBounds(true);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A null or missing path leaves the preview empty; otherwise the file is decoded at full
        // size just for this preview.
        if (mPhotoPath != null && new File(mPhotoPath).exists()) {
            preview.setImageBitmap(BitmapFactory.decodeFile(mPhotoPath));
        }
        root.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (240 * density)));

        LinearLayout modes = new LinearLayout(mContext);
        modes.setGravity(Gravity.CENTER);
        final TextView original = makeButton("Original", pad);
        final TextView square = makeButton("1:1", pad);
        // One listener serves both buttons and tells them apart by identity, so tapping the mode
        // already chosen changes nothing; CENTER_CROP fills the preview box as a hint of the crop.
        View.OnClickListener modeListener = v -> {
            mOriginal = v == original;
            original.setAlpha(mOriginal ? 1f : 0.4f);
            square.setAlpha(mOriginal ? 0.4f : 1f);
            preview.setScaleType(mOriginal ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        };
        original.setOnClickListener(modeListener);
        square.setOnClickListener(modeListener);
        square.setAlpha(0.4f);
        // A GIF is always shared as it is.
        square.setEnabled(!mIsGif);
        modes.addView(original);
        modes.addView(square);
        root.addView(modes);

        LinearLayout actions = new LinearLayout(mContext);
        actions.setGravity(Gravity.END);
        TextView cancel = makeButton(mContext.getString(R.string.BUTTON_CANCEL), pad);
        // The cancel callback runs before dismiss(), so onShareCropCancelClick always comes before
        // onShareCropDismiss.
        cancel.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onShareCropCancelClick();
            }
            dismiss();
        });
        TextView done = makeButton(mContext.getString(R.string.BUTTON_DONE), pad);
        done.setOnClickListener(v -> confirm());
        actions.addView(cancel);
        actions.addView(done);
        root.addView(actions);
        return root;
    }

    private TextView makeButton(String text, int pad) {
        TextView button = new TextView(mContext);
        button.setText(text);
        button.setTextColor(Color.BLACK);
        // Vertical padding is half the horizontal padding: with 16 dp that is 8 dp above and
        // below.
        button.setPadding(pad, pad / 2, pad, pad / 2);
        return button;
    }

    private void confirm() {
        String path = mPhotoPath;
        // If the file cannot be decoded, max stays 0 and the original path is reported unchanged.
        float max = 0;
        Bitmap source = path == null ? null : BitmapFactory.decodeFile(path);
        if (source != null) {
            // max is the longest side, e.g. 4000 for a 4000 × 3000 photo.
            max = Math.max(source.getWidth(), source.getHeight());
            if (!mOriginal && !mIsGif) {
                // Centred square crop: for 4000 × 3000 the side is 3000 and the crop starts at x =
                // 500, y = 0; for 3000 × 4000 it starts at x = 0, y = 500.
                int side = Math.min(source.getWidth(), source.getHeight());
                Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
                // A timestamp in the name gives each confirm its own file in the cache directory,
                // written as JPEG at quality 95.
                File out = new File(mContext.getCacheDir(), "share_crop_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream fos = new FileOutputStream(out)) {
                    square.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                    // path and max switch to the crop only after compress returns, so a failed
                    // write leaves them at the source file and its longest side.
                    path = out.getAbsolutePath();
                    max = side;
                } catch (IOException e) {
                    // Keep the original when the crop cannot be written.
                }
            }
        }
        if (mListener != null) {
            // A GIF is always reported as original, whatever mOriginal holds.
            mListener.onShareCropConfirmClick(mOriginal || mIsGif, max, path, mIsGif);
        }
        dismiss();
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
}
