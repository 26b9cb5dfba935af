package com.mivinex.lvban.module.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.RegisterEventReporter;
import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.common.frame.BaseFragment;
import com.mivinex.lvban.common.widget.WebActivity;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ToplistPagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener
{
    private TextView titleView;
    private TextView actionButton;
    private ViewPager viewPager;
    private ProgressBar progressBar;
    private View rootView;
    List<TopListFragment> pages = new ArrayList();
    private ToplistPagerAdapter pagerAdapter;
    private String[] tabTitles = new String[4];
    private List<TextView> tabTitleViews = new ArrayList();
    private List<TextView> tabIndicatorViews = new ArrayList();
    private UserInfo userInfo;
    private long userId;
    private String photo;
    private int gender;
    private String url;

    private void selectTab(int paramInt)    {
        for (int i = 0; i < tabTitleViews.size(); i++) {
            TextView localTextView1 = tabTitleViews.get(i);
            TextView localTextView2 = tabIndicatorViews.get(i);
            if (localTextView1 != null) {
                localTextView1.setText(tabTitles[i]);
                localTextView1.setOnClickListener(this);
                boolean bool = i == paramInt;
                localTextView1.setSelected(bool);
                localTextView2.setSelected(bool);
            }
        }
    }

    private void initHeader(String title, String actionText){
        titleView = ((TextView) rootView.findViewById(R.id.titlebar_title));
        titleView.setText(title);
        actionButton = ((Button) rootView.findViewById(R.id.bt_text_action));
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(actionText);
        actionButton.setOnClickListener(this);
        progressBar = ((ProgressBar) rootView
                .findViewById(R.id.progress_bar_action));
    }

    private void loadTabs()    {
        if (gender == 2){
            pages.add(TopListFragment.newInstance(userId, gender, photo, 13));
            tabTitles[0]="魅力榜";
            pages.add(TopListFragment.newInstance(userId, gender, photo, 7));
            tabTitles[1]="男神榜";
            pages.add(TopListFragment.newInstance(userId, gender, photo, 11 ));
            tabTitles[2]="富豪榜";
            pages.add(TopListFragment.newInstance(userId, gender, photo, 16 ));
            tabTitles[3]="角逐榜";
        }else{
            pages.add(TopListFragment.newInstance(userId, gender, photo, 1 ));
            tabTitles[0]="女神榜";
            pages.add(TopListFragment.newInstance(userId, gender, photo, 13));
            tabTitles[1]="魅力榜";
            pages.add(TopListFragment.newInstance(userId, gender, photo, 11 ));
            tabTitles[2]="土豪榜";
            pages.add(TopListFragment.newInstance(userId, gender, photo, 16));
            tabTitles[3]="角逐榜";
        }
    }

    public void showLoading() {
        actionButton.setVisibility(8);
        progressBar.setVisibility(0);
    }

    public void hideLoading() {
        actionButton.setVisibility(0);
        progressBar.setVisibility(8);
    }

    public void onClick(View paramView){
        switch (paramView.getId()){
            case R.id.radio_m:{
                viewPager.setCurrentItem(0);
                if( gender == 2){
                    RegisterEventReporter.reportRegJrzxMl(getActivity());
                }else{
                    RegisterEventReporter.reportRegJrzxNvs(getActivity());
                }
                break;
            }
            case R.id.radio_y: {
                viewPager.setCurrentItem(1);
                if( gender == 2){
                    RegisterEventReporter.reportRegJrzxNans(getActivity());
                }else{
                    RegisterEventReporter.reportRegJrzxMl(getActivity());
                }
                break;
            }
            case R.id.radio_dj: {
                viewPager.setCurrentItem(2);
                break;
            }
            case R.id.radio_rd: {
                viewPager.setCurrentItem(3);
                break;
            }
            case R.id.bt_text_action:
                startActivity(WebActivity.newIntent(getActivity(), url));
                break;
        }
    }
    public void onCreate(Bundle paramBundle){
        super.onCreate(paramBundle);
        UserInfoModel model = UserInfoModel.getInstance(getActivity().getApplicationContext());
        userInfo = model.getCurrentUserInfo();
        if (userInfo != null){
            userId = this.userInfo.id;
            gender = this.userInfo.gender;
            photo = this.userInfo.photo;
        }
        url = String.format("http://www.app.example/v2/doc/wap/member/listStrategy.vm?uid=%d", new Object[] { Long.valueOf(userId) });
        loadTabs();
    }

    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle){
        if (rootView == null) {
            rootView = paramLayoutInflater.inflate(R.layout.fragment_toplist, paramViewGroup, false);
            initHeader("排行榜", "上榜攻略");
            this.tabTitleViews.add((TextView) rootView.findViewById(R.id.radio_m));
            this.tabTitleViews.add((TextView) rootView.findViewById( R.id.radio_y ));
            this.tabTitleViews.add((TextView) rootView.findViewById( R.id.radio_dj));
            this.tabTitleViews.add((TextView) rootView.findViewById( R.id.radio_rd ));


            this.tabIndicatorViews.add((TextView) rootView.findViewById(R.id.blockm));
            this.tabIndicatorViews.add((TextView) rootView.findViewById( R.id.blocky ));
            this.tabIndicatorViews.add((TextView) rootView.findViewById( R.id.blockdj ));
            this.tabIndicatorViews.add((TextView) rootView.findViewById( R.id.blockrd ));

            viewPager = (ViewPager) rootView.findViewById(R.id.vp);
            this.pagerAdapter = new ToplistPagerAdapter(this,  getFragmentManager());
            this.viewPager.setAdapter(this.pagerAdapter);
            this.viewPager.setOnPageChangeListener(this);
            this.viewPager.setOffscreenPageLimit(1);
            Intent intent = getActivity().getIntent();
            int tabIndex = intent.getIntExtra("key_tab", 0);
            viewPager.setCurrentItem(tabIndex);
            selectTab(tabIndex);
        }

        ViewGroup localViewGroup = (ViewGroup)rootView.getParent();
        if (localViewGroup != null) {
            localViewGroup.removeView(this.rootView);
        }
        return rootView;
    }

    public void onPageScrollStateChanged(int paramInt){}

    public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2){ }

    public void onPageSelected(int paramInt)   {
        this.selectTab(paramInt);
    }

    public void onPause(){
        super.onPause();
        com.umeng.a.a_2.b("ToplistFragment");
    }

    public void onResume(){
        super.onResume();
        LvbanApp.setDisplayWidth(4);
        if ((this.pagerAdapter != null) && (this.viewPager != null)){
            Intent intent = getActivity().getIntent();
            int type = intent.getIntExtra("type", 0);
            if (type > 0) {
                for (int i = 0; i < this.pages.size(); i++) {
                    TopListFragment tab = (TopListFragment) this.pages.get(i);
                    if ((tab != null) && (tab.getType() == type)){
                        viewPager.setCurrentItem(i);
                        selectTab(i);
                    }

                }
                getActivity().getIntent().removeExtra("type");
            }
            else{
                Fragment fragment = this.pagerAdapter.getItem(this.viewPager.getCurrentItem());
                if (fragment != null) {
                    fragment.setMenuVisibility(true);
                    fragment.setUserVisibleHint(true);
                }
            }
        }
        com.umeng.a.a_2.a("ToplistFragment");
    }

    public void onStop()    {
        super.onStop();
        Iterator localIterator = this.pages.iterator();
        while (localIterator.hasNext())
            ((TopListFragment)localIterator.next()).setAutoLoad(true);
    }

}
