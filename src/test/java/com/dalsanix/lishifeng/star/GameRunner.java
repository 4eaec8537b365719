package com.dalsanix.lishifeng.star;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, except that the game's own MIDP layer (javax.microedition.midlet and
 * lcdui) is loaded inside the sandbox with the game, as an app's classes are on a device; by
 * default Robolectric leaves every javax class to the JVM's loader, outside the Android sandbox.
 */
public class GameRunner extends RobolectricTestRunner
{
	public GameRunner(Class<?> testClass) throws InitializationError
	{
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method)
	{
		InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages,
				b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument,
				b.packagesToNotInstrument, b.classesToNotInstrumentRegex)
		{
			@Override
			public boolean shouldAcquire(String name)
			{
				return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
			}
		};
	}
}
