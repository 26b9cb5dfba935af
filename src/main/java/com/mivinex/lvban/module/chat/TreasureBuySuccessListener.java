/*
 * On a successful purchase response, records one gift per friend in
 * FriendsActivity.selectedFriends. Each gift uses a fixed id and FriendsActivity.treasurePrice,
 * then a toast is shown and the activity closes. Each record has the current user as sender and
 * the friend's id, photo and nickname as target. An unsuccessful response does nothing.
 */
package com.mivinex.lvban.module.chat;

import com.android.volley.Response;
import com.mivinex.lvban.module.api.ProgramApi;
import com.mivinex.lvban.module.fs.FSFriend;
import com.mivinex.lvban.module.gift.GiftInfo;
import com.mivinex.lvban.module.gift.GiftMessageHandler;
import com.mivinex.lvban.module.gift.GiftRecord;
import com.mivinex.lvban.module.qk.QkToast;
import com.mivinex.lvban.module.userinfo.UserInfoModel;

import org.json.JSONObject;

/**
 * 购买成功监听
 */
class TreasureBuySuccessListener implements Response.Listener<JSONObject> {

    final FriendsActivity activity;

    TreasureBuySuccessListener(FriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (ProgramApi.isSuccess(response)){
            GiftMessageHandler handler =new GiftMessageHandler(activity);
            UserInfoModel model = UserInfoModel.getInstance(activity);
            long uid = model.getCurrentUserInfo().id;
            GiftInfo info = new GiftInfo();
            info.id = 10000L;
            info.name = "";
            info.price = FriendsActivity.treasurePrice;
            // Every record shares one GiftInfo instance; an empty selection still shows the toast
            // and finishes the activity.
            for (FSFriend friend : FriendsActivity.selectedFriends) {
                GiftRecord record = new GiftRecord();
                record.gift = info;
                record.num = 1;
                record.userId = uid;
                record.avatar = friend.photo;
                record.userName = friend.nickname;
                record.destId = friend.id;
                handler.saveGiftRecord(record.userId, uid, record, true);
            }
            QkToast.show("");
            activity.finish();
        }
    }
}
