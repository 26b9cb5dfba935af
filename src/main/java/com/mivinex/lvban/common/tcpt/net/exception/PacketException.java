/*
 * Checked exception for message packet errors, built from a message string or a wrapped Exception.
 */
package com.mivinex.lvban.common.tcpt.net.exception;

/**消息包异常
 */
public class PacketException extends Exception {

    private static final long serialVersionUID = 958611340449605304L;

    public PacketException(Exception e) {
        super(e);
    }

    public PacketException(String message) {
        super(message);
    }
}
