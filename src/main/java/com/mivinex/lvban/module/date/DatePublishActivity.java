/*
 * Builds a new date or gathering from form input and sends it with VolleyApi.createDating. Each
 * control writes straight into the draft DateInfo. The type buttons work as an exclusive pair and
 * the pay buttons as an exclusive set of three. DateTimePicker reports the time through
 * onTimeSelected, RegionActivity returns the city through onActivityResult with request code 4,
 * and the theme grid sets draft.theme.id. Themes are first read through AppPrefs.loadDateTheme and
 * then requested from the server with getDatingThemes. Publishing runs validateDraft, which also
 * filters the title and place, and the submitting flag stops a second tap from sending again.
 */
package com.mivinex.lvban.module.date;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.common.widget.DateTimePicker;
import com.mivinex.lvban.common.widget.TimeCallback;
import com.mivinex.lvban.db.RegionDbHelper;
import com.mivinex.lvban.module.plan.PlanCache;
import com.mivinex.lvban.module.plan.RegionActivity;
import com.mivinex.lvban.module.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 约会发布编辑界面
 */
public class DatePublishActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TimeCallback {

    private DateModel dateManager;

    private TextView titleView;
    private Button cancelButton;
    private Button publishButton;

    private ScrollView scrollView;
    private GridView gridView;
    DatePublishAdapter gridAdapter;
    List<DateTheme> gridItems = new ArrayList<DateTheme>();
    /**
     * One-element slot holding the int returned by AppPrefs.loadDateTheme in onCreate.
     */
    int[] selectedIds = new int[1];
    private ImageButton gridToggleButton;

    private EditText titleEdit;
    private Button typeDateButton;
    private Button typeGatherButton;
    private EditText memberCountEdit;
    private TextView timeView;
    private TextView regionView;
    private EditText remarkEdit;
    private Button treatButton;
    private Button youPayButton;
    private Button splitButton;
    private DateTimePicker picker;

    LayoutInflater inflater;

    //view
    private ProgressBar progressBar;

    //请求api
    private VolleyApi dateApi;

    //参数
    private long userId;//登录用户id
    private int gender;//登录用户性别

    /**
     * Form state: every control writes into it, and validateDraft checks and completes it before
     * it is sent.
     */
    private DateInfo draft = new DateInfo();//草稿

    /**
     * Mirrors the grid's visibility so the toggle button knows which way to flip; setGridVisible
     * keeps the two in step.
     */
    private boolean gridVisible = true;
    boolean submitting = false;//防止重复点击发表

    /**
     * 加载历史填写的地点
     */
    private void loadRegion() {
        // The key is "region_" plus userId, so userId must be read before this runs, which
        // onCreate does. If matchRegion finds nothing, cityId stays 0 and validation later asks
        // for a city.
        String region = AppPrefs.getString(getApplicationContext(), "region_" + userId, "");
        PlanCache plan = new RegionDbHelper(getApplicationContext()).matchRegion(region, "");
        if (plan != null) {
            draft.cityId = plan.regionId;
            regionView.setText(plan.name);
        }
    }

    /**
     * 显示标题
     */
    private void initTitleBar(String title) {
        titleView = (TextView) findViewById(R.id.normal_title);
        titleView.setText(title);

        cancelButton = (Button) findViewById(R.id.normal_cancel_btn);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(this);
        cancelButton.setVisibility(View.VISIBLE);

        publishButton = (Button) findViewById(R.id.normal_ok_btn);
        publishButton.setText("发布");
        publishButton.setTextColor(getResources().getColor(R.color.pink));
        publishButton.setOnClickListener(this);
        publishButton.setVisibility(View.VISIBLE);

        progressBar = (ProgressBar) findViewById(R.id.normal_loader);

    }

    /**
     * 显示隐藏约会主题区域
     */
    private void setGridVisible(boolean show) {
        if (show) {//显示
            gridVisible = true;
            gridView.setVisibility(View.VISIBLE);
            // An up arrow shows while the grid is open and a down arrow while it is collapsed.
            gridToggleButton.setImageResource(R.drawable.ic_arrow_up);

        } else {//隐藏
            gridVisible = false;
            gridView.setVisibility(View.GONE);
            gridToggleButton.setImageResource(R.drawable.ic_arrow_down);
        }
    }

