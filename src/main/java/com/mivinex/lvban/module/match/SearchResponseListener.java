/*
 * Shows a search reply as at most one result. The reply is parsed into one match contact for the
 * current user. When that gives a contact, the list shows a one-item adapter and the hint is
 * hidden; otherwise the adapter is emptied and the hint is shown instead. Either way the adapter
 * is refreshed and the progress dialog dismissed.
 */
package com.mivinex.lvban.module.match;

import android.view.View;

import java.util.ArrayList;

import org.json.JSONObject;

import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;

class SearchResponseListener extends BaseResponseListener {

  final SearchActivity searchActivity;

  SearchResponseListener(SearchActivity searchActivity) {
    this.searchActivity = searchActivity;
  }

  @Override
  public void onResponse(JSONObject response) {
    super.onResponse(response);
    MatchContact contact = JsonProtocol.parseMatchContact(searchActivity.selfUid, response);
    if (contact != null) {
      ArrayList<MatchContact> contacts = new ArrayList<>();
      contacts.add(contact);
      searchActivity.resultList.setVisibility(View.VISIBLE);
      searchActivity.hintView.setVisibility(View.GONE);
      searchActivity.resultAdapter.setContacts(contacts, 0);
    } else {
      searchActivity.resultAdapter.setContacts(null, 0);
      searchActivity.resultList.setVisibility(View.GONE);
      searchActivity.hintView.setVisibility(View.VISIBLE);
    }
    searchActivity.resultAdapter.notifyDataSetChanged();
    searchActivity.progressDialog.dismiss();
  }

}
