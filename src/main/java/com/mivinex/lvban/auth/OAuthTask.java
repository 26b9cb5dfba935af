/*
 * Background task that, for step 0, fetches the QQ open ID for the token held in the activity's
 * SNS info and then starts a LoginTask. A non-cancelable, message-less progress dialog covers the
 * fetch. The step arrives as the first execute parameter and is saved in a field so that
 * onPostExecute picks the matching follow-up.
 */
package com.mivinex.lvban.auth;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.common.sns.QqAuthHelper;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

class OAuthTask extends AsyncTask<Integer, Void, Object> {
	final LoginActivity activity;
	
	private ProgressDialog progressDialog;
	private int step;
	
	OAuthTask(LoginActivity activity) {
		this.activity = activity;
	}
	
	protected Object fetchToken(Integer... params) {
		Object result = null;
		
		if(isCancelled()) {
			if(progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} else {
			// Requires at least one execute parameter, because an empty call throws here. Any step
			// other than 0 fetches nothing.
			step = params[0];
			Logger.debug("LoginActivity", "OAuthTask doInBackground"+step);
			switch(step) {
			case 0:
				try {
					result = QqAuthHelper.fetchOpenId(activity.snsInfo.token);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				
				break;

			}
		}
		
		return result;
	}

	@Override
	protected Object doInBackground(Integer... params) {
		return fetchToken(params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		
		if (!isCancelled()) {
			switch (step) {
			case 0:
				// On a failed fetch the result stays null and the existing id is kept, but the
				// login still runs.
				if (result instanceof String) {
					activity.snsInfo.id = (String) result;
				}
				activity.loginTask = new LoginTask(activity, activity,
						activity.account, activity.snsInfo).execute();
				break;

			}
		}
	}
	
	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

}
