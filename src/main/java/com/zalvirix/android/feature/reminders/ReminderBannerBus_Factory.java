/*
 * Supplies ReminderBannerBus objects to Dagger; get() goes through newInstance(), so each call
 * builds a new bus instead of reusing one.
 */
package com.zalvirix.android.feature.reminders;

import dagger.internal.Factory;

public final class ReminderBannerBus_Factory implements Factory<ReminderBannerBus> {
  @Override
  public ReminderBannerBus get() {
    return newInstance();
  }

  public static ReminderBannerBus_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ReminderBannerBus newInstance() {
    return new ReminderBannerBus();
  }

  /**
   * The JVM loads this holder class only when create() first reads INSTANCE, which yields one
   * shared factory.
   */
  private static final class InstanceHolder {
    static final ReminderBannerBus_Factory INSTANCE = new ReminderBannerBus_Factory();
  }
}
