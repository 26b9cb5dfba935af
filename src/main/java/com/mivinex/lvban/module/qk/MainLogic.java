package com.mivinex.lvban.module.qk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mivinex.lvban.common.widget.LbDialog;

/**
 * 情咖电台的公共逻辑
 */
public class MainLogic {

	/** 发现页显示电台奖励进度 */
	public static boolean updateAvailable;

	/** 评论、打赏、分享等功能在本应用中不开放，提示用户 */
	public static void showRestrictedPrompt(Context context, boolean cancelable) {
		LbDialog dialog = new LbDialog(context, cancelable);
		dialog.setTitle("提示");
		dialog.setMessage("该功能暂未开放，试听节目可以在情咖FM中继续收听哦~").setButton(-1, "知道了", null);
		dialog.show();
	}

	/** Banner 链接到主播的节目：from_id 为节目号，source 为播放地址，tag 为节目标题 */
	public static void openBannerLink(Context context, long uid, String name, String avatarUrl, String tag,
			String desc, String source, int fromType, long fromId) {
		context.startActivity(new Intent(context, ProgramActivity.class)
				.putExtra("uid", uid)
				.putExtra("name", name)
				.putExtra("head", avatarUrl)
				.putExtra("id", fromId)
				.putExtra("title", tag)
				.putExtra("url", source));
	}

	/** 缩略图地址换成原图地址 */
	public static String getImageUrl(String url) {
		return url == null ? "" : url.replace("_s.jpg", "");
	}

	/** 显示用的文字，空值为空串 */
	public static String format(String text) {
		return TextUtils.isEmpty(text) ? "" : text.trim();
	}
}
