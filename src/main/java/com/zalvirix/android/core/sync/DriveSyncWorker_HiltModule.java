/*
 * Registers the DriveSyncWorker assisted factory in a map keyed by the worker's fully qualified
 * class name; a lookup by any other string will not reach this entry.
 */
package com.zalvirix.android.core.sync;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface DriveSyncWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.zalvirix.android.core.sync.DriveSyncWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(DriveSyncWorker_AssistedFactory factory);
}
