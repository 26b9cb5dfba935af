/*
 * Opens the detail view for a clicked record, shifting the position by one for the header. Only
 * records whose winnerTime is at or before the current clock time are opened; later ones ignore
 * the click.
 */
package com.mivinex.lvban.module.treasure;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener
  implements AdapterView.OnItemClickListener
{
  final TreasureActivity activity;

  ItemClickListener(TreasureActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // position 0 is the list header
    if ((position > 0) && (this.activity.recordItems != null))
    {
      TreasureDetail detail = (TreasureDetail)this.activity.recordItems.get(position - 1);
      if (detail.winnerTime - System.currentTimeMillis() <= 0L)
        this.activity.onClickDetail(detail);
    }
  }
}
