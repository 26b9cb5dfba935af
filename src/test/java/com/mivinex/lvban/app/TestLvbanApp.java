package com.mivinex.lvban.app;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

/** Robolectric's stand-in for LvbanApp: the JVM has no Android native libraries for Fresco. */
public class TestLvbanApp extends LvbanApp
{
	@Override
	public void onCreate()
	{
		SoLoader.setInTestMode();
		super.onCreate();
		Fresco.shutDown();
		Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
				.setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
				.experiment().setNativeCodeDisabled(true)
				.build());
	}
}
