package com.mivinex.lvban.module.date;

import org.json.JSONObject;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;

/**
 * 报名回调
 */
class DateListSignUpListener extends BaseResponseListener {

    final DateListActivity activity;

    DateListSignUpListener(DateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        super.onResponse(response);
        int resultCode = JsonProtocol.parseResultCodeF(response);
        if (resultCode == 0) {
            // 刷新数据列表
            activity.loading = true;
            activity.loadDates(0L);
        } else if (resultCode == 2) {
            AppUtil.showToast(activity.getApplicationContext(), "\u4f60\u62a5\u540d\u7684\u7ea6\u4f1a\u5df2\u51d1\u9f50\u4eba\u6570\u5566");
        } else if (resultCode == 3) {
            AppUtil.showToast(activity.getApplicationContext(), "\u4f60\u62a5\u540d\u7684\u7ea6\u4f1a\u5df2\u88ab\u4eba\u53d6\u6d88\u4e86");
        } else {
            AppUtil.showToast(activity.getApplicationContext(), "\u62a5\u540d\u5931\u8d25");
        }
    }
}
