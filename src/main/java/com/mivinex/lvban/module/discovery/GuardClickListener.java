/*
 * Click handler for one member's compete button. It records the member as the selection, packs the
 * member's current guard (race uid, nickname, avatar) and wealth into a GuardInfo, and asks the
 * fragment's guard helper to show a dialog.
 */
package com.mivinex.lvban.module.discovery;

import android.view.View;

import com.mivinex.lvban.module.guard.GuardInfo;

class GuardClickListener
        implements View.OnClickListener
{
    final RankMember item;
    final ToplistAdapter adapter;

    GuardClickListener(ToplistAdapter paramToplistAdapter, RankMember paramRankMember)
    {
        adapter = paramToplistAdapter;
        item = paramRankMember;
    }

    public void onClick(View paramView)
    {
        // The field is static, so one selection is shared by every TopListFragment instance.
        TopListFragment.selectedUid = item.uid;
        GuardInfo localGuardInfo = new GuardInfo();
        localGuardInfo.uid = item.raceUid;
        localGuardInfo.nickname = item.raceNickname;
        localGuardInfo.avatar = item.raceAvatar;
        localGuardInfo.price = item.wealth;
        adapter.fragment.guardHelper.showGuardDialog(adapter.fragment.getActivity(), item.gender, localGuardInfo);
    }
}
