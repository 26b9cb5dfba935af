package com.mivinex.lvban.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.lvban.module.iapppay.PayResultListener;
import com.tencent.b.b.g.a_2;
import com.tencent.b.b.g.b;
import com.tencent.b.b.g.c;

public class WXPayEntryActivity extends BaseActivity implements b {

	private a_2 wxApi;

	public static PayResultListener callback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = c.a(this, "");
		wxApi.a(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		wxApi.a(intent, this);
	}

	@Override
	public void a(com.tencent.b.b.d.a_2 arg0) {
	}

	@Override
	public void a(com.tencent.b.b.d.b resp) {
		Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + resp.a);

		// Maps the response code to the listener's result code
		if (callback != null) {
			switch (resp.a) {
			case -2:
				callback.onResult(2, "");
				break;
			case -1:
				callback.onResult(1, "");
				break;
			case 0:
				callback.onResult(0, "");
				break;
			default:
				callback.onResult(1, "");
				break;
			}
		}

		finish();
	}
}
