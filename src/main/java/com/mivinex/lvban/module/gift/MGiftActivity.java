/*
 * A two-tab screen backed by a ViewPager and MGiftPagerAdapter. Tab clicks and page swipes both go
 * through selectTab, which marks one tab as selected and shows its indicator while hiding the
 * other, so the header and the page stay in step. Only tab clicks report register events.
 * showProgress and hideProgress are public and toggle the header spinner for callers outside this
 * class.
 */
package com.mivinex.lvban.module.gift;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.RegisterEventReporter;
import com.mivinex.lvban.common.frame.BaseFragmentActivity;

public class MGiftActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ImageButton backButton;

    private TextView tabOne;

    private TextView tabTwo;

    private View tabOneIndicator;

    private View tabTwoIndicator;

    private ProgressBar progressBar;

    private ViewPager viewPager;

    private MGiftPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_gift);
        backButton = (ImageButton) findViewById(R.id.navigate_back);
        tabOne = (TextView) findViewById(R.id.tab_one);
        tabTwo = (TextView) findViewById(R.id.tab_two);
        tabOneIndicator = findViewById(R.id.tab_one_triangle);
        tabTwoIndicator = findViewById(R.id.tab_two_triangle);
        progressBar = (ProgressBar) findViewById(R.id.tab_progress_bar);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        backButton.setOnClickListener(this);
        tabOne.setOnClickListener(this);
        tabTwo.setOnClickListener(this);

        // The adapter is given this activity along with the support fragment manager.
        pagerAdapter = new MGiftPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Page 0 and tab 0 are set before the page listener is attached, so this setCurrentItem
        // call cannot reach onPageSelected.
        viewPager.setCurrentItem(0);
        selectTab(0);

        viewPager.setOnPageChangeListener(this);
    }

    /**
     * Any index other than 0 or 1 leaves both tabs unchanged.
     */
    private void selectTab(int index) {
        if (index == 0) {
            tabOne.setSelected(true);
            tabOneIndicator.setVisibility(View.VISIBLE);

            tabTwo.setSelected(false);
            // INVISIBLE rather than GONE keeps the indicator's space, so the header does not shift
            // when tabs switch.
            tabTwoIndicator.setVisibility(View.INVISIBLE);

        } else if (index == 1) {
            tabOne.setSelected(false);
            tabOneIndicator.setVisibility(View.INVISIBLE);

            tabTwo.setSelected(true);
            tabTwoIndicator.setVisibility(View.VISIBLE);
        }
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigate_back:
                finish();
                break;
            case R.id.tab_one:
                selectTab(0);
                viewPager.setCurrentItem(0);
                // Each tab click reports its own register event after switching the page.
                RegisterEventReporter.reportRegLwSd(this);
                break;
            case R.id.tab_two:
                selectTab(1);
                viewPager.setCurrentItem(1);
                RegisterEventReporter.reportRegLwSc(this);
                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swipes update only the tab header and report no events, unlike tab clicks.
        if (position == 0) {
            selectTab(0);
        } else if (position == 1) {
            selectTab(1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
