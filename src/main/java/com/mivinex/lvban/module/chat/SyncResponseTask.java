/*
 * Processes one chat sync response. On RC 0, each entry's inner Data object is parsed into a
 * message, and duplicates are skipped. Setting messages only raise a notification; other messages
 * are saved, given a state and merged into the contact list. The timestamps are then saved, and
 * either another sync starts (needReqAgain 1) or the offline timestamp is reset to 0 and the
 * server is asked to clear offline messages. A non-zero RC or a JSON error in the loop calls
 * retryLoad instead, and an empty Data array only clears loading.
 */
package com.mivinex.lvban.module.chat;

import com.mivinex.lvban.VipBuyLauncher;
import com.mivinex.lvban.common.net.BaseErrorListener;
import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;
import com.mivinex.lvban.module.prefs.AppPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步请求的响应任务
 */
class SyncResponseTask implements Runnable {

	final JSONObject response;
	final SyncResponseCallback callback;
	
	SyncResponseTask(SyncResponseCallback callback, JSONObject response){
		this.callback = callback;
		this.response = response;
	}
	
	@Override
	public void run() {
		// optInt gives 0 for a missing RC, so a response without RC counts as success.
		if ((response.optInt("RC") == 0)) {
			// 同步成功
			try {
				JSONArray msgList = response.getJSONArray("Data");
				if (msgList.length() == 0){
					// 没有消息
					callback.chatModel.loading = false;
					return;
				}
				for (int i=0; i<msgList.length(); i++){
					JSONObject dataObj = msgList.getJSONObject(i);
	            	JSONObject jo = dataObj.getJSONObject("Data");
	            	UserProfile msg = JsonProtocol.parseChatMessage(jo);
	            	if (msg == null) continue;
	            	// A JSON error while reading these two fields is caught here, so the message
	            	// itself is still processed.
	            	if ((jo.has("tres_id")) && (jo.has("itemName"))){
	            		try {
							long freq = dataObj.getJSONObject("Data").getLong("tres_id");
							String itemName = dataObj.getJSONObject("Data").getString("itemName");
							VipBuyLauncher.showPeriodDialog(freq, itemName);
						} catch (JSONException e) {
							e.printStackTrace();
						}
	            	}
	            	// 先判断是否已经存在
		            boolean duplicate = ChatModel.isDuplicate(msg, callback.chatModel.appContext);
		            if (!duplicate){
            			if (ChatModel.handleSettingMsg(msg)){
            				// 如果是系统消息, 则弹出通知; 不收藏, 不更新到列表
            				if (ChatModel.notifier == null){
            					ChatModel.notifier = NotificationHelper.getInstance(callback.chatModel.appContext);
            				}
            				ChatModel.notifier.notifyNewMessage(msg.createTime, msg.nickname);
            			}else{
			            	// 保存到数据库
	            			msg.createTime = msg.expireTime;
			            	ChatModel.saveMsgAttachment(callback.chatModel.appContext, msg);
			            	// 返回新状态
			            	int newState = ChatModel.resolveMsgState(msg, 1, callback.chatModel.appContext);
			            	// State 1 sets starCount to 1; any other state leaves it unchanged.
			            	if (newState == 1){
			            		msg.starCount = 1;
			            	}
			            	// 更新到联系人列表
			            	ChatContact contact = ChatModel.updateContactFromMsg(callback.chatModel.appContext, msg);
			            	// 如果是最后一条, 更新聊天列表通知
			            	if ((i == msgList.length()-1) && (contact != null)){
			            		ChatModel.notifyContact(contact, callback.chatModel.appContext, msg.updateTime, msg.expireTime);
			            		if (callback.chatModel.forwardListener != null){
			            			callback.chatModel.forwardListener.onResult(null);
			            		}
			            	}
            			}
		            }
				}
			} catch (JSONException e) {
				// 解析异常
				e.printStackTrace();
				// 重试
				callback.chatModel.retryLoad();
				return;
			}
			// optLong gives 0 for a missing tms or noticeTms, and that 0 is saved as is.
			long offlineTms = response.optLong("tms");
			long noticeTms = response.optLong("noticeTms");
			// 保存时间戳
			AppPrefs.setOfflineMsgTms(callback.chatModel.appContext, callback.chatModel.account.userId, offlineTms);
			AppPrefs.setNoticeTms(callback.chatModel.appContext, callback.chatModel.account.userId, noticeTms);
            // 标记加载任务结束
            callback.chatModel.loading = false;
			// 判断是否需要再请求一次
			boolean needReqAgain = (response.optInt("needReqAgain") == 1);
			// loading is already cleared at this point, before any follow-up sync is started.
			if (needReqAgain){
				// 继续请求下一个同步任务
				callback.chatModel.syncChatList();
			}else{
            	// 清空时间信息
            	AppPrefs.setOfflineMsgTms(callback.chatModel.appContext, callback.chatModel.account.userId, 0L);
            	// 同步完成
            	callback.chatModel.taskSender.clearOfflineMsg(offlineTms, new BaseResponseListener(), new BaseErrorListener(callback.chatModel.appContext));
			}
		} else {
			// 重试
			callback.chatModel.retryLoad();
		}
	}
}
