/*
 * Supplies KeyModule's constant true as a boxed Boolean for the key set. create hands back one
 * shared instance, built on first use by the holder class's static initializer and reused after
 * that.
 */
package com.zalvirix.android.feature.miniplayer;

import dagger.internal.Factory;

public final class MiniPlayerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MiniPlayerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MiniPlayerViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final MiniPlayerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MiniPlayerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
