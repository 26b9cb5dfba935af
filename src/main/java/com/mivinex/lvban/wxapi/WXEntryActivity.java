package com.mivinex.lvban.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.mivinex.lvban.auth.LoginActivity;
import com.mivinex.lvban.common.frame.BaseActivity;
import com.tencent.b.b.d.a_2;
import com.tencent.b.b.e.g;
import com.tencent.b.b.g.b;

public class WXEntryActivity extends BaseActivity implements b {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoginActivity.wxApi.a(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		LoginActivity.wxApi.a(intent, this);
	}

	@Override
	public void a(a_2 arg0) {
	}

	@Override
	public void a(final com.tencent.b.b.d.b resp) {
		if (resp.a == 0) {
			LoginActivity.awaitingAuth = true;
			g authResp = (g) resp;
			LoginActivity.pendingAuthCode = authResp.e;
		} else if (resp.a == -2) {
			LoginActivity.pendingAuthCode = null;
			LoginActivity.awaitingAuth = false;
		} else {
			LoginActivity.pendingAuthCode = null;
			LoginActivity.awaitingAuth = true;
		}

		finish();
	}
}
