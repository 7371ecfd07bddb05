/*
 * Builds DriveSyncWorker objects by combining two values known only at run time, the app Context
 * and the WorkerParameters, with a DriveSyncManager and AppPreferences taken from providers. It
 * does not implement Factory because get needs those runtime arguments; the assisted factory
 * implementation calls get each time a worker is requested.
 */
package com.zalvirix.android.core.sync;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.zalvirix.android.core.preferences.AppPreferences;

import dagger.internal.Provider;

public final class DriveSyncWorker_Factory {
  private final Provider<DriveSyncManager> syncProvider;

  private final Provider<AppPreferences> prefsProvider;

  private DriveSyncWorker_Factory(Provider<DriveSyncManager> syncProvider,
      Provider<AppPreferences> prefsProvider) {
    this.syncProvider = syncProvider;
    this.prefsProvider = prefsProvider;
  }

  public DriveSyncWorker get(Context appContext, WorkerParameters params) {
    return newInstance(appContext, params, syncProvider.get(), prefsProvider.get());
  }

  public static DriveSyncWorker_Factory create(Provider<DriveSyncManager> syncProvider,
      Provider<AppPreferences> prefsProvider) {
    return new DriveSyncWorker_Factory(syncProvider, prefsProvider);
  }

  public static DriveSyncWorker newInstance(Context appContext, WorkerParameters params,
      DriveSyncManager sync, AppPreferences prefs) {
    return new DriveSyncWorker(appContext, params, sync, prefs);
  }
}
