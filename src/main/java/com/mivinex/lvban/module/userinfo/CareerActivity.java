/*
 * Lets the user pick a career from an expandable list of groups loaded from CareerInfo, and
 * returns the choice when the user leaves by back press. A child click stores the chosen group and
 * child positions, refreshes the adapter and fills selectedCareer. onBackPressed then turns it
 * into the activity result.
 */
package com.mivinex.lvban.module.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.plugin.statistics.StatisticsAgent;
import com.umeng.analytics.MobclickAgent;

/**
 * 职业选择界面
 */

public class CareerActivity extends BaseActivity implements
        ExpandableListView.OnChildClickListener {

    private TextView titleText;
    private ImageButton backButton;
    private ExpandableListView listView;
    LayoutInflater inflater;
    private CareerAdapter adapter;

    /**
     * Last clicked positions, package-visible so classes holding this activity, such as the
     * adapter, can read them.
     */
    int groupPosition;
    int childPosition;

    /**
     * Pixel size of the space_30 dimension, read once in onCreate.
     */
    int indentPadding;

    LongSparseArray<String[]> careerGroups = null;

    private CareerInfo careerManager;
    /**
     * careerId stays 0 until a child is clicked, and setCareerResult treats 0 as no choice.
     */
    Career selectedCareer = new Career();

    /**
     * 设置返回的结果。
     */
    private void setCareerResult(Career career) {
        // A null career or an id of 0 yields RESULT_CANCELED with no data.
        if (null == career || career.careerId == 0) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            if (career != null && career.careerId != 0) {
                // The same name goes into both the careerName and job extras.
                data.putExtra("careerId", career.careerId);
                data.putExtra("careerName", career.name);
                data.putExtra("job", career.name);
            }
            setResult(RESULT_OK, data);
        }
    }

    /**
     * 显示标题栏
     */
    private void initTitleBar(String title) {
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(title);

        backButton = (ImageButton) findViewById(R.id.button_back);
        backButton.setImageResource(R.drawable.z_back_btn_selector);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new CareerBackClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives it.
        setCareerResult(selectedCareer);
        super.onBackPressed();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        adapter.notifyDataSetChanged();
        // The id comes from the group alone: group 0 gives 201 and group 3 gives 204. Children of
        // one group therefore share an id and differ only by name.
        selectedCareer.careerId = groupPosition + 201L;
        selectedCareer.name = adapter.getCareerName(groupPosition, childPosition);

        // Returning false leaves the click unconsumed, so the list's default handling still runs.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_career);
        initTitleBar("编辑职业");
        listView = (ExpandableListView) findViewById(R.id.listView);
        listView.setOnChildClickListener(this);

        inflater = LayoutInflater.from(this);

        indentPadding = getResources().getDimensionPixelSize(R.dimen.space_30);

        careerManager = CareerInfo.getInstance(getApplicationContext());
        careerGroups = careerManager.getCareerGroups();
        adapter = new CareerAdapter(this);
        listView.setAdapter(adapter);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CareerActivity");
        MobclickAgent.onPause(this);
        StatisticsAgent.startSession(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CareerActivity");
        MobclickAgent.onResume(this);
        StatisticsAgent.sendDeviceInfo(this);
    }

}
