/*
 * Handles the server's reply to passing one member. On success it marks that member as passed and
 * refreshes the list. Otherwise it shows a toast chosen by the result code.
 */
package com.mivinex.lvban.module.date;

import org.json.JSONObject;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;

class DateMemberPassListener extends BaseResponseListener {

    final DateMemberActivity activity;
    /**
     * Holds the adapter position given to getMember, not a member's own id field.
     */
    private int memberId;

    public DateMemberPassListener(DateMemberActivity activity, int memberId) {
        this.activity = activity;
        this.memberId = memberId;
    }

    @Override
    public void onResponse(JSONObject response) {
        super.onResponse(response);
        int resultCode = JsonProtocol.parseResultCodeN(response);
        if (resultCode == 0) {
            // Setting state 2 makes the adapter draw this row's button as disabled on the next
            // bind.
            DateMember member = activity.adapter.getMember(memberId);
            if (member != null) {
                member.state = 2;
                activity.adapter.notifyDataSetChanged();
            }
        } else if (resultCode == 2) {
            // Result code 2 has its own toast; any other non-zero code shows the general failure
            // toast.
            AppUtil.showToast(activity, "\u4f60\u7684\u7ea6\u4f1a\u5df2\u51d1\u9f50\u4eba\u6570\u5566");
        } else {
            AppUtil.showToast(activity, "\u901a\u8fc7\u5931\u8d25");
        }
    }
}
