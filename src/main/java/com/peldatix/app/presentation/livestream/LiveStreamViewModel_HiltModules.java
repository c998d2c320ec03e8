/*
 * Registers LiveStreamViewModel with Dagger multibindings. BindsModule adds the instance to a
 * ViewModel map under its fully qualified class name, and KeyModule adds the same name to a string
 * set. The private constructors keep all three classes from being instantiated.
 */
package com.peldatix.app.presentation.livestream;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class LiveStreamViewModel_HiltModules 
{
	private LiveStreamViewModel_HiltModules() {}
	
	@dagger.Module
	public abstract static class BindsModule 
	{
		private BindsModule() {}

		@Binds
		@IntoMap
    	@StringKey("com.peldatix.app.presentation.livestream.LiveStreamViewModel")
		public abstract ViewModel binds(LiveStreamViewModel viewModel);
	}
	
	@dagger.Module
	public static final class KeyModule 
	{
		private KeyModule() {}

		@Provides
    	@IntoSet
		public static String provide() {
			return "com.peldatix.app.presentation.livestream.LiveStreamViewModel";
		}
	}
}
