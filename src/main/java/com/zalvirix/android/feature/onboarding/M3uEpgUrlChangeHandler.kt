/*
 * Wraps PlaylistViewModel.onEpgUrlChange as a (String) -> Unit object, passing each value through
 * unchanged.
 */
package com.zalvirix.android.feature.onboarding

import com.zalvirix.android.feature.playlist.PlaylistViewModel

internal class M3uEpgUrlChangeHandler(
  private val viewModel: PlaylistViewModel,
) : Function1<String, Unit> {
  override operator fun invoke(value: String) {
    // Among these handlers, only this one calls onEpgUrlChange.
    viewModel.onEpgUrlChange(value)
  }
}
