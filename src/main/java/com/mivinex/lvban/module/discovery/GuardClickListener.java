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
        TopListFragment.selectedUid = item.uid;
        GuardInfo localGuardInfo = new GuardInfo();
        localGuardInfo.uid = item.guardUid;
        localGuardInfo.nickname = item.guardNickname;
        localGuardInfo.avatar = item.guardAvatar;
        localGuardInfo.price = item.guardPrice;
        adapter.fragment.guardHelper.showGuardDialog(adapter.fragment.getActivity(), item.gender, localGuardInfo);
    }
}
