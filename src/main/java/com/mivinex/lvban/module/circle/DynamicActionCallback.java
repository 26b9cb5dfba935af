/*
 * Handles the server reply to an operation on a single circle item. parseCommentStatus turns the
 * response into a status code. On 0 with action 4, the item's likeCount and isLiked change in
 * place and the adapter is notified so the row redraws. Status 3 shows nothing, while 2, 4, 5 and
 * any other code show a toast.
 */
package com.mivinex.lvban.module.circle;

import android.content.Context;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;

import org.json.JSONObject;

class DynamicActionCallback extends BaseResponseListener {
    private Context appContext;
    private CircleItem item;
    private int actionType;
    final CircleListFragment circleFragment;

    public DynamicActionCallback(CircleListFragment fragment, int actionType, CircleItem item) {
        this.circleFragment = fragment;
        // Toasts use this application context, which is captured when the callback is built.
        this.appContext = fragment.getActivity().getApplicationContext();
        this.item = item;
        this.actionType = actionType;
    }

    @Override
    public void handleResponse(JSONObject response) {
        super.handleResponse(response);
        int status = JsonProtocol.parseCommentStatus(response);
        switch (status) {
            case 0:
                if (this.actionType == 4 && this.item != null) {
                    this.item.likeCount++;
                    this.item.isLiked = 1;
                    if (this.circleFragment.circleAdapter != null) {
                        this.circleFragment.circleAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 3:
                break;
            // The position of the default label does not change matching: cases 2, 4 and 5 are
            // still matched first.
            default:
                AppUtil.showToast(this.appContext, "动态获取失败");
                break;
            case 2:
                AppUtil.showToast(this.appContext, "动态已删除");
                break;
            case 4:
                AppUtil.showToast(this.appContext, "回复数超过上限");
                break;
            case 5:
                AppUtil.showToast(this.appContext, "这条动态你评论过多，去看看其他动态吧");
        }
    }
}
