/*
 * Forwards each string, unchanged, to PlaylistViewModel.onUrlChange through a (String) -> Unit
 * object.
 */
package com.zalvirix.android.feature.onboarding

import com.zalvirix.android.feature.playlist.PlaylistViewModel

internal class DispatcharrUrlChangeHandler(
  private val viewModel: PlaylistViewModel,
) : Function1<String, Unit> {
  override operator fun invoke(value: String) {
    // M3u and Xtream URL handlers share this view model method.
    viewModel.onUrlChange(value)
  }
}
