/*
 * Shows a guide programme in a bottom sheet and, for Dispatcharr playlists, adds detail fetched
 * from the server. produceState starts with no detail, so the guide's own text shows at once. A
 * loaded detail replaces the text on the next composition. The Record button only calls back to
 * the caller.
 */
package com.zalvirix.android.feature.livetv

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.zalvirix.android.core.data.ProgramInfoTarget
import com.zalvirix.android.core.data.SourceType
import com.zalvirix.android.core.data.db.entity.PlaylistEntity
import com.zalvirix.android.core.network.DispatcharrProgramDetail
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Bottom sheet with a programme's title, channel, times, description and categories. On a
 * Dispatcharr playlist the programme's detail is fetched from the server and, once loaded, its
 * subtitle, description and categories take the place of the guide's. "Record" opens the
 * record sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ProgramInfoSheet(
    target: ProgramInfoTarget,
    playlist: PlaylistEntity?,
    onRecord: () -> Unit,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    // Relaunched whenever target or playlist changes, which cancels any fetch still running for
    // the previous programme.
    val detail by produceState<DispatcharrProgramDetail?>(null, target, playlist) {
        val programId = target.dispatcharrProgramId
        // Any missing piece leaves detail null, so the sheet shows only guide data.
        if (programId == null || playlist == null || playlist.sourceType != SourceType.Dispatcharr) return@produceState
        // Dependencies come from the application's Hilt graph through the entry point, since this
        // composable has no view model.
        val entryPoint = EntryPointAccessors.fromApplication(context.applicationContext, ProgramInfoEntryPoint::class.java)
        val loader = ProgramInfoSheetDetailLoader(
            entryPoint.dispatcharrAuth(), playlist.id, entryPoint.dispatcharrClient(), playlist.urlString, programId,
        )
        // A failed fetch keeps the guide's own text.
        value = runCatching { withContext(Dispatchers.IO) { loader(this) } }.getOrNull()
    }
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.fillMaxWidth().padding(start = 24.dp, end = 24.dp, bottom = 32.dp)) {
            Text(target.title, style = MaterialTheme.typography.headlineSmall)
            // Only the server detail supplies a subtitle here.
            detail?.subTitle?.takeIf { it.isNotBlank() }?.let {
                Text(it, style = MaterialTheme.typography.titleMedium)
            }
            Text(
                "${target.channelName} · ${formatTime(target.startMillis)} – ${formatTime(target.endMillis)}",
                modifier = Modifier.padding(top = 4.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
            // A blank server description falls back to the guide's.
            val description = detail?.description?.takeIf { it.isNotBlank() } ?: target.description
            if (description.isNotBlank()) {
                Text(description, modifier = Modifier.padding(top = 12.dp), style = MaterialTheme.typography.bodyLarge)
            }
            // A non-null server category list wins even when it is empty; the line is then hidden
            // rather than falling back to the guide. Guide categories are comma-split and trimmed:
            // " News, ,Sports " becomes "News, Sports".
            val categories = detail?.categories?.filter { it.isNotBlank() }?.joinToString(", ")
                ?: target.category.split(',').map { it.trim() }.filter { it.isNotEmpty() }.joinToString(", ")
            if (categories.isNotBlank()) {
                Text(
                    categories,
                    modifier = Modifier.padding(top = 8.dp),
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.labelLarge,
                )
            }
            Button(onClick = onRecord, modifier = Modifier.padding(top = 16.dp)) { Text("Record") }
        }
    }
}
