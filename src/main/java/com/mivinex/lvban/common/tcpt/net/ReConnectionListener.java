/*
 * ConnectionListener that recovers through TravelerClient: a destroyed connection triggers
 * reconnect, and an expired session triggers autoLogin. Each call runs on the notifying thread,
 * logs its thread id, and prints rather than rethrows any exception, so the caller never sees a
 * failure.
 */
package com.mivinex.lvban.common.tcpt.net;

import com.mivinex.lvban.common.log.Logger;

/**
 * Default connection listener implement.
 */
class ReConnectionListener implements ConnectionListener {

    public ReConnectionListener() {

    }

    // Connection has been destroyed.
    @Override
    public void onConnectionDestroyed() {

        try {

            Logger.info("NET", "NIOReConnectionListener-connectionDestroyed, ThreadNo : " + Thread.currentThread().getId());
            TravelerClient.getInstance().reconnect();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // user session expired.
    @Override
    public void onSessionExpired() {

        Logger.info("NET", "NIOReConnectionListener-sessionExpired, ThreadNo : " + Thread.currentThread().getId());

        // try to relogin server.
        try {

            TravelerClient.getInstance().autoLogin();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
