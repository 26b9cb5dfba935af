package com.mivinex.lvban.common.tcpt;

import android.app.Application;
import android.os.Looper;

import com.mivinex.lvban.AppTestBase;
import com.mivinex.lvban.auth.Account;
import com.mivinex.lvban.auth.AccountManager;
import com.mivinex.lvban.common.tcpt.net.MessageListener;
import com.mivinex.lvban.common.tcpt.net.object.ExceptionMessage;
import com.mivinex.lvban.common.tcpt.net.object.ResponseMessage;
import com.mivinex.lvban.common.tcpt.packet.SetBlackListBody;
import com.mivinex.lvban.main.MainModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.atomic.AtomicReference;

import lvban.server.Users;

import static org.junit.Assert.assertEquals;

/** The long TCP connection that a login opens. */
public class LongConnectionTest extends AppTestBase
{
	@Test
	public void loginOpensTheConnectionWhichAnswersHeartbeatsRequestsAndPushes() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		Users.User me = server.users.create("13800000001", "secret");
		Users.User other = server.users.create("13800000002", "secret");
		Shadows.shadowOf(Looper.getMainLooper()).idle(); // LvbanService bound

		Account account = new Account();
		account.type = 1;
		account.account = "13800000001";
		account.password = "secret";
		assertEquals(0, AccountManager.getInstance(app).login(account, null, "460001234567890", "imei"));
		waitFor("the TCP login (1544 with the login's SID, answered 1545 RC 0)",
				() -> server.tcp.online(me.uid) && MainModel.getInstance(app).isConnected());

		server.tcp.beat();
		waitFor("the heartbeat answer", () -> server.tcp.conn(me.uid).heartbeatReplies > 0);

		AtomicReference<ResponseMessage> answer = new AtomicReference<ResponseMessage>();
		SetBlackListBody block = new SetBlackListBody();
		block.setSrcUid(me.uid);
		block.setDesUid(other.uid);
		long tms = MainModel.getInstance(app).send(block, new MessageListener()
		{
			@Override
			public void onError(ExceptionMessage message)
			{
			}

			@Override
			public void onMessage(ResponseMessage message)
			{
				answer.set(message);
			}
		});
		waitFor("the answer to the request", () -> answer.get() != null);
		assertEquals(tms, answer.get().getTimestamp());
		assertEquals(269, answer.get().getFid());

		long rpid = server.tcp.push(me.uid, 515, null);
		waitFor("the push acknowledged", () -> server.tcp.acked.contains(rpid));
	}
}
