/*
 * Exposes KeyModule.provide() as a Dagger factory of Boolean. get() and provide() both forward to
 * the module method, so every call yields true, boxed in get(). create() returns one shared
 * factory kept in a holder class.
 */
package com.zalvirix.android.feature.reminders;

import dagger.internal.Factory;

public final class ReminderBannerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReminderBannerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReminderBannerViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ReminderBannerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReminderBannerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
