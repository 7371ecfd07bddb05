/*
 * Creates MiniPlayerSession through its no-argument constructor. create returns a single shared
 * factory held by a lazily initialized holder class, while each get call on it builds a new
 * session.
 */
package com.zalvirix.android.feature.miniplayer;

import dagger.internal.Factory;

public final class MiniPlayerSession_Factory implements Factory<MiniPlayerSession> {
  @Override
  public MiniPlayerSession get() {
    return newInstance();
  }

  public static MiniPlayerSession_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MiniPlayerSession newInstance() {
    return new MiniPlayerSession();
  }

  private static final class InstanceHolder {
    static final MiniPlayerSession_Factory INSTANCE = new MiniPlayerSession_Factory();
  }
}
