package com.mivinex.lvban.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.common.log.Logger;

/**
 * 当前位置: 取系统已有的最近一次定位结果
 */
public class LocationHelper
{
	private static LocationHelper instance;

	public double latitude;
	public double longitude;
	/** 定位所在城市, 未知时为空 */
	public String gpsCity;

	public static synchronized LocationHelper getInstance()
	{
		if (instance == null)
		{
			instance = new LocationHelper();
		}
		return instance;
	}

	public boolean hasLocation()
	{
		if (latitude == 0 && longitude == 0)
		{
			try
			{
				LocationManager manager = (LocationManager) LvbanApp.getApplicationInstance().getSystemService(Context.LOCATION_SERVICE);
				for (String provider : manager.getProviders(true))
				{
					Location location = manager.getLastKnownLocation(provider);
					if (location != null)
					{
						latitude = location.getLatitude();
						longitude = location.getLongitude();
						break;
					}
				}
			}
			catch (SecurityException e)
			{
				Logger.warn("LocationHelper", "no location permission");
			}
		}
		return latitude != 0 || longitude != 0;
	}
}
