/*
 * Holds process-wide state and helpers that the rest of the app reaches through static calls.
 * onCreate sets sInstance, the debug flag, the screen width and Fresco, and starts the third-party
 * SDKs and first server requests only once the consent preference is set. Almost every static
 * helper dereferences sInstance, so none may run before onCreate. loadFilter and
 * loadSpecificCombinations fill three shared static collections from the saved filter groups on
 * disk, serialized by mFilterLock. Screens report resume and pause so that isResumed can tell
 * whether the app is in the foreground.
 */
package com.lanredor.academy.onetake;

import com.lanredor.academy.onetake.fresco.configs.imagepipeline.AppPhotoConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;

import com.android.volley.VolleyError;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lanredor.academy.onetake.VideoTools.GPUImageLookupFilter2;
import com.lanredor.academy.onetake.VideoTools.VideoService;
import com.lanredor.academy.onetake.bean.FilterInfo;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.user.ActiveListBean;
import com.lanredor.academy.onetake.controller.DiamondPurchaseController;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.callbacks.LoadFilterCallBack;
import com.lanredor.academy.onetake.support.global.Constants;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtil;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtils;
import com.lanredor.academy.onetake.ui.activity.main.EmptySplashActivity;
import com.lanredor.academy.onetake.ui.adapter.entities.DiamondPurchaseEntity;
import com.mob.MobSDK;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import de.greenrobot.event.EventBus;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * The Application: global context and resources, login state, main-thread handlers, analytics
 * hooks, the in-memory filter lists and the third-party SDK setup run after privacy consent.
 */
public class App extends Application {

    private static final String TAG = "App";
    private static final String PREF_NAME = "app_state";
    private static final String KEY_IS_LOGIN = "is_login";
    /**
     * The same page name goes to both onPageStart and onPageEnd, so the analytics start and end
     * calls pair up.
     */
    private static final String PENALTY_AREA_PAGE = "PenaltyArea";

    /** True for debug builds; read from the application's debuggable flag. */
    public static boolean Debug = false;

    /**
     * Set in onCreate and never cleared; static helpers that use it would throw before then.
     */
    private static App sInstance;
    private static Resources sZhResources;

    /** Main-looper handlers shared by the whole app. */
    public static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * An alias of sHandler, not a second handler, so posts and removeRunnable through either name
     * share one main-thread queue.
     */
    public static final Handler mHandler = sHandler;

    /**
     * Shorter side of the display at start-up, so it is the portrait width in either orientation;
     * for example, 1920x1080 gives 1080. It is 0 until onCreate.
     */
    public static int screenWidth;
    /** Marketing name of this phone, the model code until the server's model table arrives. */
    public static String deviceName = Build.MODEL;
    /** Business switches the server reports active for this phone. */
    public static List<String> activeList = new ArrayList<>();
    public static boolean hasInviteCode;
    public static int mSystemUiVisibility;

    /** Every loaded filter (groups and their filters), by English name, and the downloaded groups. */
    public static Map<String, FilterInfo> mFilterMap = Collections.synchronizedMap(new HashMap<String, FilterInfo>());
    public static List<FilterInfo> mFilterInfos = Collections.synchronizedList(new ArrayList<FilterInfo>());
    /**
     * Holds only the groups whose folder held a readable .json list; it is cleared and refilled
     * together with the two collections above.
     */
    public static List<FilterInfo> jsonGroupInfoList2 = Collections.synchronizedList(new ArrayList<FilterInfo>());

    /**
     * Filled in place by requestSomeData's callback; it stays empty until that request succeeds
     * and is left unchanged when the request fails.
     */
    public ArrayList<DiamondPurchaseEntity> mDiamondPurchaseEntities = new ArrayList<>();

    private static Typeface sAveNextCondensedRegular;
    private static final List<WeakReference<Object>> sWatched = new ArrayList<>();

