/*
 * Runnable that VipBuyLauncher.showPeriodDialog posts to the current activity's UI thread. It
 * shows a dimmed, cancelable dialog built from layout resources and labelled with the period
 * number and the given content text. Its button hands the dialog to a TreasureOpenListener, which
 * opens the treasure screen and then cancels the dialog.
 */
package com.mivinex.lvban;

import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import com.mivinex.lvban.app.LvbanApp;

final class PeriodDialogTask
  implements Runnable
{
  final long period;
  final String content;

  PeriodDialogTask(long period, String content)
  {
    this.period = period;
    this.content = content;
  }

  public void run()
  {
    // Any failure, such as a null LvbanApp.currentActivity, is printed, and the dialog is then not
    // shown.
    try
    {
      Dialog dialog = new Dialog(LvbanApp.currentActivity, 2131427461);
      Window window = dialog.getWindow();
      window.setContentView(2130903151);
      window.setLayout(-1, -1);
      window.setDimAmount(0.8F);
      dialog.setCancelable(true);
      ((TextView)dialog.findViewById(2131624589)).setText("第" + this.period + "期");
      ((TextView)dialog.findViewById(2131624462)).setText(this.content);
      dialog.findViewById(2131624553).setOnClickListener(new TreasureOpenListener(this, dialog));
      dialog.show();
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
