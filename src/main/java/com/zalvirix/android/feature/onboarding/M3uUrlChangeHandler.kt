/*
 * Wraps PlaylistViewModel.onUrlChange as a (String) -> Unit object, passing each value through
 * unchanged.
 */
package com.zalvirix.android.feature.onboarding

import com.zalvirix.android.feature.playlist.PlaylistViewModel

internal class M3uUrlChangeHandler(
  private val viewModel: PlaylistViewModel,
) : Function1<String, Unit> {
  override operator fun invoke(value: String) {
    // This is the same call the Dispatcharr and Xtream URL handlers make.
    viewModel.onUrlChange(value)
  }
}
