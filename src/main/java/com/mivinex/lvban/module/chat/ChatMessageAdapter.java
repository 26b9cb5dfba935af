/*
 * Binds a list of UserProfile records to chat rows, picking a sent, received or tip layout by
 * comparing each record's updateTime with the ids given to setUserInfo, and its level to choose
 * text, image, voice, emotion or gift content. getView resets every recycled view before filling
 * it, records holder-to-position pairs for findHolder, and makes the adapter the click handler for
 * avatars, text, images, status icons and gift icons. onClick passes taps to the
 * ChatMessageListener from setListeners. For voice rows it drives the shared playingMessage and
 * playingAnim pair through startAnim and resetPlayback, which redraw rows with
 * notifyDataSetChanged. setUserInfo has to run before rows are drawn, because selfId and peerId
 * start at zero.
 */
package com.mivinex.lvban.module.chat;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.ArrayMap;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.DateFormatUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.common.net.JsonProtocol;
import com.mivinex.lvban.db.MessageDBHelper;
import com.mivinex.lvban.module.chat.emoticon.EmotionPanel;
import com.mivinex.lvban.module.gift.GiftInfo;
import com.mivinex.lvban.module.gift.GiftMessage;
import com.mivinex.lvban.module.qk.QkLogger;
import com.mivinex.lvban.module.userinfo.UserImageCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map.Entry;

public class ChatMessageAdapter extends BaseAdapter implements OnClickListener {

	/**
	 * highlightKeywords wraps these tags in green markup when a text message is shown for one of
	 * the listed selfId values; matching is a plain substring test, so the surrounding # marks are
	 * part of each tag.
	 */
	private final static String[] profileTags = new String[]{"#编辑资料#", "#修改行程#", "#城市#", "#发现#", "#主题约会#", "#一见钟情#", "#大调查#","#游戏#","#星级情况#","#头像认证#","#我的钱袋#","#去认证#","#快去填写吧#","#快去上传吧#","#完善资料#"}; 
	private final static String[] rankTags = new String[]{"#魅力榜#", "#土豪榜#"}; 
	private final static String[] vipTags = new String[]{"#会员中心#", "#购买会员#"}; 
	
	/**
	 * Package-private so GiftClickListener and TreasureClickListener can start activities from it.
	 */
	Context context;
	private LayoutInflater inflater = null;
	private UserImageCache emoticonLoader = null;
	private EmotionPanel textParser = null;
	// 播放动画的对象
	private AnimationDrawable playingAnim = null;
	// 正在播放的语音消息
	private UserProfile playingMessage = null;
	
	/**
	 * The constructor stores the caller's list itself, so changes the caller makes appear after
	 * notifyDataSetChanged; a null list is treated as empty by getCount and getItem.
	 */
	private List<UserProfile> messages = new ArrayList<UserProfile>();
	
	private ChatMessageListener listener;
	private OnCreateContextMenuListener contextMenuListener;
	private RewardSelectListener extraListener;
	
	/**
	 * Both stay 0 until setUserInfo runs; getItemViewType and startAnim compare each message's
	 * updateTime against them to tell sent rows from received ones.
	 */
	private long selfId;
	private long peerId;
	private String selfAvatarUrl;
	private String peerAvatarUrl;

	/**
	 * Maps each live row holder to the position it last showed; putting the same holder again
	 * replaces its earlier position, so a recycled row does not add a second entry.
	 */
	private ArrayMap<ChatItemHolder, Integer> mViewMap;
	/**
	 * Used only to persist the read flag when a voice message is tapped.
	 */
	private MessageDBHelper messageStore;
	
	/**
	 * 
	 * @param mContext
	 * @param messages
	 * @param loader
	 *            加载本地图片的对象
	 * @param textParser
	 *            解析表情文本的对象
	 */
	public ChatMessageAdapter(Context mContext,
								List<UserProfile> messages, 
								UserImageCache loader,
								EmotionPanel textParser
								) {
		this.context = mContext;
		this.messages = messages;
		inflater = LayoutInflater.from(context);
		this.emoticonLoader = loader;
		this.textParser = textParser;
		// Built from the application context rather than mContext, so the helper is not tied to
		// the context passed in.
		messageStore = new MessageDBHelper(mContext.getApplicationContext());
		mViewMap = new ArrayMap<>();
	}

