/*
 * Routes each incoming message by its runtime type. Responses go to the shared chat message
 * listener. Notifications with FID 515 are dropped, and the rest go to interfaceListener when
 * interface or chat mode is on and a listener is set, otherwise to the chat model. Other message
 * types are ignored, and handler exceptions are printed rather than thrown.
 */
package com.mivinex.lvban.common.tcpt.net;

import android.content.Context;

import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.common.tcpt.net.object.BasicMessage;
import com.mivinex.lvban.common.tcpt.net.object.NotifyMessage;
import com.mivinex.lvban.common.tcpt.net.object.ResponseMessage;

class BusinessDispatcher {

	private Context appContext;

	BusinessDispatcher(Context context) {
		appContext = context;
	}

	void dispatch(BasicMessage message) {
		Logger.trace("BusinessDispatcher","packetDispatcher:"
				+ message);

		try {
			if (message instanceof ResponseMessage) {
				// Response message handler.
				TravelerClient.chatMessageListener
						.onMessage((ResponseMessage) message);
			} else if (message instanceof NotifyMessage) {
				// Notify message handler.
				NotifyMessage msg = (NotifyMessage) message;
				// FID 515 的通知不做处理
				if (msg.getFid() != 515) {
					// The close runs before delivery and turns auto reconnect off, and the same
					// notification is still passed on below.
					if (msg.getFid() == 1546) {
						Logger.i("BusinessDispatcher","system notify relogin message is "
								+ msg.toString());
						TravelerClient.getInstance().closeConnection(2, false);
					}
					if (TravelerClient.interfaceActive
							|| TravelerClient.chatActive) {
						if (TravelerClient.interfaceListener != null) {
							TravelerClient.interfaceListener.onResult(msg);
						} else {
							TravelerClient.handleChatMessage(msg);
						}
					} else {
						TravelerClient.handleChatMessage(msg);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
