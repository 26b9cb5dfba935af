/*
 * Error handler for friend actions on the list fragment. After the base handling it hides the
 * loading footer and clears the loading-more flag so a later load can start.
 */
package com.mivinex.lvban.module.fs;

import android.view.View;

import com.android.volley.VolleyError;
import com.mivinex.lvban.common.net.BaseErrorListener;
import com.mivinex.lvban.module.chat.FriendsActivity;
import com.mivinex.lvban.module.qk.QkToast;

class FriendActionErrorListener extends BaseErrorListener {
	
	final FSLikeFragment fragment;
	
	public FriendActionErrorListener(FSLikeFragment fragment) {
		super(fragment.activity);
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		
		fragment.footerView.setVisibility(View.GONE);
		fragment.loadingMore = false;
		// In treasure mode before any selection has been made (index -1), an error shows a toast
		// and closes the host activity.
		if (FriendsActivity.isTreasure && FriendsActivity.selectedIndex == -1) {
			QkToast.show("");
			fragment.getActivity().finish();
		}
	}

}
