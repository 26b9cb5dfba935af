/*
 * Lists replies to the current user, loaded in pages from CircleModel.loadCircles. The first load
 * runs 500 ms after creation. Paging relies on replyCount, the size of the last page loaded:
 * exactly 20 means more may follow. When the list stops scrolling at its bottom, load-more starts.
 * The registered onClose callback then fetches the page older than the last item's time and
 * appends it. The clear button asks for confirmation, and ReplyDialogClickListener runs on
 * confirm.
 */
package com.mivinex.lvban.module.circle;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinex.lvban.DateFormatUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.lvban.common.widget.LbDialog;
import com.mivinex.lvban.common.widget.ScrollStateListener;
import com.mivinex.lvban.common.widget.OverListView;
import com.mivinex.lvban.module.chat.emoticon.ChatDataHelper;
import com.mivinex.lvban.module.userinfo.UserInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复消息列表
 */
public class ReplyActivity extends BaseActivity implements View.OnClickListener,
		ScrollStateListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener{

	/**
	 * hasMore compares this value with 20, the size of a full page.
	 */
	private int replyCount;//最近一次加载的数量
	long userId;
	private String userAvatar;
	private TextView title;
	private ListView listView;
	private Button footerButton;
	private LayoutInflater inflater;
	Activity activity;
	ChatDataHelper faceHelper;
	private ImageButton backButton;
	private Button clearButton;
	private View emptyView;
	private OverListView replyList;
	private ReplyListAdapter replyAdapter;
	List<CommentBean> replies = new ArrayList<CommentBean>();
	private CircleModel circleManager;

	private LbDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply);
		activity = this;
		inflater = LayoutInflater.from(this);
		circleManager = CircleModel.getInstance(this);
		userId = UserInfoModel.getInstance(this).getCurrentUserInfo().id;
		userAvatar = UserInfoModel.getInstance(this).getCurrentUserInfo().photo;
		
		initViews();
		faceHelper = new ChatDataHelper(this);
		// Delays the first load by 500 ms on the main thread, after initViews has built the list
		// and footer.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				loadReplies();
				
			}
		}, 500L);
		
	}

	/**
	 * Loads with mode 0 first. If that returns nothing, it falls back to mode 1 and hides the
	 * footer. Otherwise it loads mode 1 only to decide whether the footer button shows. A loaded
	 * page replaces the replies field with a new list. When getGiftCount is positive, each loaded
	 * reply is set to status 1 and saved back.
	 */
	final void loadReplies(){
		replies = circleManager.loadCircles(0, 0L, userId);
		if(replies.isEmpty()){
			replies = circleManager.loadCircles(1, 0L, userId);
			footerButton.setVisibility(View.GONE);
		}else{
			List<CommentBean> moreReplies = circleManager.loadCircles(1, 0L, userId);
			if(moreReplies.size()>0){
				footerButton.setVisibility(View.VISIBLE);
			}else{
				footerButton.setVisibility(View.GONE);
			}
		}
		replyCount = replies.size();
		// With an empty result, the empty view that initViews shows stays in place and the list
		// stays hidden.
		if(replyAdapter!=null){
			if(!replies.isEmpty()){
				emptyView.setVisibility(View.GONE);
				replyList.setVisibility(View.VISIBLE);
				replyAdapter.notifyDataSetChanged();
				replyList.setHasMore(hasMore());
			}
		}
		if(circleManager.getGiftCount(userId)>0){
			for(CommentBean reply:replies){
				reply.status=1;
				circleManager.saveCircle(reply);
			}
		}
	}
	
	private void initViews() {
		title = (TextView) findViewById(R.id.title);
		backButton = (ImageButton) findViewById(R.id.btn_left);
		clearButton = (Button) findViewById(R.id.btn_right);
		
		replyList =  (OverListView) findViewById(R.id.lst_reply);
		listView=replyList.getListView();
		
		dialog=new LbDialog(this);
		dialog.setMessage("确认清除所有回复?")
		.setButton(-1, "取消", null)
		.setButton(-2, "确定",  new ReplyDialogClickListener(this));

		View moreView=inflater.inflate(R.layout.item_circle_more, null);
		footerButton=(Button) moreView.findViewById(R.id.btn_more);
		
		emptyView = findViewById(R.id.layout_empty);
		TextView emptyMessageView=(TextView) emptyView.findViewById(R.id.txt_message);
		emptyMessageView.setText("暂时没有人回复过你");
		
		// The footer is added before setAdapter, which older platform versions require for footer
		// views. false makes the footer row unselectable.
		listView.addFooterView(moreView, null, false);
		replyAdapter = new ReplyListAdapter(this);
		listView.setAdapter(replyAdapter);
	    replyList.setHasHead(false);
		// replyCount is still 0 at this point, so load-more starts disabled.
		replyList.setHasMore(hasMore());
		replyList.setOnOverListListener(this);
		
		emptyView.setVisibility(View.VISIBLE);
		replyList.setVisibility(View.GONE);
		title.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
		clearButton.setVisibility(View.VISIBLE);
		
		backButton.setImageResource(R.drawable.top_btn_esc_normal);
		clearButton.setText("清空");
		title.setText("回复列表");
		backButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		footerButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		
	}

    /**
     * The footer button reloads the first page in mode 1 from time 0. This replaces the current
     * contents and hides the footer.
     */
    private void reloadReplies(){
    	replies.clear();
    	List<CommentBean> moreReplies=circleManager.loadCircles(1, 0L, userId);
    	replyCount = moreReplies.size();
    	replies.addAll(moreReplies);
    	replyAdapter.notifyDataSetChanged();
    	footerButton.setVisibility(View.GONE);
    	replyList.setHasMore(hasMore());
    }
	
	/**
	 * 清除回复
	 */
	final void clearReplies(){
		// Deletes the stored replies for this user through CircleModel, then empties the in-memory
		// list and shows the empty view.
		circleManager.deleteCircle(userId);
		replies.clear();
		replyAdapter.notifyDataSetChanged();
		emptyView.setVisibility(View.VISIBLE);
		replyList.setVisibility(View.GONE);
	}
	
	private boolean hasMore() {
		// A page of exactly 20 signals more to fetch. A page of 19 or fewer ends paging.
		return replyCount== Integer.valueOf(20).intValue();
	}

	@Override
	public void onOpen() {
		replyList.setRefreshTime(DateFormatUtil
				.formatChatTime(System.currentTimeMillis()));
	}
	
	@Override
	public void onClose() {
		// The last item's time serves as the cursor for the next page. replyCount is updated
		// before stopLoadMore, so that call reflects this page; 20 new items keep load-more
		// enabled.
		List<CommentBean> items = replies;
		int size = items.size();
		CommentBean lastItem = items.get(size - 1);
		long time = lastItem.time;
		List<CommentBean> moreReplies =circleManager.loadCircles(1, time, userId);
		replyCount = moreReplies.size();
		replyList.stopLoadMore(hasMore());
		replies.addAll(moreReplies);
	
		replyAdapter.notifyDataSetChanged();
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_more:
			reloadReplies();
			break;
		case R.id.btn_right:
			dialog.show();
			break;
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 仅当停止滚动并且处于底部，加载更多
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// getCount includes the footer row, so "at the bottom" means the footer's row is
			// visible.
			if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
				replyList.startLoadMore();
			}
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {
		CommentBean commentBean=replies.get(position);
		if(commentBean!=null){
			// Opens the detail view with the current user's id and avatar, plus the reply's id,
			// author id and nickname.
			circleManager.openCircleDetail(activity, userId,userAvatar, commentBean.id, true,commentBean.userId,commentBean.nickname);
		}
		
	}

}
