/*
 * Handles the server reply to a post or comment action and applies the result to the detail
 * activity's shared state. The action type given at construction picks the branch. Types 1 and 2
 * insert the sent comment at the top, 4 marks the post liked, 5 and 6 close the activity, 8 and 9
 * remove the comment at the stored position, and 7 only shows a toast. Failure codes become
 * toasts.
 */
package com.mivinex.lvban.module.circle;

import android.content.Context;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;

import org.json.JSONObject;

class ReplyActionCallback extends BaseResponseListener {
	final CircleDetailActivity activity;

	private Context context;
	private int actionType;
	/**
	 * Stays -1 when the callback is built without a position, and the removal branches then leave
	 * the list unchanged.
	 */
	private int position = -1;
	/**
	 * One-slot array that the parser fills with the new comment's id, later used as the message's
	 * extraId.
	 */
	private int[] replyId = { 0 };

	public ReplyActionCallback(CircleDetailActivity activity, int actionType) {
		this.activity = activity;
		this.context = activity.getApplicationContext();
		this.actionType = actionType;
	}

	public ReplyActionCallback(CircleDetailActivity activity, int actionType,
			int position) {
		this(activity, actionType);
		this.position = position;
	}

	@Override
	public void onResponse(JSONObject object) {
		super.onResponse(object);

		int ret = JsonProtocol.parseCommentId(object, replyId);
		if (ret == 0) {
			// Even toast-only successes are dropped when the post was never loaded.
			if (activity.circleInfo == null) {
				return;
			}

			switch (actionType) {
			case 1:
			case 2:
				activity.refresh();
				// The new comment is built locally from the activity's stored text, reply target
				// and nickname; only its id comes from the response.
				CircleMessage message = new CircleMessage();
				message.avatarUrl = activity.currentUser.photo;
				message.userId = activity.currentUser.id;
				message.content = activity.commentText;
				message.nickname = activity.currentUser.nickname;
				message.time = LvbanApp.getServerTimeMillis();
				message.type = actionType;
				message.targetId = activity.replyToUid;
				message.replyName = activity.replyNickname;
				message.extraId = replyId[0];
				activity.comments.add(0, message);
				activity.toggleInput(false);
				activity.hideKeyboard();
				activity.circleInfo.commentCount += 1;
				activity.bindCircle(activity.circleInfo, activity.comments);
				// Scrolls to the first row after the list headers, which is where the comment
				// inserted at index 0 appears.
				activity.commentList.smoothScrollToPosition(activity.commentList.getHeaderViewsCount());
				break;
			case 4:
				activity.circleInfo.likeCount += 1;
				activity.circleInfo.isLiked = 1;
				activity.bindCircle(activity.circleInfo, activity.comments);
				break;
			case 5:
				activity.circleService.setPending(true);
				activity.finish();
				break;
			case 6:
				activity.finish();
				AppUtil.showToast(context, "举报成功");
				break;
			case 7:
				AppUtil.showToast(context, "举报成功");
				break;
			case 8:
				if (position >= 0) {
					activity.comments.remove(position);
					activity.circleInfo.commentCount -= 1;
					activity.bindCircle(activity.circleInfo, activity.comments);
				}
				break;
			case 9:
				AppUtil.showToast(context, "举报成功");
				if (position >= 0) {
					activity.comments.remove(position);
					activity.circleInfo.commentCount -= 1;
					activity.bindCircle(activity.circleInfo, activity.comments);
				}
				break;
			default:
				break;
			}
		} else {
			// Codes 2, 4, 5 and 10 have fixed messages and code 3 shows nothing. Any other code
			// gets a message chosen by the action type.
			if (ret == 2) {
				AppUtil.showToast(context, "动态已删除");
			} else if (ret == 3) {
				// no message for this result
			} else if (ret == 4) {
				AppUtil.showToast(context, "回复数超过上限");
			} else if (ret == 5) {
				AppUtil.showToast(context, "这条动态你评论过多，去看看其他动态吧");
			} else if (ret == 10) {
				AppUtil.showToast(context, "已被对方拉黑");
			} else {
				if (actionType == 9) {
					AppUtil.showToast(context, "评论举报失败");
				} else if (actionType == 7) {
					AppUtil.showToast(context, "评论举报失败");
				} else if (actionType == 8) {
					AppUtil.showToast(context, "评论删除失败");
				} else {
					AppUtil.showToast(context, "动态获取失败");
				}
			}
		}
	}
}
