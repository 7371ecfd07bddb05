/*
 * Builds PlaylistRepository instances for the dependency graph. Its ten dependencies are held as
 * Provider handles rather than as resolved objects, so nothing is looked up until get() runs.
 * get() then pulls one value from each provider and passes them to newInstance, which calls the
 * PlaylistRepository constructor directly. The constructor is private, so create is the only way
 * to obtain a factory. newInstance can also be called on its own by a caller that already holds
 * every dependency.
 */
package com.zalvirix.android.core.data.repository;

import android.content.Context;

import com.zalvirix.android.core.data.db.dao.ChannelSnapshotDao;
import com.zalvirix.android.core.data.db.dao.EpgProgrammeDao;
import com.zalvirix.android.core.data.db.dao.PlaylistDao;
import com.zalvirix.android.core.network.ActivePlaylistCredentials;
import com.zalvirix.android.core.network.DispatcharrAuthBroker;
import com.zalvirix.android.core.network.DispatcharrClient;
import com.zalvirix.android.core.network.DispatcharrTokenStore;
import com.zalvirix.android.core.network.PlaylistFetcher;
import com.zalvirix.android.core.preferences.AppPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Silences warnings about raw and unchecked generics, casts, deprecation and uninitialized fields
 * for this class; the annotation has no effect on behaviour.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class PlaylistRepository_Factory implements Factory<PlaylistRepository> {
  // Each Provider field is read only inside get(). Whether a call returns a shared or a fresh
  // object depends on how the graph binds that type, not on this class.
  private final Provider<Context> contextProvider;

  private final Provider<PlaylistDao> daoProvider;

  private final Provider<PlaylistFetcher> fetcherProvider;

  private final Provider<DispatcharrClient> dispatcharrClientProvider;

  private final Provider<DispatcharrAuthBroker> dispatcharrAuthProvider;

  private final Provider<DispatcharrTokenStore> dispatcharrTokenStoreProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<EpgProgrammeDao> epgProgrammeDaoProvider;

  private final Provider<ChannelSnapshotDao> channelSnapshotDaoProvider;

  private final Provider<ActivePlaylistCredentials> activeCredentialsProvider;

  private PlaylistRepository_Factory(Provider<Context> contextProvider,
      Provider<PlaylistDao> daoProvider, Provider<PlaylistFetcher> fetcherProvider,
      Provider<DispatcharrClient> dispatcharrClientProvider,
      Provider<DispatcharrAuthBroker> dispatcharrAuthProvider,
      Provider<DispatcharrTokenStore> dispatcharrTokenStoreProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<EpgProgrammeDao> epgProgrammeDaoProvider,
      Provider<ChannelSnapshotDao> channelSnapshotDaoProvider,
      Provider<ActivePlaylistCredentials> activeCredentialsProvider) {
    this.contextProvider = contextProvider;
    this.daoProvider = daoProvider;
    this.fetcherProvider = fetcherProvider;
    this.dispatcharrClientProvider = dispatcharrClientProvider;
    this.dispatcharrAuthProvider = dispatcharrAuthProvider;
    this.dispatcharrTokenStoreProvider = dispatcharrTokenStoreProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.epgProgrammeDaoProvider = epgProgrammeDaoProvider;
    this.channelSnapshotDaoProvider = channelSnapshotDaoProvider;
    this.activeCredentialsProvider = activeCredentialsProvider;
  }

  @Override
  public PlaylistRepository get() {
    // Each call asks every provider again, in left-to-right argument order, and builds a new
    // PlaylistRepository. The factory caches nothing, so any single-instance behaviour has to come
    // from how the graph wraps this factory.
    return newInstance(contextProvider.get(), daoProvider.get(), fetcherProvider.get(), dispatcharrClientProvider.get(), dispatcharrAuthProvider.get(), dispatcharrTokenStoreProvider.get(), appPreferencesProvider.get(), epgProgrammeDaoProvider.get(), channelSnapshotDaoProvider.get(), activeCredentialsProvider.get());
  }

  public static PlaylistRepository_Factory create(Provider<Context> contextProvider,
      Provider<PlaylistDao> daoProvider, Provider<PlaylistFetcher> fetcherProvider,
      Provider<DispatcharrClient> dispatcharrClientProvider,
      Provider<DispatcharrAuthBroker> dispatcharrAuthProvider,
      Provider<DispatcharrTokenStore> dispatcharrTokenStoreProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<EpgProgrammeDao> epgProgrammeDaoProvider,
      Provider<ChannelSnapshotDao> channelSnapshotDaoProvider,
      Provider<ActivePlaylistCredentials> activeCredentialsProvider) {
    // Does nothing beyond the constructor call. It is the public entry point because the
    // constructor itself is private.
    return new PlaylistRepository_Factory(contextProvider, daoProvider, fetcherProvider, dispatcharrClientProvider, dispatcharrAuthProvider, dispatcharrTokenStoreProvider, appPreferencesProvider, epgProgrammeDaoProvider, channelSnapshotDaoProvider, activeCredentialsProvider);
  }

  public static PlaylistRepository newInstance(Context context, PlaylistDao dao,
      PlaylistFetcher fetcher, DispatcharrClient dispatcharrClient,
      DispatcharrAuthBroker dispatcharrAuth, DispatcharrTokenStore dispatcharrTokenStore,
      AppPreferences appPreferences, EpgProgrammeDao epgProgrammeDao,
      ChannelSnapshotDao channelSnapshotDao, ActivePlaylistCredentials activeCredentials) {
    // Passes its arguments through unchanged, so a null from any provider reaches the
    // PlaylistRepository constructor without any check here.
    return new PlaylistRepository(context, dao, fetcher, dispatcharrClient, dispatcharrAuth, dispatcharrTokenStore, appPreferences, epgProgrammeDao, channelSnapshotDao, activeCredentials);
  }
}
