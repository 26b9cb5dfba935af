/*
 * Builds a two-tab plan screen, then submits the plan from whichever tab is showing.
 * PlanTabManager hosts a LocalPlanFragment and a RemotePlanFragment, and both get the launching
 * intent's extras. Tapping the title bar's right button validates the current fragment and takes
 * its plan. Any note is masked for sensitive words, then the plan goes to the shared PlanManager
 * with this activity as listener. Results come back through postResult, which queues them on a
 * PlanHandler. The back button finishes with RESULT_CANCELED, and the selected tab's tag survives
 * recreation through the saved instance state.
 */
package com.mivinex.lvban.module.plan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.module.chat.SensitiveWordFilter;
import com.mivinex.plugin.statistics.StatisticsAgent;
import com.umeng.analytics.MobclickAgent;

public class PlanActivity extends FragmentActivity implements OnClickListener, PlanResultListener
{
	private TextView title;
	private ImageButton leftButton;
	Button rightButton;
	ProgressBar progressBar;
	private TabHost tabHost;
	private PlanTabManager tabManager;
	private SensitiveWordFilter textFilter;

	/**
	 * postResult hands results to this handler instead of acting on them directly; the handler is
	 * created with a reference to this activity.
	 */
	private Handler handler = new PlanHandler(this);
	/**
	 * Package-visible and reassigned on every submit tap, so it holds only the plan from the most
	 * recent tap, or null.
	 */
	PlanModel plan;
	PlanManager planManager;

	/**
	 * The indicator is inflated without a parent. The icon is hidden and the text is made visible,
	 * so each tab shows only its label.
	 */
	private static View createTabView(LayoutInflater inflater, String tabName)
	{
		View view = inflater.inflate(R.layout.layout_tab_item, null);
		view.findViewById(R.id.im_tab).setVisibility(View.GONE);
		TextView textView = (TextView) view.findViewById(R.id.tv_tab);
		textView.setText(tabName);
		textView.setVisibility(View.VISIBLE);
		return view;
	}

	@Override
	public final void postResult(int responseCode, int requestCode, String message)
	{
		// Packs the result as what 10, with arg1 the response code, arg2 the request code and obj
		// the message text.
		Message msg = handler.obtainMessage(10, responseCode, requestCode, message);
		handler.sendMessage(msg);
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
			setResult(RESULT_CANCELED);
			finish();
		}
		else if (v.getId() == R.id.title_btn_right)
		{
			// The fragment currently in the content container decides where the plan comes from.
			Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
			// Cleared first so a plan from an earlier tap is never resubmitted. If the fragment is
			// neither type, plan stays null and isProvisional stays false.
			plan = null;
			boolean isProvisional = false;
			if (fragment instanceof LocalPlanFragment)
			{
				LocalPlanFragment localPlanFragment = (LocalPlanFragment) fragment;
				if (!localPlanFragment.validateInput())
				{
					// An early return leaves the button and spinner as they were and records no
					// analytics event.
					return;
				}
				plan = localPlanFragment.getPlan();
				isProvisional = localPlanFragment.isProvisional();
			}
			else if (fragment instanceof RemotePlanFragment)
			{
				RemotePlanFragment remotePlanFragment = (RemotePlanFragment) fragment;
				if (!remotePlanFragment.validateInput())
				{
					return;
				}
				plan = remotePlanFragment.getPlan();
				isProvisional = remotePlanFragment.isProvisional();
			}
			// Masking runs only for a non-empty note. The filter is fetched lazily once and reused
			// on later taps.
			if (plan != null && !TextUtils.isEmpty(plan.note))
			{
				if (textFilter == null)
				{
					textFilter = SensitiveWordFilter.getInstance(getApplicationContext());
				}
				plan.note = textFilter.maskSensitive(plan.note);
			}
			// Provisional maps to 1, otherwise 0. Only a result of 0 swaps the button for the
			// progress bar; any other result leaves the button tappable.
			int result = planManager.submitPlan(plan, isProvisional ? 1 : 0, this);
			if (result == 0)
			{
				rightButton.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
			}
			// The event value is the plan type as a decimal string, for example type 3 gives "3".
			// With no plan an empty string is sent.
			if (plan != null)
			{
				MobclickAgent.onEvent(this, "at_finish_btn_click",
						new StringBuilder(String.valueOf(plan.type)).toString());
				StatisticsAgent.recordKeyValue(this, "at_finish_btn_click",
						new StringBuilder(String.valueOf(plan.type)).toString());
			}
			else
			{
				MobclickAgent.onEvent(this, "at_finish_btn_click", "");
				StatisticsAgent.recordKeyValue(this, "at_finish_btn_click", "");
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plan);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() must run before tabs are added to a TabHost found by id.
		tabHost.setup();
		tabManager = new PlanTabManager(this, tabHost);
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		TabSpec tabSpec;
		tabSpec = tabHost.newTabSpec("本地约会").setIndicator(
				createTabView(inflater, "本地约会"));
		// Both tabs receive the same extras bundle from the launching intent.
		tabManager.addTab(tabSpec, LocalPlanFragment.class, getIntent().getExtras());
		tabSpec = tabHost.newTabSpec("异地约会").setIndicator(
				createTabView(inflater, "异地约会"));
		tabManager.addTab(tabSpec, RemotePlanFragment.class, getIntent().getExtras());

		title = (TextView) findViewById(R.id.title_text);
		title.setText("行程");
		leftButton = (ImageButton) findViewById(R.id.title_imbtn_left);
		leftButton.setImageResource(R.drawable.slc_btn_title_back);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		rightButton = (Button) findViewById(R.id.title_btn_right);
		rightButton.setText("完成");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.title_progress);

		planManager = PlanManager.getInstance(getApplicationContext());

		// type 2 opens the remote tab first
		if (getIntent().getIntExtra("type", 0) == 2)
		{
			tabHost.setCurrentTabByTag("异地约会");
		}
		// This check runs after the intent's type check, so a restored tab tag overrides the
		// remote-tab default on recreation.
		if (savedInstanceState != null)
		{
			tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Closes the page and session tracking that onResume opens.
		MobclickAgent.onPageEnd("PlanActivity");
		MobclickAgent.onPause(this);
		StatisticsAgent.startSession(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("PlanActivity");
		MobclickAgent.onResume(this);
		StatisticsAgent.sendDeviceInfo(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Stores the selected tab's tag so onCreate can reselect it.
		outState.putString("tab", tabHost.getCurrentTabTag());
	}
}
