/*
 * Builds WatchProgressViewModel instances for the dependency graph: create wraps two providers,
 * and each get call pulls a WatchProgressDao and a PlaylistDao from them and passes both to
 * newInstance, which calls the constructor.
 */
package com.zalvirix.android.feature.watchprogress;

import com.zalvirix.android.core.data.db.dao.PlaylistDao;
import com.zalvirix.android.core.data.db.dao.WatchProgressDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WatchProgressViewModel_Factory implements Factory<WatchProgressViewModel> {
  private final Provider<WatchProgressDao> daoProvider;

  private final Provider<PlaylistDao> playlistDaoProvider;

  /**
   * Private, so instances come only through create.
   */
  private WatchProgressViewModel_Factory(Provider<WatchProgressDao> daoProvider,
      Provider<PlaylistDao> playlistDaoProvider) {
    this.daoProvider = daoProvider;
    this.playlistDaoProvider = playlistDaoProvider;
  }

  @Override
  public WatchProgressViewModel get() {
    // Both providers are queried on every call, in this order, and nothing is cached here.
    return newInstance(daoProvider.get(), playlistDaoProvider.get());
  }

  public static WatchProgressViewModel_Factory create(Provider<WatchProgressDao> daoProvider,
      Provider<PlaylistDao> playlistDaoProvider) {
    return new WatchProgressViewModel_Factory(daoProvider, playlistDaoProvider);
  }

  public static WatchProgressViewModel newInstance(WatchProgressDao dao,
      PlaylistDao playlistDao) {
    return new WatchProgressViewModel(dao, playlistDao);
  }
}
