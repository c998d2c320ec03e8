/*
 * Registers HomeViewModel with Dagger in two modules. BindsModule enters the instance, typed as
 * ViewModel, into a map keyed by the fully qualified class name. KeyModule contributes that same
 * name to a string set, so set entries line up with map keys.
 */
package com.peldatix.app.presentation.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class HomeViewModel_HiltModules 
{
	private HomeViewModel_HiltModules() {}
	
	@dagger.Module
	public abstract static class BindsModule 
	{
		private BindsModule() {}

		@Binds
		@IntoMap
    	@StringKey("com.peldatix.app.presentation.home.HomeViewModel")
		public abstract ViewModel binds(HomeViewModel viewModel);
	}
	
	@dagger.Module
	public static final class KeyModule 
	{
		private KeyModule() {}

		@Provides
    	@IntoSet
		public static String provide() {
			return "com.peldatix.app.presentation.home.HomeViewModel";
		}
	}
}
