/*
 * Handles taps on a ContactActivity photo grid. A placeholder item whose url equals
 * "invitation_add_photo" starts photo picking and records two events. Any other photo opens
 * through showPhoto only after checks. A highlighted photo opens freely when the contact is the
 * user themself; otherwise the current user needs a vip type of at least 1 and 3 or more photos
 * across album and elite, else a VIP dialog or an upload prompt appears. A non-highlighted photo
 * needs only the 3-photo count.
 */
package com.mivinex.lvban.module.match;

import android.view.View;
import android.widget.AdapterView;

import com.mivinex.lvban.RegisterEventReporter;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoModel;
import com.mivinex.lvban.module.userinfo.profile.PhotoItem;
import com.mivinex.plugin.statistics.StatisticsAgent;

// 点击事件处理
class ContactItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Owning activity; every piece of state read here (contactUser, selfUid, myInfo) and every
     * action taken comes from it.
     */
    final ContactActivity contactActivity;

    ContactItemClickListener(ContactActivity activity) {
        contactActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        Object obj = adapter.getAdapter().getItem(position);
        if (obj != null) {

            // The cast assumes the adapter holds only PhotoItem objects; any other non-null item
            // throws ClassCastException.
            PhotoItem photoItem = (PhotoItem) obj;
            if ("invitation_add_photo".equals(photoItem.url)) {
                // 添加照片
                contactActivity.pickPhoto(2);
                StatisticsAgent.recordAction(contactActivity, "reg_zl_yqxc");
                RegisterEventReporter.reportRegZlYqxc(contactActivity);
            } else {

                if (photoItem.highlighted) {

                    // Viewing one's own contact skips both the VIP check and the photo-count
                    // check.
                    if (contactActivity.contactUser != null && contactActivity.contactUser.id == contactActivity.selfUid) {
                        contactActivity.showPhoto(true, false, position);
                    } else {

                        UserInfo user = UserInfoModel.getInstance(contactActivity).getCurrentUserInfo();

                        if (user.vip.type >= 1) {

                            final int gallerySize = contactActivity.myInfo.album.size()
                                + contactActivity.myInfo.elite.size();

                            // Example: 2 album photos plus 0 elite photos gives 2, below 3, so the
                            // upload prompt shows instead of the photo.
                            if (gallerySize < 3) {
                                contactActivity.promptUploadPhotos();
                            } else {
                                contactActivity.showPhoto(true, false, position);
                            }
                        } else {
                            contactActivity.showVipDialog(1);
                        }
                    }
                } else {

                    final int gallerySize = contactActivity.myInfo.album.size()
                        + contactActivity.myInfo.elite.size();

                    if (gallerySize < 3) {
                        contactActivity.promptUploadPhotos();
                    } else {
                        // Passes false as the first flag, where the highlighted branches pass
                        // true.
                        contactActivity.showPhoto(false, false, position);
                    }
                }
            }
        }
    }
}
