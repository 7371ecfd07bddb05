/*
 * Registers MiniPlayerViewModel with Hilt's view model map. BindsModule maps the view model's
 * class key to the instance as a ViewModel, and KeyModule adds the same class key to the key set.
 */
package com.zalvirix.android.feature.miniplayer;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.LazyClassKey;

public final class MiniPlayerViewModel_HiltModules {
  private MiniPlayerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MiniPlayerViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MiniPlayerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MiniPlayerViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is always true; only the key's presence in the key set matters.
      return true;
    }
  }
}
