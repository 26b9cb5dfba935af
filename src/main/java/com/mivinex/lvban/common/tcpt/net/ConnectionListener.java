package com.mivinex.lvban.common.tcpt.net;

/**
 * Connection listener interface.
 */
public interface ConnectionListener {

    /**
     * Session expired.
     */
    void onSessionExpired();

    /**
     * Connection has been destroyed.
     */
    void onConnectionDestroyed();
}
