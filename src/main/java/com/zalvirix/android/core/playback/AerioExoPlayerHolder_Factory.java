/*
 * Supplies AerioExoPlayerHolder objects to Dagger, building a new holder on each get; the playback
 * service's member injector takes holders of this type from a provider.
 */
package com.zalvirix.android.core.playback;

import dagger.internal.Factory;

public final class AerioExoPlayerHolder_Factory implements Factory<AerioExoPlayerHolder> {
  @Override
  public AerioExoPlayerHolder get() {
    return newInstance();
  }

  public static AerioExoPlayerHolder_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AerioExoPlayerHolder newInstance() {
    return new AerioExoPlayerHolder();
  }

  private static final class InstanceHolder {
    static final AerioExoPlayerHolder_Factory INSTANCE = new AerioExoPlayerHolder_Factory();
  }
}
