package com.mivinex.lvban.module.userinfo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

class CareerAdapter extends BaseExpandableListAdapter {
	final CareerActivity activity;

	CareerAdapter(CareerActivity activity) {
		this.activity = activity;
	}

	public String getCareerName(int groupPosition, int childPosition) {
		return activity.careerGroups.valueAt(groupPosition)[childPosition];
	}

	@Override
	public int getGroupCount() {
		return activity.careerGroups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return activity.careerGroups.valueAt(groupPosition).length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return CareerInfo.getCareerName(activity.careerGroups.keyAt(groupPosition));
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getCareerName(groupPosition, childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return activity.careerGroups.keyAt(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		((TextView) convertView).setText((String) getGroup(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		TextView textView = (TextView) convertView;
		textView.setText(getCareerName(groupPosition, childPosition));
		textView.setPadding(activity.indentPadding, 0, 0, 0);
		textView.setSelected(groupPosition == activity.groupPosition && childPosition == activity.childPosition
				&& activity.selectedCareer.careerId != 0);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
