/*
 * Handles the purchase info response by building and showing a modal purchase dialog for the
 * returned product. It stores the product id, name and price on MainActivity. It wires two option
 * views that act as a radio pair through a Boolean tag on the first. It attaches close and
 * purchase buttons whose listeners reach back to the activity through this object.
 */
package com.mivinex.lvban.main;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.mivinex.lvban.module.api.ProgramApi;

import org.json.JSONException;
import org.json.JSONObject;

class PurchaseInfoListener implements Response.Listener<JSONObject> {

	final MainActivity activity;

	PurchaseInfoListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		// Cleared for every response, before success is checked.
		MainActivity.isForeground = false;
		if (ProgramApi.isSuccess(response)) {
			JSONObject data = ProgramApi
					.getData(response);
			if (data != null) {
				try {
					// pid, pname and price are all read before the dialog is built, so a missing
					// or mistyped key throws JSONException here and no dialog appears.
					this.activity.goodsId = data
							.getInt("pid");
					this.activity.goodsName = data
							.getString("pname");
					this.activity.goodsPriceCents = data
							.getInt("price");
					this.activity.loadingDialog = new Dialog(activity,
							2131427461);
					this.activity.loadingDialog.setContentView(2130903147);
					// Not cancelable, so back or outside touches do not close it; only the button
					// wired to DismissDialogListener does.
					this.activity.loadingDialog.setCancelable(false);
					// In the texts below, the price is divided by 100 with integer division and
					// the second, original-price text divides it by 50; e.g. price 1990 shows the
					// name followed by 19元, and the original price as 39元.
					this.activity.loadingDialog.findViewById(2131624552)
							.setOnClickListener(
									new DismissDialogListener(this));
					((TextView) this.activity.loadingDialog
							.findViewById(2131624462)).setText(this.activity.goodsName
							+ this.activity.goodsPriceCents / 100 + "元");
					((TextView) this.activity.loadingDialog
							.findViewById(2131624546)).setText("原价"
							+ this.activity.goodsPriceCents / 50 + "元");
					((TextView) this.activity.loadingDialog
							.findViewById(2131624546)).getPaint().setFlags(16);
					View firstOption = this.activity.loadingDialog
							.findViewById(2131624548);
					// The tag records the chosen option: true means the first and false the
					// second. Both option listeners and StartPurchaseListener read it, so it must
					// be set before any of them can fire.
					firstOption.setTag(Boolean.valueOf(true));
					firstOption
							.setBackgroundResource(2130837997);
					View secondOption = this.activity.loadingDialog
							.findViewById(2131624550);
					// Start state is the first option highlighted and the second not, matching the
					// tag set above.
					secondOption.setBackgroundResource(2130837996);
					this.activity.loadingDialog.findViewById(2131624547)
							.setOnClickListener(
									new SelectFirstOptionListener(this,
											firstOption, secondOption));
					this.activity.loadingDialog.findViewById(2131624549)
							.setOnClickListener(
									new SelectSecondOptionListener(this,
											firstOption, secondOption));
					// The purchase button gets only the first option view, whose tag tells which
					// option was picked.
					this.activity.loadingDialog.findViewById(2131624551)
							.setOnClickListener(
									new StartPurchaseListener(this,
											firstOption));
					this.activity.loadingDialog.show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
