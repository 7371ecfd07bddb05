/*
 * Tests Drive sync end to end against StubServerRule's server. System properties read by
 * GoogleSignInStandIn decide how sign-in ends (e-mail, token, consent), and
 * DriveSyncManager.BASE_URL_SETTING sends the Drive calls to the stub, whose folder for the token
 * is read through driveFiles. setUp returns the shared preferences to a signed-out state with sync
 * off before each test, and tearDown clears the properties. The tests cover a push followed by a
 * wipe and a restore through the welcome sign-in, the failed and consent sign-ins that must keep
 * sync off until Drive has been read, a manual push and a Drive clear from Settings, and
 * DriveSyncWorker pushing while sync is on.
 */
package com.zalvirix.android.core.sync

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.zalvirix.android.BuildConfig
import com.zalvirix.android.core.data.EPGProgramme
import com.zalvirix.android.feature.playlist.PlaylistViewModel
import com.zalvirix.android.feature.reminders.RemindersViewModel
import com.zalvirix.android.feature.settings.SyncSettingsViewModel
import com.zalvirix.android.feature.settings.launchMain
import com.zalvirix.android.feature.settings.show
import com.zalvirix.android.feature.settings.tab
import com.zalvirix.android.feature.settings.tap
import com.zalvirix.android.feature.settings.until
import com.zalvirix.android.feature.watchprogress.WatchProgressViewModel
import com.zalvirix.android.testing.StubServerRule
import com.zalvirix.android.testing.app
import com.zalvirix.android.ui.theme.AppTheme
import com.zalvirix.stubs.GoogleSignInStandIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Drive sync against the stub server's Drive, with the sign-in stand-in answering [EMAIL]. */
@RunWith(AndroidJUnit4::class)
class DriveSyncTest {
    @get:Rule val stub = StubServerRule()
    @get:Rule val rule = createEmptyComposeRule()
    private val prefs get() = app.appPreferences
    /**
     * Each property that setUp or a test may set is listed here, so tearDown clears them all and
     * no later test inherits a sign-in.
     */
    private val props = listOf(GoogleSignInStandIn.EMAIL, GoogleSignInStandIn.TOKEN, GoogleSignInStandIn.CONSENT, DriveSyncManager.BASE_URL_SETTING)

    @Before fun setUp() = runBlocking {
        // Drops any WorkManager delegate left from an earlier test before this test's app uses
        // WorkManager.
        WorkManagerImpl.setDelegate(null)
        System.setProperty(GoogleSignInStandIn.EMAIL, EMAIL)
        System.setProperty(GoogleSignInStandIn.TOKEN, TOKEN)
        System.setProperty(DriveSyncManager.BASE_URL_SETTING, stub.baseUrl)
        // Each test starts signed out with the master switch off and every category enabled, so
        // the push in one test does not depend on another.
        prefs.setSyncAccountEmail(""); prefs.clearSyncToken(); prefs.setSyncMasterEnabled(false)
        SyncCategory.entries.forEach { prefs.setSyncCategoryEnabled(it, true) }
        prefs.setSelectedTheme(AppTheme.Aerio); prefs.setDefaultTab("")
        // Marks the current version's what's-new as already seen.
        prefs.setLastSeenWhatsNewVersion(BuildConfig.VERSION_NAME)
    }

    @After fun tearDown() = props.forEach { System.clearProperty(it) }

    /** Names of the files in the account's Drive folder. */
    private fun driveFiles() = File(stub.server.workDir, "drive/$TOKEN").listFiles { f -> f.name.endsWith(".name") }
        .orEmpty().map { it.readText() }.toSet()

