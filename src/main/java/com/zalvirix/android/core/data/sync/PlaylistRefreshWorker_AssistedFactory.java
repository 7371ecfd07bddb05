package com.zalvirix.android.core.data.sync;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Assisted factory interface. Dagger generates the implementation.
 */
@AssistedFactory
public interface PlaylistRefreshWorker_AssistedFactory extends WorkerAssistedFactory<PlaylistRefreshWorker> {}
