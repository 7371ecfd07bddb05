package com.zalvirix.android.feature.favorites;

import dagger.internal.Factory;

/**
 * Holds no state, so create() hands every caller one shared instance.
 */
public final class FavoritesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FavoritesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Always true. Delegating keeps the module as the single source of the value.
   */
  public static boolean provide() {
    return FavoritesViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final FavoritesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FavoritesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
