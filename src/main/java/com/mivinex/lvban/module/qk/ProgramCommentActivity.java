/*
 * Shows the comments of one program in an XListView with pull-to-refresh and load-more turned off,
 * loading them through CommentLoadTask behind a progress dialog. The id and time extras come from
 * ProgramActivity; a non-positive id only shows a toast and the screen still opens. The comment
 * input can't take focus directly and sending only shows the restricted prompt.
 */
package com.mivinex.lvban.module.qk;

import com.mivinex.lvban.ToastUtil;
import com.mivinex.lvban.common.tcpt.util.TaskExecutor;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivinex.lvban.module.view.MyActivity;
import com.mivinex.lvban.module.xlist.XListView;

import java.util.ArrayList;

/**
 * 节目评论界面
 */
public class ProgramCommentActivity extends MyActivity {

	TextView commentCountText;

	CommentAdapter commentAdapter;

	XListView commentList;

	private EditText commentInput;
	/** 节目id */
	long programId;

	/**
	 * Playback position in milliseconds taken from ProgramActivity's seek bar.
	 */
	private int seekTime;
	ProgramDataManager dataStore = ProgramDataManager
			.getInstance();

	@Override
	protected boolean isIntentValid(Intent intent) {
		programId = intent.getLongExtra("id", 0);
		if (programId <= 0) {
			ToastUtil.showToast("节目id错误");
		}
		seekTime = intent.getIntExtra("time", 0);
		return true;
	}

	@Override
	protected void initView() {
		// 顶部标题栏
		setTitleBar("评论", true);
		commentInput = (EditText) findViewById(2131624390);
		// Unfocusable, so a tap goes to CommentInputClickListener instead of opening the keyboard.
		commentInput.setFocusable(false);
		commentInput.setOnClickListener(new CommentInputClickListener(this));

		commentCountText = (TextView) findViewById(2131624388);
		commentList = (XListView) findViewById(2131624389);
		commentList.setPullRefreshEnable(false);
		commentList.setPullLoadEnable(false);
		commentAdapter = new CommentAdapter(self,commentInput);
		commentList.setAdapter(commentAdapter);
		commentList.setXListViewListener(new CommentListListener(this));
	}

	@Override
	protected void finishActivity(boolean animated) {
		// Back first clears a selected comment, and only a back with nothing selected finishes.
		if (commentAdapter.getSelected() != null) {
			commentAdapter.clearSelected();

		} else {
			finish();
		}
	}

	@Override
	protected void initData() {
		// The shared list is replaced before the load so an earlier program's comments are not
		// shown.
		dataStore.comments = new ArrayList<>();
		showProgress(null, "加载中...", false);
		TaskExecutor
				.execute(new CommentLoadTask(this));
	}

	public void onClickSend(View v) {
		MainLogic.showRestrictedPrompt(self, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivity(2130903120);
	}

}
