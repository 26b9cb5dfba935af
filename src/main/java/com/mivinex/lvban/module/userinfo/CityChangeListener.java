/*
 * Maps a city and region pick to a location code from the config store, stores it in the edited
 * user info and rebinds. Picking the catch-all region "全部" looks up the city itself.
 */
package com.mivinex.lvban.module.userinfo;

import com.mivinex.lvban.module.match.RegionSelectListener;

class CityChangeListener implements RegionSelectListener {
    final UserInfoEditActivity activity;

    CityChangeListener(UserInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRegionSelected(String city, String region) {
        if (region.equals("全部")) {
            region = city;
        }
        activity.userInfo.cityLoc = activity.configStore.getCodeByProvinceName(city, region);
        activity.dataUpdated = true;
        activity.presenter.bindUserInfo(activity.userInfo);
    }
}
