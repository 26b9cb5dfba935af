/*
 * Handles the follow-check reply for setting a remark. When RC is 0, it opens RemarkActivity with
 * the contact id, the resolved remark name and the nickname if the follow is mutual. Otherwise it
 * shows a dialog.
 */
package com.mivinex.lvban.module.chat;

import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.widget.LbDialog;
import com.mivinex.lvban.module.match.RemarkActivity;

import org.json.JSONException;
import org.json.JSONObject;

class ChatRemarkResponseListener extends BaseResponseListener {
	final ChatActivity activity;

	ChatRemarkResponseListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		super.onResponse(response);

		// A missing key throws JSONException, which is only logged.
		try {
			if (response.getInt("RC") == 0) {
				boolean isMutual = response.getBoolean("isMutualFollow");

				// only mutual followers can be given a remark
				if (isMutual) {
					this.activity.startActivity(RemarkActivity.newIntent(
							this.activity, this.activity.contact.id,
							this.activity.nameFormatter.resolveRemarkName(
									this.activity.contact.id,
									this.activity.contact.nickname),
							this.activity.contact.nickname));
				} else {
					new LbDialog(
							this.activity)
							.setMessage("只有相互关注的好友\n才可以设置备注哦~")
							.setButton(-2, "", null).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// This also runs for a non-zero RC and after a JSON error, so the loading dialog does not
		// stay up.
		this.activity.loadingDialog.dismiss();
	}
}