    /**
     * 校验约会数据
     */
    private boolean validateDraft(DateInfo dateInfo) {
        // Checks run in form order and stop at the first failure with a toast; a null draft is
        // simply invalid. Checks that pass also write the filtered title, limitNum and filtered
        // place into the draft.
        if (dateInfo != null) {
            if (dateInfo.theme.id == 0) {
                AppUtil.showToast(getApplicationContext(), "约会主题没选呢");
                // An unset theme, id 0, reopens the grid so the user can pick one.
                setGridVisible(true);
                return false;
            }

            // The filtered title is written back into the field, so the user sees exactly what
            // will be sent.
            String title = dateManager.filterText(this, titleEdit.getText().toString());
            titleEdit.setText(title);
            if (TextUtils.isEmpty(title)) {
                AppUtil.showToast(getApplicationContext(), "约会标题没写呢");
                return false;
            } else if (title.length() < 2 || title.length() > 30) {
                AppUtil.showToast(getApplicationContext(), "标题必须为2~30字哦！");
                return false;
            }
            dateInfo.title = title;

            if (dateInfo.type == 0) {
                AppUtil.showToast(getApplicationContext(), "约会类型没选呢");
                return false;
            } else if (dateInfo.type == 2) {
                // Only gatherings, type 2, read the count. isDigitsOnly rejects text like "3a"
                // before parsing, and the parsed value must lie in 3..20, so "25" fails and "8"
                // passes. Dates leave limitNum unchanged.
                String limitNumStr = memberCountEdit.getText().toString();
                if (TextUtils.isEmpty(limitNumStr) || !TextUtils.isDigitsOnly(limitNumStr)) {
                    AppUtil.showToast(getApplicationContext(), "聚会人数只能3~20喔");
                    return false;
                }

                dateInfo.limitNum = Integer.valueOf(limitNumStr);
                if (3 > dateInfo.limitNum || dateInfo.limitNum > 20) {
                    AppUtil.showToast(getApplicationContext(), "聚会人数只能3~20喔");
                    return false;
                }
            }

            // Zero in time, cityId or payType means the field was never set; the order of these
            // checks decides which toast appears first.
            if (dateInfo.time == 0) {
                AppUtil.showToast(getApplicationContext(), "约会时间没选呢");
                return false;
            }

            if (dateInfo.cityId == 0) {
                AppUtil.showToast(getApplicationContext(), "约会城市没选呢");
                return false;
            }

            if (dateInfo.payType == 0) {
                AppUtil.showToast(getApplicationContext(), "约会费用没选呢");
                return false;
            }

            // The remark field supplies the place, is optional and is only filtered, never
            // rejected.
            String place = remarkEdit.getText().toString();
            dateInfo.place = dateManager.filterText(this, place);

            return true;
        }

        return false;
    }

