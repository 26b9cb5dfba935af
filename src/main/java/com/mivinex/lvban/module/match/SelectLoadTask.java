/*
 * Submits the user's contact selection for the current match off the main thread and reports the
 * outcome to SelectActivity. onPreExecute swaps the content for a loading view, doInBackground
 * calls submitSelection, and onPostExecute restores the views and acts on the returned status
 * code.
 */
package com.mivinex.lvban.module.match;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.mivinex.lvban.AppUtil;

import java.io.IOException;
import java.util.ArrayList;

class SelectLoadTask extends AsyncTask<Integer, Void, Object> {
	
	final SelectActivity activity;
	/**
	 * 被选择的联系人
	 */
	private ArrayList<MatchContact> selectedContacts = new ArrayList<MatchContact>();
	
	SelectLoadTask(SelectActivity activity){
		this.activity = activity;
	}
	
	protected Object loadMatches(Integer... params) {
		if (isCancelled()) {
			return null;
		}
        // Stays 1 if submitSelection throws, which onPostExecute answers with a network error
        // toast.
        int result = 1;
        try {
			result = activity.matchModel
					.submitSelection(activity.currentMatch, selectedContacts,activity.selectMode);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return Integer.valueOf(result);
    }
	
	@Override
	protected Object doInBackground(Integer... params) {
		return loadMatches(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		// Views are restored before the cancellation check, so they come back even when the result
		// is ignored.
		activity.loadingView.setVisibility(View.GONE);
		activity.contentView.setVisibility(View.VISIBLE);
		if (!isCancelled()) {
			if (result instanceof Exception) {
                AppUtil.showErrorToast(activity.getApplicationContext(), result);

            } else if (result instanceof Integer) {
				int status = (Integer) result;
				// 0 saves the selection and returns it as "select_list" with RESULT_OK; 2 shows
				// the limit dialog, -10 the login-expired prompt, and anything else a network
				// toast.
				if (status == 0) {
					activity.matchModel.saveSelection();
					if (activity.currentMatch != null) {
						if (activity.currentMatch.type == 1) {
							activity.matchModel.markViewed(activity.currentMatch.targetId);
						}
					}
					Intent data = new Intent();
					data.putExtra("select_list", selectedContacts);
					activity.setResult(Activity.RESULT_OK, data);
					activity.finish();
				} else if (status == 2) {
					activity.showLimitDialog();
				} else if (status == -10) {
					activity.showLoginExpired();
				} else {
					AppUtil.showToast(
							activity.getApplicationContext(), "网络异常，请检查网络或重试");

				}
			}
		}
	}

	@Override
	protected void onPreExecute() {
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.contentView.setVisibility(View.GONE);
	}
}
