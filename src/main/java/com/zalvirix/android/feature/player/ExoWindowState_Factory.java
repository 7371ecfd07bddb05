/*
 * Supplies ExoWindowState objects to Dagger; create returns one shared stateless factory, and both
 * get and newInstance build a new state object through the no-argument constructor.
 */
package com.zalvirix.android.feature.player;

import dagger.internal.Factory;

public final class ExoWindowState_Factory implements Factory<ExoWindowState> {
  @Override
  public ExoWindowState get() {
    return newInstance();
  }

  public static ExoWindowState_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ExoWindowState newInstance() {
    return new ExoWindowState();
  }

  private static final class InstanceHolder {
    static final ExoWindowState_Factory INSTANCE = new ExoWindowState_Factory();
  }
}
