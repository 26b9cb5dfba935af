/*
 * Handles a tap on a gift-history row: it opens ContactActivity for the row's uid and the fragment
 * user's id, then reports an event chosen by the fragment's giftType.
 */
package com.mivinex.lvban.module.gift;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.mivinex.lvban.RegisterEventReporter;
import com.mivinex.lvban.module.match.ContactActivity;

class GiftItemClickListener implements AdapterView.OnItemClickListener{

    final MGiftFragment fragment;

    GiftItemClickListener(MGiftFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        GiftHistory history = (GiftHistory)parent.getAdapter().getItem(position);
        FragmentActivity activity= this.fragment.getActivity();
        if(history != null && activity != null){
            int fromType = 10;
            this.fragment.startActivity(ContactActivity.createIntent(activity, history.uid, this.fragment.user.id,
                    fromType));
        }
        // The report runs even when the row or the activity is null; giftType 0 picks
        // reportRegLwSdtx, and any other value picks reportRegLwSctx.
        if(this.fragment.giftType == 0){
            RegisterEventReporter.reportRegLwSdtx(fragment.getActivity());
        }else{
            RegisterEventReporter.reportRegLwSctx(fragment.getActivity());
        }
    }
}
