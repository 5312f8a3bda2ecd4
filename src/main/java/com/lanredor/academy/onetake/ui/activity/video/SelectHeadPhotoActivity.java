/*
 * Lets the user pan and zoom a picture inside a square area, then crops the visible part into an
 * avatar image and opens FilterActivity with it. getIntentData reads the picture path, creation
 * date and source bundle. initializeData attaches a PhotoViewAttacher, and toNormalLayer loads the
 * picture at screen width and turns the view by the EXIF rotation. The import button writes the
 * crop to the avatar file on a worker thread, and a second thread reads that file back, decodes it
 * into frames kept by FramesHolder and starts the filter screen. An EventBus finish event whose
 * path contains avatar closes the screen.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.media.ExifInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.VideoTools.OutputSurfaceArray;
import com.lanredor.academy.onetake.VideoTools.PictureDecoder;
import com.lanredor.academy.onetake.bean.FramesHolder;
import com.lanredor.academy.onetake.bean.imageproperty.ImagePropertyBean;
import com.lanredor.academy.onetake.controller.MSCVController;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.utils.BitmapUtil;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.FileUtil;
import com.lanredor.academy.onetake.support.utils.MovieFileUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import uk.co.senab.photoview.PhotoViewAttacher;

public class SelectHeadPhotoActivity extends AbstractAppCompatActivity {
    /**
     * Intent extra key for the path of the picture to crop; its value is read into mPath.
     */
    public static String SELECT_PICTURE_PATH = "select_picture_path";
    ImageView back_iv;
    ImageView crop_single_photoview;
    View head_select_view;
    View loading_pb;
    TextView next_anrtv;
    private String mActivityFrom;
    private PhotoViewAttacher mCropNormalAttacher;
    private long mCreationDate;
    private String mFromCurrentTimeStamp;
    private String mPath;
    /**
     * CENTER_CROP makes the picture fill the square view at first, before any zoom.
     */
    private ImageView.ScaleType DefaultScaleType = ImageView.ScaleType.CENTER_CROP;

    protected void getIntentData() {
        Intent mIntent = getIntent();
        Bundle extras = mIntent.getExtras();

        // Defaults to the current time in seconds when no creation date is passed; once an avatar
        // file is written, its modification time replaces it.
        this.mCreationDate = mIntent.getLongExtra("intent_key_creation_date", System.currentTimeMillis() / 1000);
        Bundle BundleIntent = mIntent.getBundleExtra("BundleIntent");
        // A nested BundleIntent, when both it and the extras exist, overwrites the three source
        // values in the extras, so the reads below work the same for either way of passing them.
        if (!(BundleIntent == null || extras == null)) {
            extras.putString("ActivityFromBundle", BundleIntent.getString("ActivityFromBundle"));
            extras.putString("FromUserNameBundle", BundleIntent.getString("FromUserNameBundle"));
            extras.putString("FromCurrentTimeStampBundle", BundleIntent.getString("FromCurrentTimeStampBundle"));
        }
        if (extras != null) {
            this.mActivityFrom = extras.getString("ActivityFromBundle");
            this.mFromCurrentTimeStamp = extras.getString("FromCurrentTimeStampBundle");
        }

        this.mPath = mIntent.getStringExtra(SELECT_PICTURE_PATH);
    }

    protected void setContentView() {
        setContentView(R.layout.activity_select_head_photo);
        // Registered here and unregistered in onDestroy, so onEventMainThread can close this
        // screen while it exists.
        App.RegisterEventBus(this);
        ButterKnife.inject(this);
    }

    protected void initializeData() {
        // The attacher is made only once; a maximum scale of 5 lets the user zoom in up to five
        // times.
        if (this.mCropNormalAttacher == null) {
            this.mCropNormalAttacher = new PhotoViewAttacher(this.crop_single_photoview);
            this.mCropNormalAttacher.setScaleType(this.DefaultScaleType);
            this.mCropNormalAttacher.setMaximumScale(5.0f);
        }
        // toNormalLayer must run after the attacher exists because it calls update on it.
        toNormalLayer();
    }

    protected void initializeViews() {
        this.next_anrtv.setText(getResources().getString(R.string.BUTTON_IMPORT));
        this.next_anrtv.getPaint().setFakeBoldText(true);
        this.back_iv.setColorFilter(Color.parseColor("#ffffff"));
        this.back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
        this.next_anrtv.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
        this.back_iv.setOnClickListener(v -> onBackPressed());
        this.next_anrtv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The button is disabled and swapped for the spinner so a second tap cannot start
                // another crop while this one runs.
                v.setEnabled(false);
                displayNextButton(false);
                new Thread() {
                    public void run() {
                        super.run();
                        // Takes what the attacher currently shows and passes it, with 400 and the
                        // view's rotation, to handlerDropBitmap; saveBitmap writes the result as
                        // JPEG and recycles it.
                        Bitmap bitmap = FileUtil.handlerDropBitmap(SelectHeadPhotoActivity.this.mCropNormalAttacher.getVisibleRectangleBitmap(), 400, SelectHeadPhotoActivity.this.crop_single_photoview.getRotation());
                        SelectHeadPhotoActivity.this.saveBitmap(bitmap);
                        SelectHeadPhotoActivity.this.mCropNormalAttacher.destroyDrawingCache();
                        final String path = MovieFileUtil.getOutputAvatarFile(SelectHeadPhotoActivity.this.mFromCurrentTimeStamp);
                        final File file = new File(path);
                        // Decoding and the filter screen run only when the avatar file was
                        // written; otherwise only the button re-enable below happens.
                        if (file.exists()) {
                            new Thread() {
                                public void run() {
                                    super.run();
                                    try {
                                        // ImagePropertyBean is pointed at the new file and its
                                        // property object is posted to MSCVController; an
                                        // IOException here is only printed.
                                        ImagePropertyBean.getInstance().setImagePath(path);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    MSCVController.postExifGetOfficialTag(ImagePropertyBean.getInstance().getImagePropertyObject());
                                    long lastModified = file.lastModified();
                                    int orientation = 0;
                                    try {
                                        // EXIF orientation code to degrees
                                        orientation = new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                                        if (ExifInterface.ORIENTATION_NORMAL == orientation) {
                                            orientation = 0;
                                        } else if (ExifInterface.ORIENTATION_ROTATE_90 == orientation) {
                                            orientation = 90;
                                        } else if (ExifInterface.ORIENTATION_ROTATE_270 == orientation) {
                                            orientation = 270;
                                        } else if (ExifInterface.ORIENTATION_ROTATE_180 == orientation) {
                                            orientation = 180;
                                        }
                                    } catch (IOException e2) {
                                        e2.printStackTrace();
                                        // When the EXIF data cannot be read, the orientation falls
                                        // back to 0 degrees.
                                        orientation = 0;
                                    }
                                    // The creation date becomes the file's modification time in
                                    // seconds, e.g. 12345678 ms becomes 12345.
                                    SelectHeadPhotoActivity.this.mCreationDate = lastModified / 1000;
                                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                                    // The bitmap is decoded into frames with 2 and the orientation
                                    // passed to PictureDecoder, then recycled because only the
                                    // frames are kept.
                                    OutputSurfaceArray outputSurfaceArray = new PictureDecoder(bitmap, 2, orientation).getPictureFrames();
                                    BitmapUtil.recycleBitmap(bitmap);
                                    FramesHolder.getInstance().setFrames(outputSurfaceArray);
                                    v.setEnabled(true);
                                    if (outputSurfaceArray != null) {
                                        Bundle sendBundle = new Bundle();
                                        Intent toFilter = new Intent(SelectHeadPhotoActivity.this.getActivity(), FilterActivity.class);
                                        toFilter.putExtra("data_from", 2);
                                        // Frames wider than they are tall get 90, all others 0;
                                        // e.g. 1080x1920 gives 0 and 1920x1080 gives 90.
                                        toFilter.putExtra("OrientationIntent", outputSurfaceArray.mCaptureWidth <= outputSurfaceArray.mCaptureHeight ? 0 : 90);
                                        toFilter.putExtra("TransformIntent", 0);
                                        // Source values are forwarded only for the two avatar
                                        // sources; any other source sends an empty bundle.
                                        if ("FromMeAvatar".equals(SelectHeadPhotoActivity.this.mActivityFrom)) {
                                            sendBundle.putString("ActivityFromBundle", "FromMeAvatar");
                                            sendBundle.putString("FromUserNameBundle", GlobalHelper.getUserScreenName());
                                            sendBundle.putString("FromCurrentTimeStampBundle", SelectHeadPhotoActivity.this.mFromCurrentTimeStamp);
                                        }
                                        if ("FromAvatar".equals(SelectHeadPhotoActivity.this.mActivityFrom)) {
                                            sendBundle.putString("ActivityFromBundle", "FromAvatar");
                                            sendBundle.putString("FromUserNameBundle", GlobalHelper.getUserScreenName());
                                            sendBundle.putString("FromCurrentTimeStampBundle", SelectHeadPhotoActivity.this.mFromCurrentTimeStamp);
                                        }
                                        toFilter.putExtra("data_type", 1);
                                        toFilter.putExtra("BundleIntent", sendBundle);
                                        toFilter.putExtra("BeautyIntent", false);
                                        toFilter.putExtra("SeilfieIntent", false);
                                        toFilter.putExtra("FPS_INTENT", 10.0f);
                                        toFilter.putExtra("IS_SQUARE_INTENT", false);
                                        toFilter.putExtra("VIDEO_ROTATION", 0);
                                        toFilter.putExtra("OffsetXIntent", 0f);
                                        toFilter.putExtra("OffsetYIntent", 0f);
                                        toFilter.putExtra("intent_key_creation_date", SelectHeadPhotoActivity.this.mCreationDate);
                                        // The filter screen is started on the UI thread, and the
                                        // spinner is swapped back for the import button 500 ms
                                        // later.
                                        SelectHeadPhotoActivity.this.runOnUiThread(() -> {
                                            App.runOnUiThreadDelay(() -> SelectHeadPhotoActivity.this.displayNextButton(true), 500);
                                            SelectHeadPhotoActivity.this.getActivity().startActivity(toFilter);
                                        });
                                    }
                                }
                            }.start();
                        }
                        // Runs as soon as the inner thread has been started, without waiting for
                        // it, so the button is enabled again while decoding may still be running.
                        SelectHeadPhotoActivity.this.runOnUiThread(() -> {
                            v.setEnabled(true);
                        });
                    }
                }.start();
            }
        });
        // The overlay and the photo view are both set to the screen width on each side, which
        // makes the crop area square.
        ViewGroup.LayoutParams params = this.head_select_view.getLayoutParams();
        params.width = DensityUtil.getMetricsWidth(this);
        params.height = DensityUtil.getMetricsWidth(this);
        this.head_select_view.setLayoutParams(params);
        ViewGroup.LayoutParams params2 = this.crop_single_photoview.getLayoutParams();
        params2.width = DensityUtil.getMetricsWidth(this);
        params2.height = DensityUtil.getMetricsWidth(this);
        this.crop_single_photoview.setLayoutParams(params2);
    }

    private void toNormalLayer() {
        // The picture is loaded at screen width, and its EXIF rotation turns the view rather than
        // the bitmap.
        this.crop_single_photoview.setImageBitmap(getBitmapWith(this.mPath, DensityUtil.getMetricsWidth(this)));
        this.crop_single_photoview.setRotation(readPictureDegree(this.mPath));
        this.next_anrtv.setEnabled(true);
        this.next_anrtv.setAlpha(1.0f);
        // update makes the attacher recompute its display for the newly set image.
        this.mCropNormalAttacher.update();
        this.crop_single_photoview.setVisibility(View.VISIBLE);
    }

    private void displayNextButton(boolean display) {
        // Does nothing when either view is not bound.
        if (this.next_anrtv != null && this.loading_pb != null) {
            if (display) {
                this.next_anrtv.setVisibility(View.VISIBLE);
                this.loading_pb.setVisibility(View.GONE);
                return;
            }
            this.next_anrtv.setVisibility(View.INVISIBLE);
            this.loading_pb.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns 0 for the normal code, for any code not listed and when the file cannot be read.
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            switch (new android.media.ExifInterface(path).getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION, android.media.ExifInterface.ORIENTATION_NORMAL)) {
                case android.media.ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case android.media.ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case android.media.ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Returns null when loading runs out of memory, and setImageBitmap then shows no image.
     */
    public Bitmap getBitmapWith(String path, int targetWidth) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapUtil.getBitmapFromFile(path, targetWidth);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public void saveBitmap(Bitmap b) {
        // The avatar path depends only on mFromCurrentTimeStamp, so each save replaces the earlier
        // file for that timestamp.
        File file = new File(MovieFileUtil.getOutputAvatarFile(this.mFromCurrentTimeStamp));
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            // Quality 100 gives the highest JPEG quality setting.
            b.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The bitmap is recycled whether or not writing worked, so callers must not use it
            // after this call.
            if (b != null) {
                b.recycle();
            }
        }
    }


    protected void onDestroy() {
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    public void onEventMainThread(FinishActivityMessageEvent finishActivityMessageEvent) {
        String finishActivityPath = finishActivityMessageEvent.getActivityPath();
        // Only finish events whose path contains avatar close this screen; a path that fails
        // TextUtil.isValidate is ignored.
        if (TextUtil.isValidate(finishActivityPath) && finishActivityPath.contains("avatar")) {
            finish();
        }
    }
}
