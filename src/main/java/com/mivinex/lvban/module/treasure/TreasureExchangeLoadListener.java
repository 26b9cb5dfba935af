/*
 * Fills the exchange screen from the initial load response by copying fields onto the activity,
 * then choosing panels and texts from the prize type and status. Type 1 moves through address and
 * shipping states and type 2 through exchange-choice and card states, each mapping status 0 to 3
 * onto one step. Null data, an expired status, an unknown type or a parse failure hides progress
 * at once and closes the activity. Both success paths end with the delayed hide.
 */
package com.mivinex.lvban.module.treasure;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.view.View;

import com.android.volley.Response;
import com.mivinex.lvban.ToastUtil;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;

class TreasureExchangeLoadListener implements Response.Listener<JSONObject> {

	final TreasureExchangeActivity activity;
	
	TreasureExchangeLoadListener(TreasureExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		JSONObject data = TreasureApi.extractData(response);
		if (data != null) {
			try {
				// Required keys use get*, so a missing one jumps to the catch and closes the
				// screen; price uses optInt and becomes 0 when absent.
				activity.productName = data.getString("name");
				activity.imageUrl = data.getString("image");
				activity.buyCount = data.getInt("buy_count");
				activity.status = data.getInt("status");
				// -1 marks an expired prize, and the screen closes before type or any optional
				// part is read.
				if (activity.status == -1) {
					// 过期
					ToastUtil.showToast("已过期");
					activity.hideProgress();
					activity.finish();
				} else {
					activity.type = data.getInt("type");
					activity.price = data.optInt("price");
					
					// realName and realNumber feed the shipping text for type 1 statuses 2 and 3;
					// without real_info they are not assigned here.
					if (data.has("real_info")) {
						JSONObject realInfoObject = data.getJSONObject("real_info");
						activity.realName = realInfoObject.getString("name");
						activity.realNumber = realInfoObject.getString("number");
					}
					
					if (data.has("virtual_info")) {
						JSONObject virtualInfoObject = data.getJSONObject("virtual_info");
						// exchangeType 2 brings a card list, and both lists are filled in one
						// loop, so index i of each belongs to the same card.
						activity.exchangeType = virtualInfoObject.getInt("type");
						
						if (activity.exchangeType == 2) {
							JSONArray cardArray = virtualInfoObject.getJSONArray("info");
							activity.cardNumbers = new ArrayList<String>();
							activity.cardPasswords = new ArrayList<String>();
							for( int i = 0; i < cardArray.length(); i++) {
								JSONObject cardObject = cardArray.getJSONObject( i);
								activity.cardNumbers.add( cardObject.getString("num"));
								activity.cardPasswords.add( cardObject.getString("pwd"));
							}
						}
					}
					
					activity.nameText.setText(activity.productName);
					ImageLoader.loadResized(activity.image, activity.imageUrl, 300, 300);
					// priceText is filled with buyCount, not price.
					activity.priceText.setText(Integer.toString(activity.buyCount));
					
					if (activity.type == 1) {
						// A status outside 0 to 3 matches no case, yet panelI is still shown
						// below.
						switch (activity.status) {
						// Status 0: no address yet, so panelM is shown and labelL uses the
						// highlight colour.
						case 0:
							activity.panelK.setVisibility(View.VISIBLE);
							
							activity.labelL.setText("请填写收货地址");
							activity.labelL.setTextColor(0xFFFF6601);
							
							activity.panelM.setVisibility(View.VISIBLE);
							activity.infoText.setText("请填写收货地址");
							
							break;
							
						// Status 1: the address is in and dispatch is pending.
						case 1:
							activity.panelJ.setVisibility(View.VISIBLE);
							
							activity.labelL.setText("已填写收货地址");
							activity.labelL.setTextColor(0xFF444444);
							
							activity.waitPanel.setVisibility(View.VISIBLE);
							
							activity.statusText.setText("宝贝待派发");
							activity.statusText.setTextColor(0xFFFF6601);
							
							activity.infoText.setText("宝贝待派发");
							break;
							
						// Status 2: dispatched with shipping details, and sharing is still open.
						case 2:
							activity.panelJ.setVisibility(View.VISIBLE);
							
							activity.labelL.setText("已填写收货地址");
							activity.labelL.setTextColor(0xFF444444);
							
							activity.winPanel.setVisibility(View.VISIBLE);
							activity.shippingPanel.setVisibility(View.VISIBLE);
							
							activity.statusText.setText("宝贝已派发");
							activity.statusText.setTextColor(0xFF444444);
							
							activity.shippingPanel.setVisibility(View.VISIBLE);
							activity.shippingText.setText("快递信息\n快递名称: " + activity.realName + "\n快递单号: " + activity.realNumber);
							
							activity.shareText.setText("晒单 (将显示在动态中心)");
							activity.shareText.setTextColor(0xFFFF6601);
							
							activity.shareButton.setVisibility(View.VISIBLE);
							
							activity.infoText.setText("晒单 (将显示在动态中心)");
							
							break;
							
						// Status 3: already shared, so the share button is hidden.
						case 3:
							activity.panelJ.setVisibility(View.VISIBLE);
							
							activity.labelL.setText("已填写收货地址");
							activity.labelL.setTextColor(0xFF444444);
							
							activity.winPanel.setVisibility(View.VISIBLE);
							
							activity.statusText.setText("宝贝已派发");
							activity.statusText.setTextColor(0xFF444444);
							
							activity.shippingPanel.setVisibility(View.VISIBLE);
							activity.shippingText.setText("快递信息\n快递名称: " + activity.realName + "\n快递单号: " + activity.realNumber);
							
							activity.shareLayout.setVisibility(View.VISIBLE);
							activity.shareText.setText("已晒单");
							
							activity.shareButton.setVisibility(View.GONE);
							
							activity.infoText.setText("已晒单");
							break;
						}
						
						activity.panelI.setVisibility(View.VISIBLE);
						activity.hideProgressDelayed();
						

					} else if (activity.type == 2) {
						switch (activity.status) {
						// Status 0: nothing chosen yet. exchangeType is preset to 1, so
						// ExchangeResponseListener treats a successful reply as the exchangeType 1
						// case unless the value is changed first.
						case 0:
							activity.panelK.setVisibility(View.VISIBLE);
							
							activity.labelL.setText("请选择兑换方式");
							activity.labelL.setTextColor(0xFFFF6601);
							
							activity.exchangePanel.setVisibility(View.VISIBLE);
							// This shows price, which is 0 if the key was absent.
							activity.exchangeText.setText("兑换" + activity.price + "个钻石");
							activity.exchangeType = 1;

							activity.infoText.setText("请选择兑换方式");							
							break;
							
						case 1:
							activity.panelJ.setVisibility(View.VISIBLE);
							
							activity.labelL.setText("已选择兑换卡密");
							activity.labelL.setTextColor(0xFF444444);
							
							activity.waitPanel.setVisibility(View.VISIBLE);
							
							activity.statusText.setText("宝贝待派发");
							activity.statusText.setTextColor(0xFFFF6601);
							
							activity.infoText.setText("宝贝待派发");
							break;
							
						// Statuses 2 and 3 share the dispatched layout and differ only in the
						// share texts and button at the end.
						case 2:
						case 3:
							activity.panelJ.setVisibility(View.VISIBLE);
							activity.panelJ.setVisibility(View.VISIBLE);
							
							activity.labelL.setTextColor(0xFF444444);
							
							// exchangeType 1 needs no extra panel; any other value shows the card
							// list built from the parallel lists above.
							if (activity.exchangeType == 1) {
								activity.labelL.setText("已选择兑换钻石");
							} else {
								activity.labelL.setText("已选择兑换卡密");
								
								activity.cardPanel.setVisibility(View.VISIBLE);
								
								StringBuffer sb = new StringBuffer();
								int size = activity.cardNumbers.size();
								for(int i = 0; i < size; i ++) {
									// Each card takes two lines, and every card after the first
									// starts on a new line, so two cards give four lines.
									sb.append((i > 0 ? "\n" : "") + "卡号" + (i + 1) + ": " + activity.cardNumbers.get(i) + " \n密  码: " + activity.cardPasswords.get(i));
								}
								
								activity.shippingText.setText( sb.toString());
								// The long-press copy reads the card lists through this listener's
								// activity at press time.
								activity.shippingText.setOnLongClickListener( new CardCopyListener(TreasureExchangeLoadListener.this));
								
								activity.shippingPanel.setVisibility(View.VISIBLE);
							}
							
							activity.winPanel.setVisibility(View.VISIBLE);
							
							activity.statusText.setText("宝贝已派发");
							activity.statusText.setTextColor(0xFF444444);
							
							activity.shareLayout.setVisibility(View.VISIBLE);
							activity.shareText.setTextColor(0xFFFF6601);
							
							// Only status 2 makes the share button visible; status 3 sets the
							// texts and leaves the button's visibility alone.
							if (activity.status == 2) {
								activity.shareText.setText("晒单 (将显示在动态中心)");
								activity.shareButton.setVisibility(View.VISIBLE);
								activity.infoText.setText("晒单 (将显示在动态中心)");
								
							} else {
								activity.shareText.setText("晒单");
								activity.infoText.setText("晒单");
							}
							
							break;
						}
						
						activity.panelI.setVisibility(View.VISIBLE);
						activity.hideProgressDelayed();

					} else {
						ToastUtil.showToast("商品类型错误");
						activity.hideProgress();
						activity.finish();
					}
				}
				

			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.showToast( "获取数据错误");
				activity.hideProgress();
				activity.finish();
			}
		} else {
			// extractData gave null, so the screen closes without a message.
			activity.hideProgress();
			activity.finish();
		}

	}

}
