/*
 * Binds rows of a chat-contact cursor into list items, each wrapped in a SlideDeleteLayout built
 * by newView so the row can expose swipe buttons. bindView reads the row's columns, caches child
 * views in a ChatViewHolder kept as the view's tag, loads the avatar, and formats the unread badge
 * and time. It then picks the swipe-button set from the peer id and pin time. The listener setters
 * must run before rows are created, because newView reads those fields only when it builds a row.
 * A row whose peer id is 4 takes its name, text and time from the ChatMessageInfo given to
 * setMessageInfo rather than from the cursor.
 */
package com.mivinex.lvban.module.chat;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.DateFormatUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.common.widget.SlideButtonClickListener;
import com.mivinex.lvban.common.widget.SlideDeleteLayout;
import com.mivinex.lvban.common.widget.SlideStateListener;
import com.mivinex.lvban.module.chat.emoticon.ChatDataHelper;
import com.mivinex.lvban.module.match.MatchManager;

public class ChatCursorAdapter extends SimpleCursorAdapter {

    /**
     * Layout resource that newView inflates as the content inside each SlideDeleteLayout.
     */
    private int layoutRes;
    private SlideStateListener slideStateListener;
    private View.OnClickListener clickListener;
    /**
     * When false, bindView forces every row to button mode 0 and never sets the row's uid.
     */
    private boolean slideEnabled = false;
    private SlideButtonClickListener slideButtonListener;
    private MatchManager matchManager;
    private LayoutInflater inflater;
	private ChatDataHelper dataHelper;
	/**
	 * Read only for rows whose peer id is 4; while null, those rows keep their cursor values.
	 */
	private ChatMessageInfo messageInfo;

	/**
     * Constructor. For parameter documentation, see
     * {@link SimpleCursorAdapter#SimpleCursorAdapter(Context,int,Cursor,String[],int [],int) SimpleCursorAdapter}
     */
    public ChatCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
        // FLAG_REGISTER_CONTENT_OBSERVER makes the adapter watch the cursor, so content changes
        // reach onContentChanged.
        super(context, layout, c, from, to, FLAG_REGISTER_CONTENT_OBSERVER);
        layoutRes = layout;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		matchManager = MatchManager.getInstance(context);
        dataHelper = new ChatDataHelper(context);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSlideButtonListener(SlideButtonClickListener listener){
        this.slideButtonListener = listener;
    }

    public void setSlideStateListener(SlideStateListener slideStateListener) {
        this.slideStateListener = slideStateListener;
    }

    /**
     * Only stores the value; rows show it at their next bind, since nothing here refreshes the
     * list.
     */
    public void setMessageInfo(ChatMessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }

    public void setSlideEnabled(boolean slideEnabled) {
        this.slideEnabled = slideEnabled;
    }

	/**
	 * The superclass first applies the from/to column mapping, and this method then overwrites the
	 * texts it manages. The name is set last because resolveRemarkName reads the name text already
	 * in the view as its fallback. For peer 4 that fallback is the remark name resolved from
	 * messageInfo.
	 */
	@Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        // The holder is built once per view and stored as its tag, so recycled views skip the
        // findViewById lookups.
        ChatViewHolder holder = (ChatViewHolder) view.getTag();
        if (holder == null){
        	holder = new ChatViewHolder(this);
        	holder.avatarView = (SimpleDraweeView) view.findViewById(R.id.iv_avatar);
        	holder.timeText = (TextView) view.findViewById(R.id.tv_time);
        	holder.nameText = (TextView) view.findViewById(R.id.tv_name);
        	holder.contentText = (TextView) view.findViewById(R.id.tv_message);
        	holder.badgeText = (TextView) view.findViewById(R.id.message_num);
        	holder.dividerView = view.findViewById(R.id.simple_divider);
        	holder.lastItemView = view.findViewById(R.id.last_view);
        	holder.selectedView = view.findViewById(R.id.select_tag);
        	view.setTag(holder);
        }

        String name = "";
        String content = "";
        String headImg = "";
        String avatar;
        int gender = 0;
        long peerId = 0;
        long msgTime = 0;
        long topTime = 0;
        int msgType = -1;
        int msgNew;

        long userId = cursor.getLong(cursor.getColumnIndex("user_id"));
        headImg = cursor.getString(cursor.getColumnIndex("head_img"));
        msgTime = cursor.getLong(cursor.getColumnIndex("msg_time"));
        msgType = cursor.getInt(cursor.getColumnIndex("msg_type"));
        topTime = cursor.getLong(cursor.getColumnIndex("top_time"));
        cursor.getInt(cursor.getColumnIndex("public"));
        gender = cursor.getInt(cursor.getColumnIndex("gender"));

        // Types 1, 2 and 5 show empty text; every other type, 0 and 7 included, shows the raw
        // msg_content value.
        switch (msgType){
            case 1:
                content = "";
                break;
            case 2:
                content = "";
                break;
            case 5:
                content = "";
                break;
            case 0:
            case 7:
                content = cursor.getString(cursor.getColumnIndex("msg_content"));
                break;
            default:
                content = cursor.getString(cursor.getColumnIndex("msg_content"));
                break;
        }
        if (!TextUtils.isEmpty(headImg)){
            // 把头像路径转换为_s.jpg
            avatar = headImg;
            // For example "x.jpg" becomes "x.jpg_s.jpg", while "x_s.jpg" is kept unchanged.
            if (!avatar.endsWith("_s.jpg")){
                avatar = avatar + "_s.jpg";
            }
            ImageLoader.loadUrlWithPlaceholder(mContext, avatar, gender, holder.avatarView);
        }

