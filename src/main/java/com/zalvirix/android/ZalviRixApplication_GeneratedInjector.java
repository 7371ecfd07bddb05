/*
 * Single-method contract for injecting the application; the root component implements it.
 */
package com.zalvirix.android;

public interface ZalviRixApplication_GeneratedInjector {
  void injectZalviRixApplication(ZalviRixApplication zalviRixApplication);
}
