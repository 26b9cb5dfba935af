package com.mivinex.lvban.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.mivinex.lvban.R;
import com.mivinex.lvban.common.frame.BaseActivity;

/**
 * 首次启动的引导页，最后一页进入首页
 */
public class NavigationActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	static int[] pageIndexes = new int[] { R.drawable.guide_page_1, R.drawable.guide_page_2,
			R.drawable.guide_page_3 };

	LayoutInflater inflater;
	private View startButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation);
		inflater = LayoutInflater.from(this);

		ViewPager pager = (ViewPager) findViewById(R.id.navigation_pager);
		pager.setAdapter(new NavigationPagerAdapter(this));
		pager.setOnPageChangeListener(this);
		startButton = findViewById(R.id.navigation_start);
		startButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, HomeActivity.class));
		finish();
	}

	@Override
	public void onPageSelected(int position) {
		startButton.setVisibility(position == pageIndexes.length - 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
