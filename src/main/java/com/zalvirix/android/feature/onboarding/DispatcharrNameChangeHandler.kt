/*
 * Wraps PlaylistViewModel.onNameChange as a (String) -> Unit object, passing each value through
 * unchanged.
 */
package com.zalvirix.android.feature.onboarding

import com.zalvirix.android.feature.playlist.PlaylistViewModel

internal class DispatcharrNameChangeHandler(
  private val viewModel: PlaylistViewModel,
) : Function1<String, Unit> {
  override operator fun invoke(value: String) {
    // The M3u and Xtream name handlers call this same method.
    viewModel.onNameChange(value)
  }
}