	/**
	 * Clears playingMessage and stops any running voice animation, redrawing the rows if one was
	 * running.
	 */
	public void stopPlayback(){
		resetPlayback();
	}
	
	/**
	 * 播放动画
	 * 
	 * @param txtView
	 * @param message
	 */
	private void startAnim(TextView txtView, UserProfile message) {
		if (txtView == null || message == null) {
			Logger.d("MessageAdapter", "startAnim illegal argument");
			return;
		}
		
		// Switching to another message resets the old one first; for the same message only the old
		// animation is stopped, and a fresh drawable replaces it below.
		if (playingMessage != message) {
			resetPlayback();
		} else if (playingAnim != null) {
			playingAnim.stop();
		}
		
		playingMessage = message;
		
		// updateTime equal to selfId means a sent row (1) and equal to peerId a received row (0);
		// any other value leaves type at -1, so the drawable is untouched and playingAnim is not
		// reassigned, although playingMessage is already set.
		int type = -1;
		if (message.updateTime == selfId) {
			type = 1;
		} else if (message.updateTime == peerId) {
			type = 0;
		} 
		
		if (type==0) {
			// Received bubbles carry the animation on the right (compound index 2), sent ones on
			// the left (index 0); the drawable is read back from the TextView and started only if
			// the resource really is an AnimationDrawable.
			txtView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.play_voice_anim_recieve, 0);
			Drawable mDrawable = txtView.getCompoundDrawables()[2];
			if (mDrawable instanceof AnimationDrawable) {
				playingAnim = (AnimationDrawable) mDrawable;
				playingAnim.start();
			}
		} else if (type==1){
			txtView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.play_voice_anim_send, 0, 0, 0);
			Drawable mDrawable = txtView.getCompoundDrawables()[0];
			if (mDrawable instanceof AnimationDrawable) {
				playingAnim = (AnimationDrawable) mDrawable;
				playingAnim.start();
			}
		}
	}
	
	/**
	 * 设置用户信息
	 * @param selfId 自己的id，用于区分自己和对方的消息
	 * @param selfAvatar 自己的头像地址
	 * @param peerId 聊天对象id
	 * @param peerAvatar 聊天对象的头像地址
	 */
	public void setUserInfo(long selfId, String selfAvatar, long peerId, String peerAvatar){
		this.selfId = selfId;
		this.selfAvatarUrl = selfAvatar;
		this.peerId = peerId;
		this.peerAvatarUrl = peerAvatar;
	}
	
	/**
	 * 监听各类事件
	 * @param listener 点击事件回调
	 * @param contextMenuListener 长按菜单回调
	 * @param extraListener 系统消息显示时的回调
	 */
	public void setListeners(ChatMessageListener listener, OnCreateContextMenuListener contextMenuListener, RewardSelectListener extraListener){
		this.listener = listener;
		this.contextMenuListener = contextMenuListener;
		this.extraListener = extraListener;
	}
	
	/**
	 * 通过 position 找 holder
	 * @param position
	 * @return 找不到时返回null
	 */
	public ChatItemHolder findHolder(int position) {
		Logger.e("MessageAdapter", "mViewMap.size()==》" + mViewMap.size());
		// containsValue allows an early exit before the linear scan. Tip rows are never recorded
		// in mViewMap, so their positions always return null.
		if (mViewMap.containsValue(position)) {
			for (Entry<ChatItemHolder, Integer> entry : mViewMap.entrySet()) {
				if (position == entry.getValue()) {
					return entry.getKey();
				}
				
			}
		}
		return null;
	}
	
	/**
	 * 目前没有需要释放的资源
	 */
	public void release() {
	}
	
	@Override
	public int getCount() {
		return messages != null ? messages.size() : 0;
	}

	@Override
	public Object getItem(int num) {
		return messages != null ? messages.get(num) : null;
	}

	@Override
	public long getItemId(int num) {
		return num;
	}

	@Override
	public int getItemViewType(int position) {
		// Returns 1 for sent, 0 for received and 2 for a level-1000 record from neither id. Sender
		// checks come first, so a level-1000 record from selfId still gets the sent layout; an
		// out-of-range position, or a record from neither id with another level, falls back to 0.
		if(messages!=null && messages.size()>position){
			UserProfile msg = messages.get(position);
			if(msg.updateTime == selfId)
				return 1;
			if(msg.updateTime == peerId)
				return 0;
			if(msg.level == 1000)
				return 2;
		}
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType returns (0, 1 and 2) so each layout keeps its own
		// recycle pool.
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		ChatItemHolder holder = null;
		// The row above is used only to decide whether this row shows a time header.
		UserProfile msg = messages.get(position);
		QkLogger.log("MessageAdapter", "msg:" + msg.nickname + " - " + msg.level);
		UserProfile preMsg = (position>0) ? messages.get(position-1) : null;
		// Each layout builds its holder once when it is inflated and stores it as the view's tag;
		// reusing that tag relies on convertView coming from the same view type's pool.
		if(viewType==1){//发
			if(convertView==null){
				convertView = inflater.inflate(R.layout.item_chat_send, parent, false);
				holder = new ChatItemHolder();
				holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.fisv_avatar);
				holder.messageText = (TextView) convertView.findViewById(R.id.msg_text);
				holder.messageImage = (ImageView) convertView.findViewById(R.id.msg_image);
				holder.emotionImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_emotion);
				holder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_status);
				holder.uploadProgress = (ProgressBar) convertView.findViewById(R.id.progress_uploading);
				holder.voiceUnreadIndicator = (ImageView) convertView.findViewById(R.id.chat_voice_unread_indicator);
				holder.timeText = (TextView) convertView.findViewById(R.id.chat_time);
				holder.tagText = (TextView) convertView.findViewById(R.id.tv_tag);
				holder.giftIcon = (ImageView) convertView.findViewById(R.id.iv_gift);
				holder.messageLayout = (LinearLayout) convertView.findViewById(R.id.chat_sender_message_ly_holder);
				holder.giftLayout = (RelativeLayout) convertView.findViewById(R.id.chat_sender_gift_ly_holder);
				holder.giftStatus = (TextView) convertView.findViewById(R.id.tv_gift_status); 
				holder.giftInfoIcon = (ImageView) convertView.findViewById(R.id.iv_forme);
				holder.loadingProgress = (ProgressBar) convertView.findViewById(R.id.pb_loading);
				convertView.setTag(holder);
			}else{
				holder = (ChatItemHolder) convertView.getTag();
			}
			
			// Level 7 rows get the green bubble and the gift background; every other level resets
			// to the plain styles, because a recycled view may still carry gift styling.
			if(msg.level == 7){
				holder.giftStatus.setTextColor(context.getResources().getColor(R.color.text_enable_color));
				holder.giftIcon.setBackgroundResource(R.drawable.bg_item_chat_send_gift);
				holder.messageLayout.setBackgroundResource(R.drawable.bg_item_chat_send_green);
				holder.messageText.setTextColor(context.getResources().getColor(R.color.text_disable_color));
			}else{
				holder.giftStatus.setTextColor(context.getResources().getColor(R.color.chat_send_text_color));
				holder.giftIcon.setBackgroundResource(R.drawable.bg_item_chat_send_nogift);
				holder.messageLayout.setBackgroundResource(R.drawable.bg_item_chat_send);
				holder.messageText.setTextColor(context.getResources().getColor(R.color.chat_send_text_color));
			}
			
		}else if(viewType==0){//收
			if(convertView==null){
				convertView = inflater.inflate(R.layout.item_chat_recieve, parent, false);
				holder = new ChatItemHolder();
				holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.fisv_avatar);
				holder.messageText = (TextView) convertView.findViewById(R.id.msg_text);
				holder.messageImage = (ImageView) convertView.findViewById(R.id.msg_image);
				holder.emotionImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_emotion);
				holder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_status);
				holder.uploadProgress = (ProgressBar) convertView.findViewById(R.id.progress_uploading);
				holder.voiceUnreadIndicator = (ImageView) convertView.findViewById(R.id.chat_voice_unread_indicator);
				holder.timeText = (TextView) convertView.findViewById(R.id.chat_time);
				holder.tagText = (TextView) convertView.findViewById(R.id.tv_tag);
				holder.transferIndicator = (ImageView) convertView.findViewById(R.id.msg_image_transfer_indicator);
				holder.transferProgress = (ProgressBar) convertView.findViewById(R.id.msg_image_transfer_progress);
				holder.transferPercent = (TextView) convertView.findViewById(R.id.msg_image_transfer_percent);
				
				holder.giftIcon = (ImageView) convertView.findViewById(R.id.iv_gift);
				holder.messageLayout = (LinearLayout) convertView.findViewById(R.id.chat_sender_message_ly_holder);
				holder.giftLayout = (RelativeLayout) convertView.findViewById(R.id.chat_sender_gift_ly_holder);
				holder.giftStatus = (TextView) convertView.findViewById(R.id.tv_gift_status);
				holder.giftInfoIcon = (ImageView) convertView.findViewById(R.id.iv_forme);
				holder.loadingProgress = (ProgressBar) convertView.findViewById(R.id.pb_loading);
				
				convertView.setTag(holder);
			}else{
				holder = (ChatItemHolder) convertView.getTag();
			}
			
			if(msg.level == 7){
				holder.messageText.setTextColor(context.getResources().getColor(R.color.text_disable_color));
				holder.messageLayout.setBackgroundResource(R.drawable.bg_item_chat_recieve_green);
			}else{
				holder.messageLayout.setBackgroundResource(R.drawable.bg_item_chat_recieve);
				holder.messageText.setTextColor(context.getResources().getColor(R.color.text_enable_color));
			}
			
			// Only the received layout has the transfer views; they are hidden here, and the
			// send-status block near the end shows them again for a received image that is still
			// in progress.
			holder.transferIndicator.setVisibility(View.GONE);
			holder.transferProgress.setVisibility(View.GONE);
			holder.transferPercent.setVisibility(View.GONE);
		}else if(viewType==2){//提示
			// Tip rows keep a single TextView as the tag and return early, so they get no holder,
			// no mViewMap entry and no time header.
			TextView txt = null;
			if(convertView==null){
				convertView = inflater.inflate(R.layout.item_chat_tip, parent, false);
				txt = (TextView) convertView.findViewById(R.id.tv_tag);
				convertView.setTag(txt);
			}else{
				txt = (TextView) convertView.getTag();
			}
			txt.setText(msg.nickname);
			return convertView;
		}
		
		// Lets findHolder map a list position back to this row's views.
		mViewMap.put(holder, position);
		holder.messageText.setAutoLinkMask(Linkify.WEB_URLS);
		holder.tagText.setVisibility(View.GONE);
		// The click handler is cleared first and set again only when an avatar URL exists;
		// tag_second lets onClick tell the own avatar from the peer's.
		holder.avatar.setOnClickListener(null);
		holder.avatar.setTag(R.id.tag_second, viewType);
		switch (viewType) {
		case 1:
			if(!TextUtils.isEmpty(selfAvatarUrl)){
				ImageLoader.loadUrlWithPlaceholder(context, selfAvatarUrl, 1, holder.avatar);
				holder.avatar.setOnClickListener(this);
			}
			
			if(msg.score == 1){
				holder.tagText.setVisibility(View.VISIBLE);
				holder.tagText.setText(R.string.chat_tip_auto_reply_msg_send);
			}
			break;
		case 0:
			if(!TextUtils.isEmpty(peerAvatarUrl)){
				ImageLoader.loadUrlWithPlaceholder(context, peerAvatarUrl, 1, holder.avatar);
				holder.avatar.setOnClickListener(this);
			}
			if(msg.score == 1){
				holder.tagText.setVisibility(View.VISIBLE);
				holder.tagText.setText(R.string.chat_tip_auto_reply_msg_recieve);
			}
			break;
		}
		
		// From here every optional view is hidden and its tag and click handler cleared, since a
		// recycled row may still show the previous message; each case of the level switch then
		// turns on only what it needs.
		holder.messageLayout.setVisibility(View.GONE);
		holder.messageText.setVisibility(View.GONE);
		holder.messageText.setTag(null);
		//礼物消息单行显示
		if(msg.level == 7){
			holder.messageText.setSingleLine(true);
		}else{
			holder.messageText.setSingleLine(false);
		}
		holder.messageImage.setVisibility(View.GONE);
		holder.messageImage.setTag(null);
		holder.messageText.setOnClickListener(null);
		holder.messageImage.setOnClickListener(null);
		holder.emotionImage.setVisibility(View.GONE);
		holder.voiceUnreadIndicator.setVisibility(View.GONE);
		holder.giftIcon.setVisibility(View.GONE);
		holder.giftLayout.setVisibility(View.GONE);
		holder.loadingProgress.setVisibility(View.GONE);
		
		// The first row always shows its time. Later rows show it only when balance exceeds the
		// previous row's by more than 300000: for example, 1,000,000 followed by 1,250,000 hides
		// it, while 1,000,000 followed by 1,400,000 shows it.
		if (preMsg == null) {
			holder.timeText.setText(DateFormatUtil.formatChatTime(msg.balance));
			holder.timeText.setVisibility(View.VISIBLE);
		} else {
			if ((msg.balance-preMsg.balance)> 300000) {
				holder.timeText.setText(DateFormatUtil.formatChatTime(msg.balance));
				holder.timeText.setVisibility(View.VISIBLE);
			} else {
				holder.timeText.setVisibility(View.GONE);
			}
		}
		
		switch (msg.level) {
		case 0://文本
			// A null result from getSpannableText falls back to the raw nickname.
			if(!TextUtils.isEmpty(msg.nickname)){
				SpannableString sp = textParser.getSpannableText(msg.nickname);
				if(sp!=null)
					holder.messageText.setText(sp);
				else
					holder.messageText.setText(msg.nickname);
			}
			holder.messageLayout.setVisibility(View.VISIBLE);
			holder.messageText.setVisibility(View.VISIBLE);
			holder.messageText.setOnCreateContextMenuListener(contextMenuListener);
			holder.messageText.setTag(msg);
			holder.messageText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
			// For the listed selfId values the text becomes clickable, and highlightKeywords
			// replaces the text set above only when it finds a tag. extraListener is called only
			// for sent rows whose updateTime and vipLevel are both 1.
			if(selfId==1L || selfId == 24L || selfId == 12L){ //系统消息
				holder.messageText.setOnClickListener(this);
				highlightKeywords(selfId, holder.messageText, msg.nickname);
				if(viewType==1 && msg.updateTime==1 && msg.vipLevel==1){
					if(extraListener!=null){
						extraListener.onSystemMessage(msg);
					}
				}
			}
			break;
		case 1://图片
			//如果不是本地资源，暂时加载默认图片
		{
			// When getThumbDrawable returns null, the placeholder is shown with no tag and no
			// click handler, so a tap on it does nothing in onClick.
			Drawable d = emoticonLoader.getThumbDrawable(msg.nickname, viewType);
			if(d!=null){
				holder.messageImage.setImageDrawable(d);
				holder.messageImage.setOnCreateContextMenuListener(contextMenuListener);
				holder.messageImage.setTag(msg);
				holder.messageImage.setOnClickListener(this);
			}else{
				holder.messageImage.setImageResource(R.drawable.icon_imagegallery_sigle);
			}
			holder.messageImage.setVisibility(View.VISIBLE);
		}
			break;
		case 2:{//语音
			// A duration below 1 is written back into the message as 1. The bubble is padded with
			// one full-width space per unit, up to 10. The duration and a closing quote follow the
			// spaces on sent rows and precede them on received rows: age 3 gives three spaces then
			// 3" when sent, and age 25 gives only ten spaces.
			if(msg.age<1)
				msg.age = 1;
			final StringBuilder sb = new StringBuilder();
			for(int i=0;i<Math.min(10, msg.age);i++)
				sb.append("　");
			if(viewType == 1)
				sb.append(msg.age).append('"');
			else
				sb.insert(0, String.valueOf(msg.age)+'\"');
			// If this row's message is the one playing, the animation is rebuilt on the recycled
			// TextView; otherwise the static icon goes on the same side the animation would use.
			if(playingMessage==msg)//继续原来的动画
				startAnim(holder.messageText, msg);
			else{
				if(viewType == 1)
					holder.messageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.send_voice, 0, 0, 0);
				else
					holder.messageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.recieve_voice, 0);
			}
			// sex 1 on a sent row shows the unread dot; onClick sets it back to 0 when the voice
			// row is tapped.
			if(viewType ==1 && msg.sex == 1){
				holder.voiceUnreadIndicator.setVisibility(View.VISIBLE);
			}else{
				holder.voiceUnreadIndicator.setVisibility(View.GONE);
			}
			// Set again after the earlier multi-line reset so the padded text stays on one line.
			holder.messageText.setSingleLine(true);
			holder.messageText.setText(sb.toString());
			holder.messageText.setVisibility(View.VISIBLE);
			holder.messageLayout.setVisibility(View.VISIBLE);
			holder.messageText.setOnCreateContextMenuListener(contextMenuListener);
			holder.messageText.setTag(msg);
			holder.messageText.setOnClickListener(this);
			break;
		}
		case 5:{//表情
			// A positive resource id loads a built-in emotion. Otherwise only nicknames starting
			// with http are loaded, from the gif path textParser returns, with the default gift
			// drawable used when that path is empty or loading throws. Any other nickname leaves
			// emotionImage hidden.
			int resId = textParser.resIdOf(msg.nickname);
			if(resId>0){
				holder.emotionImage.setVisibility(View.VISIBLE);
				ImageLoader.loadResourceAutoPlay(resId, holder.emotionImage);
			}else{
				if(msg.nickname.startsWith("http")){//网络gif
					String path = textParser.getGifPath(msg.nickname);
					if(!TextUtils.isEmpty(path)){
						try{
							ImageLoader.loadFileAutoPlay(new File(path), holder.emotionImage);
						}catch(Exception e){
							ImageLoader.loadResource(R.drawable.loading_default_gift, holder.emotionImage);
							e.printStackTrace();
						}
					}else{
						ImageLoader.loadResource(R.drawable.loading_default_gift, holder.emotionImage);
					}
					holder.emotionImage.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
		case 7:{//文本+礼物
			if(!TextUtils.isEmpty(msg.nickname)){
				// If the nickname is empty or parseGiftItem returns null, every gift and text view
				// stays hidden from the reset above.
				GiftMessage gm = JsonProtocol.parseGiftItem(msg.nickname);
				if(gm!=null){
					
					if(!TextUtils.isEmpty(gm.name)){
						// The charm line multiplies per-gift charm by the count: charm 5 with
						// giftNum 3 shows +15. giftId 10000 omits the charm line.
						if(viewType==0){//收到礼物
							if(gm.giftId == 10000)
								holder.giftStatus.setText("送了"+gm.giftNum+"个"+gm.name);
							else
								holder.giftStatus.setText("送了"+gm.giftNum+"个"+gm.name+"\n魅力值+"+(gm.charm*gm.giftNum));
						}else if(viewType==1){//发出礼物
							if(gm.giftId == 10000)
								holder.giftStatus.setText("收到"+ gm.giftNum +"个" + gm.name + "\n点击查看详情");
							else
								holder.giftStatus.setText("收到"+ gm.giftNum +"个" + gm.name + "\n魅力值+"+(gm.charm*gm.giftNum));
						}
					}
					// giftId 10000 uses its own icon and a TreasureClickListener and hides
					// giftInfoIcon. Other gifts send icon and info taps to onClick, which reads
					// the gift from tag_third and the position from tag_forth.
					int giftRes = GiftInfo.getResId(gm.giftId);
					if(gm.giftId == 10000)
						holder.giftIcon.setImageResource(R.drawable.btn_chat_gift_treasure);
					else
						holder.giftIcon.setImageResource(giftRes);
					holder.giftIcon.setTag(R.id.tag_third, gm);
					holder.giftIcon.setTag(R.id.tag_forth, position);
					if(gm.giftId == 10000)
						holder.giftIcon.setOnClickListener(new TreasureClickListener(this, viewType));
					else
						holder.giftIcon.setOnClickListener(this);
					holder.giftIcon.setVisibility(View.VISIBLE);
					holder.giftLayout.setVisibility(View.VISIBLE);
					// Every gift layout gets a GiftClickListener, but it acts only for giftId
					// 10000 on sent rows.
					holder.giftLayout.setOnClickListener(new GiftClickListener(this, gm, viewType));
					holder.giftInfoIcon.setTag(R.id.tag_third, gm);
					holder.giftInfoIcon.setTag(R.id.tag_forth, position);
					if(gm.giftId == 10000)
						holder.giftInfoIcon.setVisibility(View.GONE);
					else{
						holder.giftInfoIcon.setVisibility(View.VISIBLE);
						holder.giftInfoIcon.setOnClickListener(this);
					}
					
					if(!TextUtils.isEmpty(gm.content)){
						SpannableString sp = textParser.getSpannableText(gm.content);
						if(sp!=null)
							holder.messageText.setText(sp);
						else
							holder.messageText.setText(gm.content);
					}else{
						holder.messageText.setText("礼物消息");
					}
					holder.messageText.setVisibility(View.VISIBLE);
					holder.messageText.setTag(msg);
					holder.messageText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
					holder.messageLayout.setVisibility(View.VISIBLE);
					// On gift rows the long-press menu is attached to the whole bubble layout
					// rather than to the text view.
					holder.messageLayout.setOnCreateContextMenuListener(contextMenuListener);
				}
			}
			break;
		}
		default:
			break;
		}
		
		//发送中显示进度，失败显示重发
		if (msg.height == 1) {
			if (viewType == 0 && msg.level == 1) {
				holder.uploadProgress.setVisibility(View.GONE);
				holder.transferIndicator.setVisibility(View.VISIBLE);
				holder.transferProgress.setVisibility(View.VISIBLE);
				holder.transferPercent.setVisibility(View.VISIBLE);
			} else {
				holder.uploadProgress.setVisibility(View.VISIBLE);
			}
		} else{
			holder.uploadProgress.setVisibility(View.GONE);
		}
		
		// height 2 shows the status icon with the message as its tag, so a tap reaches
		// onResendClick; every other value hides the icon.
		if (msg.height == 2) {
			holder.statusIcon.setVisibility(View.VISIBLE);
			holder.statusIcon.setTag(msg);
			holder.statusIcon.setOnClickListener(this);
		} else {
			holder.statusIcon.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		// Views are told apart by id, and each branch reads back the tag that getView stored on
		// that view.
		if(v.getId()==R.id.fisv_avatar){
			if(listener!=null){
				Object viewType = v.getTag(R.id.tag_second);
				// Type 1 reports selfId to onOwnAvatarClick; any other integer reports peerId.
				if(viewType instanceof Integer){
					int type = (Integer)viewType;
					if(type == 1){
						listener.onOwnAvatarClick(selfId);
					}else{
						listener.onAvatarClick(peerId);
					}
				}
			}
		}else if(v.getId()==R.id.msg_text){//语音播放或点击连接地址
			final Object tag = v.getTag();
			if(tag instanceof UserProfile){
				final UserProfile msg = (UserProfile)tag;
				// For the listed selfId values a level-0 tap reports the nickname; other level-0
				// taps have no branch here and do nothing.
				if((selfId==1L || selfId == 24L || selfId == 12L) && msg.level== 0){//系统消息
					if(listener!=null){
						listener.onTextClick(msg.nickname);
					}
				}else if(msg.level==2){//播放语音消息
					// When an animation is held, a tap on the playing message resets playback and
					// a tap on any other message starts that one; with none held, the tap starts
					// it. In every case onVoiceClick is then called with the nickname.
					if(playingAnim!=null){//有语音已经在播放
						if(playingMessage==msg){//点击当前正在播放的消息的文本框，则表示停止播放
							resetPlayback();
						}else{//点击播放一个新音频，当前正在播放的消息会被停止
							startAnim((TextView) v, msg);
						}
					}else{
						startAnim((TextView) v, msg);
					}
					if(listener!=null){
						listener.onVoiceClick(msg.nickname);
					}
					// The read state is written to both the message object and messageStore before
					// the redraw.
					msg.sex = 0;
					messageStore.updateMsgRead(msg, 0);
					// 点击语音后“未读”白点消失
					notifyDataSetChanged();
					
				}
			}
		}else if(v.getId()==R.id.msg_image){//加载大图
			final Object tag = v.getTag();
			if(listener!=null){
				if(tag instanceof UserProfile)
					listener.onImageClick((UserProfile)tag);
			}
		}else if(v.getId()==R.id.msg_status){//重发
			final Object tag = v.getTag();
			if(listener!=null){
				if(tag instanceof UserProfile)
					listener.onResendClick((UserProfile)tag);
			}
			
		}else if(v.getId()==R.id.iv_gift||v.getId()==R.id.iv_forme){//查看礼物详情
			// Both values come from tags set in getView; a tap is ignored when either is missing
			// or no listener is set.
			final Object tag = v.getTag(R.id.tag_third);
			final Object position = v.getTag(R.id.tag_forth);
			if(listener!=null && tag instanceof GiftMessage && position instanceof Integer){
				listener.onGiftClick((GiftMessage)tag, (Integer)position);
			}
			
		}
	}
	
	/**
	 * 高亮系统提示消息里面包含的词语
	 * @param userId
	 * @param textView
	 * @param text
	 * @return 是否找到需要高亮的词语
	 */
	private boolean highlightKeywords(long userId, TextView textView, String text){
		// Only the listed userId values are checked; any other id returns false without touching
		// the view. Each matching tag is wrapped in a green font span, and the view text is
		// replaced with the parsed HTML only when a match was found. Of the last three tags, only
		// the first one present is used, because they sit in an else-if chain.
		boolean find = false;
		if(textView==null || TextUtils.isEmpty(text))
			return find;
		String html = "";
		if(userId==1L || userId == 24L || userId == 12L){//默认用户
			for(String s:profileTags){
				if(text.contains(s)){
					find = true;
					html = text.replace(s, String.format("<span><font color=\"#41af18\">%s</span>", s));
				}
			}
			for(String s:rankTags){
				if(text.contains(s)){
					find = true;
					html = text.replace(s, String.format("<span><font color=\"#41af18\">%s</span>", s));
				}
			}
			for(String s:vipTags){
				if(text.contains(s)){
					find = true;
					html = text.replace(s, String.format("<span><font color=\"#41af18\">%s</span>", s));
				}
			}
			if(text.contains("#一元夺宝#")){
				find = true;
				html = text.replace("#一元夺宝#", String.format("<span><font color=\"#41af18\">%s</span>", "#一元夺宝#"));
			}else if(text.contains("#我的参与#")){
				find = true;
				html = text.replace("#我的参与#", String.format("<span><font color=\"#41af18\">%s</span>", "#我的参与#"));
			}else if(text.contains("#中奖记录#")){
				find = true;
				html = text.replace("#中奖记录#", String.format("<span><font color=\"#41af18\">%s</span>", "#中奖记录#"));
			}
		}
		if(find && !TextUtils.isEmpty(html))
			textView.setText(Html.fromHtml(html));
		return find;
	}

	/**
	 * 恢复状态
	 */
	private void resetPlayback() {
		// playingMessage is always cleared, but playingAnim is stopped, set to null and the rows
		// redrawn only while the animation is running; the redraw puts the static voice icon back,
		// because no row now matches playingMessage.
		playingMessage = null;
		if (playingAnim != null) {
			if (playingAnim.isRunning()) {
				playingAnim.stop();
				playingAnim = null;
				notifyDataSetChanged();
			}
			
		}
	}
}
