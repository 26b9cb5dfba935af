/*
 * Searches for a user by a numeric id typed into the input and lists the result for opening. The
 * submit button runs searchFromInput, which checks the text and calls searchUid. searchUid shows
 * the progress dialog and starts VolleyApi.getUserByMemeId with SearchResponseListener and
 * SearchErrorListener. An editor action listener and a text watcher are also attached to the
 * input. Tapping a result row opens ContactActivity for that MatchContact, passing the current
 * user's uid read in onCreate.
 */
package com.mivinex.lvban.module.match;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.RegisterEventReporter;
import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.module.userinfo.UserInfoModel;
import com.mivinex.plugin.statistics.StatisticsAgent;

public class SearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Also serves as the guard in searchUid: while it is showing, further searches are ignored.
     */
    ProgressDialog progressDialog;
    /** ID搜索结果列表 */
    ListView resultList;
    /** ID搜索结果列表Adapter */
    MatchContactAdapter resultAdapter;
    private ImageView searchButton;
    TextView hintView;

    /**
     * Stays 0 if reading the current user throws in onCreate.
     */
    long selfUid;

    private TextView cancelButton;

    private EditText searchInput;

    final void searchFromInput() {
        String text = searchInput.getText().toString();
        // Only text longer than 8 characters is searched, so nine digits pass and eight are
        // rejected. Long.valueOf expects digits only and throws NumberFormatException otherwise.
        if (!TextUtils.isEmpty(text) && text.length() > 8) {
            searchUid(Long.valueOf(text));
        } else {
            AppUtil.showToast(this, "\u4f60\u8f93\u5165\u6709\u8bef");// 你输入有误
        }
    }

    private void searchUid(long uid) {
        // Skipping while the dialog shows stops a double tap from sending a second request.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            VolleyApi api = VolleyApi.getInstance(this);
            int ret = api.getUserByMemeId(uid, new SearchResponseListener(this),
                new SearchErrorListener(this, this));
            // When getUserByMemeId returns 1, the dialog is dismissed at once; any other value
            // leaves it showing.
            if (ret == 1) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View view) {

        // The statistics events are recorded after the search call, whether or not the input
        // passed the check.
        if (view.getId() == R.id.search_button_submit) {
            searchFromInput();
            StatisticsAgent.recordAction(this, "reg_sx_mmhss");
            RegisterEventReporter.reportRegSxMmhss(this);
        } else if (view.getId() == R.id.search_button_cancel) {
            StatisticsAgent.recordAction(this, "reg_sx_mmhqx");
            RegisterEventReporter.reportRegSxMmhqx(this);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_contact_search);

        searchInput = (EditText) findViewById(R.id.search_input);

        searchButton = (ImageView) findViewById(R.id.search_button_submit);

        searchButton.setOnClickListener(this);

        hintView = (TextView) findViewById(R.id.search_result_hint);

        resultList = (ListView) findViewById(R.id.search_result_list);
        resultList.setOnItemClickListener(this);

        cancelButton = (TextView) findViewById(R.id.search_button_cancel);
        cancelButton.setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        // Taps outside the dialog do not dismiss it, so the guard in searchUid stays in place
        // while it shows.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("\u6b63\u5728\u67e5\u627e...");
        // 正在查找

        Window window = getWindow();
        // Shows the keyboard when the screen opens and resizes the layout to make room for it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(this);
        TextWatcher textWatcher = new SearchTextWatcher(this);

        searchInput.setOnEditorActionListener(editorActionListener);
        searchInput.addTextChangedListener(textWatcher);

        resultAdapter = new MatchContactAdapter(this);
        resultList.setAdapter(resultAdapter);

        // A failure here is logged and leaves selfUid at 0 instead of closing the screen.
        try {
            selfUid = UserInfoModel.getInstance(getApplicationContext()).getCurrentUserInfo().id;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

        Object obj = adapter.getItemAtPosition(position);
        if (obj != null) {

            // Assumes every item in the result adapter is a MatchContact; anything else throws
            // ClassCastException.
            MatchContact item = (MatchContact) obj;

            // Builds the intent from the result's id, photo and gender together with the current
            // user's selfUid.
            Intent intent = ContactActivity.newIntent(this, item.id, selfUid, 1, item.photo, item.gender);

            startActivity(intent);
        }
    }
}
