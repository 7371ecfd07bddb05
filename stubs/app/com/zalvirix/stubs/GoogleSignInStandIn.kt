package com.zalvirix.stubs

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentSender

/**
 * Stand-in for Google sign-in (Credential Manager with a Google ID) and Google Identity's Drive
 * authorization, which are a sign-in service and are not rebuilt here. It answers from settings
 * (Java system properties), so runs and tests choose the account:
 * - `zalvirix.signin.email`: the account that signs in; unset means the user cancelled.
 * - `zalvirix.signin.token`: the Drive access token granted; unset means authorization failed.
 * - `zalvirix.signin.consent=required`: the first authorization asks for consent first.
 * The Drive files API itself is replaced by the stub server (`DriveStub`); the setting
 * `zalvirix.drive.baseUrl` points the app at it.
 */
object GoogleSignInStandIn {
    const val EMAIL = "zalvirix.signin.email"
    const val TOKEN = "zalvirix.signin.token"
    const val CONSENT = "zalvirix.signin.consent"

    /** Token lifetime the stand-in reports, like a Google access token's hour. */
    private const val TOKEN_LIFETIME_MS = 3_600_000L

    @Volatile private var consentGiven = false

    sealed interface Authorization {
        data class Granted(val accessToken: String, val expiresAtMs: Long) : Authorization
        data class NeedsConsent(val intentSender: IntentSender) : Authorization
        data object Denied : Authorization
    }

    /** Signs in with [webClientId]; returns the account e-mail, or null when cancelled. */
    fun signIn(activity: Activity, webClientId: String): String? =
        System.getProperty(EMAIL)?.takeIf { it.isNotBlank() && webClientId.isNotBlank() }

    /** Asks for [scope]; the consent screen is a no-op activity launch that grants on return. */
    fun authorize(context: Context, scope: String): Authorization {
        val token = System.getProperty(TOKEN)?.takeIf { it.isNotBlank() && scope.isNotBlank() }
            ?: return Authorization.Denied
        if (System.getProperty(CONSENT) == "required" && !consentGiven) {
            consentGiven = true
            val intent = Intent(Intent.ACTION_MAIN).setPackage(context.packageName)
            val pending = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
            return Authorization.NeedsConsent(pending.intentSender)
        }
        return Authorization.Granted(token, System.currentTimeMillis() + TOKEN_LIFETIME_MS)
    }

    /** Forgets the account's consent, as signing out does. */
    fun signOut() {
        consentGiven = false
    }
}
