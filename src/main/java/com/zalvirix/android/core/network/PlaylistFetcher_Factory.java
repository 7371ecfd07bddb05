/*
 * Supplies new PlaylistFetcher objects to Dagger; the input-free factory is a single instance,
 * built through the holder class the first time create is called.
 */
package com.zalvirix.android.core.network;

import dagger.internal.Factory;

public final class PlaylistFetcher_Factory implements Factory<PlaylistFetcher> {
  @Override
  public PlaylistFetcher get() {
    return newInstance();
  }

  public static PlaylistFetcher_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PlaylistFetcher newInstance() {
    return new PlaylistFetcher();
  }

  private static final class InstanceHolder {
    static final PlaylistFetcher_Factory INSTANCE = new PlaylistFetcher_Factory();
  }
}
