package com.mivinex.lvban.module.plan;

public interface PlanResultListener
{
	void postResult(int responseCode, int requestCode, String message);
}
