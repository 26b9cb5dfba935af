/*
 * Network callback for a rank-list request. On success it hides the panel's loading state, parses
 * the JSON into a fresh list and attaches it to the fragment's list view. The first load creates
 * and attaches a ToplistAdapter; later loads swap the list into the existing adapter.
 */
package com.mivinex.lvban.module.discovery;

import java.util.ArrayList;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;

import org.json.JSONObject;

class ToplistCallback extends BaseResponseListener
{
    final TopListFragment fragment;

    ToplistCallback(TopListFragment paramTopListFragment)
    {
        fragment = paramTopListFragment;
    }

    @Override
    public void onSuccess(JSONObject paramJSONObject)
    {
        super.onSuccess(paramJSONObject);
        fragment.topListPanel.hideLoading();
        ArrayList<RankMember> localArrayList = new ArrayList<RankMember>();
        // A return value of 0 is treated as success. On any other value the old list, adapter, tip
        // and loading flag stay as they were, and a "failed to get list" toast is shown.
        if (JsonProtocol.parseRankList(paramJSONObject, localArrayList, fragment.placeholderItem, fragment.userId, fragment.gender) == 0)
        {
            fragment.items = localArrayList;
            if (fragment.adapter == null)
            {
                fragment.adapter = new ToplistAdapter(fragment, fragment.items);
                fragment.listView.setAdapter(fragment.adapter);
            }
            else
            {
                fragment.adapter.setItems(fragment.items);
            }
            fragment.updateTip(fragment.placeholderItem);
            fragment.overListView.setRefreshTime(AppUtil.formatTime(Long.valueOf(System.currentTimeMillis())));
            // loading is cleared only on the success path.
            fragment.loading = false;
        }
        else
        {
            AppUtil.showToast(fragment.getActivity().getApplicationContext(), "获取列表失败");
        }
    }
}
