/*
 * Handles a timeline feed response. When RC is 0 it stores the four publish flags, sets membership
 * from vipType, and parses the feed. It then stamps each item with the timeline owner's profile
 * fields, appends the items to feeds and refreshes the list. Any pending load-more is stopped,
 * with the stop state taken from isGiftRequest.
 */
package com.mivinex.lvban.module.circle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;

class TimelineLoadListener extends BaseResponseListener {

    TimelineActivity activity;

    TimelineLoadListener(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject root) {
        super.onSuccess(root);
        // RC defaults to 1, so a response without RC is treated as failure and only the load-more
        // stop below runs.
        int rc = root.optInt("RC", 1);
        if (rc == 0) {
            // The publishStatus slots are, in order, button, avatar, comment and limit count;
            // setFlags receives this same array.
            activity.publishStatus[0] = root.optInt("flagButton");
            activity.publishStatus[1] = root.optInt("flagAvatar");
            activity.publishStatus[2] = root.optInt("flagComment");
            activity.publishStatus[3] = root.optInt("limitCount");

            activity.circleManager.setFlags(activity.publishStatus);

            int vipType = root.optInt("vipType");
            // A vipType of 0 or a missing vipType means not a member; any other value means
            // member.
            activity.isMember = vipType == 0 ? false : true;

            List<CircleItem> items = new ArrayList<CircleItem>();
            int result = JsonProtocol.parseCircleFeed(root, items);
            if (result == 0) {
                // The author fields on every parsed item are overwritten with the timeline owner's
                // avatar, id, gender, nickname and age.
                for (CircleItem item : items) {
                    item.avatar = activity.headUrl;
                    item.uid = activity.destId;
                    item.gender = activity.gender;
                    item.nickname = activity.nickname;
                    item.age = activity.age;
                }

                // mode holds the size of the latest page only, e.g. 0 after an empty page.
                activity.mode = items.size();
                activity.feeds.addAll(items);

                if (activity.loadingMore) {
                    if (activity.isGiftRequest()) {
                        activity.overListView.stopLoadMore(true);
                    } else {
                        activity.overListView.stopLoadMore(false);
                    }
                    activity.loadingMore = false;
                }
                activity.refreshList();
            }

        }
        // This second check covers non-zero RC and parse failures, so load-more is always stopped;
        // after the success path loadingMore is already false.
        if (activity.loadingMore) {
            activity.overListView.stopLoadMore(activity.isGiftRequest());
            activity.loadingMore = false;
        }
    }
}
