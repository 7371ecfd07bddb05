/*
 * Builds PlaylistRefreshWorker instances for Hilt's worker creation. create(appContext, params)
 * passes both runtime arguments on to the delegate factory's get. The two static methods each wrap
 * a new instance in an InstanceFactory, so every get() on the returned provider gives back that
 * same object.
 */
package com.zalvirix.android.core.data.sync;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class PlaylistRefreshWorker_AssistedFactory_Impl implements PlaylistRefreshWorker_AssistedFactory {
  private final PlaylistRefreshWorker_Factory delegateFactory;

  PlaylistRefreshWorker_AssistedFactory_Impl(PlaylistRefreshWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PlaylistRefreshWorker create(Context appContext, WorkerParameters params) {
    return delegateFactory.get(appContext, params);
  }

  public static Provider<PlaylistRefreshWorker_AssistedFactory> create(
      PlaylistRefreshWorker_Factory delegateFactory) {
    return InstanceFactory.create(new PlaylistRefreshWorker_AssistedFactory_Impl(delegateFactory));
  }

  /**
   * Builds the same kind of object as the create method above and differs only in the declared
   * Provider type it returns.
   */
  public static dagger.internal.Provider<PlaylistRefreshWorker_AssistedFactory> createFactoryProvider(
      PlaylistRefreshWorker_Factory delegateFactory) {
    return InstanceFactory.create(new PlaylistRefreshWorker_AssistedFactory_Impl(delegateFactory));
  }
}
