package com.mivinex.lvban.main;

import android.text.TextUtils;

import com.mivinex.lvban.ToastUtil;
import com.mivinex.lvban.common.net.HttpManager;
import com.mivinex.lvban.module.iapppay.AliPayChannel;
import com.mivinex.lvban.module.iapppay.PayChannel;
import com.mivinex.lvban.module.iapppay.PayResultListener;
import com.mivinex.lvban.module.iapppay.WxPayChannel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买半价会员：取得订单号后用选中的方式支付(第一项支付宝，第二项微信)
 */
class RegisterThread extends Thread implements PayResultListener {
	final StartPurchaseListener listener;

	RegisterThread(StartPurchaseListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		final MainActivity activity = listener.listener.activity;
		long uid = activity.currentUser.id;
		String order = null;
		final PayChannel payer;
		if (((Boolean) listener.view.getTag()).booleanValue()) {
			String aid = HttpManager.getInstance().generateOrderId(uid, uid, activity.goodsId);
			if (!TextUtils.isEmpty(aid)) {
				try {
					JSONObject data = new JSONObject();
					data.put("product_name", activity.goodsName);
					data.put("price", activity.goodsPriceCents / 100.0);
					data.put("aid", aid);
					order = data.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			payer = new AliPayChannel();
		} else {
			order = HttpManager.getInstance().genHongDaWxPayId(uid, uid, activity.goodsId);
			payer = new WxPayChannel();
		}
		if (TextUtils.isEmpty(order)) {
			ToastUtil.showToast("下单失败，请稍后重试");
			return;
		}
		final String payInfo = order;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				payer.init(activity);
				payer.pay(payInfo, RegisterThread.this);
			}
		});
	}

	@Override
	public void onResult(int resultCode, String result) {
		ToastUtil.showToast(TextUtils.isEmpty(result) ? (resultCode == 0 ? "支付成功" : "支付失败") : result);
		if (resultCode == 0) {
			final MainActivity activity = listener.listener.activity;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.loadingDialog.dismiss();
				}
			});
		}
	}
}
