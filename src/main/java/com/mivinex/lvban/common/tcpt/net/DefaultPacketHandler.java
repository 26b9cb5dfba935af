/*
 * Receives incoming packet text with its fid and hands each non-null one to a background
 * PacketParseTask. That task parses it and passes the result to the BusinessDispatcher built here
 * from the Android Context.
 */
package com.mivinex.lvban.common.tcpt.net;

import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.common.tcpt.util.TaskExecutor;

import android.content.Context;

/**
 * Default implementation for PacketHandler.
 */
class DefaultPacketHandler implements PacketHandler {
    BusinessDispatcher netContext = null;

    DefaultPacketHandler(Context context) {
        netContext = new BusinessDispatcher(context);
    }

    @Override
    public synchronized void handle(short fid, String strPacket) {
        Logger.debug("DefaultPacketHandler", "handle: fid" + fid + ",strPacket" + strPacket);
        if (strPacket != null) {
            // 异步处理
            TaskExecutor.execute(new PacketParseTask(this, fid, strPacket));
        }
    }
}
