/*
 * Runs startup for each of the app's processes as a Tinker application delegate, choosing what to
 * initialize from the name of the current process. The static context and instance are set first,
 * so the static getters work in every process. The push-service process then only runs the base
 * onCreate, and the LeakCanary analyzer process returns without even that. The game process sets
 * up logging, device and network state, the image loader, analytics, crash reporting and skins.
 * Other processes add SDK and X5 setup (main process only), leak watching, crash reporting, and
 * lifecycle and memory-trim callbacks that track whether the app is in the foreground.
 */
package com.tencent.gamehelper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LargestLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.qqx5.supportjar.LogicHelper;
import com.qqx52.supportjar.X52LogicHelper;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.base.sdk.BaseSdk;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.common.util.AnalyticsManager;
import com.tencent.common.util.PathConfig;
import com.tencent.common.util.ReflectUtils;
import com.tencent.common.util.TaskExecutor;
import com.tencent.common.util.UiHandler;
import com.tencent.common.log.TLog;
import com.tencent.game.pluginmanager.GameContext;
import com.tencent.game.pluginmanager.PluginUtils;
import com.tencent.game.pluginmanager.accessibility.AccessibilityUtils;
import com.tencent.game.pluginmanager.accessibility.rom.VivoUtils;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.global.AppConstants;
import com.tencent.gamehelper.global.AppContext;
import com.tencent.gamehelper.global.ConfigStore;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.MessageTipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.UserOnlineRequest;
import com.tencent.gamehelper.performance.leakreport.LeakReportManager;
import com.tencent.gamehelper.storage.StorageManager;
import com.tencent.gamehelper.ui.region.RegionManager;
import com.tencent.gamehelper.utils.DebugLog;
import com.tencent.gamehelper.utils.ProcessUtils;
import com.tencent.gsdk.GSDKManager;
import com.tencent.magnifiersdk.MagnifierSDK;
import com.tencent.mid.api.MidService;
import com.tencent.mta.track.DebugMode;
import com.tencent.mta.track.StatisticsDataAPI;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;
import com.tencent.skin.SkinManager;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.tencent.stat.StatSpecifyReportedInfo;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import master.flame.danmaku.danmaku.util.AndroidUtils;

/**
 * Lives behind the Tinker loader, so the framework Application object is reached through
 * getApplication(), never through this.
 */
public class MainApplication extends DefaultApplicationLike {

    /**
     * Suffix that, appended to the package name, gives the process name isIMProc compares against.
     */
    public static final String QALSERVICE = ":QALSERVICE";
    /**
     * Suffix that, appended to the package name, names the push-service process; onCreate skips
     * all app initialization there.
     */
    public static final String XG_SERVICE_V3 = ":xg_service_v3";
    private static final String TAG = "MainApplication";
    private static final boolean TRACE = false;
    public static final String GAME_PROC_REPORT_ID = "YOUR_GAME_PROC_REPORT_ID";

    /**
     * Created only in the game-process branch of onCreate and null in every other process;
     * volatile so other threads see the assignment.
     */
    public volatile GameContext gGameContext;
    /**
     * Both statics are assigned at the very top of onCreate, before any early return, so the
     * getters below return null only before onCreate starts.
     */
    private static Context appContext;
    private static MainApplication mainApplication;
    /**
     * Starts as RefWatcher.DISABLED and is replaced only when the leak watcher is installed, so
     * callers can use it without a null check.
     */
    private static RefWatcher refWatcher = RefWatcher.DISABLED;
    /**
     * Gets its app key later in onCreate, which only non-game processes reach.
     */
    private static StatSpecifyReportedInfo reportedinfo = new StatSpecifyReportedInfo();
    /**
     * Flipped to true by the first resume after the app went to the background, and back to false
     * when the last paused activity stops.
     */
    public static boolean isForeground = false;
    public static String gForegroundActivity = ""; //当前前台显示的Activity
    /**
     * Wall-clock time at onCreate entry, stored for every process including the early-returning
     * ones.
     */
    public static long start = 0L;
    /**
     * Set only by initGameProc, so it stays 0 outside the game process.
     */
    public volatile long gAppInitTime;
    /**
     * Hash of the most recently paused activity, or -1 once another activity has resumed since;
     * onActivityStopped compares against it to tell a real backgrounding from an activity switch.
     */
    private int pauseActivityHashcode = -1  ;

