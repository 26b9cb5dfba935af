/*
 * Connection type that adds nothing to PacketSender and inherits all of its behavior.
 */
package com.mivinex.lvban.common.tcpt.connection;

import com.mivinex.lvban.common.tcpt.net.PacketSender;

public class TcptConnection extends PacketSender {
}
