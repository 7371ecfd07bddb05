package com.zalvirix.android.feature.onboarding

import com.zalvirix.android.feature.playlist.PlaylistViewModel

internal class DispatcharrUrlChangeHandler(
  private val receiver: PlaylistViewModel,
) : Function1<String, Unit> {
  /**
   * Calls the same onUrlChange as the M3u and Xtream URL handlers.
   */
  override operator fun invoke(p0: String) {
    receiver.onUrlChange(p0)
  }
}
