/*
 * Runs Google sign-in through to a Drive restore and keeps googleSignInInFlight in step with it.
 * Every path clears the flag except NeedsConsent, which hands off to consentLauncher instead.
 * Failures show a short toast and skip the restore.
 */
package com.zalvirix.android

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.compose.runtime.MutableState
import com.zalvirix.android.core.sync.DriveSyncManager
import com.zalvirix.android.feature.settings.SyncSettingsViewModel

/** Signs in with Google, then requests the Drive scope and restores on success. */
suspend fun driveSignInAction(
    syncVm: SyncSettingsViewModel,
    activity: Activity,
    context: Context,
    tryRestoreAndAdvance: suspend (String?) -> Unit,
    consentLauncher: ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult>,
    googleSignInInFlight: MutableState<Boolean>,
) {
    val email = syncVm.signInWithGoogle(activity)
    // A null e-mail stops the flow before any Drive scope request is made.
    if (email == null) {
        googleSignInInFlight.value = false
        Toast.makeText(context, "Sign-in cancelled or failed.", Toast.LENGTH_SHORT).show()
        return
    }
    when (val result = syncVm.requestDriveScope()) {
        is DriveSyncManager.RequestResult.Authorized -> {
            // The flag is cleared only after the restore returns, so it stays set while restoring.
            tryRestoreAndAdvance(email)
            googleSignInInFlight.value = false
        }
        is DriveSyncManager.RequestResult.NeedsConsent -> {
            // The launcher takes the result's intentSender, wrapped in an IntentSenderRequest.
            consentLauncher.launch(IntentSenderRequest.Builder(result.intentSender).build())
            // googleSignInInFlight cleared inside consent launcher callback.
        }
        // A null scope result is treated the same as Failed.
        DriveSyncManager.RequestResult.Failed, null -> {
            googleSignInInFlight.value = false
            Toast.makeText(context, "Drive authorization failed.", Toast.LENGTH_SHORT).show()
        }
    }
}
