/*
 * Keeps one process-wide model that links screens to the bound LvbanService and to the TCP packet
 * layer. Outgoing packets go through a TcptConnection; the timestamp returned by sendForm keys the
 * caller's listener in PacketCallbackMap, and onMessage or onError use the reply's timestamp to
 * call that listener once and then drop it. Server notifications arrive in onResult and are
 * dispatched by function id. The bound and service fields are written by
 * MainModelServiceConnection, so every service-facing method does nothing until binding completes,
 * which prepare waits for. Account and SNS data are cached by saveSession and getAccount and
 * cleared by logout.
 */
package com.mivinex.lvban.main;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.auth.Account;
import com.mivinex.lvban.auth.AccountManager;
import com.mivinex.lvban.auth.SNSInfo;
import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.common.tcpt.connection.TcptConnection;
import com.mivinex.lvban.common.tcpt.net.MessageListener;
import com.mivinex.lvban.common.tcpt.net.ResultCallback;
import com.mivinex.lvban.common.tcpt.net.ServerConfig;
import com.mivinex.lvban.common.tcpt.net.object.ExceptionMessage;
import com.mivinex.lvban.common.tcpt.net.object.NotifyMessage;
import com.mivinex.lvban.common.tcpt.net.object.ResponseMessage;
import com.mivinex.lvban.common.tcpt.packet.PacketBody;
import com.mivinex.lvban.common.widget.WebActivity;
import com.mivinex.lvban.db.UserInfoAllDbHelper;
import com.mivinex.lvban.module.chat.ChatModel;
import com.mivinex.lvban.module.match.MatchManager;
import com.mivinex.lvban.module.plan.PlanModel;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoModel;
import com.mivinex.lvban.service.LvbanService;
import com.mivinex.lvban.service.LvbanServiceBinder;

import java.io.IOException;
import java.util.Date;
import java.util.GregorianCalendar;

public class MainModel implements MessageListener, ResultCallback
{
	private static final String TAG = "MainModel";

	private static MainModel instance;

	/**
	 * Written by MainModelServiceConnection from Android's bind callbacks; each service-facing
	 * method checks bound before touching service.
	 */
	boolean bound = false;
	LvbanServiceBinder service = null;

	private Context context;

	private TcptConnection packetSender;
	private PacketCallbackMap callbackMap;
	private UserInfoAllDbHelper historyStore;

	/**
	 * Holds a back-reference to this model so the binding callbacks can fill bound and service.
	 */
	private ServiceConnection serviceConnection = new MainModelServiceConnection(this);

	private Account account = null;
	private SNSInfo snsInfo = null;
	private PlanModel planModel = null;

	/**
	 * Optional receivers for notify ids 261, 262 and 515; a set primary listener replaces the
	 * default ChatModel handling, while the other three are called in addition.
	 */
	private ResultCallback primaryListener = null;
	private ResultCallback secondaryListener = null;
	private ResultCallback tertiaryListener = null;
	private ResultCallback quaternaryListener = null;
	private boolean loggedIn = false;

	private HomeActivity homeActivity = null;

	private MainActivity mainActivity = null;

