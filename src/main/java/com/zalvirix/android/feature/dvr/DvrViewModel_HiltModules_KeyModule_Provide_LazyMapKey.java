/*
 * Names DvrViewModel as a string key for the key module's lazy class-keyed key-set entry.
 */
package com.zalvirix.android.feature.dvr;

public final class DvrViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static DvrViewModel keepFieldType;

  public static String lazyClassKeyName = "com.zalvirix.android.feature.dvr.DvrViewModel";
}
