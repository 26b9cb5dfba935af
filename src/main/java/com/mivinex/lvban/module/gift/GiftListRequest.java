/*
 * Error listener for the gift-list request; it is built with the activity's application context
 * and keeps the activity.
 */
package com.mivinex.lvban.module.gift;

import com.mivinex.lvban.common.net.BaseErrorListener;

class GiftListRequest extends BaseErrorListener {

  final GiftListActivity activity;

  public GiftListRequest(GiftListActivity activity) {
    super(activity.getApplicationContext());
    this.activity = activity;
  }
}
