package com.mivinex.lvban.module.userinfo;

import android.os.AsyncTask;
import android.view.View;

import com.mivinex.lvban.common.net.HttpManager;
import com.mivinex.lvban.common.net.JsonProtocol;
import com.mivinex.lvban.module.chat.BlockContact;
import com.mivinex.lvban.module.match.MatchContact;

import java.util.ArrayList;

/**
 * 从服务器取黑名单，替换本地blacklist表中该用户的记录。
 */
class BlackListLoadTask extends AsyncTask<Long, Void, Integer> {
	final BlackListActivity activity;

	BlackListLoadTask(BlackListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected Integer doInBackground(Long... params) {
		long userId = params[0];
		String response = HttpManager.getInstance().getBlacklist(userId);
		ArrayList<MatchContact> contacts = new ArrayList<MatchContact>();
		int rc = JsonProtocol.parseMatchContacts(userId, response, contacts, null, null, null);
		if (rc == 0) {
			activity.blockDao.delete("attach_user_id=" + userId, null);
			for (MatchContact contact : contacts) {
				activity.blockDao.saveContact(new BlockContact(contact));
			}
		}
		return rc;
	}

	@Override
	protected void onPostExecute(Integer result) {
		activity.progressBar.setVisibility(View.GONE);
		activity.reloadCursor();
	}
}
