/*
 * Fills the calculation screen from a response. The extracted data object supplies numbers and a
 * record list, which are copied into the activity's fields, written to its text views and handed
 * to its adapter. A null data object closes the screen instead. In both cases the progress
 * indicator is hidden with a delay at the end.
 */
package com.mivinex.lvban.module.treasure;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;
import com.mivinex.lvban.DateFormatUtil;

class CalculateResponseListener implements Response.Listener<JSONObject> {

	TreasureCalculateActivity activity;

	CalculateResponseListener(TreasureCalculateActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResponse(JSONObject json) {
		JSONObject data = TreasureApi.extractData(json);
		if (data == null) {
			activity.hideProgress();
			activity.finish();
		} else {
			try {
				activity.startNum = data.getLong("num_start");
				activity.valueA = data.getLong("value_a");
				activity.winNum = data.getString("win_num");
				activity.totalNum = data.getInt("total_num");
				JSONArray list = data.getJSONArray("record_list");
				// A fresh list replaces any earlier records, so entries from a previous response
				// are not mixed in.
				activity.records = new ArrayList<>();
				for (int i = 0; i < list.length(); i++) {
					JSONObject raw = list.getJSONObject(i);
					TreasureItem item = new TreasureItem();
					item.time = raw.getLong("tms");
					item.name = raw.getString("name");
					activity.records.add(item);
				}
				
				activity.nameText.setText(String.valueOf(activity.valueA));
				activity.periodText.setText(String.valueOf(activity.totalNum));
				activity.totalText.setText(String.valueOf(activity.startNum));
				activity.rateText.setText(String.valueOf(activity.startNum));
				activity.countText.setText(String.valueOf(activity.winNum));
				
				// The explanation text uses the first record's time, formatted as date-time, then
				// a dot, then the millisecond part.
				long time = activity.records.get(0).time;
				String tms = DateFormatUtil.formatFullDateTime(time) + "." + DateFormatUtil.formatMillis(time);
				activity.resultText.setText("= 商品的最后一个号码分配完毕时间点前本站全部商品的最后"+activity.records.size()+"个参与时间之和 (包含该商品的最后一次参与时间)\n\n截止该商品最后参与时间【"+tms+"】本站所有商品的最后100条参与时间记录:");

				activity.adapter.setItems(activity.records);
				activity.adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		activity.hideProgressDelayed();
	}
		
	

}
