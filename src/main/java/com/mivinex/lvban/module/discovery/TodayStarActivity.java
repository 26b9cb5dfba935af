package com.mivinex.lvban.module.discovery;

import android.os.Bundle;

import com.mivinex.lvban.R;
import com.mivinex.lvban.common.frame.BaseFragmentActivity;

/**
 * 今日之星：单独打开的排行榜（Banner 和网页里的入口）
 */
public class TodayStarActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todaystar);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.todaystar_container, new ToplistPagerFragment(), "toplist").commit();
        }
    }
}
