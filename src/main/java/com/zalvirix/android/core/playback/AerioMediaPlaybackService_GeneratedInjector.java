/*
 * Declares the method an injection component implements to fill the playback service's fields.
 */
package com.zalvirix.android.core.playback;

public interface AerioMediaPlaybackService_GeneratedInjector {
  void injectAerioMediaPlaybackService(AerioMediaPlaybackService aerioMediaPlaybackService);
}
