package com.mivinex.plugin.statistics;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.location.LocationListener;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.mivinex.plugin.statistics.common.AgentConfig;
import com.mivinex.plugin.statistics.common.CrashHandler;
import com.mivinex.plugin.statistics.common.DeviceInfoFacade;
import com.mivinex.plugin.statistics.common.DeviceUtil;
import com.mivinex.plugin.statistics.common.HttpPoster;
import com.mivinex.plugin.statistics.common.LocationTracker;
import com.mivinex.plugin.statistics.common.LogTypeE;
import com.mivinex.plugin.statistics.common.Md5Util;
import com.mivinex.plugin.statistics.common.ReportThread;
import com.mivinex.plugin.statistics.common.TaskExecutor;
import com.mivinex.plugin.statistics.model.EventPayload;
import com.mivinex.plugin.statistics.model.ListPayload;
import com.mivinex.plugin.statistics.model.ObjectPayload;
import com.mivinex.plugin.statistics.model.Result;
import com.mivinex.plugin.statistics.model.ServerInfo;
import com.mivinex.plugin.statistics.receiver.PeriodReceiver;
import com.mivinex.plugin.statistics.service.MivinexService;
import com.mivinex.plugin.statistics.service.ServiceBinder;
import com.mivinex.plugin.statistics.cache.CacheUploader;
import com.mivinex.plugin.statistics.cache.LogWriter;

