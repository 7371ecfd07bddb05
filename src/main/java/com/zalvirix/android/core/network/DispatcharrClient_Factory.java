/*
 * Supplies new DispatcharrClient objects to Dagger; because the factory needs no inputs, create
 * always returns the same lazily built factory instance.
 */
package com.zalvirix.android.core.network;

import dagger.internal.Factory;

public final class DispatcharrClient_Factory implements Factory<DispatcharrClient> {
  @Override
  public DispatcharrClient get() {
    return newInstance();
  }

  public static DispatcharrClient_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DispatcharrClient newInstance() {
    return new DispatcharrClient();
  }

  private static final class InstanceHolder {
    static final DispatcharrClient_Factory INSTANCE = new DispatcharrClient_Factory();
  }
}
