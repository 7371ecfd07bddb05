package com.zalvirix.android.feature.onboarding

import com.zalvirix.android.feature.playlist.PlaylistViewModel

internal class XtreamUsernameChangeHandler(
  private val receiver: PlaylistViewModel,
) : Function1<String, Unit> {
  /**
   * Shares onUsernameChange with the Dispatcharr username handler.
   */
  override operator fun invoke(p0: String) {
    receiver.onUsernameChange(p0)
  }
}
