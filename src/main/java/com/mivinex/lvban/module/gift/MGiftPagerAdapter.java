/*
 * Serves two tabs of MGiftFragment: received at position 0 and sent at any other position. Each
 * fragment is created once with its gift_type argument and cached in a field. Because getItem
 * returns the cached instance, the pager gets the same fragment object each time it asks for a
 * position.
 */
package com.mivinex.lvban.module.gift;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class MGiftPagerAdapter extends FragmentStatePagerAdapter {
    private MGiftFragment receivedFragment;
    private MGiftFragment sentFragment;

    final MGiftActivity activity;

    public MGiftPagerAdapter(MGiftActivity activity, FragmentManager manager) {
        super(manager);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        MGiftFragment fragment;
        // getCount limits positions to 0 and 1, so position 1 is the sent fragment.
        if (position == 0) {
            if (this.receivedFragment == null) {
                //收到的礼物
                this.receivedFragment = new MGiftFragment();
                Bundle receivedArgs = new Bundle();
                receivedArgs.putInt("gift_type", 0);
                this.receivedFragment.setArguments(receivedArgs);
            }
            fragment = this.receivedFragment;
        } else {
            if(this.sentFragment == null) {
                //送出的礼物
                this.sentFragment = new MGiftFragment();
                Bundle sentArgs = new Bundle();
                sentArgs.putInt("gift_type", 1);
                this.sentFragment.setArguments(sentArgs);
            }
            fragment = this.sentFragment;
        }
        return fragment;
    }
}
