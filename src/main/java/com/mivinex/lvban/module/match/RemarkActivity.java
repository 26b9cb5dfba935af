/*
 * Lets the user edit a remark for another user and save it through VolleyApi. newIntent packs the
 * target uid, the current remark and a nickname, and onCreate reads them back. initViews then
 * fills the input, wires the title buttons, the clear button and a RemarkTextWatcher, and posts a
 * ShowKeyboardRunnable after 200 ms. The save button sends the input text with RemarkSaveListener
 * and RemarkErrorListener as callbacks; showSaveFailed shows a toast.
 */
package com.mivinex.lvban.module.match;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoModel;

public class RemarkActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Seeded from the intent and overwritten with the input text at save time, before the request
     * has completed.
     */
    String remarkName;

    private String nickname;
    /**
     * Defaults to 0 when the intent carries no uid extra.
     */
    long targetUid;

    long selfUid;
    MatchManager contactManager;

    InputMethodManager inputMethodManager;

    EditText remarkInput;

    private ImageView clearButton;
    TextView countView;

    private VolleyApi remarkApi;
    /**
     * Counter format out of 8, matching the 8-character cap applied to the initial cursor
     * position.
     */
    static String HINT_FORMAT = "%d/8";

    /**
     * The extra keys here must match the ones onCreate reads back.
     */
    public static Intent newIntent(Context context, long uid, String remark, String nickname) {

        Intent i = new Intent(context, RemarkActivity.class);

        i.putExtra("uid", uid);
        i.putExtra("remark_name", remark);
        i.putExtra("nickname", nickname);

        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_contact_remark);

        remarkApi = VolleyApi.getInstance(this);

        contactManager = MatchManager.getInstance(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        UserInfo user = UserInfoModel.getInstance(this).getCurrentUserInfo();
        selfUid = user.id;

        Intent intent = getIntent();
        targetUid = intent.getLongExtra("uid", 0);
        remarkName = intent.getStringExtra("remark_name");
        nickname = intent.getStringExtra("nickname");

        initViews();
    }

    private void initViews() {

        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText("\u4fee\u6539\u5907\u6ce8");
        Button saveButton = (Button) findViewById(R.id.btn_title_right);
        ImageButton backButton = (ImageButton) findViewById(R.id.btn_title_back);
        backButton.setImageResource(R.drawable.sel_title_close_btn);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        saveButton.setText("\u4fdd\u5b58");// 保存
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(this);

        remarkInput = (EditText) findViewById(R.id.remark_input);
        clearButton = (ImageView) findViewById(R.id.remark_clear);
        countView = (TextView) findViewById(R.id.remark_count);

        if (!TextUtils.isEmpty(remarkName)) {

            remarkInput.setText(remarkName);

            int length = remarkName.length();
            // Puts the cursor at the end of the text but no further than 8: a 5-character remark
            // puts it at 5, a 12-character one at 8.
            int cursorPos = length < 8 ? length : 8;

            Selection.setSelection(remarkInput.getText(), cursorPos);
        } else {
            remarkInput.setText("");
        }

        // Added after the initial setText, so filling in the stored remark does not reach the
        // watcher.
        remarkInput.addTextChangedListener(new RemarkTextWatcher(this));
        clearButton.setOnClickListener(this);

        Handler handler = new Handler();
        Runnable runnable = new ShowKeyboardRunnable(this);
        // Handler created on the main thread, so the keyboard runnable runs there 200 ms after
        // initViews, once onCreate has returned.
        handler.postDelayed(runnable, 200);
    }

    private void saveRemark() {
        // Sends whatever the field holds, including an empty string; no length check happens here.
        remarkName = remarkInput.getText().toString();

        // Both listeners receive this activity so their callbacks can act on it.
        remarkApi.saveNicknameRemark(targetUid, remarkName,
            new RemarkSaveListener(this),
            new RemarkErrorListener(this, this));
    }

    final void showSaveFailed() {
        AppUtil.showToast(this, "\u4fee\u6539\u5907\u6ce8\u5931\u8d25");
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_title_right:
                saveRemark();
                break;

            case R.id.remark_clear:
                // Clearing through setText also notifies the text watcher, so it sees the empty
                // text like any edit.
                remarkInput.setText("");
                break;

            case R.id.btn_title_back:
                finish();
                break;

            default:
                break;
        }
    }
}
