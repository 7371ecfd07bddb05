/*
 * Drives the two-step add-playlist sheet from a step value that the caller owns. Each screen only
 * reports the next step through onStepChange, and the sheet shows whatever step it is handed.
 */
package com.zalvirix.android.feature.main

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import com.zalvirix.android.feature.onboarding.ChooseSourceTypeScreen
import com.zalvirix.android.feature.onboarding.ConfigureSourceScreen
import com.zalvirix.android.feature.playlist.PlaylistViewModel

/**
 * The add-playlist flow as a bottom sheet: [AddPlaylistStep.ChooseType], then the form of the
 * chosen type. Back on the form returns to the chooser; a saved playlist closes the sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AddPlaylistSheet(
    step: AddPlaylistStep,
    onStepChange: (AddPlaylistStep) -> Unit,
    viewModel: PlaylistViewModel,
) {
    // With no step nothing is composed, so the sheet is removed rather than hidden.
    if (step == AddPlaylistStep.None) return
    val close = { onStepChange(AddPlaylistStep.None) }
    ModalBottomSheet(
        onDismissRequest = close,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    ) {
        when (step) {
            // Never reached because of the return above; listed to keep the when exhaustive.
            AddPlaylistStep.None -> Unit
            AddPlaylistStep.ChooseType -> ChooseSourceTypeScreen(
                onBack = close,
                onSelect = { onStepChange(AddPlaylistStep.Configure(it)) },
            )
            is AddPlaylistStep.Configure -> ConfigureSourceScreen(
                sourceType = step.sourceType,
                viewModel = viewModel,
                onBack = { onStepChange(AddPlaylistStep.ChooseType) },
                onAdded = close,
            )
        }
    }
}
