/*
 * Backs up and restores app data through Drive's appDataFolder, keeping one JSON file per
 * SyncCategory. Sign-in and requestDriveScope store the account and an expiring access token in
 * AppPreferences. pushAll and restoreFromDrive then loop over the enabled categories, each time
 * through withDrive, which finds a token and turns any failure into false. A push builds a
 * snapshot from the DAOs or from exported preferences, then patches the existing file or creates a
 * new one. A pull finds the file by name, downloads it and applies it, upserting rows and setting
 * reminder alarms again.
 */
package com.zalvirix.android.core.sync

import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.content.IntentSender
import android.os.Build
import com.zalvirix.android.core.data.SourceType
import com.zalvirix.android.core.data.db.dao.PlaylistDao
import com.zalvirix.android.core.data.db.dao.ReminderDao
import com.zalvirix.android.core.data.db.dao.WatchProgressDao
import com.zalvirix.android.core.data.db.entity.PlaylistEntity
import com.zalvirix.android.core.data.db.entity.ReminderEntity
import com.zalvirix.android.core.data.db.entity.WatchProgressEntity
import com.zalvirix.android.core.preferences.AppPreferences
import com.zalvirix.android.feature.reminders.ReminderBroadcastReceiver
import com.zalvirix.stubs.GoogleSignInStandIn
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Google Drive sync: signs in, gets the `drive.appdata` scope, and pushes or pulls each
 * [SyncCategory] as one JSON snapshot file in the app's hidden appDataFolder through Drive's
 * REST files API (v3). The account e-mail, access token and last push/pull times are kept in
 * [AppPreferences].
 */
