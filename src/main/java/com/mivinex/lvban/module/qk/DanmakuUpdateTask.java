package com.mivinex.lvban.module.qk;

import java.util.List;
import java.util.TimerTask;

/** 每两秒加载节目的评论，把新的加入弹幕 */
class DanmakuUpdateTask extends TimerTask {

	final ProgramActivity activity;

	DanmakuUpdateTask(ProgramActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		RadioChannel program = activity.currentProgram;
		if (program == null) {
			return;
		}
		List<DanmakuItem> comments = activity.dataStore.loadComments(program.id);
		if (comments == null) {
			return;
		}
		synchronized (activity.lock) {
			List<DanmakuItem> items = activity.danmakuItems;
			if (items == null) {
				return;
			}
			long lastId = items.isEmpty() ? 0 : items.get(items.size() - 1).id;
			for (DanmakuItem item : comments) {
				if (item.id > lastId) {
					items.add(item);
				}
			}
		}
	}
}
