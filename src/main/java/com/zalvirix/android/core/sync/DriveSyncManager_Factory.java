/*
 * Builds DriveSyncManager objects for Dagger from five providers: an Android Context, DAOs for
 * playlists, watch progress and reminders, and AppPreferences. create records the providers
 * without resolving them. Each get resolves all five at call time and forwards them to
 * newInstance. DriveSyncWorker_Factory later obtains managers through a provider of this type when
 * it builds sync workers.
 */
package com.zalvirix.android.core.sync;

import android.content.Context;

import com.zalvirix.android.core.data.db.dao.PlaylistDao;
import com.zalvirix.android.core.data.db.dao.ReminderDao;
import com.zalvirix.android.core.data.db.dao.WatchProgressDao;
import com.zalvirix.android.core.preferences.AppPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DriveSyncManager_Factory implements Factory<DriveSyncManager> {
  private final Provider<Context> contextProvider;

  private final Provider<PlaylistDao> playlistDaoProvider;

  private final Provider<WatchProgressDao> watchProgressDaoProvider;

  private final Provider<ReminderDao> reminderDaoProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private DriveSyncManager_Factory(Provider<Context> contextProvider,
      Provider<PlaylistDao> playlistDaoProvider,
      Provider<WatchProgressDao> watchProgressDaoProvider,
      Provider<ReminderDao> reminderDaoProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.playlistDaoProvider = playlistDaoProvider;
    this.watchProgressDaoProvider = watchProgressDaoProvider;
    this.reminderDaoProvider = reminderDaoProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public DriveSyncManager get() {
    // Providers are resolved here, on each get, not when the factory is built; the argument order
    // of context, playlists, watch progress, reminders and preferences must match
    // DriveSyncManager's constructor.
    return newInstance(contextProvider.get(), playlistDaoProvider.get(), watchProgressDaoProvider.get(), reminderDaoProvider.get(), appPreferencesProvider.get());
  }

  public static DriveSyncManager_Factory create(Provider<Context> contextProvider,
      Provider<PlaylistDao> playlistDaoProvider,
      Provider<WatchProgressDao> watchProgressDaoProvider,
      Provider<ReminderDao> reminderDaoProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    return new DriveSyncManager_Factory(contextProvider, playlistDaoProvider, watchProgressDaoProvider, reminderDaoProvider, appPreferencesProvider);
  }

  /**
   * Static path for callers that already hold all five dependencies and need no providers.
   */
  public static DriveSyncManager newInstance(Context context, PlaylistDao playlistDao,
      WatchProgressDao watchProgressDao, ReminderDao reminderDao,
      AppPreferences appPreferences) {
    return new DriveSyncManager(context, playlistDao, watchProgressDao, reminderDao, appPreferences);
  }
}