    public MainApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    /**
     * The order below matters: the statics first, then the process-specific exits, then PathConfig
     * and the logger before any TLog call, then shared services, and finally the per-process
     * branch.
     */
    @Override
    public void onCreate() {
        if (PluginUtils.isMainProcess(getApplication())) {
        }
        start = System.currentTimeMillis();
        appContext = getApplication();
        mainApplication = this;

        // The push-service process keeps the Tinker base onCreate but none of the app's own setup.
        if (isXgProc()) {
            super.onCreate();
            return;
        }

        // Returns before super.onCreate, so nothing else at all runs in the LeakCanary
        // heap-analysis process.
        if (BuildConfig.LeakCanaryInit && LeakCanary.isInAnalyzerProcess(getApplication())) {
            return;
        }

        // Start time for the durations logged in the game branch and at the end of onCreate.
        long startInit = System.currentTimeMillis();
        // Must precede initLoger, which passes PathConfig.getBaseDir() as the log base directory.
        PathConfig.init();
        initLoger(getApplication());
        TLog.i(TAG, "oncreate");
        AppContext.getInstance().init(getApplication());
        DeviceInfo.getInstance().init(getApplication());

        NetTools.getInstance().init(getApplication());
        // Runs before the branch, so both the game and the main process have a ready ImageLoader.
        initImageLoader(getApplication());
        // The game branch returns right after skins and super.onCreate, so it never gets the leak
        // watcher, the lifecycle callbacks or the main-process SDKs; its crash reporting comes
        // from initGameProc instead.
        if (PluginUtils.isGameProcess(getApplication())) {
            gGameContext = new GameContext();
            initGameProc();
            TLog.d(TAG, "init gameproc takes:" + (System.currentTimeMillis() - startInit));

            // 换肤
            SkinManager.getInstance().init(appContext);
            super.onCreate();
            return;
        } else if (PluginUtils.isMainProcess(appContext)) {
            // The SDK setup is posted to the looper DeviceInfo returns rather than run inline, so
            // it executes later as a separate message on that looper instead of inside this call.
            android.os.Looper mainLooper = DeviceInfo.getInstance().getLooper();
            new Handler(mainLooper).post(new Runnable() {
                @Override
                public void run() {
                    TLog.i(TAG, "recode:" + GSDKManager.Init(AppContext.getInstance().getContext(), "YOUR_GSDK_APP_ID", AppConstants.isDebug, 0, !AppConstants.isDebug, true));
                    // 统计
                    StatisticsDataAPI.instance(MainApplication.this.getApplication(), DebugMode.DEBUG_OFF);
                    BaseSdk.init(AppContext.getInstance().getChannel(), false, appContext);

                    // USE_SNGAPM defaults to 1, so the performance monitor starts unless the
                    // config holds another value.
                    int enableapm = ConfigStore.getInstance().getInt("USE_SNGAPM", 1);
                    if (enableapm == 1) {
                        String strMid = MidService.getMid(MainApplication.this.getApplication());
                        // A null device id is passed on as an empty string.
                        String sMid = (strMid == null) ? "" : strMid;
                        MagnifierSDK.getInstance(MainApplication.this.getApplication(), 198, sMid).runSDK(8);
                    }
                }
            });

            //////////////////////////// X5 START/////////////////////////////////////////////////////////
            QbSdk.initX5Environment(getApplication(), new QbSdk.PreInitCallback() {
                // Records the X5 core and SDK versions as crash-report user data once the core is
                // ready; any failure reading them is logged instead of escaping the callback.
                @Override
                public void onCoreInitFinished() {
                    TLog.i(TAG, "onCoreInitFinished");
                    try {
                        CrashReport.putUserData(AppContext.getInstance().getContext(), "TbsCoreVersion", "" + WebView.getTbsCoreVersion(AppContext.getInstance().getContext()));
                        CrashReport.putUserData(AppContext.getInstance().getContext(), "TbsSDKVersion", "" + WebView.getTbsSDKVersion(AppContext.getInstance().getContext()));
                    } catch (Throwable throwable) {
                        TLog.e(TAG, "", throwable);
                    }
                }

                @Override
                public void onViewInitFinished(boolean isX5Core) {
                    TLog.i(TAG, "isX5Core:" + isX5Core);
                }
            });
            // Channel 0 initializes both X5 helpers, while channels 10020 and 10021 each
            // initialize only their own.
            if (AppConstants.channelId == 0 || AppConstants.channelId == 10020) {
                LogicHelper.initX5APP(getApplication());
            }
            if (AppConstants.channelId == 0 || AppConstants.channelId == 10021) {
                X52LogicHelper.initX5APP(getApplication());
            }

////////////////////////////X5 END/////////////////////////////////////////////////////////

            TaskExecutor.getInstance().execute(new Runnable() {
                // Video SDK setup is handed to TaskExecutor instead of running inline in onCreate.
                @Override
                public void run() {
                    TVK_SDKMgr.setDebugEnable(AppConstants.isDebug);
                    TVK_SDKMgr.initSdk(appContext, "K6FHaCQRFfG/15XltgXi2+KHuxhaRVlREHLl6M+8EqSVFDadd6PN+7HHbaYJXmhCT/cxjgt0DMkL3E9xpha//zM6ajj+iH8ZMzq7peTKiyhcoqu5angKHDJQA7Z10yZXFZkhmpHqGPRqyjwRBsNsNTIv/Ctm0o3cyynX4wjofzkGOmZuhlNbCLHf/nB7FxyZrGrdzRCv9rXXRLR2uGQaBYshmE4Da2Nq2s5wb/yyUctqeMzT1UW7+fCTre/ZzR5hbiBisIt/7MWJ9EAWk4Hg4w78iOHL8jlsXP8qO9GkRDsWQSqdtfafNiAUHdRx/kM9HZk55FHbyBh+U5baLQcUxg==", "");
                }
            });
            // Constructs the core manager singletons; only the main process reaches this call.
            init();
            // 换肤
            SkinManager.getInstance().init(appContext);
        }

        // Loads and initializes android.os.AsyncTask here, on the thread running onCreate, so its
        // static state is set up now rather than at a first use elsewhere; any failure is ignored.
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
        }

