package com.mivinex.lvban.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.auth.LoginActivity;
import com.mivinex.lvban.auth.RegisterActivity;
import com.mivinex.lvban.common.frame.BaseActivity;

import java.util.Timer;

/**
 * 未登录时的首页：图片轮播，登录和注册入口
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

	private static final int[] images = new int[] { R.drawable.home_image_1, R.drawable.home_image_2,
			R.drawable.home_image_3 };

	Handler handler = new HomeHandler(this);
	ViewPager pager;
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		pager = (ViewPager) findViewById(R.id.home_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView view = (ImageView) LayoutInflater.from(HomeActivity.this)
						.inflate(R.layout.item_home_image, container, false);
				view.setImageResource(images[position]);
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		findViewById(R.id.home_login).setOnClickListener(this);
		findViewById(R.id.home_register).setOnClickListener(this);

		if (!AppUtil.isGpsEnabled(this)) {
			new AlertDialog.Builder(this).setMessage("开启定位服务，发现身边的旅伴")
					.setPositiveButton("去设置", new LocationSettingsListener(this))
					.setNegativeButton("取消", null).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		timer = new Timer();
		timer.schedule(new HomeTimerTask(this), 5000, 5000);
	}

	@Override
	protected void onPause() {
		timer.cancel();
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.home_login) {
			startActivity(new Intent(this, LoginActivity.class));
		} else if (v.getId() == R.id.home_register) {
			startActivity(new Intent(this, RegisterActivity.class));
		}
	}
}
