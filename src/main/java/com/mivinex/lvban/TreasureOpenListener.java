/*
 * Click handler for the period dialog's button: it starts TreasureMyActivity from
 * LvbanApp.currentActivity and then cancels the dialog it was given. If starting the activity
 * throws, the exception is printed and the cancel is skipped, leaving the dialog open.
 */
package com.mivinex.lvban;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.module.treasure.TreasureMyActivity;

class TreasureOpenListener
  implements View.OnClickListener
{
  final PeriodDialogTask task;
  final Dialog dialog;

  TreasureOpenListener(PeriodDialogTask task, Dialog dialog)
  {
    this.task = task;
    this.dialog = dialog;
  }

  public void onClick(View view)
  {
    try
    {
      LvbanApp.currentActivity.startActivity(new Intent(LvbanApp.currentActivity, TreasureMyActivity.class));
      this.dialog.cancel();
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