	/**
	 * Synchronized so concurrent first calls build only one instance; the context passed on later
	 * calls is ignored once the instance exists.
	 */
	public static synchronized MainModel getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new MainModel(context);
		}
		return instance;
	}

	private MainModel(Context context)
	{
		// Only the application context is kept, so this long-lived singleton never holds on to an
		// Activity.
		this.context = context.getApplicationContext();

		this.callbackMap = new PacketCallbackMap();
		this.historyStore = new UserInfoAllDbHelper(this.context);
	}

	/**
	 * 启动时的准备：绑定后台服务并等它连上(在后台线程调用)
	 */
	public void prepare()
	{
		bindService();
		// Polls every 100 ms up to 50 times, about 5 seconds, until onServiceConnected sets
		// service, and stops early on interrupt. A timeout returns silently, so callers must still
		// cope with an unbound service. Android delivers ServiceConnection callbacks on the main
		// thread, so running this loop there would block the very callback it waits for.
		for (int i = 0; i < 50 && service == null; i++)
		{
			try
			{
				Thread.sleep(100);
			}
			catch (InterruptedException e)
			{
				break;
			}
		}
	}

	/**
	 * Returns the AccountManager login result, where 0 means success. On success it caches the
	 * account, attaches listeners, syncs chats and checks the user-info version.
	 */
	public int autoLogin(Activity currentActivity)
	{
		int ret = 0;
		AccountManager accountManager = AccountManager.getInstance(context);

		ret = accountManager.login(currentActivity);

		String debug = "-------autoLogin ret:" + ret;
		int userVersion = 0;
		// 0 表示登录成功
		if (ret == 0)
		{
			// Null SNS info and user info leave the existing cached values untouched.
			saveSession(accountManager.account, null, null);
			registerListeners();

			ChatModel.getInstance(this.context).syncChatList();

			userVersion = getUserVersion();

			debug += "-----checkUserInfo version:" + userVersion;
			// A negative version means no account was cached or its user info could not be loaded,
			// so a login that succeeded is reported as 1 instead of 0.
			if (userVersion < 0)
			{
				ret = 1;
			}
		}
		else
		{
			this.setForeground(false);
		}

		Logger.info(TAG, "authStart ret:" + ret + debug);
		return ret;
	}

	public long send(PacketBody packet, MessageListener callback)
	{
		long timestamp = 0;
		// The connection is created lazily on the first send and reused afterwards.
		if (packetSender == null)
		{
			packetSender = new TcptConnection();
		}

		if (packet != null)
		{
			// Binding is requested on each send, so a send made before the service was bound still
			// starts binding; registration only takes effect once bound.
			bindService();
			registerListeners();
			Logger.verbose(TAG, "-------->send:" + packet.toJsonValue().toString());
			timestamp = packetSender.sendForm(packet);

			// The timestamp is the key that onMessage and onError later match against the reply; a
			// null callback is not stored, so its reply is dropped.
			callbackMap.putCallback(timestamp, callback);
		}

		return timestamp;
	}

	public Account getAccount()
	{
		if (account == null)
		{
			account = AccountManager.getInstance(context).getAccount();
		}
		return account;
	}

	public Account updatePhone(String phone)
	{
		// Sets the phone on the cached Account, loading it from AccountManager first when none is
		// cached yet.
		if (account == null)
		{
			account = AccountManager.getInstance(context).getAccount();
		}
		account.phone = phone;
		return account;
	}

	public void clearOldMessages(long objectId)
	{
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(new Date());
		// Cutoff is the current time minus seven days; for example, run at noon on the 10th,
		// entries before noon on the 3rd are purged for objectId.
		cal.add(GregorianCalendar.DAY_OF_MONTH, -7);
		historyStore.purgeOldEntries(objectId, cal.getTimeInMillis());
	}

	public SNSInfo getSNSInfo()
	{
		return snsInfo;
	}

	public UserInfo getUserInfo()
	{
		return UserInfoModel.getInstance(context).getCurrentUserInfo();
	}

	public void restartToHome(Activity currentActivity)
	{
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears all notifications, then CLEAR_TOP brings an existing HomeActivity forward and
		// removes activities above it before the current one finishes.
		notificationManager.cancelAll();

		Intent i = new Intent(context, HomeActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		currentActivity.startActivity(i);
		currentActivity.finish();
	}

	public void returnToMain(Activity currentActivity)
	{
		Intent intent = new Intent(currentActivity, MainActivity.class);

		currentActivity.startActivity(intent);
		currentActivity.finish();
	}

	/**
	 * 加载用户信息
	 */
	public UserInfo loadUserInfo(long userId, long timestamp) throws IOException, IllegalAccessException
	{
		UserInfoModel model = UserInfoModel.getInstance(context);
		UserInfo userInfo = model.getUserInfo(userId);
		// Passes the cached version, or 0 when nothing is cached. A non-null fetch result replaces
		// the cache and is returned; otherwise the cached value, possibly null, is returned.
		UserInfo latestUserInfo = model.fetchUserInfo(userId, userInfo != null ? userInfo.version : 0, timestamp, null);

		if (latestUserInfo != null)
		{
			model.setUserInfo(latestUserInfo);
			userInfo = latestUserInfo;
		}
		return userInfo;
	}

	public synchronized int getUserVersion()
	{
		// Stays -1 when no account is cached or loading fails; exceptions from loadUserInfo are
		// printed and swallowed.
		int version = -1;

		UserInfoModel model = UserInfoModel.getInstance(context);
		if (account != null)
		{
			UserInfo userInfo = model.getUserInfo(account.userId);
			if (userInfo == null)
			{
				try
				{
					userInfo = loadUserInfo(account.userId, 0);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			if (userInfo != null)
			{
				version = userInfo.version;
			}
		}

		return version;
	}

	public void logout(long objectId)
	{
		Logger.debug(TAG, "logout start userId:" + objectId);
		// The connection is closed before the server logout is sent.
		disconnect();

		// The session id comes from the bound service when available, otherwise from the sid
		// LvbanApp kept, which connect sets from the server config.
		AccountManager.getInstance(context).logout(objectId, service != null ? service.getSession() : LvbanApp.getSid());
		account = null;
		snsInfo = null;
		planModel = null;
		loggedIn = false;

		Logger.debug(TAG, "logout end closeConnect finish");
	}

	public void openWebPage(Activity currentActivity, String url, boolean showLoading)
	{
		Intent intent = WebActivity.newIntent(context, url, showLoading);
		currentActivity.startActivity(intent);
	}

	public void saveSession(Account account, SNSInfo snsInfo, UserInfo userInfo)
	{
		// Each null argument leaves the existing value in place, so this method cannot clear a
		// cached value.
		if (account != null)
		{
			this.account = account;
		}

		if (snsInfo != null)
		{
			this.snsInfo = snsInfo;
		}

		if (userInfo != null)
		{
			UserInfoModel.getInstance(context).setUserInfo(userInfo);
		}
	}

	/**
	 * 连接服务端
	 */
	public void connect(ServerConfig config, Account account, SNSInfo snsInfo)
	{
		Logger.debug(TAG, "setupConnect mIsBind:" + (bound) + ",config:" + ((config == null) ? "" : config.toString()));
		if (config != null)
		{
			// The sid is saved even when unbound, but connecting and sending auth info happen only
			// if bound, so an early call connects nothing.
			LvbanApp.setSid(config.getSid());
		}
		if (bound && config != null)
		{
			service.connect(config, this, this);
			service.setAuthInfo(account, snsInfo);
		}
	}

	/**
	 * 注册监听器
	 */
	public void registerListeners()
	{
		if (bound)
		{
			// Also called from onServiceConnected, so listeners get attached once binding arrives
			// even if earlier calls were skipped; it also puts the service in the foreground.
			service.setMessageListener((MessageListener) this);
			service.setResultCallback((ResultCallback) this);
			service.setForeground(true);
		}
	}

	public void setForeground(boolean isForeground)
	{
		if (bound)
		{
			service.setForeground(isForeground);
		}
	}

	public void setReconnect(boolean canReconnect)
	{
		if (bound)
		{
			service.setReconnect(canReconnect);
		}
	}

	public void setHeartbeat(boolean heartbeat)
	{
		if (bound)
		{
			service.setHeartbeat(heartbeat);
		}
	}

	public void sendCredentials(String sid, String phones)
	{
		if (bound)
		{
			service.sendCredentials(sid, phones);
		}
	}

	public void disconnect()
	{
		if (bound)
		{
			// Foreground mode is dropped before the connection is closed.
			service.setForeground(false);
			service.close();
		}
	}

	public boolean isConnected()
	{
		boolean connected = false;
		if (bound)
		{
			connected = service.isConnected();
		}
		return connected;
	}

	public void setMatchEnabled(boolean matchEnabled)
	{
		MatchManager.getInstance(context).setRefreshing(matchEnabled);
	}

	/**
	 * 显示异地登录
	 */
	public void showAlert()
	{
		Intent i = new Intent(context, AlertActivity.class);
		// NEW_TASK is needed because the activity is started from the application context, not
		// from an Activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	public void attachMainActivity(MainActivity activity)
	{
		// Finishes any previously attached MainActivity, so at most one is held.
		closeMainActivity();
		this.mainActivity = activity;
	}

	public void closeMainActivity()
	{
		if (this.mainActivity != null)
		{
			this.mainActivity.finish();
			this.mainActivity = null;
		}
	}

	public void setPrimaryListener(ResultCallback listener)
	{
		this.primaryListener = listener;
	}

	public void setSecondaryListener(ResultCallback listener)
	{
		this.secondaryListener = listener;
	}

	public void setTertiaryListener(ResultCallback listener)
	{
		this.tertiaryListener = listener;
	}

	public void setQuaternaryListener(ResultCallback listener)
	{
		this.quaternaryListener = listener;
	}

	@Override
	public void onMessage(ResponseMessage resp)
	{
		Logger.debug(TAG, "<--------onResult:" + resp.toString());
		long timestamp = resp.getTimestamp();

		MessageListener listener = callbackMap.getCallback(timestamp);
		if (listener != null)
		{
			listener.onMessage(resp);
			// Removed after the listener runs, so each registered listener gets a single reply;
			// replies whose timestamp has no entry are ignored.
			callbackMap.removeCallback(timestamp);
		}
	}

	@Override
	public void onError(ExceptionMessage exc)
	{
		Logger.debug(TAG, "<--------onException:" + exc.toString());
		long timestamp = exc.getTimestamp();

		MessageListener listener = callbackMap.getCallback(timestamp);
		if (listener != null)
		{
			listener.onError(exc);
			callbackMap.removeCallback(timestamp);
		}
	}

	@Override
	public void onResult(NotifyMessage notify)
	{
		Logger.debug(TAG, "<----MainModel----onNotify:" + notify.toString());

		// 1546: 重新登录通知
		if (notify.getFid() == 1546)
		{
			Logger.info(TAG, "system notify relogin message is " + notify.toString());
			this.showAlert();
		}
		else if ((notify.getFid() == 262) || (notify.getFid() == 261) || (notify.getFid() == 515))
		{
			// Called in fixed order: primary, or ChatModel's default when no primary is set, then
			// secondary, tertiary and quaternary.
			if (this.primaryListener != null)
			{
				this.primaryListener.onResult(notify);
			}
			else
			{
				ChatModel.onServiceNotify(notify, context);
			}

			if (this.secondaryListener != null)
			{
				this.secondaryListener.onResult(notify);
			}
			if (this.tertiaryListener != null)
			{
				this.tertiaryListener.onResult(notify);
			}
			if (this.quaternaryListener != null)
			{
				this.quaternaryListener.onResult(notify);
			}
		}
		else if (notify.getFid() == 4360)
		{
			// Id 4360 resyncs the chat list; any id not matched above is only logged.
			ChatModel.getInstance(context).syncChatList();
		}
	}

	public void bindService()
	{
		Logger.debug(TAG, "bindService isBind:" + bound);
		// The bind result arrives asynchronously through MainModelServiceConnection; until then
		// bound stays false.
		if (!bound)
		{
			Intent intent = new Intent(this.context, LvbanService.class);
			this.context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}
}
