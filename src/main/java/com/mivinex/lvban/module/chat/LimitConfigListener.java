/*
 * Parses the daily limit response. It saves the version in the manager, then walks the data array
 * and sends each pair of limits to AppPrefs or to the manager, depending on which key the item
 * carries.
 */
package com.mivinex.lvban.module.chat;

import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.module.prefs.AppPrefs;

import org.json.JSONArray;
import org.json.JSONObject;

class LimitConfigListener extends BaseResponseListener {
    final GreetRemindManager manager;

    LimitConfigListener(GreetRemindManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(JSONObject response) {
        super.onResponse(response);
        if (response != null)
            try {
                manager.setLimitVersion(response.optInt("version"));
                JSONArray data = response.optJSONArray("data");
                for (int i = 0; response != null && i < data.length(); i++) {
                    // Each item is matched against only one key, checked in this order. In every
                    // limits array, index 0 is the common value and index 1 is the VIP value.
                    JSONObject item = data.optJSONObject(i);
                    // 免费私信,vip私信
                    if (item.has("loveLookLimit")) {
                        JSONArray limits = item.optJSONArray("loveLookLimit");
                        AppPrefs.setFsLockCommonLimit(limits.getInt(0));
                        AppPrefs.setFsLockVipLimit(limits.getInt(1));
                    } else if (item.has("loveStartLimt")) {
                        JSONArray limits = item.optJSONArray("loveStartLimt");
                        AppPrefs.setFsStartCommonLimit(limits.getInt(0));
                        AppPrefs.setFsStartVipLimit(limits.getInt(1));
                    } else if (item.has("chatLimt")) {
                        JSONArray limits = item.optJSONArray("chatLimt");
                        manager.setCommonLimit(limits.getInt(0));
                        manager.setVipLimit(limits.getInt(1));
                    } else if (item.has("chatTxtLimt")) {
                        JSONArray limits = item.optJSONArray("chatTxtLimt");
                        // These values set the greeting counts that isRemindLimitReached checks;
                        // non-positive values fall back to the manager's defaults.
                        manager.setRemindCount(limits.getInt(0));
                        manager.setRemindVipCount(limits.getInt(1));
                    }
                }

            } catch (Exception exception) {
                exception.printStackTrace();
            }
    }
}
