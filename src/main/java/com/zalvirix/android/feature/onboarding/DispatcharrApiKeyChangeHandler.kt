/*
 * Wraps PlaylistViewModel.onApiKeyChange as a (String) -> Unit object, passing each value through
 * unchanged.
 */
package com.zalvirix.android.feature.onboarding

import com.zalvirix.android.feature.playlist.PlaylistViewModel

internal class DispatcharrApiKeyChangeHandler(
  private val viewModel: PlaylistViewModel,
) : Function1<String, Unit> {
  /**
   * The string reaches the view model as entered, with no trimming or checks.
   */
  override operator fun invoke(value: String) {
    viewModel.onApiKeyChange(value)
  }
}