import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsAgent {

    private static long sessionStartTime = 0;

    private static long sessionEndTime = 0;

    private static long resumeTime = 0;

    private static long stopTime = 0;

    private static String duration = null;

    private static String sessionId = null;

    private static String poi = null;

    private static PeriodReceiver periodReceiver = null;

    private static Handler workHandler = null;

    private static StatisticsAgent instance = null;

    private static LocationListener locationListener;

    private static String imsi;

    private static String packageName;

    private static String osVersion;

    private static int appVersionCode;

    static ServiceBinder serviceBinder;

    private static String appKey;

    private static ServiceConnection serviceConnection;

    static com.mivinex.plugin.statistics.common.LocationTracker locationTracker = null;

    static Context appContext = null;

    //config
    static boolean configLoaded = false;

    private static boolean initialized = false;

    private static long lastActiveTime = 0;

    private static long sessionTimeout = 0;

    static SharedPreferences onlineSettings = null;

    private StatisticsAgent() {
        final HandlerThread t = new HandlerThread("MivinexAgent");
        t.start();
        workHandler = new Handler(t.getLooper());
    }

    static {
        // The static initializer creates the only instance. The private constructor starts the
        // "MivinexAgent" handler thread and sets workHandler.
        if (instance == null) {
            instance = new StatisticsAgent();
        }

        locationListener = new LocationUpdater();
        packageName = null;
        serviceBinder = null;
        serviceConnection = new StatisticsServiceConnection();
    }

    private static void bindAgentService(final Context context) {
        // The application context is used, so the binding is tied to the application rather than
        // to the caller's lifetime.
        Intent intent = new Intent(context.getApplicationContext(), MivinexService.class);
        context.getApplicationContext().bindService(intent, serviceConnection,
                Context.BIND_AUTO_CREATE);

        // Opens the settings prefs as part of the binding step, so later lookups reuse the cached
        // instance.
        getSettingsPrefs(context);
    }

    private static JSONObject buildInitRequest(final Context context) {
        final TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        final JSONObject mobileInfo = new JSONObject();
        JSONArray jsonArray = null;
        try {
            mobileInfo.put("CT", 0);
            mobileInfo.put("OSV", StatisticsAgent.getOsVersion(context));
            mobileInfo.put("LANG", Locale.getDefault().getLanguage());
            // getDeviceId is called twice. A null id becomes "". If any put throws, the fields
            // after it are left out, but the partial object is still wrapped and returned.
            mobileInfo.put("DID", tm.getDeviceId() == null ? "" : tm.getDeviceId());
            mobileInfo.put("CID", DeviceUtil.getChannelId(context));
            mobileInfo.put("RSL", new StringBuilder(String.valueOf(metrics.widthPixels)).append("x")
                    .append(metrics.heightPixels).toString());
            mobileInfo.put("PT", tm.getPhoneType());
            mobileInfo.put("IMSI", StatisticsAgent.getImsi(context));
            mobileInfo.put("DEVN",
                    new StringBuilder(String.valueOf(Build.MANUFACTURER)).append("#")
                            .append(Build.PRODUCT).toString());
            mobileInfo.put("UDEVN", Build.MODEL);
            mobileInfo.put("BRAND", Build.BRAND);
            mobileInfo.put("AV", DeviceUtil.getVersionNameOf(context));
            mobileInfo.put("AVC", StatisticsAgent.getAppVersionCode(context));
            mobileInfo.put("CTY", Locale.getDefault().getCountry());
            mobileInfo.put("PKG", StatisticsAgent.getPackageName(context));
            mobileInfo.put("TM", System.currentTimeMillis());
            mobileInfo.put("SDKV", com.mivinex.plugin.statistics.common.AgentConfig.sdkVersion);
        } catch (JSONException ex) {
            ex.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        // The array is built even when mobileInfo was only partly filled.
        jsonArray = new JSONArray();
        jsonArray.put(mobileInfo);
        com.mivinex.plugin.statistics.model.EventPayload payload = new com.mivinex.plugin.statistics.model.EventPayload(context, (short) 3841);
        payload.setData(jsonArray);
        return payload.toJson();
    }

    /**
     * Zero means not yet loaded. If DeviceUtil returns 0, it is asked again on every call.
     */
    private static synchronized int getAppVersionCode(final Context context) {
        if (appVersionCode == 0) {
            appVersionCode = DeviceUtil.getVersionCode(context);
        }
        return appVersionCode;
    }

    private static synchronized String getOsVersion(final Context context) {
        // A null from DeviceUtil is not cached, so the lookup repeats on each call.
        if (osVersion == null) {
            osVersion = DeviceUtil.getOsVersion(context);
        }
        return osVersion;
    }

    static synchronized String getImsi(final Context context) {
        if (imsi == null) {
            imsi = DeviceUtil.getImsi(context);
        }
        return imsi;
    }

    private static synchronized String getAppKey(final Context context) {
        if (appKey == null) {
            appKey = DeviceUtil.getAppKey(context);
        }
        return appKey;
    }

    private static synchronized String getPackageName(final Context context) {
        if (packageName == null) {
            packageName = DeviceUtil.getTopPackageName(context);
        }
        return packageName;
    }

    public static void installCrashHandler(final Context context) {
        final CrashHandler carshHandler =
                com.mivinex.plugin.statistics.common.CrashHandler.getInstance();
        carshHandler.init(context.getApplicationContext());
        // Replaces whatever default uncaught exception handler was set before.
        Thread.setDefaultUncaughtExceptionHandler(carshHandler);
    }

    public static void recordOperation(final Context context, final int oper, final int accuracy) {
        com.mivinex.plugin.statistics.common.TaskExecutor.execute(new LocationReportTask(context, oper,
                accuracy));
    }


    /**
     * check if an update is available asynchronously
     */
    public static void checkUpdate(final Context context, final StatisticsPlugin plugin) {
        checkUpdateAsync(context, null, plugin);
    }

    /**
     * Posts a log to the server; it is stored locally when the policy or the network
     * does not allow sending, or when sending fails.
     */
    public static void sendLog(final Context context, final LogTypeE logType, final String apiUrl,
            final JSONObject data) {
        // Logs are sent at once only when the report policy is 0 and a network is up; otherwise
        // they are cached. On a failed result only the first element of DATA is cached. An
        // exception thrown by the post is printed, and nothing is cached.
        if (DeviceUtil.getReportPolicy(context) == 0 && DeviceUtil.isNetworkAvailable(context)) {
            Result postResult;
            try {
                postResult =
                        HttpPoster.postCompressed(new StringBuilder(
                                com.mivinex.plugin.statistics.common.AgentConfig.serverUrl).append(apiUrl).toString(),
                                data.toString());
                if (!postResult.isSuccess()) {
                    try {
                        JSONArray jsonArray = (JSONArray) data.get("DATA");
                        postLog(logType, (JSONObject) jsonArray.get(0), context);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                // A null data, as uploadPageView can pass, ends in a NullPointerException that the
                // catch below handles, so nothing is sent or stored.
                JSONArray jsonArray = (JSONArray) data.get("DATA");
                postLog(logType, (JSONObject) jsonArray.get(0), context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * send a record
     */
    public static void recordAction(final Context context, final String key) {
        com.mivinex.plugin.statistics.common.TaskExecutor.execute(new EventTask(context, key));
    }

    /**
     * starts an upload without a value
     */
    private static void scheduleUpload(Context context, String key, int type) {
        startUploadThread(context, key, null, type);
    }

    /**
     * send a key and value
     * 
     * @param context context
     * @param key key
     * @param value value
     */
    public static void recordKeyValue(final Context context, final String key, final String value) {
        com.mivinex.plugin.statistics.common.TaskExecutor.execute(new SecondaryTask(context, key, value));
    }

    /**
     * send a log
     * 
     * @param type nothing is started unless type is positive
     */
    private static void startUploadThread(Context context, String key, String value, int type) {
        try {
            final String prefix = StatisticsAgent.getAppKey(context);
            // The app key is looked up even when type is not positive. In that case no thread is
            // started.
            if (type > 0) {
                new ReportThread(context, prefix, key, value, type).start();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public static void recordPayStep(final Context context, final String pageName,
            final String subname, final int step, final String err_no, final String message,
            final long timestamp) {
        com.mivinex.plugin.statistics.common.TaskExecutor.execute(new SubmitTask(context, pageName,
                subname, step, err_no, message, timestamp));
    }

    /**
     * send pageview and uniqueview
     */
    public static void recordPageView(final Context context, final String url, final String label1,
            final String label2) {
        com.mivinex.plugin.statistics.common.TaskExecutor.execute(new PageViewTask(context, url, label1,
                label2));
    }

    /**
     * Public function to send LableEvent
     */
    public static void recordLabelEvent(final Context context, final String category,
            final String eventId, final String label, final int accurancy) {
        sendEventRecord(context, category, eventId, label, accurancy);
    }

    /*
     * hand the log to the local log writer
     */
    public static void postLog(final LogTypeE logType, final JSONObject data, final Context context) {
        com.mivinex.plugin.statistics.common.TaskExecutor.execute(new LogWriter(context,data,logType));
    }

    /**
     * get cache path for url
     * 
     * @param context
     * @param key setting key of the url, as launcher_bg_url、launcher_fg_url
     * @return <p>return null if err</p> <p>return path if suc</p>
     */
    public static String getLaunchSetting(final Context context, final String key) {
        String result = null;

        if (null != context && !TextUtils.isEmpty(key)) {
            FileCache cache = FileCache.getInstance();
            SharedPreferences pref = StatisticsAgent.getSettingsPrefs(context);
            if (null != cache && null != pref) {
                String time = pref.getString("launcher_start_time", "");
                // A cached path is looked up only when launcher_start_time is stored and holds
                // digits only. It is passed to the cache as a long.
                if (!TextUtils.isEmpty(time) && TextUtils.isDigitsOnly(time)) {
                    String url = pref.getString(key, "");
                    // A missing key gives an empty url.
                    result = cache.getCachedPath(url, Long.valueOf(time));
                }
            }
        }

        return result;
    }

    private static JSONObject buildEventJson(final Context context, final String label,
            final String eventId, final int accuracy) {
        final JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("IMSI", StatisticsAgent.getImsi(context));
            eventJson.put("OPOI", DeviceUtil.getContextClassName(context));
            eventJson.put("LBL", label);
            eventJson.put("EID", eventId);
            // The event time is taken when the JSON is built, not when the caller recorded the
            // event.
            eventJson.put("TM", System.currentTimeMillis());
            eventJson.put("ACC", accuracy);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        JSONArray arrayJson = new JSONArray();
        arrayJson.put(eventJson);

        com.mivinex.plugin.statistics.model.ListPayload payload =
                new ListPayload(context, (short) 3843);
        payload.setData(arrayJson);
        return payload.toJson();
    }
    
    public static void initSession(Context context) {
        if (null != context) {
            appContext = context.getApplicationContext();
            SharedPreferences pef = StatisticsAgent.getSettingsPrefs(appContext);
            // The stored value must parse as a long. Long.valueOf throws NumberFormatException
            // otherwise, and nothing here catches it.
            sessionTimeout = Long.valueOf(pef.getString("session_millis_time", "0"));//get local store time first
            
            // Both the "0" default and a stored zero or negative value fall back to
            // AgentConfig.timeout.
            if (sessionTimeout <= 0) {//if invalid time, get default
                sessionTimeout = AgentConfig.timeout;
            }
            TaskExecutor.execute(new FlushTask());
        }
    }

    private static void checkUpdateAsync(final Context context, final String appkey,
            final StatisticsPlugin plugin) {
        TaskExecutor.execute(new ReportTask(context, appkey, plugin));
    }

    private static void sendEventRecord(final Context context, final String category,
            final String eventId, final String label, final int accurancy) {
        // category is not used in the event payload.
        JSONObject jsonData = buildEventJson(context, label, eventId, accurancy);
        sendLog(context, LogTypeE.EVENT_INFO, "/statistics/event.json", jsonData);
    }

    static int requestUpdate(final Context context, final String appkey,
            final StatisticsPlugin plugin) {
        // Return codes: -2 when there is no network or the response is not valid JSON, -1 when the
        // post fails or RC is not "0" or UPT is missing or not digits, and otherwise the UPT value
        // itself.
        int result = -1;

        final JSONObject json =
                new com.mivinex.plugin.statistics.model.PhoneInfoPayload(context, (short) 3846)
                        .toJson();
        if (DeviceUtil.isNetworkAvailable(context)) {
            final Result execute =
                    HttpPoster.postCompressed(new StringBuilder(
                            com.mivinex.plugin.statistics.common.AgentConfig.serverUrl).append("/statistics/update.json")
                            .toString(), json.toString());
            if (execute.isSuccess()) {
                try {
                    JSONObject jsonResult = new JSONObject(execute.getMessage());
                    // RC is compared as a string. A missing RC throws JSONException, which sets
                    // the result to -2.
                    if (("0").equals(jsonResult.getString("RC"))) {
                        //Result code=0 mean success
                        if (jsonResult.has("UPT")) {
                            String rv = jsonResult.optString("UPT");
                            if (!TextUtils.isEmpty(rv) && TextUtils.isDigitsOnly(rv)) {
                                // UPT must fit in an int. A longer digit string throws
                                // NumberFormatException, which the JSONException catch below does
                                // not handle.
                                result = Integer.valueOf(rv);
                                // Only 0 and 1 are acted on. 0 releases the plugin when there is
                                // one, and 1 hands the update data on. Any other value is only
                                // returned.
                                switch (result) {
                                    case 0:
                                        if (null != plugin) {
                                            plugin.release();
                                        }
                                        break;
                                    case 1: {
                                        try {
                                            final JSONObject data = jsonResult.getJSONObject("DATA");
                                            ServerInfo info = new ServerInfo();
                                            info.key = data.getString("SVN");
                                            info.deviceId = data.getString("UUL");
                                            info.count = data.optInt("FSZ");
                                            info.title = data.optString("UPTM");
                                            // Any nonzero IFU counts as enabled.
                                            info.enabled = data.getInt("IFU") != 0;
                                            info.url = data.getString("UPD");
                                            // Holds the caller's appkey, which is null when this
                                            // comes from checkUpdate.
                                            info.description = appkey;

                                            // The dispatch runs 500 ms later on the agent's
                                            // HandlerThread, not on the thread that made the
                                            // request. The result is returned before it runs.
                                            getWorkHandler().postDelayed(
                                                    new DispatchTask(plugin, context, info), 500);
                                        } catch (final JSONException e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    }

                                    default:
                                        break;
                                }
                            }
                        }
                    }
                } catch (final JSONException e) {
                    result = -2;
                    e.printStackTrace();
                }
            }
        } else {
            result = -2;
        }

        return result;
    }

    /**
     * starts the cache upload thread as a daemon
     * 
     * @param context
     */
    public static void startLogThread(Context context) {
        if (null != context) {
            Thread thread = new CacheUploader(context.getApplicationContext());
            // The thread is a daemon, so it does not keep the process alive on its own.
            thread.setDaemon(true);
            thread.start();
        }
    }

    /**
     * 检查指定应用版本是否有更新
     */
    public static void checkUpdateForChannel(final Context context, final String appkey) {
        checkUpdateAsync(context, appkey, null);
    }

    static void recordIfNotEmpty(Context context, String key, String value) {
        // Null or empty values are dropped without starting an upload.
        if (!TextUtils.isEmpty(value)) {
            startUploadThread(context, key, value, 1);
        }
    }

    /**
     * 支付统计上报
     */
    static void uploadPayStep(final Context context, final String pageName,
            final String subname, final int step, final String err_no, final String message,
            final long timestamp) {
        final JSONObject postValues =
                buildPayJson(context, pageName, subname, step, err_no, message, timestamp);

        // Same send-or-cache rule as sendLog. On a failed result only the first element of DATA is
        // cached.
        if (DeviceUtil.getReportPolicy(context) == 0 && DeviceUtil.isNetworkAvailable(context)) {
            Result result;
            try {
                result =
                        HttpPoster.postCompressed(new StringBuilder(
                                com.mivinex.plugin.statistics.common.AgentConfig.serverUrl).append("/statistics/paystep.json")
                                .toString(), postValues.toString());
                if (!result.isSuccess()) {
                    try {
                        JSONArray jsonArray = (JSONArray) postValues.get("DATA");
                        postLog(LogTypeE.INIT_INFO, (JSONObject) jsonArray.get(0), context);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Only JSONException is caught here, unlike the send branch, which catches every
            // Exception.
            try {
                JSONArray jsonArray = (JSONArray) postValues.get("DATA");
                postLog(LogTypeE.INIT_INFO, (JSONObject) jsonArray.get(0), context);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * pageView及UV上报
     */
    static void uploadPageView(final Context context, final String pageName, String label1,
            String label2) {
        JSONObject pageViewData = null;
        try {
            JSONObject json = new JSONObject();
            json.put("IMSI", StatisticsAgent.getImsi(context));
            json.put("URL", pageName);
            json.put("LABEL1", label1);
            json.put("LABEL2", label2);
            json.put("AV", DeviceInfoFacade.getVersionName(context));
            // Uses DeviceInfoFacade for the version name, while the init and config payloads use
            // DeviceUtil.
            json.put("TM", System.currentTimeMillis());

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(json);
            com.mivinex.plugin.statistics.model.StatusPayload statusPayload =
                    new com.mivinex.plugin.statistics.model.StatusPayload(context, (short) 2053);
            statusPayload.setData(jsonArray);
            pageViewData = statusPayload.toJson();
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        sendLog(context, LogTypeE.FLOW_ADD_INFO, "/statistics/pv_uv.json", pageViewData);
    }

    /**
     * need call syncConfig before this func
     * @param context
     * @return <p>return null if error</p> <p>return path if success</p>
     */
    public static String getLauncherBgUrl(final Context context) {
        return getLaunchSetting(context, "launcher_bg_url");
    }
    
    /**
     * need call syncConfig before this func
     * @param context
     * @param key must be sdk config key
     * @return return value if key exists,else null
     */
    public static String getSetting(final Context context, final String key) {
        if (!TextUtils.isEmpty(key)) {
            // init_flag is never read from the prefs. Callers always get "false" for it, whatever
            // the server stored.
            return "init_flag".equals(key) ? "false" : // init_flag ignore
                    StatisticsAgent.getSettingsPrefs(context).getString(key, null);
        }

        return null;
    }

    private static JSONObject buildPayJson(final Context context, final String pageName,
            final String subname, final int step, final String err_no, final String message,
            final long timestamp) {
        final JSONObject updateInfoInfo = new JSONObject();
        JSONArray jsonArray = null;
        try {
            updateInfoInfo.put("PNAME", pageName);
            updateInfoInfo.put("SUID", subname);
            updateInfoInfo.put("STEP", step);
            updateInfoInfo.put("FLOWID", err_no);
            updateInfoInfo.put("PAY_CID", message);
            // Filled from DeviceInfoFacade.getImsi, not from the cached imsi field.
            updateInfoInfo.put("IMEI", DeviceInfoFacade.getImsi(context));

            // Uses the caller's timestamp, not the current time.
            updateInfoInfo.put("TM", timestamp);
        } catch (JSONException ex) {
            ex.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        jsonArray = new JSONArray();
        jsonArray.put(updateInfoInfo);
        com.mivinex.plugin.statistics.model.EventPayload payload =
                new EventPayload(context, (short) 3852);
        payload.setData(jsonArray);
        return payload.toJson();
    }

    /**
     * 
     * @param context
     * @return <p>return null if error</p> <p>return path if success</p>
     */
    public static String getLauncherFgUrl(Context context) {
        return getLaunchSetting(context, "launcher_fg_url");
    }

    /**
     * Recreates the handler thread only if workHandler was never set. The static initializer
     * normally sets it already.
     */
    private static synchronized Handler getWorkHandler() {
        if (workHandler == null) {
            final HandlerThread t = new HandlerThread("MivinexAgent");
            t.start();
            workHandler = new Handler(t.getLooper());
        }
        return workHandler;
    }

    /**
     * 初始统计上报
     */
    public static void sendDeviceInfo(Context context) {
        TaskExecutor.execute(new InitTask(context));
    }

    public static void startSession(Context context) {
        // Recorded on the calling thread before the task is queued.
        lastActiveTime = System.currentTimeMillis();
        TaskExecutor.execute(new TrackingTask(context));
    }

    static void uploadNow(Context context, String key) {
        scheduleUpload(context, key, 1);
    }

    /**
     * Blocks the calling thread until VersionCheckTask has run on TaskExecutor. Returns -1 when
     * the wait is interrupted or the task throws.
     */
    public static int getCountSync(final Context context) {
        
        FutureTask<Integer> future = new  FutureTask<Integer>(new  VersionCheckTask(context));
        TaskExecutor.execute(future);

        int result = -1;
        try {
            result = future.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return result;
    }

    static void startSessionTracking(Context context, String page) {
        // A null or empty page falls back to the class name of the context.
        if (TextUtils.isEmpty(page))
            StatisticsAgent.poi = DeviceUtil.getContextClassName(context);
        else
            StatisticsAgent.poi = page;
        try {
            // A new session id is made when none exists yet or when more than sessionTimeout ms
            // have passed since lastActiveTime, which only startSession sets. With a timeout of
            // 30000 and a gap of 45000 the id is replaced; with a gap of 20000 it is kept.
            // buildSessionId returns null without an app key, so the id is rebuilt on every call
            // until one is found.
            if (null == StatisticsAgent.sessionId || (System.currentTimeMillis() - lastActiveTime) > sessionTimeout) {
                StatisticsAgent.sessionId = buildSessionId(context);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Start and resume times are set even when the session id is kept, so the duration counts
        // only from the latest start.
        sessionStartTime = System.currentTimeMillis();
        resumeTime = System.currentTimeMillis();
    }

    public static ServerInfo getUpdateInfoSync(final Context context) {

        // Blocks like getCountSync. Returns null on interruption or when the task throws.
        FutureTask<ServerInfo> future = new  FutureTask<ServerInfo>(new  UpdateInfoTask(context));
        TaskExecutor.execute(future);

        ServerInfo result = null;
        try {
            result = future.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static void reportStop(final Context context) {
        TaskExecutor.execute(new AppInitTask(context));
    }

    /**
     * 判断当天是否发送过设备信息
     * 
     * @param context
     * @return false sended or true not send
     */
    public static boolean needsInitPost(final Context context) {
        final SharedPreferences sp = StatisticsAgent.getSettingsPrefs(context);

        final long savedLong = sp.getLong("init_post_time", 0);
        // Whole days since the epoch in UTC, so the day rolls over at UTC midnight, not local
        // midnight. Saved 86399999 gives day 0 and now 86400000 gives day 1, so the result is
        // true. The default 0 also gives day 0, so a first run reports true. A clock set back to
        // an earlier day gives false.
        long currentTimeOfDay = System.currentTimeMillis() / (24 * 60 * 60 * 1000);
        long savedTimeOfDay = savedLong / (24 * 60 * 60 * 1000);
        return currentTimeOfDay > savedTimeOfDay;
    }

    public static boolean markInitPosted(final Context context) {
        return StatisticsAgent.getSettingsPrefs(context).edit()
                .putLong("init_post_time", System.currentTimeMillis()).commit();
    }

    /**
     * The first context fixes the prefs file name for the life of the process. Later contexts are
     * ignored. The name is "mivinex_agent_online_setting_" plus the package name from
     * getTopPackageName.
     */
    public synchronized static SharedPreferences getSettingsPrefs(final Context context) {
        if (onlineSettings == null) {
            onlineSettings =
                    context.getSharedPreferences(
                            new StringBuilder("mivinex_agent_online_setting_").append(
                                    StatisticsAgent.getPackageName(context)).toString(),
                            Context.MODE_PRIVATE);
        }
        return onlineSettings;
    }

    public static String getPeriodAction(final Context context) {
        // The action string includes the app's package name, so each app using this agent gets its
        // own action.
        return new StringBuilder("com.mivinex.plugin.statistics.period.").append(
                context.getApplicationInfo().packageName).toString();
    }

    /**
     * The duration is measured from resumeTime, which startSessionTracking sets. A resume at 1000
     * and a stop at 6000 give "5000". If tracking never started, resumeTime is 0 and the duration
     * is the whole current time in ms. It is sent as a string.
     */
    static void sendOperationDetail(final Context context) {
        sessionEndTime = System.currentTimeMillis();
        stopTime = System.currentTimeMillis();
        duration = new StringBuilder(String.valueOf(stopTime - resumeTime)).toString();
        JSONObject jsonData = buildOperationJson(context);
        sendLog(context, LogTypeE.OPR_DETAIL_INFO, "/statistics/oprdetail.json", jsonData);
    }

    /**
     * Uses the static session fields as they are when called, so it must run after
     * sendOperationDetail has set the end time and duration.
     */
    private static JSONObject buildOperationJson(final Context context) {
        final JSONObject currentTrack = new JSONObject();
        try {
            currentTrack.put("DRT", duration);
            currentTrack.put("IMSI", StatisticsAgent.getImsi(context));
            currentTrack.put("SID", sessionId);
            currentTrack.put("OPOI", poi);
            currentTrack.put("SST", sessionStartTime);
            currentTrack.put("SET", sessionEndTime);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        JSONArray arrayJson = new JSONArray();
        arrayJson.put(currentTrack);

        com.mivinex.plugin.statistics.model.ErrorPayload payload =
                new com.mivinex.plugin.statistics.model.ErrorPayload(context, (short) 3842);
        payload.setData(arrayJson);
        return payload.toJson();
    }

    /**
     * sync config
     * 
     * @param context
     */
    static void syncConfig(Context context) {
        String launcherUrlBg = null;
        String launcherUrlFg = null;
        com.mivinex.plugin.statistics.model.ObjectPayload objectPayload =
                new ObjectPayload(context, (short) 3844);
        JSONObject mobileInfo = null;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        try {
            mobileInfo = new JSONObject();
            mobileInfo.put("IMSI", getImsi(context));
            // config_ver_no must hold a number. The "0" default makes the first sync send version
            // 0.
            mobileInfo.put("CVER", Long.valueOf(getSettingsPrefs(context).getString("config_ver_no", "0")));
            mobileInfo.put("RSL", new StringBuilder(String.valueOf(metrics.widthPixels)).append("x")
                    .append(metrics.heightPixels).toString());
            mobileInfo.put("AV", DeviceUtil.getVersionNameOf(context));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        JSONArray arrayJson = new JSONArray();
        arrayJson.put(mobileInfo);
        objectPayload.setData(arrayJson);
        String jsonData = objectPayload.toJson().toString();

        if (DeviceUtil.isNetworkAvailable(context)) {
            Result result =
                    HttpPoster.postCompressed(new StringBuilder(
                            com.mivinex.plugin.statistics.common.AgentConfig.serverUrl).append("/statistics/config.json")
                            .toString(), jsonData);
            try {
                if (result.isSuccess()) {
                    JSONObject updatedConfig = new JSONObject(result.getMessage());
                    if (updatedConfig != null) {
                        if (updatedConfig.has("DATA")) {
                            JSONObject data = updatedConfig.getJSONObject("DATA");
                            if (data != null) {
                                // CVER is read from the top level of the response, not from DATA.
                                // It is stored before the keys are copied, so the next sync sends
                                // it back as CVER.
                                if (updatedConfig.has("CVER")) {
                                    String cver = updatedConfig.getString("CVER");
                                    if (!TextUtils.isEmpty(cver)) {
                                        getSettingsPrefs(context).edit().putString("config_ver_no",
                                                cver).commit();
                                    }
                                }

                                Iterator<String> iter = data.keys();
                                while (iter.hasNext()) {
                                    String key = iter.next();
                                    String value = data.getString(key);
                                    // Keys or values that are empty are neither stored nor acted
                                    // on.
                                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                        // Replaces literal backslash-slash pairs that are left in
                                        // the decoded value.
                                        if (key.equals("uninstall_url_key")) {//uninstall replace \/
                                            value = value.replace("\\/", "/");
                                        }

                                        else if (key.equals("session_millis_time")) {

                                            // Digits-only rejects negative and signed values, and
                                            // "0" falls back to the default. This branch only
                                            // changes the in-memory timeout; the raw value is
                                            // still stored below like every other key.
                                            if (TextUtils.isDigitsOnly(value)) {
                                                sessionTimeout = Long.valueOf(value);
                                                
                                                if (sessionTimeout <= 0) {//if invalid time, get default
                                                    sessionTimeout = AgentConfig.timeout;
                                                }
                                            }
                                        }
                                        
                                        else if (key.equals("launcher_bg_url")) {
                                            launcherUrlBg = value;
                                        }

                                        else if (key.equals("launcher_fg_url")) {
                                            launcherUrlFg = value;
                                        }
                                        
                                        getSettingsPrefs(context).edit().putString(key, value)
                                                .commit();
                                    }
                                }

                                // Either URL is still null when the response did not carry that
                                // key.
                                FileCache cache = FileCache.getInstance();
                                if (null != cache) {
                                    cache.downloadInBackground(launcherUrlFg);
                                    cache.downloadInBackground(launcherUrlBg);
                                }
                            }
                        }

                        // This is set once the response parses as JSON, even when it has no DATA.
                        configLoaded = true;// finished successfully
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /*
     * 初始化Agent
     */
    static void initAgent(final Context context) {

        // The day is marked as posted right after the task is queued, not after it succeeds, so a
        // failed sync still counts for that day.
        if (needsInitPost(context)) {
            startSyncTask(context);
            markInitPosted(context);
        }

        // Only the first call in the process registers the period receiver, starts and binds the
        // service, and may start location updates. The flag is static and is not reset here.
        if (!initialized) {
            periodReceiver = new PeriodReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(getPeriodAction(context));
            context.registerReceiver(periodReceiver, filter);

            Intent intent = new Intent(context.getApplicationContext(), MivinexService.class);
            context.getApplicationContext().startService(intent);
            bindAgentService(context);

            String setting = getSetting(context, "auto_location_open");
            // Location updates start when the setting is absent or exactly "true". Any other
            // value, including "TRUE", leaves them off.
            if (setting == null || setting.equals("true")) {
                // The tracker is created at most once, even if initAgent runs again after
                // initialized is cleared.
                if (locationTracker == null) {
                    locationTracker = LocationTracker.getInstance(context);
                    locationTracker.startUpdates(locationListener);
                }
            }

            initialized = true;
        }
    }


    /**
     * The id is an MD5 of the app key followed by the current time string. Null when there is no
     * app key.
     */
    private static String buildSessionId(final Context context) {
        final String prefix = StatisticsAgent.getAppKey(context);
        String sessonId = null;
        if (null != prefix) {
            final String currentTimeString = DeviceUtil.currentTimeString();
            sessonId = Md5Util.md5(new StringBuilder(prefix).append(currentTimeString).toString());
        }

        return sessonId;

    }

    private static void startSyncTask(final Context context) {
        TaskExecutor.execute(new ResumeTask(context));
    }

    static void sendInitInfo(final Context context) {
        // getSetting always returns "false" for init_flag, so this check never skips the post.
        if (!"true".equalsIgnoreCase(getSetting(context, "init_flag"))) {
            JSONObject json = buildInitRequest(context);
            JSONArray jsonArray;
            if (DeviceUtil.isNetworkAvailable(context)) {
                Result postResult;
                try {
                    postResult =
                            HttpPoster
                                    .postCompressed(new StringBuilder(
                                            com.mivinex.plugin.statistics.common.AgentConfig.serverUrl)
                                            .append("/statistics/init.json")
                                            .toString(), json.toString());
                    if (!postResult.isSuccess()) {
                        try {
                            jsonArray = (JSONArray) json.get("DATA");
                            postLog(LogTypeE.INIT_INFO, (JSONObject) jsonArray.get(0), context);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    jsonArray = (JSONArray) json.get("DATA");
                    postLog(LogTypeE.INIT_INFO, (JSONObject) jsonArray.get(0), context);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
