/*
 * Receives the WeChat SDK callbacks routed into this activity and passes the login result back to
 * LoginActivity through its static fields. Both onCreate and onNewIntent hand the intent to the
 * API object held in LoginActivity.wxApi, so that object must exist before this activity starts.
 * onResp records one of three outcomes and then closes the activity.
 */
package com.mivinex.lvban.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.mivinex.lvban.auth.LoginActivity;
import com.mivinex.lvban.common.frame.BaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoginActivity.wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls return this one, not the intent
		// that first launched the activity.
		setIntent(intent);
		LoginActivity.wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq arg0) {
	}

	@Override
	public void onResp(final BaseResp resp) {
		// Code 0 stores the authorization code with awaitingAuth true. Code -2 (user cancel)
		// clears both fields. Any other code clears the code but leaves awaitingAuth true.
		if (resp.errCode == 0) {
			LoginActivity.awaitingAuth = true;
			SendAuth.Resp authResp = (SendAuth.Resp) resp;
			LoginActivity.pendingAuthCode = authResp.code;
		} else if (resp.errCode == -2) {
			LoginActivity.pendingAuthCode = null;
			LoginActivity.awaitingAuth = false;
		} else {
			LoginActivity.pendingAuthCode = null;
			LoginActivity.awaitingAuth = true;
		}

		finish();
	}
}
