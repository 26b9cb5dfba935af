package com.mivinex.lvban.module.plan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;

/**
 * 本地约会: 所在城市和约会宣言
 */
public class LocalPlanFragment extends Fragment implements View.OnClickListener
{
	TextView destView;
	EditText noteEdit;
	CheckBox provisionalBox;
	PlanModel plan = new PlanModel();
	/** 正在选择的城市: destView 或 srcView */
	TextView picking;

	int getLayout()
	{
		return R.layout.fragment_plan_local;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(getLayout(), container, false);
		destView = (TextView) view.findViewById(R.id.tv_plan_city);
		destView.setOnClickListener(this);
		noteEdit = (EditText) view.findViewById(R.id.et_plan_note);
		provisionalBox = (CheckBox) view.findViewById(R.id.cb_plan_provisional);
		return view;
	}

	@Override
	public void onClick(View v)
	{
		picking = (TextView) v;
		startActivityForResult(new Intent(getActivity(), RegionActivity.class), 4);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == 4 && resultCode == Activity.RESULT_OK && data != null)
		{
			long id = data.getLongExtra("region_id", 0L);
			String name = data.getStringExtra("name");
			picking.setText(name);
			if (picking == destView)
			{
				plan.destId = id;
				plan.destName = name;
			}
			else
			{
				plan.srcId = id;
				plan.srcName = name;
			}
		}
	}

	public boolean validateInput()
	{
		if (plan.destId <= 0)
		{
			AppUtil.showToast(getActivity(), "请选择约会的城市");
			return false;
		}
		return true;
	}

	public PlanModel getPlan()
	{
		plan.type = PlanModel.TYPE_LOCAL;
		plan.note = noteEdit.getText().toString().trim();
		return plan;
	}

	public boolean isProvisional()
	{
		return provisionalBox.isChecked();
	}
}
