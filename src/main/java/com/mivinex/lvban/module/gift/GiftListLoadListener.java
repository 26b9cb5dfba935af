/*
 * On a successful gift-list response, hides the host's progress, parses the history into the
 * fragment's gifts list, and then installs a new adapter with the row click listener or shows the
 * empty view.
 */
package com.mivinex.lvban.module.gift;

import org.json.JSONObject;

import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;

class GiftListLoadListener extends BaseResponseListener {

    final MGiftFragment fragment;

    GiftListLoadListener(MGiftFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response){
        super.onResponse(response);
        this.fragment.hostActivity.hideProgress();
        JsonProtocol.parseGiftHistory(response, this.fragment.gifts);
        if(this.fragment.gifts.size() != 0){
            this.fragment.adapter = new GiftListAdapter(this.fragment);
            this.fragment.listView.setAdapter(this.fragment.adapter);
            // itemClickListener is set when the fragment is constructed, so it is non-null here.
            this.fragment.listView.setOnItemClickListener(this.fragment.itemClickListener);
        }else{
            this.fragment.showEmptyView();
        }
    }
}
