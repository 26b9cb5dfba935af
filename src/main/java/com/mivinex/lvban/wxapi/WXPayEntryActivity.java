/*
 * Receives WeChat payment results and forwards each one, as a small result code, to the listener
 * held in the static callback field. onCreate builds the API instance that onNewIntent reuses, so
 * onCreate must run first. The activity finishes after each response.
 */
package com.mivinex.lvban.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.lvban.module.iapppay.PayResultListener;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private IWXAPI wxApi;

	/**
	 * Static so that a caller can set it before this activity is launched; while it is null,
	 * results are only logged.
	 */
	public static PayResultListener callback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, "");
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq arg0) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);

		// Maps the response code to the listener's result code
		if (callback != null) {
			// Maps 0 to 0, -2 to 2, and both -1 and any other code to 1. For example, errCode -3
			// takes the default branch and reports 1.
			switch (resp.errCode) {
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

		// Runs whether or not a listener was set, so the activity never stays open after a
		// response.
		finish();
	}
}
