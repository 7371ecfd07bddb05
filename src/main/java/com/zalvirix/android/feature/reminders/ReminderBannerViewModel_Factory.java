/*
 * Builds ReminderBannerViewModel objects for Dagger from a ReminderBannerBus provider. get() asks
 * the provider for a bus at call time and passes it to newInstance(), so whether view models share
 * a bus depends on the provider that create() received.
 */
package com.zalvirix.android.feature.reminders;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReminderBannerViewModel_Factory implements Factory<ReminderBannerViewModel> {
  private final Provider<ReminderBannerBus> busProvider;

  /**
   * The constructor is private, so callers obtain instances through create().
   */
  private ReminderBannerViewModel_Factory(Provider<ReminderBannerBus> busProvider) {
    this.busProvider = busProvider;
  }

  @Override
  public ReminderBannerViewModel get() {
    return newInstance(busProvider.get());
  }

  public static ReminderBannerViewModel_Factory create(Provider<ReminderBannerBus> busProvider) {
    return new ReminderBannerViewModel_Factory(busProvider);
  }

  public static ReminderBannerViewModel newInstance(ReminderBannerBus bus) {
    return new ReminderBannerViewModel(bus);
  }
}
