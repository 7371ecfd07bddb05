package com.zalvirix.android

import android.content.Context
import android.widget.Toast
import androidx.compose.animation.AnimatedContentScope
import com.zalvirix.android.core.sync.SyncCategory
import com.zalvirix.android.feature.playlist.PlaylistViewModel
import com.zalvirix.android.feature.settings.SyncSettingsViewModel

/**
 * Restores from Drive, then loads the active playlist if playlists were
 * restored, and reports the outcome.
 */
suspend fun restoreAndAdvanceAction(
    email: String?,
    scope: AnimatedContentScope,
    context: Context,
    syncVm: SyncSettingsViewModel,
    vm: PlaylistViewModel,
) {
    // The consent path passes no e-mail; the account stored at sign-in stands in.
    @Suppress("NAME_SHADOWING")
    val email = email ?: syncVm.signedInEmail()
    // A restore that throws gives null and is reported as failed, not as an empty Drive.
    val results = runCatching { syncVm.restoreFromDrive() }
        .getOrNull()
    // A missing entry counts as not restored.
    val hasPlaylists = results?.get(SyncCategory.Playlists) == true
    // Loading only runs when playlists came back; a thrown load counts as not advanced.
    val advanced = hasPlaylists && runCatching {
        vm.loadActivePlaylistIfAvailable()
    }.getOrNull() == true
    val msg = when {
        results == null -> "Signed in${email?.let { " as $it" } ?: ""}. Couldn't restore from Google Drive."
        advanced -> "Signed in as ${email ?: ""}. Restoring your data..."
        email != null -> "Signed in as $email. No playlists in Drive yet -- set one up below."
        else -> "Signed in. No playlists in Drive yet."
    }
    // Messages without an advance stay visible longer.
    Toast.makeText(context, msg, if (advanced) Toast.LENGTH_SHORT else Toast.LENGTH_LONG).show()
}
