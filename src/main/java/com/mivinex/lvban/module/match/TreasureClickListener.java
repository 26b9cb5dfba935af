/*
 * Click handler that opens TreasureActivity. It builds an explicit intent on the fragment's host
 * activity and starts it through the fragment.
 */
package com.mivinex.lvban.module.match;

import android.content.Intent;
import android.view.View;

import com.mivinex.lvban.module.treasure.TreasureActivity;

class TreasureClickListener implements View.OnClickListener {
	final MatchFragment fragment;

	TreasureClickListener(MatchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this.fragment.getActivity(), TreasureActivity.class);
		this.fragment.startActivity(intent);
	}
}
