/*
 * Reloads the current user in the background for StarActivity. It shows the progress bar, fetches
 * the user by id off the main thread, stores the result in userManager and on the activity, then
 * hides the bar and either calls refreshStar or shows an error toast.
 */
package com.mivinex.lvban.module.userinfo;

import android.os.AsyncTask;
import android.view.View;

import com.mivinex.lvban.AppUtil;

import java.io.IOException;

class StarLoadTask extends AsyncTask<Void, Void, Object>{

	final StarActivity activity;

	StarLoadTask(StarActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Void... params) {
		// The result stays null on success or when there is no current user, and holds the caught
		// exception otherwise; onPostExecute tells these cases apart with instanceof.
		Object data = null;
		activity.userInfo = activity.userManager.getCurrentUserInfo();
		try {
			// reload the current user from the server
			if (activity.userInfo != null) {
				UserInfo fetched = activity.userManager.fetchUserInfoById(activity.userInfo.id, 0, 0L, null);
				activity.userManager.setUserInfo(fetched);
				activity.userInfo = fetched;
			}
		} catch (IOException e) {
			e.printStackTrace();
			data = e;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			data = e;
		}
		return data;
	}

	@Override
	protected void onPreExecute() {
		activity.progressBar.setVisibility(View.VISIBLE);
	};
	
	@Override
	protected void onPostExecute(Object result) {
		activity.progressBar.setVisibility(View.GONE);
		if(result instanceof Exception){
			AppUtil.showErrorToast(activity.getApplicationContext(), result);
		}else{
			activity.refreshStar();
		}
	};

}
