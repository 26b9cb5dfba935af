/*
 * Receives the JSON reply to a guard action sent for one rank member and, only while the fragment
 * still has an activity, hands the reply to ActionResultRunnable on the UI thread.
 */
package com.mivinex.lvban.module.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

class ActionResponseListener implements Response.Listener<JSONObject> {
  final TopListGuardCallback outer;
  final RankMember item;
  
  ActionResponseListener(TopListGuardCallback o, RankMember i) {
    outer = o;
    item = i;
  }
  
  @Override
  public void onResponse(JSONObject response) {
    // A fragment detached before the reply arrives has no activity to post to or show dialogs
    // from, so the reply is dropped.
    if (outer.fragment.getActivity() == null) {
      return;
    }
    outer.fragment.getActivity().runOnUiThread(new ActionResultRunnable(this, response));
  }
}
