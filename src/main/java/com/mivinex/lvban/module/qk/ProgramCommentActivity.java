package com.mivinex.lvban.module.qk;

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

	private int seekTime;
	ProgramDataManager dataStore = ProgramDataManager
			.getInstance();

	@Override
	protected boolean parseIntent(Intent intent) {
		programId = intent.getLongExtra("id", 0);
		if (programId <= 0) {
			ToastUtil.show("节目id错误");
		}
		seekTime = intent.getIntExtra("time", 0);
		return true;
	}

	@Override
	protected void initViews() {
		// 顶部标题栏
		initTitleBar("评论", true);
		commentInput = (EditText) findViewById(2131624390);
		commentInput.setFocusable(false);
		commentInput.setOnClickListener(new CommentInputClickListener(this));

		commentCountText = (TextView) findViewById(2131624388);
		commentList = (XListView) findViewById(2131624389);
		commentList.setPullRefreshEnable(false);
		commentList.setPullLoadEnable(false);
		commentAdapter = new CommentAdapter(context,commentInput);
		commentList.setAdapter(commentAdapter);
		commentList.setXListViewListener(new CommentListListener(this));
	}

	@Override
	protected void onExit(boolean animated) {
		if (commentAdapter.getSelected() != null) {
			commentAdapter.clearSelected();

		} else {
			finish();
		}
	}

	@Override
	protected void loadData() {
		dataStore.comments = new ArrayList<>();
		showLoading(null, "加载中...", false);
		TaskExecutor
				.execute(new CommentLoadTask(this));
	}

	public void onClickSend(View v) {
		MainLogic.showRestrictedPrompt(context, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(2130903120);
	}

}
