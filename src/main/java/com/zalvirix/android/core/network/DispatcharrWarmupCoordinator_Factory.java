/*
 * Builds DispatcharrWarmupCoordinator objects for Dagger from providers of a PlaylistDao, a
 * DispatcharrClient and a DispatcharrTokenStore. These are the same three dependencies the auth
 * broker uses, but taken in dao, client, token store order. create stores the providers, and each
 * get resolves them afresh and hands them to newInstance.
 */
package com.zalvirix.android.core.network;

import com.zalvirix.android.core.data.db.dao.PlaylistDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DispatcharrWarmupCoordinator_Factory implements Factory<DispatcharrWarmupCoordinator> {
  private final Provider<PlaylistDao> daoProvider;

  private final Provider<DispatcharrClient> clientProvider;

  private final Provider<DispatcharrTokenStore> tokenStoreProvider;

  private DispatcharrWarmupCoordinator_Factory(Provider<PlaylistDao> daoProvider,
      Provider<DispatcharrClient> clientProvider, Provider<DispatcharrTokenStore> tokenStoreProvider) {
    this.daoProvider = daoProvider;
    this.clientProvider = clientProvider;
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public DispatcharrWarmupCoordinator get() {
    return newInstance(daoProvider.get(), clientProvider.get(), tokenStoreProvider.get());
  }

  public static DispatcharrWarmupCoordinator_Factory create(Provider<PlaylistDao> daoProvider,
      Provider<DispatcharrClient> clientProvider,
      Provider<DispatcharrTokenStore> tokenStoreProvider) {
    return new DispatcharrWarmupCoordinator_Factory(daoProvider, clientProvider, tokenStoreProvider);
  }

  /**
   * Static path for callers that already hold the three dependencies and need no providers.
   */
  public static DispatcharrWarmupCoordinator newInstance(PlaylistDao dao, DispatcharrClient client,
      DispatcharrTokenStore tokenStore) {
    return new DispatcharrWarmupCoordinator(dao, client, tokenStore);
  }
}
