/*
 * Volley error handler for the rank request: after the base handling it hides the panel spinner,
 * ends the pull-to-refresh and clears the fragment's loading flag.
 */
package com.mivinex.lvban.module.discovery;

import com.android.volley.VolleyError;
import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.BaseErrorListener;

class TopListErrorListener extends BaseErrorListener {
  final TopListFragment fragment;

  public TopListErrorListener(TopListFragment f) {
    super(f.getActivity());
    fragment = f;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    super.onErrorResponse(error);
    fragment.topListPanel.hideLoading();
    fragment.overListView.stopRefresh(AppUtil.formatTime(System.currentTimeMillis()));
    // Clearing the flag lets the next pull in onOpen start a new request instead of only stopping
    // the refresh.
    fragment.loading = false;
  }
}
