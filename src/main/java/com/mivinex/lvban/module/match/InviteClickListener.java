/*
 * Sends invites for the contacts ticked in a dialog. On click it gathers the ids of the checked
 * entries among the first six contacts into a JSON array. If any are chosen and a current user
 * exists, it calls fallInLoveBatch with that user's id and gender, and the response and error
 * listeners close the dialog. Otherwise the dialog is cancelled at once.
 */
package com.mivinex.lvban.module.match;

import android.app.Dialog;
import android.view.View;

import com.mivinex.lvban.module.userinfo.UserInfo;

import java.util.List;

import org.json.JSONArray;

class InviteClickListener implements View.OnClickListener {
    final UserListResponseListener owner;
    final boolean[] checkedStates;
    final List contacts;
    final Dialog dialog;

    InviteClickListener(UserListResponseListener owner, boolean[] checkedStates, List contacts, Dialog dialog) {
        this.owner = owner;
        this.checkedStates = checkedStates;
        this.contacts = contacts;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        JSONArray selectedIds = new JSONArray();

        // This requires checkedStates and contacts to hold at least six entries each, because
        // indices 0 to 5 are read without a length check.
        for (int i = 0; i < 6; ++i) {
            if (this.checkedStates[i]) {
                selectedIds.put(((UserInfo) this.contacts.get(i)).id);
            }
        }

        UserInfo currentUser = this.owner.fragment.userInfoManager.getCurrentUserInfo();
        if (selectedIds.length() > 0 && currentUser != null) {
            this.owner.fragment.matchApi.fallInLoveBatch(this.owner.fragment.userInfoManager.getCurrentUserInfo().id, this.owner.fragment.userInfoManager.getCurrentUserInfo().gender, selectedIds, 1, new InviteResponseListener(this), new InviteErrorListener(this));
        } else {
            this.dialog.cancel();
        }
    }
}
