package com.mivinex.lvban.module.chat;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code: Robolectric's ShadowTabHost keeps the tab specs to itself and never puts the
 * indicators in the TabWidget, so a tab cannot be clicked and getChildTabViewAt finds nothing.
 * Use with {@code @Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})}.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup
{
	/** The spec's own setIndicator and setContent, which TabHost.addTab reads. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec
	{
	}
}
