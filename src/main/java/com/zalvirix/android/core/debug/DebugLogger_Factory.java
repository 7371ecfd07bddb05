/*
 * Supplies DebugLogger instances to the dependency graph. The Context provider is resolved only
 * when get() is called, and the result is handed to the DebugLogger constructor.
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
public final class DebugLogger_Factory implements Factory<DebugLogger> {
  private final Provider<Context> contextProvider;

  private DebugLogger_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DebugLogger get() {
    // Nothing is cached here, so each call constructs a new DebugLogger from a freshly requested
    // Context.
    return newInstance(contextProvider.get());
  }

  public static DebugLogger_Factory create(Provider<Context> contextProvider) {
    return new DebugLogger_Factory(contextProvider);
  }

  public static DebugLogger newInstance(Context context) {
    return new DebugLogger(context);
  }
}
