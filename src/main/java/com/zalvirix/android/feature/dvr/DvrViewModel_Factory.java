/*
 * Builds DvrViewModel instances for Dagger by holding one Provider per constructor dependency and
 * pulling a value from each on every get call. Callers obtain the factory through create, which
 * wraps the four providers, and then call get. newInstance is the plain constructor call that get
 * ends in, and it can be called directly when the dependencies are already in hand. The providers
 * are read in the same order as the constructor's parameters.
 */
package com.zalvirix.android.feature.dvr;

import com.zalvirix.android.core.data.db.dao.LocalRecordingDao;
import com.zalvirix.android.core.data.repository.PlaylistRepository;
import com.zalvirix.android.core.network.DispatcharrAuthBroker;
import com.zalvirix.android.core.network.DispatcharrClient;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DvrViewModel_Factory implements Factory<DvrViewModel> {
  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<DispatcharrClient> dispatcharrClientProvider;

  private final Provider<DispatcharrAuthBroker> dispatcharrAuthProvider;

  private final Provider<LocalRecordingDao> localRecordingDaoProvider;

  private DvrViewModel_Factory(Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<DispatcharrClient> dispatcharrClientProvider,
      Provider<DispatcharrAuthBroker> dispatcharrAuthProvider,
      Provider<LocalRecordingDao> localRecordingDaoProvider) {
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.dispatcharrClientProvider = dispatcharrClientProvider;
    this.dispatcharrAuthProvider = dispatcharrAuthProvider;
    this.localRecordingDaoProvider = localRecordingDaoProvider;
  }

  @Override
  public DvrViewModel get() {
    // Each provider is asked again on every call, so whether two view models share a repository,
    // client, broker or DAO depends on how those providers are scoped, not on this factory.
    return newInstance(playlistRepositoryProvider.get(), dispatcharrClientProvider.get(), dispatcharrAuthProvider.get(), localRecordingDaoProvider.get());
  }

  public static DvrViewModel_Factory create(
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<DispatcharrClient> dispatcharrClientProvider,
      Provider<DispatcharrAuthBroker> dispatcharrAuthProvider,
      Provider<LocalRecordingDao> localRecordingDaoProvider) {
    return new DvrViewModel_Factory(playlistRepositoryProvider, dispatcharrClientProvider, dispatcharrAuthProvider, localRecordingDaoProvider);
  }

  public static DvrViewModel newInstance(PlaylistRepository playlistRepository,
      DispatcharrClient dispatcharrClient, DispatcharrAuthBroker dispatcharrAuth,
      LocalRecordingDao localRecordingDao) {
    return new DvrViewModel(playlistRepository, dispatcharrClient, dispatcharrAuth, localRecordingDao);
  }
}
