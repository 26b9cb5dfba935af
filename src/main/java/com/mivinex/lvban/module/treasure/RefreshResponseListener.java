/*
 * Turns a refresh response into a new TreasureDetail plus the activity's participant and record
 * lists, then posts RefreshFinishRunnable to apply them. When extractData gives null, the activity
 * is closed and nothing is posted, so stopLoading is not reached on that path. On a parse failure
 * the runnable is still posted with hasData false, which only stops loading.
 */
package com.mivinex.lvban.module.treasure;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

class RefreshResponseListener implements Response.Listener<JSONObject> {

	final TreasureListPullListener owner;
	final long startTime;
	
	RefreshResponseListener( TreasureListPullListener owner, long startTime) {
		this.owner = owner;
		this.startTime = startTime;
	}

	@Override
	public void onResponse(JSONObject response) {
		boolean hasData = false;
		
		JSONObject jsonObject = TreasureApi.extractData(response);
		if (jsonObject == null) {
			owner.activity.finish();

		} else {
			// A fresh object keeps the current one in place until parsing succeeds; only
			// treasureId is carried over.
			TreasureDetail treasure = new TreasureDetail();
			treasure.treasureId = owner.activity.treasure.treasureId;
			
			jsonObject = handleTreasureResponse(jsonObject, treasure);
			if (jsonObject != null) {
				owner.activity.treasure = treasure;
				hasData = true;
			}
			
			// One-second floor: a response after 250 ms waits 750 ms, and after more than a second
			// it runs at once.
			long elapsed = 1000 - (System.currentTimeMillis() - startTime);
			if (elapsed < 0) {
				elapsed = 0;
			}
			
			owner.activity.handler.postDelayed( new RefreshFinishRunnable( this,hasData), elapsed);
		}
	}
	
	/**
	 * Fills treasure and writes participants and records onto the activity. It returns
	 * jsonResponse on success or null after any JSONException, and the caller treats null as
	 * failure. Keys read with get* are required, while tres_des, buy_list and win_info may be
	 * absent.
	 */
	JSONObject handleTreasureResponse( JSONObject jsonResponse, TreasureDetail treasure) {

		try {
			JSONArray jsonArray = jsonResponse.getJSONArray("image_list");
			treasure.imageList = new ArrayList<String>();
			for( int i = 0; i < jsonArray.length(); i++) {
				// The first image doubles as the cover, so an empty image_list leaves coverImage
				// null and imageList empty.
				if (i == 0) {
					treasure.coverImage = jsonArray.getString(i);
				}
				treasure.imageList.add(jsonArray.getString(i));
			}
			
			treasure.title = jsonResponse.getString( "tres_name");
			treasure.description = jsonResponse.optString("tres_des");
			treasure.price = jsonResponse.getInt("tres_price");
			treasure.totalCount = jsonResponse.getInt("total_count");
			// cur_count is subtracted from the total: total 100 with cur 37 leaves 63.
			treasure.remainingCount = treasure.totalCount - jsonResponse.getInt("cur_count");
			
			// Reset first so that a response without buy_list leaves no participants from an
			// earlier refresh.
			owner.activity.participants = null;
			if (jsonResponse.has( "buy_list")) {
				jsonArray = jsonResponse.getJSONArray("buy_list");
				owner.activity.participants = new ArrayList<String>();
				for( int i = 0; i < jsonArray.length(); i++) {
					owner.activity.participants.add( jsonArray.getString(i));
				}						
			}
			
			if (jsonResponse.has("win_info")) {
				JSONObject jsonObject = jsonResponse.getJSONObject("win_info");
				treasure.winnerUid = jsonObject.getLong("uid");
				treasure.winnerName = jsonObject.getString("name");
				treasure.winnerHead = jsonObject.getString("head");
				treasure.winnerNumber = jsonObject.getString("number");
				treasure.winnerBuyCount = jsonObject.getInt("buy_count");
				treasure.winnerTime = jsonObject.getLong("tms"); 
			}
				
			jsonArray = jsonResponse.getJSONArray("record_list");
			List<TreasureItem> records = new ArrayList<TreasureItem>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				TreasureItem info = new TreasureItem();
				info.userId = jsonObject.getLong("id");
				info.name = jsonObject.getString("name");
				info.imageUrl = jsonObject.getString("head");
				info.count = jsonObject.getInt("buy_count");
				info.time = jsonObject.getLong("time");
				
				records.add(info);
			}
			owner.activity.records = records;

		} catch (JSONException e) {
			e.printStackTrace();
			jsonResponse = null;
		}
		
		return jsonResponse;

	}


}
