/*
 * Runnable posted to the activity's handler that fills the special gift banner: it loads the
 * pending gift's icon, labels it with the message, shows the price in diamonds and reveals the
 * dismiss view.
 */
package com.mivinex.lvban.module.gift;

import android.view.View;

import com.mivinex.lvban.common.imagefetcher.ImageLoader;

class GiftBannerUpdater implements Runnable {

  final GiftListCallback owner;

  GiftBannerUpdater(GiftListCallback owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    ImageLoader.loadUrlOriginal(owner.activity.giftImage, owner.activity.pendingGift.url);
    owner.activity.nameText.setText(owner.activity.message + "  幸运号码");
    owner.activity.balanceText.setText(owner.activity.pendingGift.price + "钻");
    owner.activity.dismissView.setVisibility(View.VISIBLE);
  }
}
