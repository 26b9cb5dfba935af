/*
 * Supplies three pages, each an FSLikeFragment created on first request and cached in a field, so
 * later requests return the same instance. Each fragment gets an fs_type argument (2 at position
 * 0, 3 at 1, 1 at 2) when it is created. It also gets the current FriendsActivity.isTreasure value
 * at that moment, so later changes to that flag do not reach existing fragments. requestRefresh
 * marks each fragment created so far as needing a refresh and skips those not yet created.
 */
package com.mivinex.lvban.module.chat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mivinex.lvban.module.fs.FSLikeFragment;

class FriendsPagerAdapter extends FragmentStatePagerAdapter {

    private FSLikeFragment likeFragment;
    private FSLikeFragment likedMeFragment;
    private FSLikeFragment mutualFragment;

    public FriendsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void requestRefresh(){
        if (likeFragment != null){
            likeFragment.setNeedsRefresh(true);
        }
        if (likedMeFragment != null){
            likedMeFragment.setNeedsRefresh(true);
        }
        if (mutualFragment != null){
            mutualFragment.setNeedsRefresh(true);
        }
    }

    @Override
    public int getCount() {
        // Fixed page count; it must match the positions handled in getItem.
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = null;
        if (position == 0){
            if (likeFragment == null){
                likeFragment = new FSLikeFragment();

                Bundle bundle = new Bundle();
                bundle.putInt("fs_type", 2);
                bundle.putBoolean("treasure", FriendsActivity.isTreasure);
                likeFragment.setArguments(bundle);
            }
            f = likeFragment;
        }else if (position == 1){
            if (likedMeFragment == null){
                likedMeFragment = new FSLikeFragment();

                Bundle bundle = new Bundle();
                bundle.putInt("fs_type", 3);
                bundle.putBoolean("treasure", FriendsActivity.isTreasure);
                likedMeFragment.setArguments(bundle);
            }
            f = likedMeFragment;

        }else if (position == 2){
            if (mutualFragment == null){
                mutualFragment = new FSLikeFragment();

                Bundle bundle = new Bundle();
                bundle.putInt("fs_type", 1);
                bundle.putBoolean("treasure", FriendsActivity.isTreasure);
                mutualFragment.setArguments(bundle);
            }
            f = mutualFragment;
        }else{
            // Any other position returns the position-0 fragment, which is null if that page was
            // never requested.
            f = likeFragment;
        }
        return f;
    }

}