        reportedinfo.setAppKey("YOUR_MTA_APP_KEY");//使用默认的上报id

        // The leak watcher needs both the LeakCanaryInit build flag and KEY_LEAKINIT_CLOSE left
        // false; otherwise refWatcher stays DISABLED.
        if (BuildConfig.LeakCanaryInit && !ConfigStore.getInstance().getBoolean("KEY_LEAKINIT_CLOSE", false)) {
            refWatcher = LeakReportManager.getInstance().install(getApplication());
        }
        // Crash reporting for every process that got this far; the game process already ran it
        // inside initGameProc.
        buglyInit();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

                // resumedCount is resumes minus pauses across all activities, and backgrounded
                // mirrors whether it is zero.
                private int resumedCount;
                private boolean backgrounded;
                private ActivityLifecycleTracker lifecycleTracker = new ActivityLifecycleTracker();

                @Override
                public void onActivityStopped(Activity activity) {
                    // Only a stop of the last-paused activity counts: if A pauses and B resumes, B
                    // resets pauseActivityHashcode to -1, so A's later stop changes nothing; if A
                    // pauses and then stops with no resume in between, the hashes match and the
                    // app is marked as not in the foreground.
                    if (pauseActivityHashcode > 0 && activity.hashCode() == pauseActivityHashcode) {
                        gForegroundActivity = "";
                        if (isForeground) {
                            isForeground = false;
                            DebugLog.log("onActivityStopped " + activity);
                        }
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    resumedCount++;
                    // After this increment the count is at least 1 in normal pause/resume pairing,
                    // so backgrounded becomes false.
                    backgrounded = resumedCount == 0;
                    DebugLog.setAccount(AccountMgr.getInstance().getPlatformAccountInfo());
                    gForegroundActivity = activity != null ? activity.getComponentName().getClassName() : "";
                    // Cancels any pending background detection for the previously paused activity.
                    pauseActivityHashcode = -1;
                    // The online report goes out once per return to the foreground, and only when
                    // an account with a non-empty userId exists and no login request is pending.
                    if (!isForeground) {
                        isForeground = true;
                        if (AccountMgr.getInstance().getPlatformAccountInfo() != null && !DebugLog.isLoginRequestPending() && !TextUtils.isEmpty(AccountMgr.getInstance().getPlatformAccountInfo().userId)) {
                            UserOnlineRequest onlineRequest = new UserOnlineRequest(AccountMgr.getInstance().getPlatformAccountInfo().userId, 1, "onActivityResumed " + activity);
                            NetSceneQueue.getInstance().enqueue(onlineRequest);
                        }
                    }
                    lifecycleTracker.onActivityResumed(activity);
                    RegionManager.getInstance().setActive(true);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    resumedCount--;
                    backgrounded = resumedCount == 0;
                    // The 500 ms delay lets a following resume raise the count again: if A pauses
                    // (1 to 0) and B resumes (0 to 1) within that time, the posted task sees
                    // backgrounded false and skips onAppBackground.
                    UiHandler.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TLog.i(TAG, "onActivityPaused, isBackground:" + backgrounded);
                            if (backgrounded)
                                onAppBackground();

                        }
                    }, 500);

                    lifecycleTracker.onActivityPaused(activity);
                    // Recorded after the tracker call, so onActivityStopped can match it against
                    // the same activity.
                    pauseActivityHashcode = activity.hashCode();

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    lifecycleTracker.onActivityDestroyed(activity);
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }
            });
        }

        // TRIM_MEMORY_UI_HIDDEN is a second trigger for onAppBackground, so it can run from both
        // this and the pause path for one backgrounding.
        getApplication().registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int i) {
                if (ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN == i) {
                    onAppBackground();
                }
            }

            @Override
            public void onConfigurationChanged(Configuration configuration) {

            }

            @Override
            public void onLowMemory() {

            }
        });

        // The base onCreate runs last here, after all setup, for every non-game process that got
        // past the early exits.
        super.onCreate();
        TLog.i(TAG, "onCreate end:" + (System.currentTimeMillis() - startInit));
    }

    /**
     * Compares the full current process name with the package name plus the push-service suffix.
     */
    private boolean isXgProc() {
        String proc = getApplication().getPackageName() + XG_SERVICE_V3;
        String curProc = PluginUtils.getProcessName(getApplication());
        return proc.equals(curProc);
    }

    /**
     * Same check as isXgProc, but against the QALSERVICE suffix.
     */
    private boolean isIMProc() {
        String proc = getApplication().getPackageName() + QALSERVICE;
        String curProc = PluginUtils.getProcessName(getApplication());
        return proc.equals(curProc);
    }

    /**
     * On vivo devices only, stores whether the overlay-window permission is granted as 1 or 0
     * under vivo_floating_window_perm_enable; on other devices it only logs.
     */
    private void onAppBackground() {
        TLog.d(TAG, "onAppBackground isBackground:" + PluginUtils.isBackground(getApplication()) + ", vivo:" + VivoUtils.isVivo());
        if (VivoUtils.isVivo()) {
            boolean perm = AccessibilityUtils.hasAlertWindowPermission(MainApplication.getMainApplication().getApplication());
            ConfigStore.getInstance().setInt("vivo_floating_window_perm_enable", perm ? 1 : 0);
            TLog.i(TAG, "app is background, alert window perm:" + perm);
        }
    }

    /**
     * Runs before onCreate: MultiDex is installed right after the base context is attached, before
     * Tinker is installed through Beta.
     */
    @TargetApi(14)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        MultiDex.install(base);
        Beta.installTinker(this);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static MainApplication getMainApplication() {
        return mainApplication;
    }

    public static RefWatcher getRefWatcher() {
        return refWatcher;
    }

    /**
     * Sets up file logging under PathConfig's base directory, with the per-process log directory
     * taken from PluginUtils.
     */
    private void initLoger(Context context) {
        TLog.enableFileAppender(getApplication(), false, PathConfig.getBaseDir(), PluginUtils.getLogDir(context));
    }

    private void initImageLoader(Context context) {

        int memoryClass = AndroidUtils.getMemoryClass(context);
        long maxMemory = Runtime.getRuntime().maxMemory();

        ImageLoaderConfiguration.Builder configurationBuilder = new ImageLoaderConfiguration.Builder(context);
        configurationBuilder.denyCacheImageMultipleSizesInMemory();
        // 内存缓存上限取 memoryClass 的十分之一
        int memoryCacheSize = memoryClass * 1024 * 1024 / 10;
        // For a memoryClass of 128, the cache limit is 128 * 1024 * 1024 / 10 = 13421772 bytes,
        // about 12.8 MB; LargestLimitedMemoryCache evicts the largest bitmaps first once that is
        // exceeded.
        configurationBuilder.memoryCache(new LargestLimitedMemoryCache(memoryCacheSize));
        // 52428800 is 50 * 1024 * 1024, so the disk cache holds at most 50 MB in total.
        configurationBuilder.discCache(new TotalSizeLimitedDiscCache(new File(PathConfig.getImageCacheDir()), 52428800));

        // LIFO loads the newest requests first, so the most recently requested images are served
        // before older queued ones.
        configurationBuilder.tasksProcessingOrder(QueueProcessingType.LIFO);

        ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 5, 2000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        // Core threads also time out, so after 2000 ms idle the pool shrinks to zero threads.
        executor.allowCoreThreadTimeOut(true);
        configurationBuilder.taskExecutor(executor);

        // The last value is the memory cache limit converted back to MB.
        TLog.i(TAG, String.format("memory:%d,max:%d,img_load_max:%d", memoryClass, maxMemory, memoryCacheSize / (1024 * 1024)));

        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        //设置下载的图片是否缓存在内存中
        optionsBuilder.cacheInMemory(true);
        //设置下载的图片是否缓存在磁盘中
        optionsBuilder.cacheOnDisc(true);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4, halving bitmap memory at the cost of alpha
        // and color depth; dithering reduces the banding this causes.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = true;
        optionsBuilder.decodingOptions(options);
        optionsBuilder.imageScaleType(ImageScaleType.EXACTLY);
        configurationBuilder.defaultDisplayImageOptions(optionsBuilder.build());

        // ImageLoader must be initialized before any display call, which is why onCreate runs this
        // ahead of the process branches.
        ImageLoader.getInstance().init(configurationBuilder.build());
    }

    /**
     * Game-process setup: analytics first, then the init timestamp, then crash reporting, with its
     * duration logged.
     */
    private void initGameProc() {
        AnalyticsManager.getInstance().init("YOUR_MTA_APP_KEY", AppConstants.isDebug, AppContext.getInstance().getChannel());
        gAppInitTime = System.currentTimeMillis();
        long begin = System.currentTimeMillis();
        buglyInit();
        TLog.v(TAG, "buglyInitTakes:" + (System.currentTimeMillis() - begin));
    }

    /**
     * Builds the crash-report strategy, starts Bugly on TaskExecutor, and attaches user data right
     * away on the calling thread.
     */
    private void buglyInit() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplication());
        // Crash uploads are enabled only in the process whose name equals the package name.
        strategy.setUploadProcess(TextUtils.equals(ProcessUtils.getProcessName(getApplication()), this.getApplication().getPackageName()));
        strategy.setAppChannel(AppContext.getInstance().getChannel());

        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                map.put("crashType", crashType + "");
                map.put("errorType", errorType + "");
                map.put("errorMessage", errorMessage + "");
                map.put("errorStack", errorStack + "");
                try {
                    map.put("TbsCrashExtraMessage", WebView.getCrashExtraMessage(appContext) + "");
                } catch (Throwable ignore) {
                }

                map.put("memoryInfo", DeviceInfo.getMemoryInfo());
                try {
                    map.put("processName", ProcessUtils.getProcessName(appContext));
                } catch (Throwable ignore) {
                }
                try {
                    map.put("threadName", Thread.currentThread().getName());
                } catch (Throwable ignore) {
                }
                CrashLogger.log(map.toString());
                return map;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                // Returns null, so no extra binary data is attached to crash reports.
                return null;
            }
        });
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The BuglyInit build flag chooses which app id the reporter is started with.
                Bugly.init(MainApplication.this.getApplication(), BuildConfig.BuglyInit ? "YOUR_BUGLY_APP_ID" : "123456", AppConstants.isDebug, strategy);
            }
        });

        CrashReport.putUserData(getApplication(), "versionCode", "" + DeviceInfo.getInstance().getVersionCode());
        CrashReport.putUserData(getApplication(), "tinkerId", getTinkerId());
        // The ABI lists exist only from API 21 on; any failure while reading them is ignored.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                CrashReport.putUserData(getApplication(), "ABIS", Arrays.toString(Build.SUPPORTED_ABIS));
                CrashReport.putUserData(getApplication(), "32ABIS", Arrays.toString(Build.SUPPORTED_32_BIT_ABIS));
                CrashReport.putUserData(getApplication(), "64ABIS", Arrays.toString(Build.SUPPORTED_64_BIT_ABIS));
            } catch (Exception ignore) {
            }
        }

        if (BuildConfig.GDEBUG) {
        }
    }

    /**
     * Reads the static TinKerId field of BuildConfig by reflection and returns the text "null"
     * when that read yields null, so putUserData always gets a non-null string.
     */
    public static String getTinkerId() {
        String tinkerId = (String) ReflectUtils.getStaticField(BuildConfig.class, "TinKerId");
        return tinkerId == null ? "null" : tinkerId;
    }

    /**
     * Calls each manager's getInstance in this fixed order, so all of them are constructed during
     * onCreate rather than at first use.
     */
    private void init() {
        StorageManager.getInstance();
        AccountMgr.getInstance(); //初始化AccountManager
        RoleManager.getInstance();
        UserConfigManager.getInstance();
        SessionMgr.getInstance();
        MessageTipManager.getInstance();
    }
}
