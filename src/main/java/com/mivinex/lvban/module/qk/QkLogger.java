package com.mivinex.lvban.module.qk;

import com.mivinex.lvban.common.log.Logger;

/** 情咖模块的日志 */
public class QkLogger {

	public static void log(String tag, String msg) {
		Logger.debug(tag, msg);
	}
}
