/*
 * Loads the card friends off the main thread through the activity's FSManager, then on the main
 * thread appends them to the shared list and attaches or refreshes the card adapter. Exceptions
 * are returned as the task result and shown as an error toast.
 */
package com.mivinex.lvban.module.fs;

import android.os.AsyncTask;
import android.view.View;

import com.mivinex.lvban.AppUtil;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

class LoadFriendsTask extends AsyncTask<Void, Void, Object> {
	
	final FSActivity activity;
	
	/**
	 * Starts at 1 and becomes 0 only when the manager reports success; onPostExecute reads this
	 * field, not the returned object, to decide success.
	 */
	int result = 1;
	
	LoadFriendsTask(FSActivity activity) {
		this.activity = activity;
	}

	protected Object loadFriends(Void... params) {
		// A task cancelled before starting returns 1 without loading.
		if (isCancelled()) {
			return result;
		}
		
		try {
			// With no user info, nothing is loaded and the result stays 1.
			if (activity.userInfo != null) {
				result = activity.fsManager.loadFriends(activity.userInfo.id, activity.userInfo.gender, activity.hintState);
			}
			return result;

		} catch (IllegalStateException e) {
			e.printStackTrace();
			return e;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return e;
		} catch (IOException e) {
			e.printStackTrace();
			return e;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			return e;
		}
	}

	@Override
	protected Object doInBackground(Void... params) {
		return loadFriends(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		// The result parameter shadows the field, which is why this.result is used below.
		if (isCancelled()) {
			return;
		}
		
		if (activity.progress.isShowing())
			activity.progress.dismiss();
		
		// An exception result shows a toast, and the list is left unchanged.
		if (result instanceof Exception) {
			AppUtil.showErrorToast(activity, result);
		} else if (this.result == 0) {
			// New friends are appended to the existing list, and the adapter is created on the
			// first load.
			activity.friends.addAll(activity.fsManager.getFriends());
			
			if (activity.cardAdapter == null) {
				activity.cardAdapter = new FSFriendAdapter(activity, activity);
				activity.swipeView.setAdapter(activity.cardAdapter);
			} else {
				activity.cardAdapter.notifyDataSetChanged();
			}
			
			if (activity.friends.size() != 0) {
				activity.emptyView.setVisibility(View.VISIBLE);
				activity.emptyHint.setVisibility(View.VISIBLE);
			}
			
			if (activity.fsManager.isGuideShown()) {
				activity.hideView.setVisibility(View.VISIBLE);
			}
		}
	}
}
