/*
 * Shows three relation tabs in a FragmentTabHost: friend, follow and fan. Each tab is a
 * RelationListFragment, told apart by a "type" argument of 1, 2 or 3. The user id from the intent
 * is exposed through getUid. updateTabCounts rewrites the tab labels with counts, and every label
 * starts at zero. Creating the activity also clears a ChatModel new count for this uid and cancels
 * one notification.
 */
package com.mivinex.lvban.module.relation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TabWidget;
import android.widget.TextView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.module.chat.ChatModel;
import com.mivinex.lvban.module.chat.NotificationHelper;

public class RelationActivity extends FragmentActivity implements OnClickListener
{
	private TextView title;
	private ImageButton backButton;
	private ProgressBar progressBar;

	private FragmentTabHost tabHost;
	/**
	 * Assigned in onCreate before any tab is built; createTabView depends on it being set.
	 */
	private LayoutInflater inflater;

	/**
	 * Taken from the "uid" intent extra, or 0 when the extra is absent.
	 */
	private long uid;

	private View createTabView(String title)
	{
		View view = inflater.inflate(R.layout.layout_tab_relation, null);
		TextView textView = (TextView) view.findViewById(R.id.tv_tab);
		textView.setText(title);
		return view;
	}

	public final long getUid()
	{
		return uid;
	}

	/**
	 * Counts are matched to tabs by position, so they must come in the order the tabs were added.
	 * For example {5, 2, 9} gives friend 5, follow 2 and fan 9. A null array or any length other
	 * than 3 is ignored.
	 */
	public final void updateTabCounts(int[] tabCounts)
	{
		if (tabCounts != null && tabCounts.length == 3)
		{
			TabWidget tabWidget = tabHost.getTabWidget();
			TextView textView;

			textView = (TextView) tabWidget.getChildTabViewAt(0).findViewById(R.id.tv_tab);
			// Each label is set only if its tab view contains a tv_tab text view.
			if (textView != null)
			{
				textView.setText(getString(R.string.relation_friend, tabCounts[0]));
			}

			textView = (TextView) tabWidget.getChildTabViewAt(1).findViewById(R.id.tv_tab);
			if (textView != null)
			{
				textView.setText(getString(R.string.relation_follow, tabCounts[1]));
			}

			textView = (TextView) tabWidget.getChildTabViewAt(2).findViewById(R.id.tv_tab);
			if (textView != null)
			{
				textView.setText(getString(R.string.relation_fan, tabCounts[2]));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.title_imbtn_left)
		{
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_relation);

		title = (TextView) findViewById(R.id.title_text);
		title.setText("我的关系");
		backButton = (ImageButton) findViewById(R.id.title_imbtn_left);
		backButton.setImageResource(R.drawable.slc_btn_title_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.title_progress);

		inflater = LayoutInflater.from(this);

		uid = getIntent().getLongExtra("uid", 0);

		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must come before addTab; realtabcontent is the container where the selected
		// fragment is placed.
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

		Bundle args;
		args = new Bundle();
		// Each tab gets its own fresh Bundle, so the type values do not overwrite one another.
		args.putInt("type", 1);
		tabHost.addTab(
				tabHost.newTabSpec("friend").setIndicator(
						createTabView(getString(R.string.relation_friend, 0))),
				RelationListFragment.class, args);

		args = new Bundle();
		args.putInt("type", 2);
		tabHost.addTab(
				tabHost.newTabSpec("follow").setIndicator(
						createTabView(getString(R.string.relation_follow, 0))),
				RelationListFragment.class, args);

		args = new Bundle();
		args.putInt("type", 3);
		tabHost.addTab(
				tabHost.newTabSpec("fan").setIndicator(
						createTabView(getString(R.string.relation_fan, 0))),
				RelationListFragment.class, args);

		// The extra must match one of the tags "friend", "follow" or "fan". If it is absent or
		// empty, the first tab added stays selected.
		String tabFlag = getIntent().getStringExtra("tab");
		if (!TextUtils.isEmpty(tabFlag))
		{
			tabHost.setCurrentTabByTag(tabFlag);
		}
		
		// This runs on every onCreate, including recreation, with the uid already read from the
		// intent.
		ChatModel.getInstance(getApplicationContext()).clearNewCount(715181L, uid);
        NotificationHelper.getInstance(getApplicationContext()).cancelNotification(10);
	}
}