    /**
     * Waits until the latest toast shows exactly this text.
     */
    private fun awaitToast(text: String) = rule.until { ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun welcomeSignInRestoresWhatThisInstallPushedAndOpensMain() {
        // Launching with a playlist URL sets up that playlist, and the channel name shows once it
        // has loaded.
        val activity = launchMain("${stub.baseUrl}/playlist.m3u")
        rule.show(hasText("Zalvi News"))
        val vms = ViewModelProvider(activity)
        val reminders = vms[RemindersViewModel::class.java]
        val progress = vms[WatchProgressViewModel::class.java]
        val channel = vms[PlaylistViewModel::class.java].state.value.channels.first()
        // The reminder is for a programme that starts in one hour and runs for 30 minutes.
        val start = System.currentTimeMillis() + 3_600_000
        reminders.setReminder(channel, EPGProgramme(channel.tvgID, "Late Show", start, start + 1_800_000))
        progress.save("movie-1", "Film", null, 60_000, 600_000, "movie")
        runBlocking { prefs.setSelectedTheme(AppTheme.Forest) }
        // The push must wait until both the reminder and the progress are stored, or it would send
        // files without them.
        rule.until { reminders.activeKeys.value.isNotEmpty() && runBlocking { progress.progressOf("movie-1") } != null }
        vms[SyncSettingsViewModel::class.java].syncNow()
        // With every category enabled, four files are expected in the Drive folder.
        rule.until { driveFiles().size == 4 }

        // Wipe: the playlist goes with its reminders and progress; the account is forgotten and
        // the app starts anew.
        val playlist = runBlocking { app.playlistRepository.activePlaylistOnce()!! }
        runBlocking {
            app.playlistRepository.deletePlaylist(playlist.id)
            prefs.setSelectedTheme(AppTheme.Aerio); prefs.setSyncAccountEmail(""); prefs.clearSyncToken()
        }
        assertNull(runBlocking { progress.progressOf("movie-1") })
        activity.finish()
        launchMain()
        rule.tap("Sign in with Google")
        awaitToast("Signed in as $EMAIL. Restoring your data...")
        rule.show(hasText("Zalvi News"))
        // The restored playlist is matched by its URL.
        assertEquals(playlist.urlString, runBlocking { app.playlistRepository.activePlaylistOnce()?.urlString })
        assertEquals(AppTheme.Forest, runBlocking { prefs.selectedTheme.first() })
        // A reminder key pairs the channel name with the programme's start time.
        assertEquals(setOf(channel.name to start), reminders.activeKeys.value)
        assertNotNull(runBlocking { progress.progressOf("movie-1") })
    }

    @Test
    fun welcomeSignInCancelledRefusedOrWithNoPlaylistsInDriveStaysOnWelcomeAndSyncWaitsForTheRestore() {
        val wm = WorkManager.getInstance(app)
        // WorkManager outlives a test's app; an earlier test's worker is not this one's.
        wm.cancelUniqueWork(DriveSyncWorker.UNIQUE_NAME).result.get()
        // Returns a pair: the master sync flag, and whether any unfinished unique sync work
        // exists.
        val syncOn = { runBlocking { prefs.syncMasterEnabledOnce() } to wm.getWorkInfosForUniqueWork(DriveSyncWorker.UNIQUE_NAME).get().any { !it.state.isFinished } }
        val activity = launchMain()
        // With no e-mail property the sign-in fails, which gives the cancelled toast.
        System.clearProperty(GoogleSignInStandIn.EMAIL)
        rule.tap("Sign in with Google")
        awaitToast("Sign-in cancelled or failed.")
        System.setProperty(GoogleSignInStandIn.EMAIL, EMAIL)
        // The e-mail is back but the token is missing, so the Drive authorization step fails.
        System.clearProperty(GoogleSignInStandIn.TOKEN)
        rule.tap("Sign in with Google")
        awaitToast("Drive authorization failed.")
        // Neither failure may turn sync on or schedule the worker.
        assertEquals(false to false, syncOn())
        // The consent path hands no e-mail on; the toast still names the account.
        System.setProperty(GoogleSignInStandIn.TOKEN, TOKEN)
        System.setProperty(GoogleSignInStandIn.CONSENT, "required")
        // signOut makes the next tap go through sign-in again, this time through the consent path.
        GoogleSignInStandIn.signOut()
        rule.tap("Sign in with Google")
        val shadow = shadowOf(activity)
        // The consent path starts an activity for a result, and the test waits until it is
        // launched.
        rule.until { shadow.peekNextStartedActivityForResult() != null }
        // Signed in, Drive not read yet: nothing may push.
        assertEquals(false to false, syncOn())
        // Answers the consent with RESULT_OK and an empty Intent, which carries no e-mail.
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent())
        awaitToast("Signed in as $EMAIL. No playlists in Drive yet -- set one up below.")
        rule.show(hasText("Skip for now"))
        // Only after Drive has been read, here with no playlists found, is sync switched on and
        // its work scheduled.
        assertEquals(true to true, syncOn())
    }

    @Test
    fun syncNowPushesEnabledCategoriesAndClearDriveDataEmptiesTheFolder() {
        launchMain()
        // Skips the welcome screen and opens the Sync page under Settings.
        rule.tap("Skip for now")
        rule.tab("Settings")
        rule.tap("Sync")
        rule.tap("Sign in with Google")
        // Tapping Reminders turns that category off, so only the other three files are pushed.
        rule.tap("Reminders")
        rule.tap("Sync Now")
        rule.show(hasText("Synced Playlists, Watch progress, Preferences."))
        assertEquals(setOf("playlists.json", "watch_progress.json", "preferences.json"), driveFiles())
        // Clearing removes every file from the account's folder.
        rule.tap("Clear Drive Data")
        rule.show(hasText("Drive data cleared."))
        assertEquals(emptySet<String>(), driveFiles())
    }

    @Test
    fun theWorkerPushesWhileSyncIsOn() {
        // The worker pushes only while the master switch is on and an account e-mail is set. The
        // token still comes from the property set in setUp.
        runBlocking { prefs.setSyncMasterEnabled(true); prefs.setSyncAccountEmail(EMAIL) }
        val wm = WorkManager.getInstance(app)
        val request = OneTimeWorkRequestBuilder<DriveSyncWorker>().build()
        wm.enqueue(request)
        rule.until { wm.getWorkInfoById(request.id).get()?.state == WorkInfo.State.SUCCEEDED }
        // One file per sync category, since every category is enabled.
        assertEquals(SyncCategory.entries.size, driveFiles().size)
    }

    private companion object {
        /**
         * These are fed to sign-in through system properties, and TOKEN also names the Drive
         * folder under workDir that driveFiles reads.
         */
        const val EMAIL = "viewer@example.com"
        const val TOKEN = "drive-token-1"
    }
}
