/*
 * Handles a single media item shared into the app with ACTION_SEND. It turns the shared stream URI
 * into a file path and forwards that path to HomeTabActivity, with an action chosen by MIME type.
 * There is no layout, and all the work happens in getIntentData. The activity finishes on every
 * path, whether or not anything was forwarded.
 */
package com.lanredor.academy.onetake.ui.activity.receive;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.utils.BuglyLogUtil;
import com.lanredor.academy.onetake.ui.activity.main.HomeTabActivity;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ReceiveSharedContentActivity extends AbstractAppCompatActivity {

    private final String TAG = ReceiveSharedContentActivity.class.getSimpleName();

    public static final String ACTION_TO_PICTURE_FILTERACTIVITY = "com.lanredor.academy.onetake.to.picture";
    public static final String ACTION_TO_VIDEOSELECTACTIVITY = "com.lanredor.academy.onetake.to.videoselect";

    public static final String Intent_Key_FilePath = "intent_key_file_path";

    private String[] ImageMimeTypes = {"image/*", "image/jpeg"};
    private List<String> ImageMimeTypeList = Arrays.asList(ImageMimeTypes);
    private String[] VideoMimeTypes = {"video/*", "video/mp4"};
    private List<String> VideoMimeTypeList = Arrays.asList(VideoMimeTypes);

    @Override
    protected void getIntentData() {
        // These loads run on every launch, before the intent is inspected, even when nothing is
        // forwarded.
        App.getAppInstance().loadFilter(0, null);
        App.getAppInstance().loadSpecificCombinations();

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        LogUtil.d(TAG, String.format("action : %s , type : %s ", action, type));

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            // A share without EXTRA_STREAM has nothing to open, so the activity closes right away.
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (uri == null) {
                finish();
                return;
            }

            String uriPath = uri.getPath();
            String encodedPath = uri.getEncodedPath();
            LogUtil.d(TAG, "uri : " + uri + " path : " + uriPath + " encodedPath : " + encodedPath);
            String realPathFromURI;
            // Any exception from the lookup is logged through BuglyLogUtil and ends the activity
            // without forwarding.
            try {
                realPathFromURI = getRealPathFromUri(uri);
            } catch (Exception e) {
                BuglyLogUtil.writeKeyAndValueThrowableLog(TAG, e);
                finish();
                return;
            }

            LogUtil.d(TAG, "realPathFromURI : " + realPathFromURI);

            if (ImageMimeTypeList.contains(type)) {
                toHomeTabActivity(ACTION_TO_PICTURE_FILTERACTIVITY, realPathFromURI);
            } else if (VideoMimeTypeList.contains(type)) {
                toHomeTabActivity(ACTION_TO_VIDEOSELECTACTIVITY, realPathFromURI);
            }
        }
        // Reached after forwarding, and also for non-SEND actions, a null type or an unmatched
        // type, so this activity never stays open.
        finish();
    }

    @Override
    protected void setContentView() {
    }

    @Override
    protected void initializeData() {
    }

    @Override
    protected void initializeViews() {
    }

    private void toHomeTabActivity(String action, String path) {
        Intent newIntent = new Intent(this, HomeTabActivity.class);
        // CLEAR_TOP brings an existing HomeTabActivity in the task to the front and removes the
        // activities above it. The path travels under Intent_Key_FilePath.
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        newIntent.setAction(action);
        newIntent.putExtra(Intent_Key_FilePath, path);
        startActivity(newIntent);
    }

    private HashMap<Integer, String> getAllOnetakeEditActivities(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory("android.intent.category.ONETAKE_EDIT");
        List<ResolveInfo> activityList = context.getPackageManager().queryIntentActivities(intent, 0);
        HashMap<Integer, String> onetakeEditActivities = new HashMap<>();
        for (int i = 0, count = activityList.size(); i < count; i++) {
            ResolveInfo app = activityList.get(i);
            onetakeEditActivities.put(i, app.activityInfo.name);
        }
        return onetakeEditActivities;
    }

    private String getRealPathFromUri(Uri uri) throws Exception {
        // When the resolver returns no cursor, the URI's own path is used. Otherwise the DATA
        // column of the first row is taken as the file path.
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);

        String realPath;
        if (cursor == null) {
            realPath = uri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            realPath = cursor.getString(idx);
            cursor.close();
        }

        return realPath;
    }
}
