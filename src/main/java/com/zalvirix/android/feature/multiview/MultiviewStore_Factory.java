/*
 * Supplies MultiviewStore objects to Dagger; the stateless factory is shared through create, while
 * get and newInstance call the no-argument constructor on every call.
 */
package com.zalvirix.android.feature.multiview;

import dagger.internal.Factory;

public final class MultiviewStore_Factory implements Factory<MultiviewStore> {
  @Override
  public MultiviewStore get() {
    return newInstance();
  }

  public static MultiviewStore_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MultiviewStore newInstance() {
    return new MultiviewStore();
  }

  private static final class InstanceHolder {
    static final MultiviewStore_Factory INSTANCE = new MultiviewStore_Factory();
  }
}
