package com.zalvirix.android.feature.multiview;

// Holds the class name used as the lazy map key for the view model binding.
public final class MultiviewStoreHandleVm_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must stay equal to the view model's fully qualified class name.
   */
  public static String lazyClassKeyName = "com.zalvirix.android.feature.multiview.MultiviewStoreHandleVm";
  static MultiviewStoreHandleVm keepFieldType;
}
