/*
 * Builds DispatcharrAuthBroker objects for Dagger from three providers: a DispatcharrClient, a
 * DispatcharrTokenStore and a PlaylistDao. create only stores the providers. Each get asks all
 * three for a value at that moment and passes them to newInstance, so whether brokers share a
 * client, store or dao depends on how those providers are scoped.
 */
package com.zalvirix.android.core.network;

import com.zalvirix.android.core.data.db.dao.PlaylistDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DispatcharrAuthBroker_Factory implements Factory<DispatcharrAuthBroker> {
  private final Provider<DispatcharrClient> clientProvider;

  private final Provider<DispatcharrTokenStore> tokenStoreProvider;

  private final Provider<PlaylistDao> daoProvider;

  private DispatcharrAuthBroker_Factory(Provider<DispatcharrClient> clientProvider,
      Provider<DispatcharrTokenStore> tokenStoreProvider, Provider<PlaylistDao> daoProvider) {
    this.clientProvider = clientProvider;
    this.tokenStoreProvider = tokenStoreProvider;
    this.daoProvider = daoProvider;
  }

  @Override
  public DispatcharrAuthBroker get() {
    // Arguments go in client, token store, dao order, matching the broker's constructor.
    return newInstance(clientProvider.get(), tokenStoreProvider.get(), daoProvider.get());
  }

  public static DispatcharrAuthBroker_Factory create(Provider<DispatcharrClient> clientProvider,
      Provider<DispatcharrTokenStore> tokenStoreProvider, Provider<PlaylistDao> daoProvider) {
    return new DispatcharrAuthBroker_Factory(clientProvider, tokenStoreProvider, daoProvider);
  }

  public static DispatcharrAuthBroker newInstance(DispatcharrClient client,
      DispatcharrTokenStore tokenStore, PlaylistDao dao) {
    return new DispatcharrAuthBroker(client, tokenStore, dao);
  }
}
