/*
 * Drives one launch, from the manifest's launcher activity to the first screen that stays open. A
 * lifecycle callback logs each activity as it is created. The launch loop builds each started
 * activity, idles the main looper and takes the next started intent from Robolectric's application
 * shadow, keeping the last activity that is not finishing. The texts of that screen and of any
 * showing dialog are then printed and drawn to a PNG. The base URL property is set once for the
 * whole class before the test runs.
 */
package com.lanredor.academy.onetake;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanredor.academy.onetake.apistandin.ApiStandIn;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtils;
import com.lanredor.academy.onetake.ui.activity.main.EmptySplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start command (README): runs the app in Robolectric as Android does. Robolectric creates
 * App from the manifest; this then resolves the MAIN/LAUNCHER activity through the package
 * manager, starts it, and follows every activity the app starts. It prints each activity that
 * opens and the text on its screen (and on a dialog that shows), and writes a PNG of the last
 * screen to target/screenshots. It answers no dialog.
 * <p>
 * Run: {@code mvn -B test -Dtest=AppLauncher}; add {@code -Dlaunch.consented=true} for a launch
 * where the privacy consent is already stored, as an earlier consent leaves it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "xhdpi") // the default screen's dp, drawn at 2 px a dp so small images read
public class AppLauncher {

    @BeforeClass
    public static void startApiStandIn() throws Exception {
        // start(0) returns the port it bound, so runs never clash on a fixed port; the base URL
        // property is built from that port.
        int port = ApiStandIn.start(0);
        System.setProperty(Config.PROP_BASE_URL, "http://127.0.0.1:" + port + "/");
        System.out.println("API stand-in on http://127.0.0.1:" + port + "/");
    }

    @AfterClass
    public static void stopApiStandIn() {
        ApiStandIn.stop();
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // Registered before any activity starts, so the first one is logged too.
        app.registerActivityLifecycleCallbacks(new Printer());
        if (Boolean.getBoolean("launch.consented")) {
            // Written before the first activity is built, so the value is in place when that
            // activity starts.
            SharedPrefUtils.putBoolean(EmptySplashActivity.SPECIAL_CHANNEL_CLICK_AGREE, true);
        }

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        if (found.isEmpty()) {
            throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        }
        // The first match becomes an explicit component, which the loop below needs in order to
        // load the class.
        launch.setClassName(app, found.get(0).activityInfo.name);

        Activity shown = null;
        Intent next = launch;
        // Caps the chain at 10 activities, so screens that keep starting each other cannot loop
        // forever. An activity that finishes during setup is not kept as the shown one.
        for (int i = 0; next != null && i < 10; i++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // setup runs create, start, postCreate, resume and visible, as a launch would.
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            idle();
            if (!activity.isFinishing()) {
                shown = activity;
            }
            // Takes the next intent the app started and removes it from the shadow's queue; null
            // ends the loop.
            next = shadowOf(app).getNextStartedActivity();
        }
        if (shown == null) {
            System.out.println("No activity stays open.");
            return;
        }
        // let fades that the screen began (the Home tip's) end before it is read
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        System.out.println("Screen: " + shown.getClass().getName());
        printTexts(shown.getWindow().getDecorView(), "  ");
        // Only the latest dialog created is looked at, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog showing:");
            printTexts(dialog.getWindow().getDecorView(), "  ");
        }
        screenshot(shown, dialog != null && dialog.isShowing() ? dialog : null);
    }

    private static void idle() {
        // Several passes, so tasks posted while earlier ones ran also get their turn.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void printTexts(View view, String indent) {
        // An INVISIBLE or GONE view hides its whole subtree, so it is skipped together with its
        // children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are skipped, and line breaks become spaces so each text stays on one
            // printed line; the indent stays the same at every depth.
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println(indent + text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }

    private static void screenshot(Activity activity, Dialog dialog) throws Exception {
        View root = activity.getWindow().getDecorView();
        // At least 1 px, because a bitmap with a width or height of 0 cannot be created.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White goes first, since parts of the decor view may not paint a background.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            // Dims the screen under the dialog, then draws the dialog's decor centred: a 600 px
            // dialog on a 720 px screen starts at x 60.
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((width - top.getWidth()) / 2f, (height - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/screenshots");
        dir.mkdirs();
        // Named after the activity, so a later run that ends on the same screen overwrites it.
        File file = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getPath());
    }

    /** Prints each activity as it opens. */
    private static class Printer implements Application.ActivityLifecycleCallbacks {
        /**
         * Only creation is printed; the other callbacks are empty.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            System.out.println("Activity opened: " + activity.getClass().getName());
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
