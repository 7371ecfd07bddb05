/*
 * Names MiniPlayerViewModel as a string key for the binds module's lazy class-keyed map entry.
 */
package com.zalvirix.android.feature.miniplayer;

public final class MiniPlayerViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MiniPlayerViewModel keepFieldType;

  public static String lazyClassKeyName = "com.zalvirix.android.feature.miniplayer.MiniPlayerViewModel";
}
