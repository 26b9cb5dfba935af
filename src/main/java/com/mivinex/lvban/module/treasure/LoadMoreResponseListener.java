/*
 * Parses one page of buy records from a load-more response and appends it to the activity's
 * records. It then posts LoadMoreFinishRunnable so that the list updates no sooner than one second
 * after the request started.
 */
package com.mivinex.lvban.module.treasure;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

class LoadMoreResponseListener implements Response.Listener<JSONObject> {

	final TreasureListPullListener owner;
	final long startTime;
	final int expectedCount;
	
	LoadMoreResponseListener( TreasureListPullListener owner, long startTime, int expectedCount) {
		this.owner = owner;
		this.startTime = startTime;
		this.expectedCount = expectedCount;
	}

	@Override
	public void onResponse(JSONObject response) {
		JSONObject jsonObject = TreasureApi.extractData(response);
		if (jsonObject != null) {
			try {
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				if (jsonArray.length() > 0) {
					// A new list of the old records plus the page is swapped in only after every
					// row has parsed, so a bad row leaves activity.records untouched.
					List<TreasureItem> records = new ArrayList<TreasureItem>();
					records.addAll(owner.activity.records);
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject = jsonArray.getJSONObject(i);
						TreasureItem info = new TreasureItem();
						info.userId = jsonObject.getLong("id");
						info.name = jsonObject.getString("name");
						info.imageUrl = jsonObject.getString("head");
						info.count = jsonObject.getInt("buy_count");
						info.time = jsonObject.getLong("time");
						
						records.add(info);
					}
					owner.activity.records = records;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Nulling jsonObject makes hasData false, so the finish step only stops loading.
				jsonObject = null;
			}
		}
		
		boolean hasData = jsonObject != null;
		
		// Same one-second floor as the error path: a response after 400 ms waits 600 ms.
		long elapsed = 1000 - (System.currentTimeMillis() - startTime);
		if (elapsed < 0) {
			elapsed = 0;
		}
		
		owner.activity.handler.postDelayed( new LoadMoreFinishRunnable( this, hasData), elapsed);
	}

}