    /**
     * Resumes minus pauses reported by screens, updated without locking.
     */
    private int mResumedCount;
    private volatile boolean mFilterLoaded;
    private volatile boolean mFilterLoading;
    /**
     * Lets only one of loadFilter's worker and loadSpecificCombinations read the saved groups at a
     * time, and lets a load-once call see the other's finished result.
     */
    private final Object mFilterLock = new Object();

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // The debuggable flag comes from the installed build, so Debug follows the build type
        // rather than a source constant.
        Debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        // Fresco has to be initialized before any Drawee view is inflated, which is why it runs
        // here before any screen starts.
        Fresco.initialize(this, AppPhotoConfig.getImagePipelineConfig(this));
        // After privacy consent the SDKs start with the app; before it, EmptySplashActivity asks
        // first and starts them on consent.
        if (SharedPrefUtils.getBoolean(EmptySplashActivity.SPECIAL_CHANNEL_CLICK_AGREE, false)) {
            initMob();
            initBugly();
            initWb();
            initUMeng();
            initPush();
            updatePhoneNameAndActiveList();
            requestSomeData();
            // This runs before the asynchronous model-table reply can arrive, and it only
            // overwrites a raw model name, so a server-supplied name set later is kept.
            requestDeviceName();
        }
    }

    public static App getAppInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance;
    }

    public static Resources getResource() {
        return sInstance.getResources();
    }

    /** Resources for simplified Chinese, whatever the device language is. */
    public static Resources getZhResource() {
        // Built once, from the configuration at the first call; later configuration changes are
        // not picked up, and only the locale is forced.
        if (sZhResources == null) {
            Configuration configuration = new Configuration(sInstance.getResources().getConfiguration());
            configuration.setLocale(Locale.SIMPLIFIED_CHINESE);
            sZhResources = sInstance.createConfigurationContext(configuration).getResources();
        }
        return sZhResources;
    }

    private static SharedPreferences getPrefs() {
        return sInstance.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    // ---- login state ----

    public static boolean isLogin() {
        // Returns false before onCreate instead of throwing, because sInstance is still null then.
        return sInstance != null && getPrefs().getBoolean(KEY_IS_LOGIN, false);
    }

    public static void setLoginStateInfo(boolean isLogin) {
        getPrefs().edit().putBoolean(KEY_IS_LOGIN, isLogin).apply();
    }

    public static boolean hasInviteCode() {
        return hasInviteCode;
    }

    // ---- EventBus ----

    public static void RegisterEventBus(Object subscriber) {
        // The isRegistered check is needed because greenrobot EventBus throws when the same
        // subscriber is registered twice.
        if (subscriber != null && !EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void UnregisterEventBus(Object subscriber) {
        if (subscriber != null && EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    // ---- main thread ----

    /** Runs at once when already on the main thread, else posts to it. */
    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs synchronously, so it may run ahead of runnables
        // already queued on sHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sHandler.post(runnable);
        }
    }

    public static void runOnUiThreadDelay(Runnable runnable, long delayMillis) {
        // Always posts, even from the main thread, so the runnable never runs inside the caller's
        // stack.
        sHandler.postDelayed(runnable, delayMillis);
    }

    public static void removeRunnable(Runnable runnable) {
        sHandler.removeCallbacks(runnable);
    }

    // ---- foreground tracking and analytics ----

    public static void onActivityResume(Activity activity) {
        App app = sInstance;
        app.mResumedCount++;
    }

    public static void onActivityPause(Activity activity) {
        App app = sInstance;
        // Clamped at zero, so an unmatched pause cannot drive the count negative and break
        // isResumed.
        if (app.mResumedCount > 0) app.mResumedCount--;
    }

    /** For screens opened from a notification: counted apart as the "PenaltyArea" page. */
    public static void onActivityResumePenaltyArea(Activity activity) {
        onActivityResume(activity);
        // Counted as resumed before the analytics page starts; the pause variant ends the page
        // first, mirroring this order.
        MobclickAgent.onPageStart(PENALTY_AREA_PAGE);
    }

    public static void onActivityPausePenaltyArea(Activity activity) {
        MobclickAgent.onPageEnd(PENALTY_AREA_PAGE);
        onActivityPause(activity);
    }

    /** True while one of the app's screens is in the foreground. */
    public boolean isResumed() {
        return mResumedCount > 0;
    }

    /**
     * Watches a destroyed screen for leaks: after a delay and a GC it logs the ones still
     * reachable.
     */
    public static void Watch(Object object) {
        if (object == null) return;
        // sWatched is shared by every pending check, and Watch may be called from any thread,
        // hence the lock.
        synchronized (sWatched) {
            sWatched.add(new WeakReference<>(object));
        }
        final String name = object.getClass().getName();
        sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runtime.gc only requests a collection, so a screen that is released but not yet
                // collected can still be reported.
                Runtime.getRuntime().gc();
                synchronized (sWatched) {
                    // Walking backwards lets remove(i) drop cleared entries without shifting
                    // entries not yet visited.
                    for (int i = sWatched.size() - 1; i >= 0; i--) {
                        Object o = sWatched.get(i).get();
                        if (o == null) {
                            sWatched.remove(i);
                        } else if (o.getClass().getName().equals(name)) {
                            Log.w(TAG, "possible leak, still reachable: " + name);
                        }
                    }
                }
            }
        }, 5000);
    }

    // ---- device and package info ----

    public static boolean isMIUI() {
        // Used by initPush to choose MiPush; either the manufacturer or the brand is enough.
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER) || "Xiaomi".equalsIgnoreCase(Build.BRAND);
    }

    /** The label of the installed app with that package, or null when it is not installed. */
    public static String getProgramNameByPackageName(String packageName) {
        PackageManager pm = sInstance.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** This app's package info (version name and code), or null. */
    public static PackageInfo getAppInfo() {
        try {
            return sInstance.getPackageManager().getPackageInfo(sInstance.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Width of the text column of a timeline card; Airbnb cards have a wider inset. */
    public static int getHardCodeWidth(boolean isAirbnb) {
        float density = getResource().getDisplayMetrics().density;
        // Uses the current display width when screenWidth is still 0.
        int width = screenWidth > 0 ? screenWidth : getResource().getDisplayMetrics().widthPixels;
        // Example: a screenWidth of 1080 and a density of 3 give 1080 - (int)(120.5) = 960 for
        // Airbnb cards and 1080 - 60 = 1020 otherwise.
        return width - (int) ((isAirbnb ? 40 : 20) * density + 0.5f);
    }

    // ---- typefaces ----

    public static Typeface getAveNextCondensedRegularTypeFace() {
        if (sAveNextCondensedRegular == null) {
            sAveNextCondensedRegular = loadTypeface("fonts/AvenirNextCondensed-Regular.ttf");
        }
        return sAveNextCondensedRegular;
    }

    private static Typeface loadTypeface(String assetPath) {
        try {
            // createFromAsset throws when the asset is missing. The DEFAULT fallback is cached by
            // the getter like a real font, so the load is never retried.
            return Typeface.createFromAsset(sInstance.getAssets(), assetPath);
        } catch (RuntimeException e) {
            Log.w(TAG, "font missing: " + assetPath);
            return Typeface.DEFAULT;
        }
    }

    // ---- encoders ----

    /** Asks a running VideoService transcode to abort; nothing happens when none runs. */
    public static void abortEncoders() {
        final Context context = sInstance;
        // Checked first because the bind below would not start a stopped service; with no
        // transcode running there is nothing to abort.
        if (!isServiceRunning(VideoService.class)) return;
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service != null) {
                    try {
                        new Messenger(service).send(Message.obtain(null, VideoService.MSG_ABORT));
                    } catch (RemoteException e) {
                        Log.w(TAG, "abort failed", e);
                    }
                }
                // Unbinds right after the one message, so the connection lives only long enough to
                // deliver the abort.
                context.unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // Flags 0 omit BIND_AUTO_CREATE. If the service stops between the check and this bind,
        // onServiceConnected simply never fires.
        context.bindService(new Intent(context, VideoService.class), connection, 0);
    }

    @SuppressWarnings("deprecation")
    private static boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager am = (ActivityManager) sInstance.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        // Integer.MAX_VALUE asks for the whole list, so the service is found wherever it appears.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) return false;
        for (ActivityManager.RunningServiceInfo info : services) {
            if (serviceClass.getName().equals(info.service.getClassName())) return true;
        }
        return false;
    }

    // ---- filters ----

    /**
     * Loads the downloaded filter groups saved on disk into mFilterInfos, mFilterMap and
     * jsonGroupInfoList2 on a worker thread. type 0 loads once; any other type reloads. The callback
     * (may be null) gets prepare, success and finish on the main thread.
     */
    public void loadFilter(final int type, final LoadFilterCallBack callBack) {
        // prepare is always delivered first, ahead of success and finish on either path below.
        if (callBack != null) runOnUiThread(callBack::prepare);
        // Load-once fast path: type 0 after a finished load reports success without touching the
        // disk.
        if (type == 0 && mFilterLoaded) {
            if (callBack != null) runOnUiThread(() -> {
                callBack.success();
                callBack.finish();
            });
            return;
        }
        mFilterLoading = true;
        new Thread(() -> {
            synchronized (mFilterLock) {
                // Rechecked inside the lock, so when two type-0 calls race, the second waits and
                // then skips the read the first has just done.
                if (type != 0 || !mFilterLoaded) readSavedFilterGroups();
            }
            // Success is also reported when the saved file is missing or unreadable, since those
            // cases leave the lists empty rather than throwing.
            if (callBack != null) runOnUiThread(() -> {
                callBack.success();
                callBack.finish();
            });
        }, "load-filter").start();
    }

    /** Loads the saved filter groups at once, on the calling thread, if not loaded yet. */
    public void loadSpecificCombinations() {
        synchronized (mFilterLock) {
            if (!mFilterLoaded) {
                mFilterLoading = true;
                readSavedFilterGroups();
            }
        }
    }

    /**
     * The finally block resets mFilterLoading even when loadGroup throws; in that case
     * mFilterLoaded stays false and a later type-0 call reads again.
     */
    private void readSavedFilterGroups() {
        try {
            List<FilterInfo> groups = null;
            File file = new File(Config.getMemoryFilterJsonPath());
            if (file.exists()) {
                try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
                    // The anonymous TypeToken keeps the generic ArrayList<FilterInfo> type, so
                    // Gson builds FilterInfo elements rather than maps.
                    groups = filterGson().fromJson(reader, new TypeToken<ArrayList<FilterInfo>>() {
                    }.getType());
                } catch (IOException | RuntimeException e) {
                    Log.w(TAG, "saved filter groups unreadable", e);
                }
            }
            // A synchronizedList uses the list itself as its mutex, so readers that lock
            // mFilterInfos see the clear and refill as one step. mFilterMap and jsonGroupInfoList2
            // have their own locks and are not covered.
            synchronized (mFilterInfos) {
                mFilterInfos.clear();
                mFilterMap.clear();
                jsonGroupInfoList2.clear();
                if (groups != null) {
                    for (FilterInfo group : groups) {
                        if (group != null) loadGroup(group);
                    }
                }
            }
            // Also set when the file is absent, so empty lists count as loaded and only a non-zero
            // type reads again.
            mFilterLoaded = true;
        } finally {
            mFilterLoading = false;
        }
    }

    /** Gson for FilterInfo lists; the GPU filter objects are built from the .dat files, never from JSON. */
    private static Gson filterGson() {
        return new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                // Skips by declared type, so any field typed as a GPUImageFilter or a subclass
                // stays null after parsing and is filled by loadGroup from the .dat files.
                return GPUImageFilter.class.isAssignableFrom(f.getDeclaredClass());
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();
    }

    /** Reads one group's filter list and lookup tables from its download folder. */
    private void loadGroup(FilterInfo group) {
        String dir = Config.getFiltersDownloadPath(group.filter_id);
        // listFiles returns null when the folder is missing or unreadable, which leads to the skip
        // below.
        File[] files = new File(dir).listFiles();
        String jsonPath = null;
        if (files != null) {
            for (File f : files) {
                // Takes the first .json in listFiles order, and that order is unspecified, so each
                // folder is expected to hold a single list.
                if (f.getName().endsWith(".json")) {
                    jsonPath = f.getAbsolutePath();
                    break;
                }
            }
        }
        // A group without a list is left out of all three collections.
        if (jsonPath == null) return;
        List<FilterInfo> filters;
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(jsonPath), "UTF-8")) {
            filters = filterGson().fromJson(reader, new TypeToken<ArrayList<FilterInfo>>() {
            }.getType());
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "filter group unreadable: " + jsonPath, e);
            return;
        }
        if (filters == null) return;
        // count is the size of the parsed list, including entries later skipped for a missing
        // .dat.
        group.isGroup = true;
        group.groupNameEn = group.name_en;
        group.count = filters.size();
        // The group is added before its filters, so mFilterInfos reads as a group header followed
        // by its members.
        mFilterInfos.add(group);
        for (FilterInfo filter : filters) {
            InputStream in = null;
            try {
                in = new FileInputStream(dir + "/" + filter.filename + ".dat");
                filter.filter = new GPUImageLookupFilter2(in);
            } catch (FileNotFoundException e) {
                Log.w(TAG, "lookup table missing: " + filter.filename);
                continue;
            } finally {
                // The stream is closed whether or not the filter constructor succeeded.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            filter.isDownloadFromStore = true;
            filter.group = group.filename;
            filter.filter_id = group.filter_id;
            filter.groupNameEn = group.name_en;
            filter.groupNameCht = group.name_cht;
            filter.groupNameChs = group.name_chs;
            // Keyed by name_en, so a later filter with the same English name replaces the earlier
            // one in the map while both stay in mFilterInfos.
            mFilterMap.put(filter.name_en, filter);
            mFilterInfos.add(filter);
        }
        // Added only after its JSON list was parsed, even if every one of its .dat files was
        // missing.
        jsonGroupInfoList2.add(group);
    }

    // ---- SDK setup and first requests, run after privacy consent ----

    public void initMob() {
        MobSDK.init(this, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
    }

    /** Crash reporting: logs any uncaught exception with the app version, then hands it on. */
    public void initBugly() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Returns when our logger is already the default, so a second call does not chain the
        // logger onto itself.
        if (previous instanceof CrashLogger) return;
        Thread.setDefaultUncaughtExceptionHandler(new CrashLogger(previous));
    }

    private static final class CrashLogger implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler next;

        CrashLogger(Thread.UncaughtExceptionHandler next) {
            this.next = next;
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            PackageInfo info = getAppInfo();
            Log.e(TAG, "crash in " + t.getName() + (info != null ? " version " + info.versionName : ""), e);
            // Handing the exception on keeps the previous handler's behavior, such as ending the
            // process.
            if (next != null) next.uncaughtException(t, e);
        }
    }

    /**
     * Weibo needs no global install here: each screen that signs in or shares builds its own
     * AuthInfo / WbShareHandler, which set the SDK up.
     */
    public void initWb() {
        Log.d(TAG, "Weibo SDK is set up per screen");
    }

    /** Pages are tracked by hand (onPageStart/onPageEnd in each screen), not per activity. */
    public void initUMeng() {
        // SDK debug logging is on only in debuggable builds.
        MobclickAgent.setDebugMode(Debug);
        // Automatic per-activity tracking is off, so page time comes only from the manual
        // onPageStart and onPageEnd calls.
        MobclickAgent.openActivityDurationTrack(false);
    }

    /**
     * Registers for push: MiPush on MIUI phones, XG elsewhere (PushNotificationParams sends the
     * matching bundle id). The token is kept under Constants.PushOldToken, which the push settings
     * screens and logout send to the server.
     */
    public void initPush() {
        if (isMIUI()) {
            MiPushClient.registerPush(this, Constants.MI_PUSH_APP_ID, Constants.MI_PUSH_APP_KEY);
            String regId = MiPushClient.getRegId(this);
            // Only a non-null id is stored; otherwise the previously saved token stays in place.
            if (regId != null) {
                SharedPrefUtil.setAppInfoString(Constants.PushOldToken, regId);
            }
        } else {
            XGPushManager.registerPush(this, new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    SharedPrefUtil.setAppInfoString(Constants.PushOldToken, String.valueOf(data));
                }

                @Override
                public void onFail(Object data, int errCode, String msg) {
                    Log.w(TAG, "XG push registration failed: " + errCode + " " + msg);
                }
            });
        }
    }

    /** Fetches the model-to-name table and the active business list for this phone. */
    public void updatePhoneNameAndActiveList() {
        UserController.getPhoneNameAndActiveList(new IControllerCallback<ActiveListBean>() {
            @Override
            public void success(ActiveListBean bean, String response, long cursor, boolean isAllDone) {
                // A null bean leaves deviceName and activeList as they were.
                if (bean == null) return;
                Map<String, String> models = bean.getModels();
                // deviceName changes only when the table has this exact model string as a key.
                if (models != null && models.containsKey(Build.MODEL)) {
                    deviceName = models.get(Build.MODEL);
                }
                if (bean.getBiz_info() != null) {
                    // The list is replaced by a fresh copy rather than changed in place, so code
                    // holding the old reference keeps the old contents.
                    activeList = new ArrayList<>(bean.getBiz_info());
                }
            }
        });
    }

    /** Prefetches the diamond purchase list that DiamondPurchaseDialog shows. */
    public void requestSomeData() {
        DiamondPurchaseController.getDiamondPurchaseListData(new IControllerCallback<List<DiamondPurchaseEntity>>() {
            @Override
            public void success(List<DiamondPurchaseEntity> list, String response, long cursor, boolean isAllDone) {
                if (list != null) {
                    // Cleared before adding, so repeated fetches replace the list instead of
                    // appending duplicates.
                    mDiamondPurchaseEntities.clear();
                    mDiamondPurchaseEntities.addAll(list);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                Log.w(TAG, "diamond purchase list: server error");
            }

            @Override
            public void failure(VolleyError error) {
                Log.w(TAG, "diamond purchase list: request failed");
            }
        });
    }

    /** Sets deviceName from the build's model; updatePhoneNameAndActiveList may refine it. */
    public void requestDeviceName() {
        String model = Build.MODEL;
        // Replaces only a null deviceName or one still equal to the raw model; for example, a
        // model of " Mi 9 " becomes "Mi 9", while a server name is left alone.
        if (model != null && (deviceName == null || deviceName.equals(Build.MODEL))) {
            deviceName = model.trim();
        }
    }
}
