/*
 * Receives Android's bind callbacks for MainModel and writes its bound and service fields: on
 * connect it stores an LvbanServiceBinder and registers MainModel's listeners, and on disconnect
 * it clears both.
 */
package com.mivinex.lvban.main;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.service.LvbanServiceBinder;

class MainModelServiceConnection implements ServiceConnection
{
	final MainModel outer;

	MainModelServiceConnection(MainModel outer)
	{
		this.outer = outer;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder serviceBinder)
	{
		outer.bound = true;

		if (serviceBinder instanceof LvbanServiceBinder)
		{
			outer.service = (LvbanServiceBinder) serviceBinder;
			Logger.warn("MainModel", "--------onServiceConnected--------");

			// Registering here covers calls made before binding finished, which registerListeners
			// skipped while bound was false.
			outer.registerListeners();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName arg0)
	{
		outer.bound = false;
		outer.service = null;
		Logger.warn("MainModel", "--------onServiceDisconnected--------");
	}
}
