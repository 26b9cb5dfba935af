/*
 * Keeps the buy dialog's count input normalized and its total in step. Empty text becomes 0, a
 * leading zero is dropped, and a count above remainingCount is clamped. Otherwise the total is
 * count times price.
 */
package com.mivinex.lvban.module.treasure;

import android.text.Editable;
import android.text.TextWatcher;

class CountTextWatcher
  implements TextWatcher
{
  final TreasureBuyDialog dialog;

  CountTextWatcher(TreasureBuyDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void afterTextChanged(Editable editable)
  {
    if (editable.length() == 0)
    {
      // Setting the text here runs this watcher again with "0", which takes the single-zero branch
      // and shows a total of 0.
      this.dialog.countInput.setText("0");
      this.dialog.countInput.setSelection(1);
      this.dialog.totalText.setText("0");
    }
    else if (editable.toString().startsWith("0"))
    {
      // drop a leading zero
      if (editable.length() > 1)
      {
        // For example, "05" becomes "5", and the re-run watcher then prices the 5.
        this.dialog.countInput.setText(editable.toString().substring(1));
        this.dialog.countInput.setSelection(this.dialog.countInput.length());
      }
      else
      {
        int count = Integer.parseInt(editable.toString());
        this.dialog.totalText.setText(Integer.toString(count * this.dialog.item.price));
      }
    }
    else
    {
      int count = Integer.parseInt(editable.toString());
      // clamp to the remaining count
      if (count > this.dialog.item.remainingCount)
      {
        // With remainingCount 8, typing 12 sets "8", and the re-run computes the total for 8.
        this.dialog.countInput.setText(Integer.toString(this.dialog.item.remainingCount));
        this.dialog.countInput.setSelection(this.dialog.countInput.length());
      }
      else
      {
        this.dialog.totalText.setText(Integer.toString(count * this.dialog.item.price));
      }
    }
  }

  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
  }
}
