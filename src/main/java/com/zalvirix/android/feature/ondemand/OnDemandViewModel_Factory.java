/*
 * Builds OnDemandViewModel objects for Dagger from four dependencies: a PlaylistRepository, a
 * DispatcharrClient, a DispatcharrAuthBroker and an XtreamCodesApi. create stores one provider per
 * dependency, and get reads each provider once and passes the results to newInstance, which calls
 * the constructor.
 */
package com.zalvirix.android.feature.ondemand;

import com.zalvirix.android.core.data.repository.PlaylistRepository;
import com.zalvirix.android.core.network.DispatcharrAuthBroker;
import com.zalvirix.android.core.network.DispatcharrClient;
import com.zalvirix.android.core.network.XtreamCodesApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OnDemandViewModel_Factory implements Factory<OnDemandViewModel> {
  /**
   * Providers are kept rather than instances, so the dependencies are resolved only when get
   * builds a view model.
   */
  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<DispatcharrClient> dispatcharrClientProvider;

  private final Provider<DispatcharrAuthBroker> dispatcharrAuthProvider;

  private final Provider<XtreamCodesApi> xtreamApiProvider;

  private OnDemandViewModel_Factory(Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<DispatcharrClient> dispatcharrClientProvider,
      Provider<DispatcharrAuthBroker> dispatcharrAuthProvider,
      Provider<XtreamCodesApi> xtreamApiProvider) {
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.dispatcharrClientProvider = dispatcharrClientProvider;
    this.dispatcharrAuthProvider = dispatcharrAuthProvider;
    this.xtreamApiProvider = xtreamApiProvider;
  }

  @Override
  public OnDemandViewModel get() {
    // Providers are queried in parameter order, each exactly once per call.
    return newInstance(playlistRepositoryProvider.get(), dispatcharrClientProvider.get(), dispatcharrAuthProvider.get(), xtreamApiProvider.get());
  }

  public static OnDemandViewModel_Factory create(
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<DispatcharrClient> dispatcharrClientProvider,
      Provider<DispatcharrAuthBroker> dispatcharrAuthProvider,
      Provider<XtreamCodesApi> xtreamApiProvider) {
    return new OnDemandViewModel_Factory(playlistRepositoryProvider, dispatcharrClientProvider, dispatcharrAuthProvider, xtreamApiProvider);
  }

  /**
   * Direct construction path for callers that already hold all four dependencies; argument order
   * matches the OnDemandViewModel constructor.
   */
  public static OnDemandViewModel newInstance(PlaylistRepository playlistRepository,
      DispatcharrClient dispatcharrClient, DispatcharrAuthBroker dispatcharrAuth,
      XtreamCodesApi xtreamApi) {
    return new OnDemandViewModel(playlistRepository, dispatcharrClient, dispatcharrAuth, xtreamApi);
  }
}
