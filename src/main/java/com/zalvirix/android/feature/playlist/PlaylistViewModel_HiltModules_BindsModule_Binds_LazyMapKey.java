package com.zalvirix.android.feature.playlist;

// Holds the class name used as the lazy map key for the view model binding.
public final class PlaylistViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must stay equal to the view model's fully qualified class name.
   */
  public static String lazyClassKeyName = "com.zalvirix.android.feature.playlist.PlaylistViewModel";
  static PlaylistViewModel keepFieldType;
}
