/*
 * Registers DvrViewModel with Hilt's view model map. BindsModule maps the view model's class key
 * to the instance as a ViewModel, and KeyModule adds the same class key to the key set.
 */
package com.zalvirix.android.feature.dvr;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.LazyClassKey;

public final class DvrViewModel_HiltModules {
  private DvrViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DvrViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(DvrViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DvrViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is always true; only the key's presence in the key set carries meaning.
      return true;
    }
  }
}
