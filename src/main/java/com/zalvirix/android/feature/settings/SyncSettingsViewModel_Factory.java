/*
 * Builds SyncSettingsViewModel objects for Dagger from three providers: an Android Context,
 * AppPreferences and a DriveSyncManager. create() keeps the providers, and each get() pulls one
 * value from each provider in that order and hands them to newInstance().
 */
package com.zalvirix.android.feature.settings;

import android.content.Context;

import com.zalvirix.android.core.preferences.AppPreferences;
import com.zalvirix.android.core.sync.DriveSyncManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SyncSettingsViewModel_Factory implements Factory<SyncSettingsViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<AppPreferences> prefsProvider;

  private final Provider<DriveSyncManager> syncProvider;

  private SyncSettingsViewModel_Factory(Provider<Context> contextProvider,
      Provider<AppPreferences> prefsProvider, Provider<DriveSyncManager> syncProvider) {
    this.contextProvider = contextProvider;
    this.prefsProvider = prefsProvider;
    this.syncProvider = syncProvider;
  }

  @Override
  public SyncSettingsViewModel get() {
    // Each call reads the providers afresh, so scoped providers can hand several view models the
    // same preferences or sync manager while unscoped ones give new instances.
    return newInstance(contextProvider.get(), prefsProvider.get(), syncProvider.get());
  }

  public static SyncSettingsViewModel_Factory create(Provider<Context> contextProvider,
      Provider<AppPreferences> prefsProvider, Provider<DriveSyncManager> syncProvider) {
    return new SyncSettingsViewModel_Factory(contextProvider, prefsProvider, syncProvider);
  }

  public static SyncSettingsViewModel newInstance(Context context, AppPreferences prefs,
      DriveSyncManager sync) {
    return new SyncSettingsViewModel(context, prefs, sync);
  }
}
