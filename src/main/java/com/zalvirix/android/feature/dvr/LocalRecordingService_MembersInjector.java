/*
 * Fills the three injected fields of an already constructed LocalRecordingService: the recording
 * DAO, the app preferences and the playlist DAO. create wraps one Provider per field.
 * injectMembers asks each provider once and writes the result through the matching static inject
 * method, which other code can also call to set a single field. The fields are assigned directly,
 * so they cannot be private to the service.
 */
package com.zalvirix.android.feature.dvr;

import com.zalvirix.android.core.data.db.dao.LocalRecordingDao;
import com.zalvirix.android.core.data.db.dao.PlaylistDao;
import com.zalvirix.android.core.preferences.AppPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LocalRecordingService_MembersInjector implements MembersInjector<LocalRecordingService> {
  private final Provider<LocalRecordingDao> localRecordingDaoProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<PlaylistDao> playlistDaoProvider;

  private LocalRecordingService_MembersInjector(
      Provider<LocalRecordingDao> localRecordingDaoProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<PlaylistDao> playlistDaoProvider) {
    this.localRecordingDaoProvider = localRecordingDaoProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.playlistDaoProvider = playlistDaoProvider;
  }

  @Override
  public void injectMembers(LocalRecordingService instance) {
    injectLocalRecordingDao(instance, localRecordingDaoProvider.get());
    injectAppPreferences(instance, appPreferencesProvider.get());
    injectPlaylistDao(instance, playlistDaoProvider.get());
  }

  public static MembersInjector<LocalRecordingService> create(
      Provider<LocalRecordingDao> localRecordingDaoProvider,
      Provider<AppPreferences> appPreferencesProvider, Provider<PlaylistDao> playlistDaoProvider) {
    return new LocalRecordingService_MembersInjector(localRecordingDaoProvider, appPreferencesProvider, playlistDaoProvider);
  }

  public static void injectLocalRecordingDao(LocalRecordingService instance,
      LocalRecordingDao localRecordingDao) {
    instance.localRecordingDao = localRecordingDao;
  }

  public static void injectAppPreferences(LocalRecordingService instance,
      AppPreferences appPreferences) {
    instance.appPreferences = appPreferences;
  }

  public static void injectPlaylistDao(LocalRecordingService instance, PlaylistDao playlistDao) {
    instance.playlistDao = playlistDao;
  }
}
