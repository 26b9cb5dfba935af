/*
 * Background thread that saves the manager's list to the database and then the filter and pager
 * state.
 */
package com.mivinex.lvban.module.match;

/**
 * 后台保存匹配列表和筛选条件
 */
class MatchRefreshThread extends Thread {

	final MatchManager manager;

	MatchRefreshThread(MatchManager matchManager) {
		super();
		this.manager = matchManager;
	}

	@Override
	public void run() {
		manager.saveMatchListToDb();// 保存匹配列表到数据库
		manager.saveFilter(manager.pager);// 保存筛选条件
	}

}
