/*
 * Declares the assisted factory type that the WorkManager integration uses to create
 * DriveSyncWorker instances.
 */
package com.zalvirix.android.core.sync;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface DriveSyncWorker_AssistedFactory extends WorkerAssistedFactory<DriveSyncWorker> {
}
