/*
 * Wraps KeyModule.provide() as a Dagger Boolean factory. get() and provide() both forward to the
 * module method and always return true; create() returns one shared instance from a holder class.
 */
package com.zalvirix.android.feature.settings;

import dagger.internal.Factory;

public final class SyncSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SyncSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SyncSettingsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SyncSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SyncSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
