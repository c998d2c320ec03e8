/*
 * Registers CmsPageViewModel with Dagger multibindings in two halves. BindsModule puts the view
 * model, typed as ViewModel, into a map under its fully qualified class name. KeyModule adds that
 * identical name to a string set, so a key taken from the set finds the map entry.
 */
package com.peldatix.app.presentation.cms;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class CmsPageViewModel_HiltModules 
{
	private CmsPageViewModel_HiltModules() {}
	
	@dagger.Module
	public abstract static class BindsModule 
	{
		private BindsModule() {}

		@Binds
		@IntoMap
    	@StringKey("com.peldatix.app.presentation.cms.CmsPageViewModel")
		public abstract ViewModel binds(CmsPageViewModel viewModel);
	}
	
	@dagger.Module
	public static final class KeyModule 
	{
		private KeyModule() {}

		@Provides
    	@IntoSet
		public static String provide() {
			return "com.peldatix.app.presentation.cms.CmsPageViewModel";
		}
	}
}
