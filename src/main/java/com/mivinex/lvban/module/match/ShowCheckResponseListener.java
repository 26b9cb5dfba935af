/*
 * Handles the treasure show-check reply. When RC is 0, the show flag goes into the static
 * MatchFragment.reloadRequested. With the flag on, it reveals the animated loading area and
 * fetches win records. With the flag off, it stops the animations and hides the area. A JSON error
 * is only logged.
 */
package com.mivinex.lvban.module.match;

import com.android.volley.Response;
import android.graphics.drawable.AnimationDrawable;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.mivinex.lvban.module.treasure.TreasureApi;

import org.json.JSONException;
import org.json.JSONObject;

class ShowCheckResponseListener implements Response.Listener<JSONObject> {
	final MatchFragment fragment;

	ShowCheckResponseListener(MatchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			if (response.getInt("RC") == 0) {
				// Only a show value of exactly 1 counts as on.
				MatchFragment.reloadRequested = 1 == response.getInt("show");
				if (MatchFragment.reloadRequested) {
					// The animations start only while the container is not yet visible (0 is
					// View.VISIBLE), so repeated replies don't restart them. The record list is
					// still fetched every time.
					if (this.fragment.loadingContainer.getVisibility() != 0) {
						this.fragment.loadingContainer.setVisibility(0);
						// Rotates from 360 to 0 degrees, which is counter-clockwise. Pivot type 1
						// is relative to the view itself and type 2 to the parent, so x sits at
						// half the view's width and y at half the parent's height.
						RotateAnimation rotation = new RotateAnimation(360.0F, 0.0F, 1, 0.5F, 2, 0.5F);
						rotation.setDuration(2000L);
						// -1 is Animation.INFINITE, so with the linear interpolator the spinner
						// turns at a steady one turn per 2000 ms until clearAnimation stops it.
						rotation.setRepeatCount(-1);
						rotation.setInterpolator(new LinearInterpolator());
						this.fragment.loadingSpinner.startAnimation(rotation);
						((AnimationDrawable) this.fragment.treasureButton.getDrawable()).start();
					}

					TreasureApi.getWinRecordList(new TreasureListResponseListener(this), new TreasureListErrorListener(this));
				} else if (this.fragment.loadingContainer.getVisibility() == 0) {
					this.fragment.loadingSpinner.clearAnimation();
					((AnimationDrawable) this.fragment.treasureButton.getDrawable()).stop();
					this.fragment.loadingContainer.setVisibility(8);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
