/*
 * Registers ReminderBannerViewModel with Hilt's view-model lookup through two Dagger modules, both
 * keyed by the view-model class. BindsModule puts the injected instance into the map of view
 * models, and KeyModule puts a flag into the key set, so the class is both listed and creatable.
 */
package com.zalvirix.android.feature.reminders;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.LazyClassKey;

public final class ReminderBannerViewModel_HiltModules {
  private ReminderBannerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(com.zalvirix.android.feature.reminders.ReminderBannerViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ReminderBannerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(com.zalvirix.android.feature.reminders.ReminderBannerViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key's presence matters here, so the value is a constant true.
      return true;
    }
  }
}
