/*
 * Base for list adapters: each subclass gets a log tag from its runtime class name and a public
 * activity field that callers fill in.
 */
package com.mivinex.lvban.module.view;

import android.app.Activity;
import android.widget.BaseAdapter;

public abstract class BaseListAdapter extends BaseAdapter {

	protected final String TAG = this.getClass().getSimpleName();
	public Activity activity;
}
