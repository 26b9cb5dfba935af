/*
 * Pairs a frame's MessageTypeE with its text. MessageDecoder builds keep-alives with empty text
 * and ordinary frames with their UTF-8 contents.
 */
package com.mivinex.lvban.common.tcpt.net.protocol;

public final class ProtocolMessage {
    private MessageTypeE type = MessageTypeE.KEEP_LIVE_MSG;
    private String content = null;

    public ProtocolMessage(MessageTypeE t, String s) {
        type = t;
        content = s;
    }


    public MessageTypeE getType() {
        return type;
    }


    public String getContent() {
        return content;
    }

}
