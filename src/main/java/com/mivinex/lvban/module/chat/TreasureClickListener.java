/*
 * Click handler the adapter sets on the icon of giftId 10000 gift rows; on sent rows (viewType 1)
 * it opens TreasureMyActivity from the adapter's context, and on received rows it does nothing.
 */
package com.mivinex.lvban.module.chat;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.mivinex.lvban.module.treasure.TreasureMyActivity;

class TreasureClickListener implements OnClickListener{

	final ChatMessageAdapter adapter;
	final int viewType;
	
	TreasureClickListener(ChatMessageAdapter adapter, int viewType){
		this.adapter = adapter;
		this.viewType = viewType;
	}
	
	@Override
	public void onClick(View v) {
		if(viewType == 1){//点击发送的消息 跳转到夺宝界面
			adapter.context.startActivity(new Intent(adapter.context, TreasureMyActivity.class));
		}
	}
	
}
