package com.zalvirix.android.core.sync

import com.zalvirix.android.BuildConfig

/**
 * Build-time sync configuration.
 */
object SyncConfig {

    /**
     * OAuth 2.0 web client ID used for sync sign-in, baked in from local.properties.
     */
    val WEB_CLIENT_ID: String
        get() = BuildConfig.GOOGLE_DRIVE_WEB_CLIENT_ID

    /**
     * The OAuth scope sync requests: access limited to the app's own hidden
     * appDataFolder.
     */
    const val DRIVE_APPDATA_SCOPE = "https://www.googleapis.com/auth/drive.appdata"

    /** True when the client ID is not blank. */
    val isConfigured: Boolean
        get() = WEB_CLIENT_ID.isNotBlank()
}
