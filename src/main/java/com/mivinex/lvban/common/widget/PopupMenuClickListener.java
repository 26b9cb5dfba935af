/*
 * Turns clicks on three menu item views into positions 0, 1 and 2 for the item listener, then
 * dismisses the popup.
 */
package com.mivinex.lvban.common.widget;

import android.view.View;
import android.widget.PopupWindow;

public class PopupMenuClickListener
  implements View.OnClickListener
{
  private PopupWindow popupWindow;
  private PopupItemListener itemListener;

  @Override
  public void onClick(View paramView)
  {
    if (paramView.getId() == 2131625049)
    {
      if (this.itemListener != null)
        this.itemListener.onItemClick(paramView, 0);
    }
    else if (paramView.getId() == 2131625050)
    {
      if (this.itemListener != null)
        this.itemListener.onItemClick(paramView, 1);
    }
    else if ((paramView.getId() == 2131625051) && (this.itemListener != null))
      this.itemListener.onItemClick(paramView, 2);
    // Dismissal runs after every click, even for an unmatched id or with no listener set.
    this.popupWindow.dismiss();
  }
}
