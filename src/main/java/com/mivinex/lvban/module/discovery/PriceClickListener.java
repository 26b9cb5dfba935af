/*
 * Click handler for a member's guard avatar; it opens the guard's contact page (race uid and
 * avatar), passing the fragment's gender rather than the member's.
 */
package com.mivinex.lvban.module.discovery;

import android.view.View;

class PriceClickListener
        implements View.OnClickListener
{
    final RankMember item;
    final ToplistAdapter adapter;

    PriceClickListener(ToplistAdapter paramToplistAdapter, RankMember paramRankMember)
    {
        adapter = paramToplistAdapter;
        item = paramRankMember;
    }

    public void onClick(View paramView)
    {
        adapter.fragment.openContact(item.raceUid, adapter.fragment.gender, item.raceAvatar);
    }
}
