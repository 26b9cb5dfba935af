/*
 * Reopens the activity's buy dialog for the item held by the owning BuyResponseListener, which by
 * then carries the next round's id and counts.
 */
package com.mivinex.lvban.module.treasure;

import android.content.DialogInterface;

class BuyRetryClickListener
  implements DialogInterface.OnClickListener
{
  final BuyResponseListener owner;

  BuyRetryClickListener(BuyResponseListener owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which)
  {
    this.owner.activity.buyDialog.showItem(this.owner.item);
  }
}
