/*
 * Catches uncaught exceptions, packs device details and the stack trace into one JSON error
 * record, and sends it through StatisticsAgent as ERROR_INFO. It then hands the exception to the
 * handler that was the default when init ran. A single lazily created instance is shared, and init
 * must run before an exception arrives so that the context and the previous handler are set. A
 * static flag makes a crash raised while reporting skip the report instead of recursing.
 */
package com.mivinex.plugin.statistics.common;

import android.content.Context;
import android.util.Log;

import com.mivinex.plugin.statistics.StatisticsAgent;
import com.mivinex.plugin.statistics.model.MapPayload;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类
 * 来接管程序,并记录发送错误报告.
 *
 */
public class CrashHandler implements UncaughtExceptionHandler {
	
	//防止递归调用
	private static AtomicBoolean handling = new AtomicBoolean(false);
	
	/**
	 * Volatile so that the double-checked locking in getInstance never hands out a partly built
	 * object.
	 */
	private static volatile CrashHandler instance = null;

	/** 系统默认的UncaughtException处理类 */
	private UncaughtExceptionHandler defaultHandler = null;
	
	private Context context = null;

	/** 保证只有一个CrashHandler实例 */
	private CrashHandler() {
	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance() {
		if (instance == null) {
			synchronized (CrashHandler.class) {
				if (instance == null) {
					instance = new CrashHandler();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Returns null for a null throwable; otherwise returns the full printed trace, including
	 * causes.
	 */
	private String stackTraceToString(Throwable throwable) {
        if (throwable == null) {
            return null;
        }

        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);

        throwable.printStackTrace(printWriter);
        printWriter.close();
        return result.toString();
    }
	
	/**
	 * 
	 * 初始化,注册Context对象, 获取系统默认的UncaughtException处理器
	 */
	public void init(Context ctx) {
		
		context = ctx;

		// Captured here rather than at construction, so it is whichever handler was the default
		// when init is called.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

	}

	/** 当UncaughtException发生时会转入该重写的方法来处理 */
	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		Log.e(this.getClass().getName(), "error", throwable);
		// A second exception raised while a report is in progress is only logged. It is neither
		// reported nor passed on.
		if (handling.get()) {//如果捕获异常时触发了新的异常，则不在处理，避免递归调用
			return;
		}
		handling.set(true);
		String stackTrace = stackTraceToString(throwable);
		try {
			JSONObject errObj = new JSONObject();
			errObj.put("OPOI", DeviceUtil.getContextClassName(context));
			errObj.put("OSV", DeviceUtil.getOsVersion(context));
			errObj.put("IMSI", DeviceUtil.getImsi(context));
			errObj.put("AV", DeviceUtil.getVersionNameOf(context));
			errObj.put("DEVN", android.os.Build.MANUFACTURER + android.os.Build.PRODUCT);
			errObj.put("UDEVN", android.os.Build.MODEL);
			errObj.put("EIF", stackTrace);
			errObj.put("EOT", System.currentTimeMillis());
			
			// The record goes into a one-element array before being placed in the MapPayload
			// envelope.
			JSONArray data = new JSONArray();
			data.put(errObj);
	        
	        MapPayload mp = new MapPayload(context, (short)0xf05);
            mp.setData(data);
            
            JSONObject json = mp.toJson();
            
            StatisticsAgent.sendLog(context, LogTypeE.ERROR_INFO, "/statistics/error.json", json);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			//调用系统默认的处理器
			defaultHandler.uncaughtException(thread, throwable);
			// Reset after delegating, so a later crash is reported again. The default handler runs
			// even if building or sending the report failed.
			handling.set(false);
		}
	}
}
