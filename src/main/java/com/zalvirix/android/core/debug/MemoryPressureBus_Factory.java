/*
 * Builds MemoryPressureBus objects. They take no dependencies, so the factory holds no state at
 * all.
 */
package com.zalvirix.android.core.debug;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class MemoryPressureBus_Factory implements Factory<MemoryPressureBus> {
  @Override
  public MemoryPressureBus get() {
    return newInstance();
  }

  public static MemoryPressureBus_Factory create() {
    // Returns one shared factory from the holder class rather than a new object. Under Java
    // class-initialization rules, the holder and its INSTANCE are created on the first call.
    return InstanceHolder.INSTANCE;
  }

  public static MemoryPressureBus newInstance() {
    return new MemoryPressureBus();
  }

  private static final class InstanceHolder {
    static final MemoryPressureBus_Factory INSTANCE = new MemoryPressureBus_Factory();
  }
}
