/*
 * Click handler for the left cell's root view in a grid row; it passes the captured item to the
 * adapter's item listener to open its detail.
 */
package com.mivinex.lvban.module.treasure;

import android.view.View;

class LeftInfoClickListener implements View.OnClickListener {
    final TreasureGridAdapter adapter;
    final TreasureDetail item;
    LeftInfoClickListener(TreasureGridAdapter holder, TreasureDetail item) {
        this.adapter = holder;
        this.item = item;
    }
    @Override
    public void onClick(View v) {
        adapter.itemListener.onClickDetail(item);
    }
}
