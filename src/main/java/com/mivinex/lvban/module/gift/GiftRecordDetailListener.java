/*
 * Passes each successful JSON response to a newly built GiftSendCallback for the same activity and
 * record, so that class alone decides how the response is handled.
 */
package com.mivinex.lvban.module.gift;

import org.json.JSONObject;

import com.android.volley.Response;

class GiftRecordDetailListener implements Response.Listener<JSONObject> {
    final GiftListActivity activity;
    final GiftRecord record;
        
    GiftRecordDetailListener(GiftListActivity activity, GiftRecord record) {
        this.activity = activity;
        this.record = record;
    }
    
    @Override
    public void onResponse(JSONObject response) {
        (new GiftSendCallback(this.activity, this.record)).onResponse(response);
    }
}
