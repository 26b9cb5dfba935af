package com.mivinex.lvban.app;

import android.app.Service;
import android.content.Intent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;
import com.mivinex.lvban.service.LvbanService;
import com.mivinex.plugin.statistics.service.MivinexService;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** Robolectric's stand-in for LvbanApp: the JVM has no Android native libraries for Fresco. */
public class TestLvbanApp extends LvbanApp
{
	@Override
	public void onCreate()
	{
		SoLoader.setInTestMode();
		// Robolectric's bindService hands out no binder by itself: give it the app's services' binders
		for (Class<? extends Service> type : new Class[] {LvbanService.class, MivinexService.class})
		{
			Intent intent = new Intent(this, type);
			Shadows.shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
					Robolectric.setupService(type).onBind(intent));
		}
		super.onCreate();
		Fresco.shutDown();
		Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
				.setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
				.experiment().setNativeCodeDisabled(true)
				.build());
	}
}
