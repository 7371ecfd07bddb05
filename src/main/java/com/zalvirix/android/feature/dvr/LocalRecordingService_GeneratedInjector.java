/*
 * Declares the hook through which a component fills a LocalRecordingService's injected fields.
 */
package com.zalvirix.android.feature.dvr;

public interface LocalRecordingService_GeneratedInjector {
  void injectLocalRecordingService(
      LocalRecordingService localRecordingService);
}