@Singleton
class DriveSyncManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val playlistDao: PlaylistDao,
    private val watchProgressDao: WatchProgressDao,
    private val reminderDao: ReminderDao,
    private val appPreferences: AppPreferences,
) {
    /** Outcome of asking for the Drive scope. */
    sealed interface RequestResult {
        data object Authorized : RequestResult
        /** The user must confirm on a consent screen launched from [intentSender]. */
        data class NeedsConsent(val intentSender: IntentSender) : RequestResult
        /**
         * Returned when authorization is denied; withDrive treats it the same as having no token.
         */
        data object Failed : RequestResult
    }

    /**
     * One client serves every request, so connections can be pooled across calls.
     */
    private val http = OkHttpClient()
    /**
     * ignoreUnknownKeys lets DriveFile decode listings that carry modifiedTime and other fields it
     * does not declare, and lets snapshots with extra fields still load.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /** Drive's API host; the `zalvirix.drive.baseUrl` setting points runs and tests at the stub server. */
    private val baseUrl: String
        get() = System.getProperty(BASE_URL_SETTING)?.takeIf { it.isNotBlank() }?.trimEnd('/') ?: DEFAULT_BASE_URL

    /** Signs in and stores the account; null when cancelled. */
    suspend fun signIn(activity: Activity): String? {
        // A cancelled or failed sign-in returns null before anything is stored, leaving any
        // earlier account e-mail in place.
        val email = GoogleSignInStandIn.signIn(activity, SyncConfig.WEB_CLIENT_ID) ?: return null
        appPreferences.setSyncAccountEmail(email)
        return email
    }

    /** Asks for the appDataFolder scope and stores the granted token. */
    suspend fun requestDriveScope(): RequestResult =
        when (val r = GoogleSignInStandIn.authorize(context, SyncConfig.DRIVE_APPDATA_SCOPE)) {
            is GoogleSignInStandIn.Authorization.Granted -> {
                // Saving the expiry lets withDrive reuse the token without asking again until that
                // time passes.
                appPreferences.saveSyncToken(r.accessToken, r.expiresAtMs)
                RequestResult.Authorized
            }
            is GoogleSignInStandIn.Authorization.NeedsConsent -> RequestResult.NeedsConsent(r.intentSender)
            GoogleSignInStandIn.Authorization.Denied -> RequestResult.Failed
        }

    suspend fun signOut() {
        // Local token and account are cleared before the sign-out call, so later sync calls find
        // no stored token even if that call throws.
        appPreferences.clearSyncToken()
        appPreferences.setSyncAccountEmail("")
        GoogleSignInStandIn.signOut()
    }

    /** Pushes every enabled category; the map says which uploads succeeded. */
    suspend fun pushAll(): Map<SyncCategory, Boolean> {
        // associateWith runs the pushes one after another in the filtered order, and a failing
        // category yields false only for itself; the push time is saved when at least one upload
        // succeeded, so playlists true and reminders false still update it.
        val results = enabledCategories().associateWith { push(it) }
        if (results.values.any { it }) appPreferences.setSyncLastPushAt(System.currentTimeMillis())
        return results
    }

    /** Pulls and applies every enabled category (playlists first: other rows refer to them); true where Drive held data. */
    suspend fun restoreFromDrive(): Map<SyncCategory, Boolean> {
        // Pulls run in SyncCategory.entries order as filtered by enabledCategories; false covers
        // both a failure and a missing or empty file, and the pull time is saved only when some
        // category applied data.
        val results = enabledCategories().associateWith { pull(it) }
        if (results.values.any { it }) appPreferences.setSyncLastPullAt(System.currentTimeMillis())
        return results
    }

    /** Deletes every file of the app in Drive; false when Drive could not be reached. */
    suspend fun clearDriveData(): Boolean = withDrive { token ->
        listFiles(token, null).forEach { execute(token, Request.Builder().url(filesUrl("drive", it.id).build()).delete()) }
        // Reached only after every listed file was deleted; a failing delete throws from execute
        // and gives false, while files already deleted stay gone.
        true
    }

    /**
     * True only when upload returned without throwing.
     */
    private suspend fun push(category: SyncCategory) = withDrive { upload(it, category.fileName, snapshot(category)); true }

    /**
     * A missing file makes download return null, which gives false; otherwise the result is
     * whatever apply reports.
     */
    private suspend fun pull(category: SyncCategory) = withDrive { token ->
        download(token, category.fileName)?.let { apply(category, it) } ?: false
    }

    /**
     * Reads each category's enabled flag in turn, each from its own fresh snapshot.
     */
    private suspend fun enabledCategories() =
        SyncCategory.entries.filter { appPreferences.syncCategoryEnabledOnce(it) }

    /**
     * Runs [block] with a token (the stored one, else a silent re-authorization); no token,
     * an I/O error or an undecodable file gives false.
     */
    private suspend fun withDrive(block: suspend (token: String) -> Boolean): Boolean = try {
        // The stored token is used while unexpired; otherwise one authorization attempt runs, and
        // NeedsConsent or Failed leave the token null because no consent screen can be shown from
        // here.
        val token = appPreferences.syncAccessTokenOnce()
            ?: if (requestDriveScope() == RequestResult.Authorized) appPreferences.syncAccessTokenOnce() else null
        // Short-circuits, so block never runs without a token.
        token != null && block(token)
    } catch (e: CancellationException) {
        // Cancellation is rethrown so a cancelled coroutine stops instead of reporting false.
        throw e
    } catch (e: Exception) {
        // Any other exception, such as the IOException from execute or a JSON decoding error,
        // becomes false for this category.
        false
    }

    private suspend fun snapshot(category: SyncCategory): String {
        // Every snapshot is stamped with the wall-clock time and the device model, or "Android"
        // when the model is null.
        val envelope = SyncEnvelope(lastModified = System.currentTimeMillis(), device = Build.MODEL ?: "Android")
        return when (category) {
            // The active playlist id is stored beside the rows, and is null when no playlist is
            // active.
            SyncCategory.Playlists -> json.encodeToString(
                PlaylistsSnapshot.serializer(),
                PlaylistsSnapshot(envelope, playlistDao.activeOnce()?.id, playlistDao.allOnce().map { it.toSnapshot() }),
            )
            SyncCategory.WatchProgress -> json.encodeToString(
                WatchProgressSnapshot.serializer(),
                WatchProgressSnapshot(envelope, watchProgressDao.allOnce().map { it.toSnapshot() }),
            )
            SyncCategory.Reminders -> json.encodeToString(
                RemindersSnapshot.serializer(),
                RemindersSnapshot(envelope, reminderDao.allOnce().map {
                    // Only the reminder's own fields are stored; the alarm request code is rebuilt
                    // from the key on restore.
                    ReminderSnapshotEntry(it.reminderKey, it.channelName, it.programTitle, it.startMillis, it.endMillis)
                }),
            )
            SyncCategory.Preferences -> json.encodeToString(
                PreferencesSnapshot.serializer(),
                PreferencesSnapshot(envelope, appPreferences.exportSyncedPreferences()),
            )
        }
    }

    /** Applies a pulled snapshot; true when it held data. */
    private suspend fun apply(category: SyncCategory, body: String): Boolean = when (category) {
        SyncCategory.Playlists -> {
            val snap = json.decodeFromString(PlaylistsSnapshot.serializer(), body)
            // Entries whose sourceType names no SourceType entry are dropped; the local row, if
            // any, lets toEntity keep this device's channel count and refresh times.
            val rows = snap.playlists.mapNotNull { entry ->
                val type = SourceType.entries.firstOrNull { it.name == entry.sourceType } ?: return@mapNotNull null
                entry.toEntity(type, playlistDao.getById(entry.id))
            }
            // After the upsert, the snapshot's active id is used only if that playlist was
            // restored, else the first restored row's id: active p9 with rows p1 and p2 makes p1
            // active, and with no rows nothing changes.
            playlistDao.upsertAll(rows)
            (snap.active?.takeIf { id -> rows.any { it.id == id } } ?: rows.firstOrNull()?.id)?.let { playlistDao.setActive(it) }
            // A file whose entries were all dropped reports false.
            rows.isNotEmpty()
        }
        SyncCategory.WatchProgress -> {
            val snap = json.decodeFromString(WatchProgressSnapshot.serializer(), body)
            // A playlist that is not on this device would break the foreign key.
            val known = playlistDao.allOnce().mapTo(HashSet()) { it.id }
            // An entry pointing at playlist p7 on a device that has only p1 is stored with a null
            // playlistId.
            watchProgressDao.upsertAll(snap.entries.map { it.toEntity().let { e -> if (e.playlistId in known) e else e.copy(playlistId = null) } })
            // Counts the file's entries, not how many rows changed.
            snap.entries.isNotEmpty()
        }
        SyncCategory.Reminders -> {
            val snap = json.decodeFromString(RemindersSnapshot.serializer(), body)
            // Reminders are restored one at a time, each with its own upsert and alarm.
            snap.entries.forEach { restoreReminder(it) }
            snap.entries.isNotEmpty()
        }
        SyncCategory.Preferences -> {
            val snap = json.decodeFromString(PreferencesSnapshot.serializer(), body)
            // Key names and value parsing are left to applySyncedPreferences; an empty map reports
            // false.
            appPreferences.applySyncedPreferences(snap.keys)
            snap.keys.isNotEmpty()
        }
    }

    /** Stores a pulled reminder and sets its alarm again (same request code as when set). */
    private suspend fun restoreReminder(entry: ReminderSnapshotEntry) {
        // String.hashCode is defined by the language, so the same key always maps to the same
        // request code on every device and run.
        val reminder = ReminderEntity(
            entry.reminderKey, entry.channelName, entry.programTitle, entry.startMillis, entry.endMillis,
            alarmRequestCode = entry.reminderKey.hashCode(),
        )
        // The row is stored even for past reminders; only the alarm is skipped.
        reminderDao.upsert(reminder)
        // A start at or before now sets no alarm.
        if (reminder.startMillis <= System.currentTimeMillis()) return
        val alarm = ReminderBroadcastReceiver.alarm(context, reminder)
        // setAndAllowWhileIdle with RTC_WAKEUP fires at the wall-clock start even while the device
        // is idle; when AlarmManager is unavailable, the alarm is silently skipped.
        context.getSystemService(AlarmManager::class.java)?.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, reminder.startMillis, alarm)
    }

    /**
     * The name defaults to empty so a listing entry without one still decodes.
     */
    @Serializable
    private data class DriveFile(val id: String, val name: String = "")

    /**
     * A reply without files decodes to an empty list.
     */
    @Serializable
    private data class DriveFileList(val files: List<DriveFile> = emptyList())

    /**
     * Builds baseUrl, then the prefix, then /v3/files, plus /id when given; the prefix "drive"
     * addresses metadata and downloads, and "upload/drive" the upload endpoint.
     */
    private fun filesUrl(prefix: String, id: String? = null): HttpUrl.Builder =
        "$baseUrl/$prefix/v3/files${id?.let { "/$it" }.orEmpty()}".toHttpUrl().newBuilder()

    /**
     * Runs the blocking OkHttp call on the IO dispatcher with a bearer header; use closes the
     * response on every path.
     */
    private suspend fun execute(token: String, request: Request.Builder): String = withContext(Dispatchers.IO) {
        http.newCall(request.header("Authorization", "Bearer $token").build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Drive answered ${response.code}")
            // A success with no body returns an empty string.
            response.body?.string().orEmpty()
        }
    }

    /** Files in appDataFolder, all or those named [name]. */
    private suspend fun listFiles(token: String, name: String?): List<DriveFile> {
        // spaces=appDataFolder limits the listing to the app's hidden folder, and fields trims
        // each file to id, name and modifiedTime.
        val url = filesUrl("drive").addQueryParameter("spaces", "appDataFolder")
            .addQueryParameter("fields", "files(id,name,modifiedTime)")
        // With a name, Drive's query filter returns only files of that exact name; without one, as
        // from clearDriveData, every file is listed.
        name?.let { url.addQueryParameter("q", "name = '$it'") }
        return json.decodeFromString(DriveFileList.serializer(), execute(token, Request.Builder().url(url.build()))).files
    }

    private suspend fun download(token: String, name: String): String? {
        // Only the first match is used if several files share the name.
        val file = listFiles(token, name).firstOrNull() ?: return null
        // alt=media returns the file's content instead of its metadata.
        return execute(token, Request.Builder().url(filesUrl("drive", file.id).addQueryParameter("alt", "media").build()))
    }

    /** Replaces the content of [name], creating the file in appDataFolder when new. */
    private suspend fun upload(token: String, name: String, content: String) {
        val media = content.toRequestBody(JSON)
        val existing = listFiles(token, name).firstOrNull()
        // An existing file gets a PATCH with uploadType=media, which replaces only its content and
        // keeps its id and name.
        if (existing != null) {
            val url = filesUrl("upload/drive", existing.id).addQueryParameter("uploadType", "media").build()
            execute(token, Request.Builder().url(url).patch(media))
            return
        }
        // A new file needs metadata that names it and places it under appDataFolder.
        val metadata = buildJsonObject {
            put("name", name)
            putJsonArray("parents") { add("appDataFolder") }
        }.toString().toRequestBody(JSON)
        // A multipart/related body with the metadata part first and the content second, as Drive's
        // multipart upload expects.
        val body = MultipartBody.Builder().setType("multipart/related".toMediaType()).addPart(metadata).addPart(media).build()
        execute(token, Request.Builder().url(filesUrl("upload/drive").addQueryParameter("uploadType", "multipart").build()).post(body))
    }

    companion object {
        /** System property that overrides [DEFAULT_BASE_URL]. */
        const val BASE_URL_SETTING = "zalvirix.drive.baseUrl"
        /**
         * Used whenever the system property is missing or blank; trailing slashes of an override
         * are trimmed.
         */
        const val DEFAULT_BASE_URL = "https://www.googleapis.com"
        private val JSON = "application/json; charset=UTF-8".toMediaType()

        /**
         * Push and pull find files only by these names, so renaming one leaves the old file unread
         * in Drive.
         */
        private val SyncCategory.fileName: String
            get() = when (this) {
                SyncCategory.Playlists -> "playlists.json"
                SyncCategory.WatchProgress -> "watch_progress.json"
                SyncCategory.Reminders -> "reminders.json"
                SyncCategory.Preferences -> "preferences.json"
            }

        /**
         * The entity and snapshot constructors are called positionally, so these four mappers must
         * list fields in the same order as their classes; a reordered field of the same type would
         * compile and land in the wrong slot.
         */
        private fun PlaylistEntity.toSnapshot() = PlaylistSnapshotEntry(
            id, name, urlString, lanUrlString, epgUrl, sourceType.name, apiKey, username, password,
            createdAt, displayOrder, dispatcharrProfileId,
        )

        /** Keeps this device's refresh bookkeeping of a playlist it already has. */
        private fun PlaylistSnapshotEntry.toEntity(type: SourceType, local: PlaylistEntity?) = PlaylistEntity(
            id, name, urlString, lanUrlString, epgUrl, type, apiKey, username, password, local?.channelCount ?: 0,
            local?.lastRefreshedAt, local?.lastEpgRefreshedAt, createdAt, false, displayOrder, dispatcharrProfileId,
        )

        /**
         * Copies the same fields in both directions, so watch progress round-trips through the
         * snapshot field for field.
         */
        private fun WatchProgressEntity.toSnapshot() = WatchProgressSnapshotEntry(
            videoId, title, posterUrl, positionMs, durationMs, updatedAt, playlistId, vodType, seriesId,
            seasonNumber, episodeNumber, streamUrl, isFinished, upNextQueue,
        )

        private fun WatchProgressSnapshotEntry.toEntity() = WatchProgressEntity(
            videoId, title, posterUrl, positionMs, durationMs, updatedAt, playlistId, vodType, seriesId,
            seasonNumber, episodeNumber, streamUrl, isFinished, upNextQueue,
        )
    }
}