        peerId = cursor.getLong(cursor.getColumnIndex("user_id"));
        // The cursor position is stored on the avatar under a fixed tag key, so the one shared
        // click listener can tell which row was tapped.
        holder.avatarView.setTag(2131623944, cursor.getPosition());
        holder.avatarView.setOnClickListener(clickListener);
        msgNew = cursor.getInt(cursor.getColumnIndex("msg_new"));

        // A null result from formatCount hides the badge; any other result is shown as the count
        // text.
        String msgNewStr = AppUtil.formatCount(msgNew);
        if (msgNewStr != null){
            // 这是显示未读消息数量的
            holder.badgeText.setText(msgNewStr);
            holder.badgeText.setVisibility(View.VISIBLE);
        }else{
            holder.badgeText.setVisibility(View.GONE);
        }

        // A zero or negative time leaves the time blank instead of formatting it.
        if (msgTime > 0){
            holder.timeText.setText(DateFormatUtil.formatDateTimeShort(msgTime));
        } else {
            holder.timeText.setText("");
        }

		// Content goes through getSpannableText here; rows for peer 4 and 715146 overwrite it
		// below with plain text.
		holder.contentText.setText(dataHelper.getSpannableText(content));

        // 侧拉菜单
        if (slideEnabled){
            // Peer 1 gets button set 4, and peers 2 and 4 get set 0. Any other peer gets 5 when
            // pinned (top_time > 0) or 6 otherwise. The casts hold because newView always returns
            // a SlideDeleteLayout.
            if (peerId == 1) {
                ((SlideDeleteLayout)view).setButton(4);
            }else if ((peerId == 2) || (peerId == 4)){
                ((SlideDeleteLayout)view).setButton(0);
            }else{
                // 普通联系人
                // 判断是否已经置顶
                if (topTime > 0){
                    ((SlideDeleteLayout)view).setButton(5);
                }else{
                    ((SlideDeleteLayout)view).setButton(6);
                }
            }
            ((SlideDeleteLayout)view).setUid(peerId);
        }else{
            // 抽屉式菜单被禁用
            ((SlideDeleteLayout)view).setButton(0);
        }

        // With messageInfo set, the name comes from its category and name, and the content and
        // time from its fields. A state of 0 or below then blanks both the content and the time.
        if (peerId == 4){
            if (messageInfo != null){
                name = matchManager.resolveRemarkName(messageInfo.category, messageInfo.name);
                holder.nameText.setText(name);
                content = messageInfo.content;
                holder.contentText.setText(content);
                msgTime = messageInfo.time;
                holder.timeText.setText(DateFormatUtil.formatDateTimeShort(msgTime));
                if (messageInfo.state <= 0){
                    holder.contentText.setText("");
                    holder.timeText.setText("");
                }
            }
        }else if (peerId == 715146 && content != null){
            // Every "#" is removed, so "#hi#" shows as "hi"; the text set here is plain, not
            // spanned.
            content = content.replace("#", "");
            holder.contentText.setText(content);
        }

        // The current name text is the fallback, whether it came from the column mapping or from
        // the peer 4 branch. An empty result falls back to the cursor's name column.
        name = matchManager.resolveRemarkName(userId, holder.nameText.getText().toString());

        if (TextUtils.isEmpty(name)){
            // 没有备注的情况下, 显示联系人昵称
            name = cursor.getString(cursor.getColumnIndex("name"));
        }

        holder.nameText.setText(name);

        // Only the last row hides the divider and shows the trailing view; every other row gets
        // the reverse.
        if (cursor.getPosition() == cursor.getCount()-1){
            // 最后一条信息
            holder.dividerView.setVisibility(View.GONE);
            holder.lastItemView.setVisibility(View.VISIBLE);
        }else{
            holder.dividerView.setVisibility(View.VISIBLE);
            holder.lastItemView.setVisibility(View.GONE);
        }
        // 设置置顶标志
		if (topTime > 0){
			holder.selectedView.setSelected(true);
		}else{
			holder.selectedView.setSelected(false);
		}
    }

    /**
     * Every call returns a new SlideDeleteLayout around a fresh inflate. A null parent means the
     * inflater does not apply the root's layout params. The button listener is set even when null,
     * while the slide listener is set only when non-null.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // 使用侧拉菜单
        SlideDeleteLayout slideDeleteLayout = new SlideDeleteLayout(context);
        View v = inflater.inflate(layoutRes, null);
        slideDeleteLayout.setContentView(v);
        // 设置侧拉监听
        if (slideStateListener != null){
            slideDeleteLayout.setOnSlideListener(slideStateListener);
        }
        slideDeleteLayout.setOnSlideBtnClickListener(slideButtonListener);
        return slideDeleteLayout;
    }

    @Override
    protected void onContentChanged() {
        super.onContentChanged();
    }

}
