/*
 * Exposes the KeyModule boolean as a Factory: get delegates to provide, which returns
 * KeyModule.provide(), and create returns one shared instance.
 */
package com.zalvirix.android.feature.watchprogress;

import dagger.internal.Factory;

public final class WatchProgressViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WatchProgressViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WatchProgressViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder delays building the single instance until create first touches it, and class
   * initialization makes that safe across threads.
   */
  private static final class InstanceHolder {
    static final WatchProgressViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WatchProgressViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
