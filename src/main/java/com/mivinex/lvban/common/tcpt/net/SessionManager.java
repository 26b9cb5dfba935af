/*
 * Process-wide holder for the single current Session, which NioConnection.connect saves and
 * PacketWriter and ClientService read. saveSession replaces the held session without closing the
 * old one.
 */
package com.mivinex.lvban.common.tcpt.net;

import com.mivinex.lvban.common.log.Logger;

/**
 * Session manager.
 */
public class SessionManager {
    private static SessionManager instance = null;
    private Session session = null;

    private SessionManager() {
    }

    public final static SessionManager getInstance() {
        synchronized (SessionManager.class) {
            if (instance == null) {
                instance = new SessionManager();
            }
        }
        return instance;
    }

    public void saveSession(Session session) {
        Logger.verbose("NET", "SessionManager-save, session : " + session);
        this.session = session;
    }

    public Session getSession() {
        Logger.verbose("NET", "SessionManager-getSession, session : " + session);
        return session;
    }

    /**
     * Closes the given session but keeps the reference, so getSession still returns the closed
     * session until another save.
     */
    public void removeSession(Session session) {

        Logger.verbose("NET", "SessionManager-remove, session : " + session);

        if (session != null) {
            session.close();
        }
    }
}
