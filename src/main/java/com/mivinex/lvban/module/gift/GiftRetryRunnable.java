/*
 * Runs one second after the insufficient-diamonds toast; it cancels and clears that toast if it is
 * still set, then opens the recharge screen.
 */
package com.mivinex.lvban.module.gift;

class GiftRetryRunnable implements Runnable {

  final GiftSendCallback owner;

  GiftRetryRunnable(GiftSendCallback owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    if (owner.activity.toast != null) {
      owner.activity.toast.cancel();
      owner.activity.toast = null;
    }
    owner.activity.openRecharge();
  }
}
