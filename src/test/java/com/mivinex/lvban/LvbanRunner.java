package com.mivinex.lvban;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Host settings: httpclient, Netty and the stand-in server are loaded outside Robolectric's sandbox; each test has its own sandbox. */
public class LvbanRunner extends RobolectricTestRunner
{
	public LvbanRunner(Class<?> testClass) throws InitializationError
	{
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method)
	{
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http")
				.doNotAcquirePackage("lvban.server")
				.doNotAcquirePackage("org.jboss.netty")
				// a sandbox of its own for each test: the app's singletons and the SDK's statics start afresh
				.doNotAcquireClass("lvban.sandbox." + method.getDeclaringClass().getName() + "." + method.getName())
				.build();
	}
}
