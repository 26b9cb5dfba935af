// Stand-in for TalkingData's TCAgent under the obfuscated name the code calls (the SDK is served by
// no registry): init and onEvent, with the events kept in memory instead of sent to TalkingData.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class a_2
{
	public static final List<String> events = new ArrayList<String>();
	public static Context context;

	public static void a(Context ctx)
	{
		context = ctx.getApplicationContext();
	}

	public static synchronized void a(Context ctx, String eventId)
	{
		events.add(eventId);
	}
}
