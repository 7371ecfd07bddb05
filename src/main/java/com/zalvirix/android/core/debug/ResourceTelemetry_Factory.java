/*
 * Supplies ResourceTelemetry objects to the dependency graph. It keeps only a Context provider,
 * which it resolves when get() runs and passes straight to the ResourceTelemetry constructor.
 */
package com.zalvirix.android.core.debug;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class ResourceTelemetry_Factory implements Factory<ResourceTelemetry> {
  private final Provider<Context> contextProvider;

  private ResourceTelemetry_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ResourceTelemetry get() {
    // Each get() call builds a separate ResourceTelemetry. Whether those objects share one Context
    // depends on how the graph binds Context.
    return newInstance(contextProvider.get());
  }

  public static ResourceTelemetry_Factory create(Provider<Context> contextProvider) {
    return new ResourceTelemetry_Factory(contextProvider);
  }

  public static ResourceTelemetry newInstance(Context context) {
    return new ResourceTelemetry(context);
  }
}
