package com.mivinex.lvban.module.chat;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code: Robolectric's ShadowTabHost keeps the tab specs to itself and never puts the
 * indicators in the TabWidget, so a tab cannot be clicked and getChildTabViewAt finds nothing.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup
{
}
