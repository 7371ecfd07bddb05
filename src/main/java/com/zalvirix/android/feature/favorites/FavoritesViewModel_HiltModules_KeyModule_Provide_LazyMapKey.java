/*
 * Names FavoritesViewModel as a string key for the key module's lazy class-keyed key-set entry.
 */
package com.zalvirix.android.feature.favorites;

public final class FavoritesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static FavoritesViewModel keepFieldType;

  public static String lazyClassKeyName = "com.zalvirix.android.feature.favorites.FavoritesViewModel";
}
