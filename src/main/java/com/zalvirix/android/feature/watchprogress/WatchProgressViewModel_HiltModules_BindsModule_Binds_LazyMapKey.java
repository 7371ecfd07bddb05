/*
 * Holds the view model's full class name as the BindsModule map key, plus a field typed to that
 * class.
 */
package com.zalvirix.android.feature.watchprogress;

public final class WatchProgressViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static WatchProgressViewModel keepFieldType;

  public static String lazyClassKeyName = "com.zalvirix.android.feature.watchprogress.WatchProgressViewModel";
}
