/*
 * Supplies new ActivePlaylistCredentials objects to Dagger through its Factory interface; because
 * the factory takes no inputs, create hands every caller one shared instance.
 */
package com.zalvirix.android.core.network;

import dagger.internal.Factory;

public final class ActivePlaylistCredentials_Factory implements Factory<ActivePlaylistCredentials> {
  @Override
  public ActivePlaylistCredentials get() {
    return newInstance();
  }

  public static ActivePlaylistCredentials_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ActivePlaylistCredentials newInstance() {
    return new ActivePlaylistCredentials();
  }

  /**
   * The nested holder builds that shared factory only when create first reads it.
   */
  private static final class InstanceHolder {
    static final ActivePlaylistCredentials_Factory INSTANCE = new ActivePlaylistCredentials_Factory();
  }
}
