/*
 * Singleton that owns the long-lived TCP connection. initialize stores the server config and
 * listeners, turns auto_reconnect on and queues a portal connect; portal builds a new connection,
 * handler and reconnection listener under the instance lock. Most state is static and shared with
 * the dispatcher, the channel handler and ReconnectThread, which reads the mode flags and waits on
 * reconnectLock. The profile_config preferences hold auto_reconnect, re_login, the saved account
 * and the last host, port and sid.
 */
package com.mivinex.lvban.common.tcpt.net;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.auth.Account;
import com.mivinex.lvban.auth.SNSInfo;
import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.common.net.HttpManager;
import com.mivinex.lvban.common.tcpt.net.exception.NetworkException;
import com.mivinex.lvban.common.tcpt.net.object.NotifyMessage;
import com.mivinex.lvban.common.tcpt.net.protocol.MessageDecoder;
import com.mivinex.lvban.common.tcpt.net.protocol.MessageEncoder;
import com.mivinex.lvban.common.tcpt.util.Base64Serializer;
import com.mivinex.lvban.common.tcpt.util.TaskExecutor;
import com.mivinex.lvban.main.AlertActivity;
import com.mivinex.lvban.module.chat.ChatModel;
import com.mivinex.lvban.service.LvbanService;
import com.mivinex.plugin.statistics.common.DeviceInfoFacade;
import com.mivinex.plugin.statistics.common.DeviceUtil;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TravelerClient {

    private static final Object instanceLock = new Object();

    /** singleton instance. */
    private static volatile TravelerClient instance = null;

    /**
     * When set, ReconnectThread skips its delay, and the thread clears it when it starts that
     * immediate round.
     */
    public static AtomicBoolean reconnectNow = new AtomicBoolean(false);

    /** 网络状态是否正常. */
    public static AtomicBoolean networkActive = new AtomicBoolean(true);

    /** 重连策略 */
    public static boolean chatActive = true;//默认为对话模式
    /**
     * When true, notifications go to interfaceListener if one is set, and ReconnectThread waits in
     * 1 or 10 second slices.
     */
    public static boolean interfaceActive = false;

    /** 聊天请求响应消息监听器 . */
    public static MessageListener chatMessageListener = null;

    /** 通知响应消息监听器 . */
    public static ResultCallback interfaceListener = null;

    public static CodeCallback systemListener = null;

    /** 是否正在初始化中。 */
    private static AtomicBoolean initializing = new AtomicBoolean(false);

    /** 是否已经连接成功。 重连前判断，连接成功后置为true */
    public static AtomicBoolean startedSuccess = new AtomicBoolean(false);

    /** 是否正在重连中, 避免以多种方式多次调用重连。 **/
    private static AtomicBoolean reconnecting = new AtomicBoolean(false);

    /**
     * 重连任务执行线程,未收到信号前，线程为空闲状态; 连接失败、网络事件、服务被关闭等事件均可以唤醒线程执行重连任务
     */
    private Thread reconnectThread = null;

    /**
     * Drawn once per process: nextInt(11) gives 0 to 10, so the unit is 5 to 15 seconds, and
     * ReconnectThread multiplies it by 6 or 30 after repeated failures.
     */
    static int reconnectDelayUnit = new Random().nextInt(11) + 5; // 5~15秒间
    /**
     * ReconnectThread waits on this monitor between retries, and notifyRestart wakes it.
     */
    static final Object reconnectLock = new Object();

    /** Sever info. Used for store and reconnect. */
    public static ServerConfig serverInfo = null;

    private static Context appContext = null;

    private ConnectionListener connectionCallback = null;

    private Connection connection = null;

    private AtomicBoolean serviceStarting = new AtomicBoolean(false);

    private TravelerClient() {

    }

    public static final TravelerClient getInstance() {

        Logger.verbose("NET","TravelerClient-getInstance, start.");
        // Double-checked locking; the volatile field lets threads that skip the lock see a fully
        // built instance.
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new TravelerClient();
                }
            }
        }

        return instance;
    }

    /**
     * 真正的登录方法
     * @param context 上下文
     * @param server 服务器信息
     * @param messageListener 消息监听
     * @param interfaceListener 通知监听
     */
    public static void initialize(Context context, ServerConfig server,
                                  MessageListener messageListener,
                                  ResultCallback interfaceListener) {

        // A null context returns before any state changes, so the server config and listeners stay
        // as they were.
        if (context == null) {
            Logger.d("NET","initializtion context null");

            return;
        } else {
            appContext = context.getApplicationContext();
        }
        serverInfo = server;

        // Null listeners leave the current ones in place, which autoLogin relies on when it
        // re-initializes with nulls.
        if (messageListener != null)
            TravelerClient.chatMessageListener = messageListener;
        if (interfaceListener != null)
            TravelerClient.interfaceListener = interfaceListener;

        SharedPreferences profile = appContext.getSharedPreferences(
                "profile_config", 0);
        // Turns auto reconnect back on, since closeConnection may have turned it off, before the
        // connect is queued.
        profile.edit().putBoolean("auto_reconnect", true).commit();

        // The connect runs through TaskExecutor, so initialize returns before any connection
        // exists.
        TaskExecutor.execute(new PortalTask());
    }

    public static void handleChatMessage(NotifyMessage msg) {
        ChatModel.onServiceNotify(msg, appContext);
    }

    public static boolean isNetworkAvailable() {
        // With no context yet, the network is assumed available.
        return appContext == null ? true : DeviceInfoFacade
                .isNetworkConnected(appContext);
    }

    /**
     * 是否允许重连.
     *
     * @return True if re-connection is allowed, false otherwise.
     */
    final synchronized boolean isReconnectionAllowed() {

        boolean result = false;

        if (appContext != null) {
            boolean autoReconnect = appContext.getSharedPreferences("profile_config", 0)
                    .getBoolean("auto_reconnect", true);
            Logger.verbose("NET","TravelerClient-isReconnectionAllowed, connection is : "
                    + connection + ", nAutoReconnect : "
                    + autoReconnect
                    + " , isInitializing : " + initializing.get());
            // Reconnection needs a context, auto_reconnect on and no connect in progress, and then
            // either no connection or one that is not connected. With a null connection, the else
            // branch is reached only when auto_reconnect is off or initializing is set. Both
            // short-circuit before the connection is used.
            if (connection == null && autoReconnect && !initializing.get()) {
                result = true;
            } else {
                if (!initializing.get() && autoReconnect && !connection.isConnected()) {
                    result = true;
                }
                Logger.verbose("NET","TravelerClient-isReconnectionAllowed, result : "
                        + result);
            }
        }
        return result;
    }

    final synchronized void portal() throws NetworkException {

        Logger.verbose("NET","TravelerClient-portal(), startedSuccess: "
                + startedSuccess + " , isInitializing : " + initializing);
        // Returns quietly when already connected or mid-connect, so calls from PortalTask,
        // ReconnectThread and initialize never start a second connect.
        if (startedSuccess.get() || initializing.get()) {
            return;
        }

        // While set, this flag blocks reconnect and isReconnectionAllowed, and the finally block
        // clears it on every path, failures included.
        initializing.set(true);
        try {
            if (null == appContext
                    || !DeviceInfoFacade.isNetworkConnected(appContext)) {
                Logger.d("NET","TravelerClient-portal, network is unactive.");
                startedSuccess.set(false);
                throw new NetworkException("network connection error.");
            } else {
                initConnection();
            }
        } catch (Exception e) {
            startedSuccess.set(false);
            // startedSuccess is cleared and the error rethrown for PortalTask or ReconnectThread
            // to log.
            throw e;
        } finally {
            initializing.set(false);
        }
    }

    private synchronized void initConnection() {
        Logger.info("NET","TravelerClient-initConnection");
        startedSuccess.set(false);
        // Each call builds a new connection, decoder, encoder and listeners and hands them to
        // ClientService to connect.
        connection = new NioConnection(serverInfo);
        MessageDecoder messageDecoder = new MessageDecoder();
        DefaultPacketHandler handler = new DefaultPacketHandler(appContext);
        this.connectionCallback = new ReConnectionListener();
        TcpChannelHandler channelHandler = new TcpChannelHandler(
                handler, connectionCallback);
        MessageEncoder encoder = new MessageEncoder();
        try {
            ClientService.getInstance().initConnection(connection,
                    channelHandler, messageDecoder, encoder);
        } catch (Exception e) {
            startedSuccess.set(false);
            throw e;
        }
        // Success is recorded only if the connection reports connected right after ClientService
        // returns; otherwise portal may run again.
        if (connection.isConnected()) {
            startedSuccess.set(true);
        }
    }

    public synchronized void restart(Context newContext) {

        // Only fills a missing context; an existing one is kept.
        if (newContext != null && this.appContext == null)
            this.appContext = newContext.getApplicationContext();

        Logger.verbose("NET","TravelerClient-restart. ThreadNo : "
                + Thread.currentThread().getId());
        // At most one live reconnect thread exists: a call while it runs only logs, and a finished
        // thread is replaced.
        if (reconnectThread == null || !reconnectThread.isAlive()) {
            ReconnectThread reconnectTask = new ReconnectThread(this);
            reconnectThread = reconnectTask;
            reconnectThread.setName("reconnectThread");
            reconnectThread.setDaemon(true);
            reconnectThread.start();
        } else {
            Logger.verbose("NET","TravelerClient-restart, return");
        }
    }

    public synchronized boolean closeConnection(int type,
                                                boolean bAutoReconnect) {
        if (appContext == null) {
            return false;
        }
        Logger.verbose("NET","TravelerClient-closeConnection, autoReconnect : "
                + bAutoReconnect);

        startedSuccess.set(false);

        SharedPreferences profile = appContext.getSharedPreferences(
                "profile_config", 0);
        // ReconnectThread reads this flag through isReconnectionAllowed, so passing false ends its
        // loop.
        profile.edit().putBoolean("auto_reconnect",
                bAutoReconnect).commit();

        // The dispatcher passes type 2 for FID 1546 notices, which also records re_login.
        if (type == 2)
            profile.edit().putBoolean("re_login", true).commit();

        ClientService.getInstance().close();

        if (!bAutoReconnect) {
            // Without auto reconnect, all flags are reset and the connection reference is dropped.
            this.release();
        }

        return true;
    }

    /**
     * Notify the reConnectThread to restart.
     */
    public void notifyRestart() {
        Logger.verbose("NET","TravelerClient-notifyRestart");
        try {

            synchronized (reconnectLock) {
                // Cuts ReconnectThread's current wait slice short; the remaining delay still
                // counts down before portal unless reconnectNow is set.
                reconnectLock.notifyAll();
            }

        } catch (Exception e) {
            Logger.e("NET","TravelerClient-notifyRestart, e : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Release all resource class hold. Must be clear all and empty status for a
     * next new starting up.
     */
    public final synchronized void release() {
        Logger.info("NET","TravelerClient-release");

        reconnectNow.set(false);
        startedSuccess.set(false);
        initializing.set(false);
        reconnecting.set(false);

        // A running ReconnectThread is not interrupted; its loop re-checks isReconnectionAllowed
        // each round.
        reconnectThread = null;
        connectionCallback = null;
        connection = null;
    }

    public synchronized boolean reconnect() {

        Logger.verbose("NET","TravelerClient-reconnect.");
        if (appContext == null) {
            return false;
        }
        // The reconnecting flag blocks overlapping calls, and the finally block clears it on every
        // exit.
        if (initializing.get() || reconnecting.get()) {
            return false;
        }

        reconnecting.set(true);
        try {
            boolean bAutoReconnect = appContext.getSharedPreferences(
                    "profile_config", 0).getBoolean("auto_reconnect",
                    true);
            Logger.verbose("NET","TravelerClient-reconnect(), startedSuccess : "
                    + startedSuccess + ", bAutoReconnect : "
                    + bAutoReconnect);
            if (bAutoReconnect) {

                // Closes while keeping auto_reconnect on, waits one second, then starts the
                // reconnect thread; returns true even if restart threw.
                this.closeConnection(1, true);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    this.restart(null);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    startedSuccess.set(false);
                }
                return true;
            }
        } finally {
            reconnecting.set(false);
        }
        // Reached when auto_reconnect is off; nothing is closed or started.
        return false;
    }

    public synchronized boolean isServiceRunning() {
        if (appContext == null) {
            return false;
        }

        return DeviceUtil.isServiceRunning(appContext, LvbanService.class.getName());
    }

    public synchronized void startLvbanService() {
        if (appContext == null) {
            return;
        }
        if (serviceStarting.get()) {
            return;
        }
        serviceStarting.set(true);

        try {

            // The service starts only when the network is connected; failures are printed, and the
            // flag is cleared in finally.
            if (DeviceInfoFacade.isNetworkConnected(appContext)) {
                try {
                    Intent intent = new Intent();
                    intent.setClass(appContext.getApplicationContext(),
                            LvbanService.class);
                    appContext.getApplicationContext().startService(intent);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        } finally {
            serviceStarting.set(false);
        }
    }

    /**
     * Logs in over HTTP with the saved account and optional SNS info. On RC 0 it replaces
     * serverInfo and the global sid and syncs the chat list, but rebuilds the TCP connection only
     * when the host or port changed. RC 2 or 3 shows an alert and closes without reconnect, and
     * other codes or a missing RC do nothing.
     */
    public synchronized void autoLogin() {

        Logger.verbose("NET","TravelerClient-autoLogin");
        if (appContext == null) {
            return;
        }
        SharedPreferences perf = appContext.getSharedPreferences(
                "profile_config", 0);
        String jsonAccount = perf.getString("account", null);
        Account account = null;
        // Account and SNS info are stored Base64-serialized; a missing or empty account skips
        // login entirely.
        if (!TextUtils.isEmpty(jsonAccount)) {
            account = (Account) Base64Serializer.deserialize(jsonAccount);
        }
        SNSInfo snsInfo = null;
        String jsonSNSInfo = perf.getString("sns_info", null);
        if (!TextUtils.isEmpty(jsonSNSInfo)) {
            snsInfo = (SNSInfo) Base64Serializer.deserialize(jsonSNSInfo);
        }
        if (account != null) {
            Bundle param = null;
            try {
                param = HttpManager.getInstance().login(account, snsInfo,
                        DeviceInfoFacade.getImsi(appContext),
                        DeviceInfoFacade.getDeviceId(appContext));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A login exception leaves param null, which skips all handling below.
            if (param != null) {
                if (param.containsKey("RC")) {
                    int rc = param.getInt("RC");
                    if (rc == 0) {
                        /** 普通登录成功... **/
                        String old_host = perf.getString("host", "");
                        int old_port = perf.getInt("port", 0);

                        serverInfo = new ServerConfig();
                        serverInfo.setHost(param.getString("SIP"));
                        // SPT arrives as a string, so a non-numeric value throws
                        // NumberFormatException out of autoLogin.
                        serverInfo.setPort(Integer.valueOf(param
                                .getString("SPT")));
                        serverInfo.setSid(param.getString("SID"));

                        // 设置全局session id
                        LvbanApp.setSid(param.getString("SID"));
                        perf.edit().putString("sid", serverInfo.getSid())
                                .apply();

                        ChatModel.getInstance(appContext)
                                .syncChatList();
                        /**
                         * 重新初始化TCPT长连接, 设置ServerConfig对象...
                         */
                        if (TextUtils.isEmpty(old_host)
                                || !old_host.equals(serverInfo.getHost())
                                || serverInfo.getPort() != old_port) {
                            if (null != perf) {
                                perf.edit()
                                        .putString("host",
                                                serverInfo.getHost())
                                        .putInt("port",
                                                serverInfo.getPort())
                                        .putString("sid",
                                                serverInfo.getSid()).commit();
                            }
                            // Closing without auto reconnect releases the old state, and
                            // initialize then turns auto_reconnect back on and queues a new portal
                            // with the new config.
                            this.closeConnection(1, false);
                            initialize(appContext, serverInfo, null, null);

                        }
                    } else if (rc == 2
                            || rc == 3) {
                        Logger.i("autoLogin", "auto login fail. result rc is "
                                + rc);
                        Intent i = new Intent(appContext, AlertActivity.class);
                        i.putExtra("msg", "你的账号被封禁");
                        // Needed to start an activity from the application context, which is not
                        // an activity.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        appContext.startActivity(i);
                        this.closeConnection(1, false);

                    }

                }
            }
        }

    }
}
