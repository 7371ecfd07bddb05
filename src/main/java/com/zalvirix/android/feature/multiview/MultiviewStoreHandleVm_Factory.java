/*
 * Builds MultiviewStoreHandleVm objects for Dagger: create wraps a MultiviewStore provider, and
 * each get call fetches a store from it and hands it to newInstance.
 */
package com.zalvirix.android.feature.multiview;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MultiviewStoreHandleVm_Factory implements Factory<MultiviewStoreHandleVm> {
  private final Provider<MultiviewStore> storeProvider;

  private MultiviewStoreHandleVm_Factory(Provider<MultiviewStore> storeProvider) {
    this.storeProvider = storeProvider;
  }

  @Override
  public MultiviewStoreHandleVm get() {
    return newInstance(storeProvider.get());
  }

  public static MultiviewStoreHandleVm_Factory create(Provider<MultiviewStore> storeProvider) {
    return new MultiviewStoreHandleVm_Factory(storeProvider);
  }

  /**
   * Usable without a provider when a store is already at hand.
   */
  public static MultiviewStoreHandleVm newInstance(MultiviewStore store) {
    return new MultiviewStoreHandleVm(store);
  }
}
