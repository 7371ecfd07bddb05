/*
 * Fills the exoHolder field of AerioMediaPlaybackService: injectMembers takes a holder from the
 * stored provider and writes it straight into that field.
 */
package com.zalvirix.android.core.playback;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AerioMediaPlaybackService_MembersInjector implements MembersInjector<AerioMediaPlaybackService> {
  private final Provider<AerioExoPlayerHolder> exoHolderProvider;

  private AerioMediaPlaybackService_MembersInjector(
      Provider<AerioExoPlayerHolder> exoHolderProvider) {
    this.exoHolderProvider = exoHolderProvider;
  }

  @Override
  public void injectMembers(AerioMediaPlaybackService instance) {
    injectExoHolder(instance, exoHolderProvider.get());
  }

  public static MembersInjector<AerioMediaPlaybackService> create(
      Provider<AerioExoPlayerHolder> exoHolderProvider) {
    return new AerioMediaPlaybackService_MembersInjector(exoHolderProvider);
  }

  /**
   * Writes the field directly, so exoHolder must stay non-private and visible within this package
   * for this assignment to compile.
   */
  public static void injectExoHolder(AerioMediaPlaybackService instance,
      AerioExoPlayerHolder exoHolder) {
    instance.exoHolder = exoHolder;
  }
}
