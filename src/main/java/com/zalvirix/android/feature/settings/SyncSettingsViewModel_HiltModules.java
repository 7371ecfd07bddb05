/*
 * Registers SyncSettingsViewModel with Hilt's view-model lookup through two Dagger modules keyed
 * by its class. BindsModule puts the injected instance into the view-model map, while KeyModule
 * adds the class to the key set so lookups find it.
 */
package com.zalvirix.android.feature.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.LazyClassKey;

public final class SyncSettingsViewModel_HiltModules {
  private SyncSettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(com.zalvirix.android.feature.settings.SyncSettingsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SyncSettingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(com.zalvirix.android.feature.settings.SyncSettingsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key's presence matters, so the value is the constant true.
      return true;
    }
  }
}
