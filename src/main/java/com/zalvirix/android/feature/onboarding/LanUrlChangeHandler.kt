/*
 * Forwards each string, unchanged, to PlaylistViewModel.onLanUrlChange through a (String) -> Unit
 * object.
 */
package com.zalvirix.android.feature.onboarding

import com.zalvirix.android.feature.playlist.PlaylistViewModel

internal class LanUrlChangeHandler(
  private val viewModel: PlaylistViewModel,
) : Function1<String, Unit> {
  override operator fun invoke(value: String) {
    // Updates onLanUrlChange, which is separate from the onUrlChange path the other URL handlers
    // use.
    viewModel.onLanUrlChange(value)
  }
}
