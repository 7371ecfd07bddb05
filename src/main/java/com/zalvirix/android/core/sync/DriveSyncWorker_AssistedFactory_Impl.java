/*
 * Implements the assisted worker factory by passing the runtime Context and WorkerParameters on to
 * DriveSyncWorker_Factory, which adds the injected sync manager and preferences. Both static
 * creators wrap one new implementation in an InstanceFactory, so the returned provider always
 * yields that same object. They differ only in whether they return the javax.inject or the
 * dagger.internal Provider type.
 */
package com.zalvirix.android.core.sync;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class DriveSyncWorker_AssistedFactory_Impl implements DriveSyncWorker_AssistedFactory {
  private final DriveSyncWorker_Factory delegateFactory;

  DriveSyncWorker_AssistedFactory_Impl(DriveSyncWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public DriveSyncWorker create(Context appContext, WorkerParameters params) {
    return delegateFactory.get(appContext, params);
  }

  public static Provider<DriveSyncWorker_AssistedFactory> create(
      DriveSyncWorker_Factory delegateFactory) {
    return InstanceFactory.create(new DriveSyncWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<DriveSyncWorker_AssistedFactory> createFactoryProvider(
      DriveSyncWorker_Factory delegateFactory) {
    return InstanceFactory.create(new DriveSyncWorker_AssistedFactory_Impl(delegateFactory));
  }
}
