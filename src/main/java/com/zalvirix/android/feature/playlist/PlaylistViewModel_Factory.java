/*
 * Builds PlaylistViewModel objects for Dagger from a PlaylistRepository and a MemoryPressureBus:
 * create keeps a provider for each, and each get call reads both providers and passes the results
 * to newInstance.
 */
package com.zalvirix.android.feature.playlist;

import com.zalvirix.android.core.data.repository.PlaylistRepository;
import com.zalvirix.android.core.debug.MemoryPressureBus;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PlaylistViewModel_Factory implements Factory<PlaylistViewModel> {
  private final Provider<PlaylistRepository> repositoryProvider;

  private final Provider<MemoryPressureBus> memoryPressureBusProvider;

  private PlaylistViewModel_Factory(Provider<PlaylistRepository> repositoryProvider,
      Provider<MemoryPressureBus> memoryPressureBusProvider) {
    this.repositoryProvider = repositoryProvider;
    this.memoryPressureBusProvider = memoryPressureBusProvider;
  }

  @Override
  public PlaylistViewModel get() {
    // The repository is fetched before the bus, matching newInstance's parameter order.
    return newInstance(repositoryProvider.get(), memoryPressureBusProvider.get());
  }

  public static PlaylistViewModel_Factory create(Provider<PlaylistRepository> repositoryProvider,
      Provider<MemoryPressureBus> memoryPressureBusProvider) {
    return new PlaylistViewModel_Factory(repositoryProvider, memoryPressureBusProvider);
  }

  /**
   * Lets callers that already hold both dependencies skip the providers and call the constructor
   * directly.
   */
  public static PlaylistViewModel newInstance(PlaylistRepository repository,
      MemoryPressureBus memoryPressureBus) {
    return new PlaylistViewModel(repository, memoryPressureBus);
  }
}
