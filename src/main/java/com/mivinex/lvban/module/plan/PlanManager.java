package com.mivinex.lvban.module.plan;

import android.content.ContentValues;
import android.content.Context;

import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.auth.Account;
import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.common.tcpt.net.MessageListener;
import com.mivinex.lvban.common.tcpt.net.object.ExceptionMessage;
import com.mivinex.lvban.common.tcpt.net.object.ResponseMessage;
import com.mivinex.lvban.common.tcpt.packet.PlanBody;
import com.mivinex.lvban.db.PlanDBHelper;
import com.mivinex.lvban.main.MainModel;

import org.json.JSONObject;

/**
 * 提交行程 (TCP 513), 成功后保存到 plan 表
 */
public class PlanManager implements MessageListener
{
	private static final String TAG = "PlanManager";
	private static PlanManager instance;

	private Context context;
	private PlanDBHelper planDb;
	private PlanModel pendingPlan;
	private PlanResultListener listener;

	private PlanManager(Context context)
	{
		this.context = context.getApplicationContext();
		planDb = new PlanDBHelper(this.context);
	}

	public static synchronized PlanManager getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new PlanManager(context);
		}
		return instance;
	}

	/**
	 * @param provisional 1 只是临时行程, 0 长期有效
	 * @return 0 已发送
	 */
	public int submitPlan(PlanModel plan, int provisional, PlanResultListener listener)
	{
		Account account = MainModel.getInstance(context).getAccount();
		if (plan == null || account == null)
		{
			return 1;
		}
		plan.userId = account.userId;
		PlanBody body = new PlanBody(1, plan.userId, plan.destId, plan.srcId, plan.arriveTime, plan.leaveTime,
				plan.type, plan.transpType, plan.transpNum, plan.note, plan.enableDate, provisional == 1 ? 0 : 1,
				plan.version);
		pendingPlan = plan;
		this.listener = listener;
		return MainModel.getInstance(context).send(body, this) == 0 ? 1 : 0;
	}

	@Override
	public void onMessage(ResponseMessage message)
	{
		int rc = message.getResultCode();
		PlanModel plan = pendingPlan;
		if (rc == 0 && plan != null)
		{
			JSONObject data = message.getObject();
			if (data != null)
			{
				plan.planId = data.optLong("PlanId", plan.planId);
				plan.version = data.optInt("Version", plan.version);
			}
			plan.timestamp = System.currentTimeMillis() + LvbanApp.getTimeOffset();
			ContentValues values = planDb.toContentValues(plan);
			String where = "user_id=" + plan.userId;
			if (planDb.update(values, where, null) == 0)
			{
				planDb.insert(values);
			}
		}
		Logger.info(TAG, "submitPlan rc:" + rc);
		if (listener != null)
		{
			listener.postResult(rc, 513, rc == 0 ? "行程已保存" : "保存行程失败");
		}
	}

	@Override
	public void onError(ExceptionMessage message)
	{
		if (listener != null)
		{
			listener.postResult(1, 513, message.getDescription());
		}
	}
}
