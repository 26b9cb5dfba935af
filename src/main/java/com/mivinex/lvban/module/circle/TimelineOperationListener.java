/*
 * Handles the response to an action on a timeline item and reports the outcome with a toast. The
 * status comes from JsonProtocol.parseCommentStatus: 0 is success, 2, 3 and 4 have their own
 * messages, and any other value gets a generic failure message.
 */
package com.mivinex.lvban.module.circle;

import android.content.Context;

import org.json.JSONObject;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;

class TimelineOperationListener extends BaseResponseListener {

    TimelineActivity activity;
    private Context context;
    private int operationType;
    private CircleItem item;

    public TimelineOperationListener(TimelineActivity activity, int operationType, CircleItem item) {
        this.activity = activity;
        this.context = activity.activity.getApplicationContext();
        this.item = item;
        this.operationType = operationType;
    }


    @Override
    public void onSuccess(JSONObject root) {
        super.onSuccess(root);
        int result = JsonProtocol.parseCommentStatus(root);
        if (result == 0) {
            AppUtil.showToast(context, "操作成功");
            // 如果为赞操作，客户端主动+1操作
            if (operationType == 4) {
                if (item != null) {
                    item.likeCount += 1;
                    item.isLiked = 1;
                    if (activity.adapter != null) {
                        activity.adapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (result == 2) {
            AppUtil.showToast(context, "动态已删除");
        } else if (result == 3) {
            AppUtil.showToast(context, "已点赞");
        } else if (result == 4) {
            AppUtil.showToast(context, "回复数超过上限");
        } else {
            AppUtil.showToast(context, "动态获取失败");
        }
    }

}
