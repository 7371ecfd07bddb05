/*
 * Wraps PlaylistViewModel.onUsernameChange as a (String) -> Unit object, passing each value
 * through unchanged.
 */
package com.zalvirix.android.feature.onboarding

import com.zalvirix.android.feature.playlist.PlaylistViewModel

internal class DispatcharrUsernameChangeHandler(
  private val viewModel: PlaylistViewModel,
) : Function1<String, Unit> {
  override operator fun invoke(value: String) {
    // XtreamUsernameChangeHandler calls this same method.
    viewModel.onUsernameChange(value)
  }
}
