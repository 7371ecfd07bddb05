package com.zalvirix.android.core.data.sync;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

/**
 * Dagger module that registers the worker as a {@link WorkerAssistedFactory},
 * keyed by the worker class name.
 */
@dagger.Module
public interface PlaylistRefreshWorker_HiltModule {
  /**
   * The key must equal the worker's fully qualified class name. A rename or move leaves this
   * string pointing at nothing.
   */
  @Binds
  @IntoMap
  @StringKey("com.zalvirix.android.core.data.sync.PlaylistRefreshWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      PlaylistRefreshWorker_AssistedFactory factory);
}
