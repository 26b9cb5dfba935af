// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask, the old one-argument pay(String)): no Alipay
// here, so every payment comes back as cancelled by the user (resultStatus 6001); it never answers paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask
{
	public PayTask(Activity activity)
	{
	}

	public String pay(String orderInfo)
	{
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
