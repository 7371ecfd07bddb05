/*
 * Dagger factory for the OnDemandViewModel key marker; get and provide forward to
 * KeyModule.provide, which always yields true.
 */
package com.zalvirix.android.feature.ondemand;

import dagger.internal.Factory;

public final class OnDemandViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns the same instance on every call, held lazily by InstanceHolder, since the factory
   * keeps no state.
   */
  public static OnDemandViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OnDemandViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final OnDemandViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OnDemandViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
