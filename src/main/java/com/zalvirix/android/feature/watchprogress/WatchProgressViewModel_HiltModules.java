/*
 * Registers WatchProgressViewModel with Hilt's ViewModel map through two entries under the same
 * lazy class key: BindsModule maps the key to the view model itself, and KeyModule adds the key to
 * the key set.
 */
package com.zalvirix.android.feature.watchprogress;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.LazyClassKey;

public final class WatchProgressViewModel_HiltModules {
  private WatchProgressViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(WatchProgressViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(WatchProgressViewModel viewModel);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(WatchProgressViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The constant value is only a marker, since the key set entry is what matters.
      return true;
    }
  }
}
