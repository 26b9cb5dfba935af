package com.mivinex.lvban.module.plan;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mivinex.lvban.AppUtil;

class PlanHandler extends Handler
{
	final PlanActivity activity;

	PlanHandler(PlanActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what == 10)
		{
			activity.progressBar.setVisibility(View.GONE);
			if (msg.obj != null)
			{
				AppUtil.showToast(activity.getApplicationContext(), (String) msg.obj);
			}
			if (msg.arg1 == 0)
			{
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
			else
			{
				activity.rightButton.setVisibility(View.VISIBLE);
			}
		}
	}
}
