/*
 * Registers RegionViewModel with Dagger: BindsModule maps its fully qualified name to the instance
 * typed as ViewModel, and KeyModule adds the identical name to a string set. The two string
 * literals must stay equal for a key from the set to match its map entry.
 */
package com.peldatix.app.presentation.components;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class RegionViewModel_HiltModules 
{
	private RegionViewModel_HiltModules() {}
	
	@dagger.Module
	public abstract static class BindsModule 
	{
		private BindsModule() {}

		@Binds
		@IntoMap
    	@StringKey("com.peldatix.app.presentation.components.RegionViewModel")
		public abstract ViewModel binds(RegionViewModel viewModel);
	}
	
	@dagger.Module
	public static final class KeyModule 
	{
		private KeyModule() {}

		@Provides
    	@IntoSet
		public static String provide() {
			return "com.peldatix.app.presentation.components.RegionViewModel";
		}
	}
}
