/*
 * Holds the view-model class name as the string key for the BindsModule map entry, next to a
 * static field of that type.
 */
package com.zalvirix.android.feature.reminders;

public final class ReminderBannerViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.zalvirix.android.feature.reminders.ReminderBannerViewModel";

  static com.zalvirix.android.feature.reminders.ReminderBannerViewModel keepFieldType;
}
