/*
 * Runnable that restores the link, reconnecting through TravelerClient when its service is running
 * and starting the service when it is not.
 */
package com.mivinex.lvban.common.tcpt.net;

class NetworkCheckTask implements Runnable {
    final DeliverHelper helper;

    NetworkCheckTask(final DeliverHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        if (TravelerClient.getInstance().isServiceRunning()) {
            TravelerClient.getInstance().reconnect();
        } else {
            TravelerClient.getInstance().startLvbanService();
        }

    }
}
