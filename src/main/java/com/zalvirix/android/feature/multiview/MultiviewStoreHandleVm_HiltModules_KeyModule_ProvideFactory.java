/*
 * Dagger factory for the KeyModule marker: get and provide forward to KeyModule.provide, and
 * create returns one stateless shared instance.
 */
package com.zalvirix.android.feature.multiview;

import dagger.internal.Factory;

public final class MultiviewStoreHandleVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MultiviewStoreHandleVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MultiviewStoreHandleVm_HiltModules.KeyModule.provide();
  }

  /**
   * Built on the first create call, and JVM class initialization makes that thread-safe.
   */
  private static final class InstanceHolder {
    static final MultiviewStoreHandleVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new MultiviewStoreHandleVm_HiltModules_KeyModule_ProvideFactory();
  }
}
