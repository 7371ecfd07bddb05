/*
 * Supplies DispatcharrTokenStore objects to Dagger; get and newInstance each construct a new
 * store, so any sharing of one store between users depends on the scope applied around this
 * factory.
 */
package com.zalvirix.android.core.network;

import dagger.internal.Factory;

public final class DispatcharrTokenStore_Factory implements Factory<DispatcharrTokenStore> {
  @Override
  public DispatcharrTokenStore get() {
    return newInstance();
  }

  public static DispatcharrTokenStore_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DispatcharrTokenStore newInstance() {
    return new DispatcharrTokenStore();
  }

  private static final class InstanceHolder {
    static final DispatcharrTokenStore_Factory INSTANCE = new DispatcharrTokenStore_Factory();
  }
}
