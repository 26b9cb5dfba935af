package com.mivinex.lvban.module.iapppay;

/**
 * Receives payment results. From AliPayTask the codes are 0 success, 1 failure, 2 cancelled and 4
 * pending, and the call arrives on the payment thread.
 */
public interface PayResultListener {

	/**
	 * 支付结果回调
	 * @param resultCode 结果代码
	 * @param result 结果描述
	 */
	void onResult(int resultCode, String result);
}
