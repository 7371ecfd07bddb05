/*
 * Supplies XtreamCodesApi objects to Dagger, building a new one on every get; create returns one
 * shared factory kept in a nested class.
 */
package com.zalvirix.android.core.network;

import dagger.internal.Factory;

public final class XtreamCodesApi_Factory implements Factory<XtreamCodesApi> {
  @Override
  public XtreamCodesApi get() {
    return newInstance();
  }

  public static XtreamCodesApi_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static XtreamCodesApi newInstance() {
    return new XtreamCodesApi();
  }

  private static final class InstanceHolder {
    static final XtreamCodesApi_Factory INSTANCE = new XtreamCodesApi_Factory();
  }
}
