/*
 * Full-width dialog with two wheels over one string list. On confirm it turns the selection into
 * values for a range or item listener, chosen by type. build must run before show or setItems: it
 * inflates the view, finds the wheels and buttons, fills and links the wheels, and creates the
 * dialog. Types 1, 2 and 5 link the wheels so the bounds stay ordered. Type 3 compares two values,
 * and type 4 hides the second wheel.
 */
package com.mivinex.lvban.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.widget.wheel.WheelView;
import com.mivinex.lvban.common.widget.wheel.adapters.ArrayWheelAdapter;

/**
 * 滚轮选择器
 */
public class WheelPickerDialog
  implements View.OnClickListener
{
  /**
   * Shown by both wheels; package-private so the wheel listeners can read its length.
   */
  String[] items;
  private Context context;
  private Display display;
  private Dialog dialog;
  WheelView firstWheel;
  private ItemSelectListener itemListener;
  private RangeSelectListener rangeListener;
  WheelView secondWheel;
  /**
   * Picks the wheel linking in setupWheels and the parsing in onClick.
   */
  private int type;
  private TextView confirmButton, cancelButton;

  /**
   * Leaves items null; setupWheels then skips filling the wheels, so setItems has to supply them
   * after build.
   */
  public WheelPickerDialog(Context paramContext, int paramInt)
  {
    this.context = paramContext;
    this.type = paramInt;
    this.display = ((WindowManager)paramContext.getSystemService("window")).getDefaultDisplay();
  }

  public WheelPickerDialog(Context paramContext, String[] paramArrayOfString, int paramInt)
  {
    this.context = paramContext;
    this.items = paramArrayOfString;
    this.type = paramInt;
    this.display = ((WindowManager)paramContext.getSystemService("window")).getDefaultDisplay();
  }

  /**
   * Each wheel shows five rows. Type 3 adds no listeners, so its wheels move independently.
   */
  private void setupWheels()
  {
    setItems(this.items);
    this.firstWheel.setVisibleItems(5);
    this.secondWheel.setVisibleItems(5);
    if ((this.type == 1) || (this.type == 2) || (this.type == 5))
    {
      this.firstWheel.addChangingListener(new FirstWheelScrollListener(this));
      this.secondWheel.addChangingListener(new SecondWheelScrollListener(this));
      return;
    }
    if (this.type == 4)
    {
      this.secondWheel.setVisibility(8);
      return;
    }
  }

  public WheelPickerDialog build()
  {
    View localView = LayoutInflater.from(this.context).inflate(2130903268, null);
    localView.setMinimumWidth(this.display.getWidth());
    this.cancelButton = ((TextView)localView.findViewById(2131624987));
    this.cancelButton.setOnClickListener(this);
    this.confirmButton = ((TextView)localView.findViewById(2131624988));
    this.confirmButton.setOnClickListener(this);
    this.firstWheel = ((WheelView)localView.findViewById(2131624985));
    this.secondWheel = ((WheelView)localView.findViewById(2131624986));
    setupWheels();
    this.dialog = new Dialog(this.context, 2131427475);
    this.dialog.setContentView(localView);
    Window localWindow = this.dialog.getWindow();
    localWindow.setGravity(83);
    WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
    localLayoutParams.x = 0;
    localLayoutParams.y = 0;
    localWindow.setAttributes(localLayoutParams);
    // Touches outside do not close the dialog unless setCanceledOnTouchOutside is called after
    // build.
    this.dialog.setCanceledOnTouchOutside(false);
    return this;
  }

  public void setRangeListener(RangeSelectListener listener)
  {
    this.rangeListener = listener;
  }

  public void setItemListener(ItemSelectListener listener)
  {
    this.itemListener = listener;
  }

  public void setCanceledOnTouchOutside(boolean paramBoolean)
  {
    if (this.dialog != null)
      this.dialog.setCanceledOnTouchOutside(paramBoolean);
  }

  public void setItems(String[] paramArrayOfString)
  {
    if (paramArrayOfString != null)
    {
      this.items = paramArrayOfString;
      this.firstWheel.setViewAdapter(new ArrayWheelAdapter<>(this.context, paramArrayOfString));
      this.secondWheel.setViewAdapter(new ArrayWheelAdapter<>(this.context, paramArrayOfString));
      // Both wheels restart at index 0, which the range types read as no bound.
      this.firstWheel.setCurrentItem(0);
      this.secondWheel.setCurrentItem(0);
    }
  }

  public void show()
  {
    // Needs build first, since the dialog is created there.
    if (!this.dialog.isShowing())
      this.dialog.show();
  }

  public void setCancelable(boolean paramBoolean)
  {
    if (this.dialog != null)
      this.dialog.setCancelable(paramBoolean);
  }

  @Override
  public void onClick(View paramView)
  {
    if (paramView.getId() == 2131624988)
    {
      switch (this.type)
      {
      case 1:
      case 2:
      {
        int i;
        // Index 0 gives -1 for no bound. Other items are parsed after dropping a suffix of one
        // character for type 1 or two for type 2. E.g. for type 1, 30 followed by one character
        // parses to 30.
        if (this.firstWheel.getCurrentItem() != 0)
        {
          String str1 = this.items[this.firstWheel.getCurrentItem()];
          if (this.type == 1)
            i = Integer.valueOf(str1.substring(0, str1.length() - 1)).intValue();
          else
            i = Integer.valueOf(str1.substring(0, str1.length() - 2)).intValue();
        }
        else
        {
          i = -1;
        }
        int j;
        if (this.secondWheel.getCurrentItem() != 0)
        {
          String str2 = this.items[this.secondWheel.getCurrentItem()];
          if (this.type == 1)
            j = Integer.valueOf(str2.substring(0, str2.length() - 1)).intValue();
          else
            j = Integer.valueOf(str2.substring(0, str2.length() - 2)).intValue();
        }
        else
        {
          j = -1;
        }
        // An unset upper bound (-1) passes, and so do equal bounds. An upper below the lower shows
        // a toast (age for type 1, height for type 2) and keeps the dialog open.
        if ((j != -1) && (j < i))
        {
          if (this.type == 1)
          {
            AppUtil.showToast(this.context, "年龄上限必须大于年龄下限");
            return;
          }
          if (this.type == 2)
          {
            AppUtil.showToast(this.context, "身高上限必须大于身高下限");
            return;
          }
        }
        if (this.rangeListener != null)
          this.rangeListener.onRangeSelected(i, j);
        break;
      }
      case 3:
      {
        // Parses the first two characters of each item as an integer. Equal values are rejected; a
        // start after the end is allowed.
        int i1 = Integer.valueOf(this.items[this.firstWheel.getCurrentItem()].substring(0, 2)).intValue();
        int i2 = Integer.valueOf(this.items[this.secondWheel.getCurrentItem()].substring(0, 2)).intValue();
        if (i1 == i2)
        {
          AppUtil.showToast(this.context, "开始时间和结束时间必须不一致");
          return;
        }
        if (this.rangeListener != null)
          this.rangeListener.onRangeSelected(i1, i2);
        break;
      }
      case 4:
      {
        // Reports the first wheel's index together with its text.
        int n = this.firstWheel.getCurrentItem();
        String str3 = this.items[n];
        if (this.itemListener != null)
          this.itemListener.onItemSelected(n, str3);
        break;
      }
      case 5:
      {
        int k;
        if (this.firstWheel.getCurrentItem() != 0)
        {
          String str4 = this.items[this.firstWheel.getCurrentItem()];
          // Type 5 drops two characters and checks the bounds as types 1 and 2 do, with its own
          // message.
          k = Integer.valueOf(str4.substring(0, str4.length() - 2)).intValue();
        }
        else
        {
          k = -1;
        }
        int m;
        if (this.secondWheel.getCurrentItem() != 0)
        {
          String str5 = this.items[this.secondWheel.getCurrentItem()];
          m = Integer.valueOf(str5.substring(0, str5.length() - 2)).intValue();
        }
        else
        {
          m = -1;
        }
        if ((m != -1) && (m < k))
        {
          AppUtil.showToast(this.context, "体重上限必须大于体重下限");
          return;
        }
        this.rangeListener.onRangeSelected(k, m);
        break;
      }
      default:
        break;
      }
      // Reached only after a valid confirm; rejected input returns earlier and keeps the dialog
      // open.
      this.dialog.dismiss();
    }
    else if (paramView.getId() == 2131624987)
      this.dialog.dismiss();
  }
}
