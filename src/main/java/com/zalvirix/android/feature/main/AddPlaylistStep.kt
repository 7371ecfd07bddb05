package com.zalvirix.android.feature.main

import com.zalvirix.android.core.data.SourceType

/**
 * Steps of the add-playlist flow.
 */
internal sealed interface AddPlaylistStep {
    /** No sheet. */
    data object None : AddPlaylistStep

    /** First sheet: source type chooser. */
    data object ChooseType : AddPlaylistStep

    /** Second sheet: per-SourceType configure. */
    data class Configure(val sourceType: SourceType) : AddPlaylistStep
}
