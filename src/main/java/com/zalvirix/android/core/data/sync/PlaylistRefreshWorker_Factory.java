/*
 * Creates PlaylistRefreshWorker objects by combining two values known only at run time, the
 * application context and WorkerParameters, with a repository and preferences taken from
 * providers. Its get takes those two arguments, so unlike the other factories it cannot serve as a
 * plain no-argument Factory.
 */
package com.zalvirix.android.core.data.sync;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.zalvirix.android.core.data.repository.PlaylistRepository;
import com.zalvirix.android.core.preferences.AppPreferences;

import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class PlaylistRefreshWorker_Factory {
  private final Provider<PlaylistRepository> repositoryProvider;

  private final Provider<AppPreferences> prefsProvider;

  private PlaylistRefreshWorker_Factory(Provider<PlaylistRepository> repositoryProvider,
      Provider<AppPreferences> prefsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.prefsProvider = prefsProvider;
  }

  public PlaylistRefreshWorker get(Context appContext, WorkerParameters params) {
    // The repository and preferences are fetched from their providers on every call, at the moment
    // a worker is built. The context and params come straight from the caller.
    return newInstance(appContext, params, repositoryProvider.get(), prefsProvider.get());
  }

  public static PlaylistRefreshWorker_Factory create(
      Provider<PlaylistRepository> repositoryProvider, Provider<AppPreferences> prefsProvider) {
    return new PlaylistRefreshWorker_Factory(repositoryProvider, prefsProvider);
  }

  public static PlaylistRefreshWorker newInstance(Context appContext, WorkerParameters params,
      PlaylistRepository repository, AppPreferences prefs) {
    return new PlaylistRefreshWorker(appContext, params, repository, prefs);
  }
}
