/*
 * Routes taps in the first list of the personal screen. An item with no win time opens entry. One
 * whose win time has passed opens the win screen when the current user is the winner, and the
 * detail otherwise.
 */
package com.mivinex.lvban.module.treasure;

import android.view.View;
import android.widget.AdapterView;

class TreasureMyItemClickListener implements AdapterView.OnItemClickListener {

    final TreasureMyActivity activity;

    TreasureMyItemClickListener(TreasureMyActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is ignored and the rest shift down by one, so list position 1 maps to
        // records[0] index 0; a win time still ahead leaves the tap unhandled.
        if (position <= 0 || activity.records[0] == null)
            return;
        TreasureDetail item = activity.records[0].get(position - 1);
        if (item.winnerTime == 0) {
            activity.onClickEnter(item);
        } else if (item.winnerTime - System.currentTimeMillis() <= 0) {
            if (item.winnerUid == activity.user.id) {
                // 跳到中奖界面
                activity.onClickWin(item);
            } else {
                // 查看详情
                activity.onClickDetail(item);
            }
        }
    }

}
