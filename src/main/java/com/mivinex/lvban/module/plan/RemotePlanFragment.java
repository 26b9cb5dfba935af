package com.mivinex.lvban.module.plan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;

/**
 * 异地约会: 从出发城市到目的城市, 到达和离开的日期
 */
public class RemotePlanFragment extends LocalPlanFragment
{
	TextView srcView;
	EditText arriveEdit;
	EditText leaveEdit;

	@Override
	int getLayout()
	{
		return R.layout.fragment_plan_remote;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, container, savedInstanceState);
		srcView = (TextView) view.findViewById(R.id.tv_plan_src);
		srcView.setOnClickListener(this);
		arriveEdit = (EditText) view.findViewById(R.id.et_plan_arrive);
		leaveEdit = (EditText) view.findViewById(R.id.et_plan_leave);
		return view;
	}

	@Override
	public boolean validateInput()
	{
		if (plan.srcId <= 0)
		{
			AppUtil.showToast(getActivity(), "请选择出发的城市");
			return false;
		}
		if (!super.validateInput())
		{
			return false;
		}
		String arrive = arriveEdit.getText().toString().trim();
		String leave = leaveEdit.getText().toString().trim();
		// 日期格式 yyyy-MM-dd, 离开不能早于到达
		if (!arrive.matches("\\d{4}-\\d{2}-\\d{2}") || !leave.matches("\\d{4}-\\d{2}-\\d{2}") || leave.compareTo(arrive) < 0)
		{
			AppUtil.showToast(getActivity(), "请正确填写到达和离开的日期");
			return false;
		}
		return true;
	}

	@Override
	public PlanModel getPlan()
	{
		super.getPlan();
		plan.type = PlanModel.TYPE_REMOTE;
		plan.arriveTime = arriveEdit.getText().toString().trim();
		plan.leaveTime = leaveEdit.getText().toString().trim();
		return plan;
	}
}
