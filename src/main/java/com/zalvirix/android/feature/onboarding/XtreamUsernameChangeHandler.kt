/*
 * Forwards each string, unchanged, to PlaylistViewModel.onUsernameChange through a (String) ->
 * Unit object.
 */
package com.zalvirix.android.feature.onboarding

import com.zalvirix.android.feature.playlist.PlaylistViewModel

internal class XtreamUsernameChangeHandler(
  private val viewModel: PlaylistViewModel,
) : Function1<String, Unit> {
  override operator fun invoke(value: String) {
    // DispatcharrUsernameChangeHandler calls this same view model method.
    viewModel.onUsernameChange(value)
  }
}
