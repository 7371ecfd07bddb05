/*
 * Wraps PlaylistViewModel.onUrlChange as a (String) -> Unit object, passing each value through
 * unchanged.
 */
package com.zalvirix.android.feature.onboarding

import com.zalvirix.android.feature.playlist.PlaylistViewModel

internal class XtreamUrlChangeHandler(
  private val viewModel: PlaylistViewModel,
) : Function1<String, Unit> {
  override operator fun invoke(value: String) {
    // The Dispatcharr and M3u URL handlers share this target method.
    viewModel.onUrlChange(value)
  }
}
