/*
 * Holds the view-model class name as the string key for the KeyModule map entry, next to a static
 * field of that type.
 */
package com.zalvirix.android.feature.reminders;

public final class ReminderBannerViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.zalvirix.android.feature.reminders.ReminderBannerViewModel";

  static com.zalvirix.android.feature.reminders.ReminderBannerViewModel keepFieldType;
}
