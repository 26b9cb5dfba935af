package com.mivinex.lvban.module.qk;

import com.mivinex.lvban.module.qk.net.QkApi;
import com.mivinex.lvban.module.qk.net.RadioApi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 节目数据：详情和评论。在后台线程中调用。
 */
public class ProgramDataManager {

	private static ProgramDataManager instance;

	/** 当前评论界面的评论 */
	public List<DanmakuItem> comments;

	public static synchronized ProgramDataManager getInstance() {
		if (instance == null) {
			instance = new ProgramDataManager();
		}
		return instance;
	}

	/** 加载节目详情到 program，失败时返回false */
	public boolean loadProgramDetail(RadioChannel program) {
		String result = RadioApi.getProgramDetail(program.id);
		if (!QkApi.checkResult(result, false)) {
			return false;
		}
		RadioChannel.parseProgram(QkApi.parseData(result), program);
		program.loaded = true;
		return true;
	}

	/** 节目的评论，按时间先后；失败时返回null */
	public List<DanmakuItem> loadComments(long programId) {
		String result = RadioApi.getCommentList(programId);
		if (!QkApi.checkResult(result, false)) {
			return null;
		}
		JSONArray list = QkApi.parseData(result).optJSONArray("list");
		List<DanmakuItem> items = new ArrayList<DanmakuItem>();
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject json = list.optJSONObject(i);
			DanmakuItem item = new DanmakuItem();
			item.id = json.optLong("id");
			item.uid = json.optLong("uid");
			item.name = json.optString("name");
			item.avatar = json.optString("avatar");
			item.content = json.optString("content");
			item.time = json.optLong("tms");
			items.add(item);
		}
		return items;
	}
}
