package com.zalvirix.android.feature.onboarding

import com.zalvirix.android.feature.playlist.PlaylistViewModel

internal class XtreamNameChangeHandler(
  private val receiver: PlaylistViewModel,
) : Function1<String, Unit> {
  /**
   * Shares onNameChange with the other name handlers; only the receiver differs.
   */
  override operator fun invoke(p0: String) {
    receiver.onNameChange(p0)
  }
}
