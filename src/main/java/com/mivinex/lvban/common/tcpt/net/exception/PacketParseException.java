/*
 * Checked exception carrying only a message; MessageParser throws it with the failing exception's
 * text.
 */
package com.mivinex.lvban.common.tcpt.net.exception;

public class PacketParseException extends Exception {

    private static final long serialVersionUID = 5145947900142506670L;

    public PacketParseException(String mesage) {
        super(mesage);
    }
}
