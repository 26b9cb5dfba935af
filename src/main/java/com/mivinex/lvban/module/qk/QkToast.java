package com.mivinex.lvban.module.qk;

import com.mivinex.lvban.ToastUtil;

/** 情咖模块的提示 */
public class QkToast {

	public static void show(String msg) {
		ToastUtil.showToast(msg);
	}

	public static void showLong(String msg) {
		ToastUtil.showLongToast(msg);
	}
}
