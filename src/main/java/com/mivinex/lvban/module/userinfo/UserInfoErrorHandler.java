/*
 * Error listener for UserInfoFragment's member info request. It only prints the Volley error,
 * skipping the base class handling and leaving the screen as it is.
 */
package com.mivinex.lvban.module.userinfo;

import com.android.volley.VolleyError;
import com.mivinex.lvban.common.net.BaseErrorListener;

class UserInfoErrorHandler extends BaseErrorListener {

	final UserInfoFragment fragment;

	public UserInfoErrorHandler(UserInfoFragment fragment) {
		super(fragment.getActivity());
		this.fragment = fragment;
	}

	@Override
	public void onVolleyError(VolleyError e) {
		e.printStackTrace();
	}

}
