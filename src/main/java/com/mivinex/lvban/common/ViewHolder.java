package com.mivinex.lvban.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * ViewHolder辅助类
 *
 */
public class ViewHolder
{
	private SparseArray<View> views;
	private View itemView;
	
	private ViewHolder(Context context, ViewGroup parent, int layoutId)
	{
		this.views = new SparseArray<View>();
		this.itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// Storing the holder as the view's tag is what lets get() recover it from a recycled
		// convertView.
		this.itemView.setTag(this);
	}
	
	/**
	 * A non-null convertView must come from this class, since its tag is read back as the holder;
	 * layoutId is then ignored.
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId)
	{
		if (null == convertView)
		{
			return new ViewHolder(context, parent, layoutId);
		}
		else { return (ViewHolder) convertView.getTag(); }
	}
	
	public View getView()
	{
		return itemView;
	}
	
	/**
	 * Looks a child up once and caches it by id; the cast is unchecked, so a wrong T fails at the
	 * call site with ClassCastException.
	 */
	public <T extends View> T findView(int id)
	{
		View view = views.get(id);
		if (null == view)
		{
			view = (T) itemView.findViewById(id);
			views.put(id, view);
		}
		
		return (T) view;
	}
	
	/**
	 * Returns this so calls can be chained.
	 */
	public ViewHolder setText(CharSequence text, int id)
	{
		TextView textView = findView(id);
		textView.setText(text);
		return this;
	}
}
