/*
 * Turns the win-record reply into TreasureLink items. For each record, user_name becomes the title
 * and tres_name the url. The new list replaces the fragment's treasureList. A non-empty list
 * resets treasureIndex to 0 and sends message 0 to carouselHandler, while an empty list hides the
 * treasure card.
 */
package com.mivinex.lvban.module.match;

import com.android.volley.Response;
import com.mivinex.lvban.module.treasure.TreasureLink;
import com.mivinex.lvban.module.treasure.TreasureApi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TreasureListResponseListener implements Response.Listener<JSONObject> {
	final ShowCheckResponseListener parent;

	TreasureListResponseListener(ShowCheckResponseListener parent) {
		this.parent = parent;
	}

	@Override
	public void onResponse(JSONObject response) {
		// A missing "list" or a missing field in any record throws before the assignment, so the
		// fragment keeps its previous list.
		JSONObject data = TreasureApi.extractData(response);

		try {
			JSONArray records = data.getJSONArray("list");
			ArrayList items = new ArrayList();

			for (int i = 0; i < records.length(); ++i) {
				JSONObject record = records.getJSONObject(i);
				TreasureLink item = new TreasureLink();
				item.title = record.getString("user_name");
				item.url = record.getString("tres_name");
				items.add(item);
			}

			this.parent.fragment.treasureList = items;
			if (this.parent.fragment.treasureList.size() > 0) {
				this.parent.fragment.treasureIndex = 0;
				this.parent.fragment.carouselHandler.sendEmptyMessage(0);
			} else {
				this.parent.fragment.treasureCard.setVisibility(8);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
