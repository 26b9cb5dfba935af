/*
 * Click handler that ChatMessageAdapter attaches to each gift row's layout; it opens
 * TreasureMyActivity through the adapter's context only for giftId 10000 on a sent row (viewType
 * 1) and ignores every other tap.
 */
package com.mivinex.lvban.module.chat;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.mivinex.lvban.module.gift.GiftMessage;
import com.mivinex.lvban.module.treasure.TreasureMyActivity;

class GiftClickListener implements OnClickListener{

	final ChatMessageAdapter adapter;
	final GiftMessage gift;
	final int viewType;
	
	GiftClickListener(ChatMessageAdapter adapter, GiftMessage gift, int viewType){
		this.adapter = adapter;
		this.gift = gift;
		this.viewType = viewType;
	}
	
	@Override
	public void onClick(View v) {
		if(gift.giftId == 10000){//点击夺宝礼物的消息
			if(viewType == 1){
				adapter.context.startActivity(new Intent(adapter.context, TreasureMyActivity.class));
			}
		}
	}
	
}
