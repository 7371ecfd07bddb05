/*
 * Forwards each string, unchanged, to PlaylistViewModel.onNameChange through a (String) -> Unit
 * object.
 */
package com.zalvirix.android.feature.onboarding

import com.zalvirix.android.feature.playlist.PlaylistViewModel

internal class M3uNameChangeHandler(
  private val viewModel: PlaylistViewModel,
) : Function1<String, Unit> {
  override operator fun invoke(value: String) {
    // The Dispatcharr and Xtream name handlers share this target method.
    viewModel.onNameChange(value)
  }
}
