/*
 * Forwards toggles to SwitchView.changeState, passing 1 when switched off and 4 when switched on.
 */
package com.mivinex.lvban.common.widget;

import android.view.View;

class SwitchToggleListener
  implements SwitchStateListener
{
  final SwitchView switchView;

  SwitchToggleListener(SwitchView paramSwitchView)
  {
    this.switchView = paramSwitchView;
  }

  @Override
  public void toggleToOff(View paramView)
  {
    this.switchView.changeState(1);
  }

  @Override
  public void toggleToOn(View paramView)
  {
    this.switchView.changeState(4);
  }
}
