package com.mivinex.lvban.module.plan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.mivinex.lvban.R;

import java.util.HashMap;

/**
 * 切换标签时在 R.id.content 里显示对应的 Fragment
 */
class PlanTabManager implements TabHost.OnTabChangeListener, TabHost.TabContentFactory
{
	private final FragmentActivity activity;
	private final TabHost tabHost;
	private final HashMap<String, Class<?>> classes = new HashMap<String, Class<?>>();
	private final HashMap<String, Bundle> arguments = new HashMap<String, Bundle>();
	private Fragment current;

	PlanTabManager(FragmentActivity activity, TabHost tabHost)
	{
		this.activity = activity;
		this.tabHost = tabHost;
		tabHost.setOnTabChangedListener(this);
	}

	@Override
	public View createTabContent(String tag)
	{
		return new View(activity);
	}

	public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args)
	{
		tabSpec.setContent(this);
		classes.put(tabSpec.getTag(), clss);
		arguments.put(tabSpec.getTag(), args);
		tabHost.addTab(tabSpec);
		if (current == null)
		{
			onTabChanged(tabSpec.getTag());
		}
	}

	@Override
	public void onTabChanged(String tabId)
	{
		FragmentManager fm = activity.getSupportFragmentManager();
		Fragment next = fm.findFragmentByTag(tabId);
		if (next != null && next == current)
		{
			return;
		}
		FragmentTransaction ft = fm.beginTransaction();
		if (current != null)
		{
			ft.detach(current);
		}
		if (next == null)
		{
			next = Fragment.instantiate(activity, classes.get(tabId).getName(), arguments.get(tabId));
			ft.add(R.id.content, next, tabId);
		}
		else
		{
			ft.attach(next);
		}
		current = next;
		ft.commit();
		fm.executePendingTransactions();
	}
}
