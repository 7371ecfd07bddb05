/*
 * Single-method contract for injecting MainActivity, implemented by the activity-level component.
 */
package com.zalvirix.android;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
