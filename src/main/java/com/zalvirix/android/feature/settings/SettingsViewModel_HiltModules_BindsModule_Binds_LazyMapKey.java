/*
 * Stores the SettingsViewModel class name as the string key for the BindsModule entry, with a
 * static field of that type.
 */
package com.zalvirix.android.feature.settings;

public final class SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.zalvirix.android.feature.settings.SettingsViewModel";

  static com.zalvirix.android.feature.settings.SettingsViewModel keepFieldType;
}
