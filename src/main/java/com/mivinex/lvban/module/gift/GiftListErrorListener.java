/*
 * Handles a failed gift-list request by running the base error handling with the application
 * context and then hiding the host activity's progress indicator.
 */
package com.mivinex.lvban.module.gift;

import com.android.volley.VolleyError;
import com.mivinex.lvban.common.net.BaseErrorListener;

class GiftListErrorListener extends BaseErrorListener {

    final MGiftFragment fragment;

    public GiftListErrorListener(MGiftFragment fragment){
        super(fragment.getActivity().getApplicationContext());
        this.fragment = fragment;
    }

    @Override
    public void onError(VolleyError error){
        super.onError(error);
        this.fragment.hostActivity.hideProgress();
    }
}
