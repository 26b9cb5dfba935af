/*
 * Pager adapter that reads its page count and page fragments from the owner's pages list on each
 * call. That list must therefore stay in step with what the pager was last told through a data-set
 * change.
 */
package com.mivinex.lvban.module.discovery;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class ToplistPagerAdapter extends FragmentStatePagerAdapter
{
    final ToplistPagerFragment owner;

    public ToplistPagerAdapter(ToplistPagerFragment paramToplistFragment, FragmentManager paramFragmentManager)
    {
        super(paramFragmentManager);
        owner = paramToplistFragment;
    }

    public int getCount()
    {
        return this.owner.pages.size();
    }

    public Fragment getItem(int paramInt)
    {
        return (Fragment)this.owner.pages.get(paramInt);
    }
}
