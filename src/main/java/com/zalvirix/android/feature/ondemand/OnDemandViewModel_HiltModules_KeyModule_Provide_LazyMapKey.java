package com.zalvirix.android.feature.ondemand;

// Holds the class name used as the lazy map key for the view model key entry.
public final class OnDemandViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal the view model's fully qualified class name, as the binding key does.
   */
  public static String lazyClassKeyName = "com.zalvirix.android.feature.ondemand.OnDemandViewModel";
  static OnDemandViewModel keepFieldType;
}