    @Override
    public void onTimeSelected(long time) {
        draft.time = time;
        // Stores the value from the picker and shows it as year-month-day hour:minute.
        timeView.setText(AppUtil.formatTime(time, "yyyy-MM-dd HH:mm"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 4 matches the startActivityForResult call in onClick; other results leave
        // the draft untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == 4) {
            draft.cityId = data.getLongExtra("region_id", -1L);
            regionView.setText(data.getStringExtra("name"));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.normal_cancel_btn) {
            finish();
        } else if (v.getId() == R.id.normal_ok_btn) {
            // Validation runs on every tap, even while a request is out; submitting only stops a
            // second createDating call.
            if (validateDraft(draft) && !submitting) {
                submitting = true;
                dateApi.createDating(userId, gender, draft, new DatePublishResultListener(this), new DatePublishErrorListener(this));
            }
        } else if (v.getId() == R.id.gather_theme_toggle) {
            if (gridVisible) {
                setGridVisible(false);
            } else {
                setGridVisible(true);
            }
        } else if (v.getId() == R.id.gather_type_date) {
            // The type buttons act as a pair: the gathering choice shows the member count field,
            // and the date choice hides it, since validateDraft reads the count only for type 2.
            typeGatherButton.setSelected(false);
            typeDateButton.setSelected(true);
            draft.type = 1;
            memberCountEdit.setVisibility(View.GONE);
        } else if (v.getId() == R.id.gather_type_gather) {
            typeDateButton.setSelected(false);
            typeGatherButton.setSelected(true);
            draft.type = 2;
            memberCountEdit.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.gather_time) {
            // The picker is created once, on first use, and then reused; its callback is this
            // activity's onTimeSelected.
            if (picker == null) {
                picker = new DateTimePicker(this);
                picker.setTimeCallback(this);
            }
            picker.show();
        } else if (v.getId() == R.id.gather_region) {
            Intent intent = new Intent(DatePublishActivity.this, RegionActivity.class);
            startActivityForResult(intent, 4);
        } else if (v.getId() == R.id.gather_pay_treat) {
            // The pay buttons work as a set of three: the chosen one is selected, the other two
            // are cleared, and payType becomes 1, 2 or 3.
            youPayButton.setSelected(false);
            splitButton.setSelected(false);
            treatButton.setSelected(true);
            draft.payType = 1;
        } else if (v.getId() == R.id.gather_pay_youpay) {
            treatButton.setSelected(false);
            splitButton.setSelected(false);
            youPayButton.setSelected(true);
            draft.payType = 2;
        } else if (v.getId() == R.id.gather_pay_aa) {
            youPayButton.setSelected(false);
            treatButton.setSelected(false);
            splitButton.setSelected(true);
            draft.payType = 3;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_publish_activity);

        initTitleBar("发布约会");

        scrollView = (ScrollView) findViewById(R.id.gather_scroll);
        gridView = (GridView) findViewById(R.id.gather_theme);
        gridToggleButton = (ImageButton) findViewById(R.id.gather_theme_toggle);
        gridToggleButton.setOnClickListener(this);

        titleEdit = (EditText) findViewById(R.id.gather_title);
        typeDateButton = (Button) findViewById(R.id.gather_type_date);
        typeGatherButton = (Button) findViewById(R.id.gather_type_gather);
        memberCountEdit = (EditText) findViewById(R.id.gather_limitnum);
        typeDateButton.setOnClickListener(this);
        typeGatherButton.setOnClickListener(this);

        timeView = (TextView) findViewById(R.id.gather_time);
        regionView = (TextView) findViewById(R.id.gather_region);
        remarkEdit = (EditText) findViewById(R.id.gather_remark);
        timeView.setOnClickListener(this);
        regionView.setOnClickListener(this);

        treatButton = (Button) findViewById(R.id.gather_pay_treat);
        youPayButton = (Button) findViewById(R.id.gather_pay_youpay);
        splitButton = (Button) findViewById(R.id.gather_pay_aa);
        treatButton.setOnClickListener(this);
        youPayButton.setOnClickListener(this);
        splitButton.setOnClickListener(this);

        inflater = LayoutInflater.from(this);
        dateManager = DateModel.getInstance(getApplicationContext());

        dateApi = VolleyApi.getInstance(getApplicationContext());

        userId = getIntent().getLongExtra("user_id",0L);
        gender= getIntent().getIntExtra("gender",0);
        // AppPrefs.loadDateTheme receives gridItems before the adapter wraps that same list, and
        // its int result goes into selectedIds[0].
        selectedIds[0] = AppPrefs.loadDateTheme(getApplicationContext(), gridItems);

        //从服务器加载主题
        dateApi.getDatingThemes(userId, new DatePublishListListener(this), new DatePublishErrorListener(this));

        gridAdapter = new DatePublishAdapter(this, gridItems);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(this);

        //默认设置
        typeDateButton.setSelected(true);
        // These defaults match the buttons selected just above, date type and treat payment, so
        // the form and the draft start out consistent.
        draft.type = 1;

        treatButton.setSelected(true);
        draft.payType = 1;

        loadRegion();

        dateManager.refreshCircleData(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DateTheme theme = gridAdapter.getItemAt(position);
        if (theme != null) {
            // Only the theme id is copied into the draft; the grid then marks the tapped cell and
            // collapses.
            draft.theme.id = theme.id;

            gridAdapter.setSelectedPosition(position);
            gridAdapter.notifyDataSetChanged();

            setGridVisible(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // An open picker is dismissed when the activity stops, so it is not left attached to a
        // window that may later be destroyed.
        if (picker != null && picker.isShowing()) {
            picker.dismiss();
        }
    }
}
