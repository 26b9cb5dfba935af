/*
 * Click handler bound to one ranked member's avatar; on click it asks the adapter's fragment to
 * open that member's contact page with the member's uid, gender and avatar.
 */
package com.mivinex.lvban.module.discovery;

import android.view.View;

class AvatarClickListener implements View.OnClickListener
{
    final RankMember item;
    final ToplistAdapter adapter;

    AvatarClickListener(ToplistAdapter paramToplistAdapter, RankMember paramRankMember)
    {
        adapter = paramToplistAdapter;
        item = paramRankMember;
    }

    public void onClick(View paramView)
    {
        adapter.fragment.openContact(item.uid, item.gender, item.avatar);
    }
}
