/*
 * On a long press, copies every card number with the password at the same index to the clipboard
 * and confirms with a centred toast.
 */
package com.mivinex.lvban.module.treasure;

import android.view.View;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.ToastUtil;

class CardCopyListener implements View.OnLongClickListener {
	
	final TreasureExchangeLoadListener loader;
	
	CardCopyListener(TreasureExchangeLoadListener loader) {
		this.loader = loader;

	}
	
	@Override
	public boolean onLongClick(View v) {
		StringBuffer sb = new StringBuffer();
		int size = loader.activity.cardNumbers.size();
		for(int i = 0; i < size; i ++) {
			sb.append("卡号" + (i + 1) + ": " + loader.activity.cardNumbers.get(i) + " 密  码: " + loader.activity.cardPasswords.get(i));
		}
		
		AppUtil.copyToClipboard(loader.activity.self, sb.toString());
		ToastUtil.showCenterToast("已复制");
		// Returning false leaves the long press unconsumed, so the view's default long-click
		// handling can still run.
		return false;
	}

}
