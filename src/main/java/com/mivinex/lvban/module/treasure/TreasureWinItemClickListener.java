/*
 * Tap handler for the second list; it ignores position 0, maps the rest to records[1] shifted down
 * by one, and opens the win screen for every such item without further checks.
 */
package com.mivinex.lvban.module.treasure;

import android.view.View;
import android.widget.AdapterView;

class TreasureWinItemClickListener implements AdapterView.OnItemClickListener {

    final TreasureMyActivity activity;
    
    TreasureWinItemClickListener(TreasureMyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position <= 0 || activity.records[1] == null)
            return;
        TreasureDetail item = activity.records[1].get(position - 1);
        // 跳到中奖界面
        activity.onClickWin(item);
    }

}
