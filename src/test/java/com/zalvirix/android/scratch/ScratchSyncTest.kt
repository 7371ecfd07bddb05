package com.zalvirix.android.scratch

import androidx.lifecycle.ViewModelProvider
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.zalvirix.android.MainActivity
import com.zalvirix.android.core.sync.DriveSyncManager
import com.zalvirix.android.core.sync.DriveSyncWorker
import com.zalvirix.android.feature.settings.SyncSettingsViewModel
import com.zalvirix.android.testing.StubServerRule
import com.zalvirix.android.testing.app
import com.zalvirix.stubs.GoogleSignInStandIn
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h2000dp")
class ScratchSyncTest {
    @get:Rule val stub = StubServerRule()
    @get:Rule val rule = createEmptyComposeRule()

    @Test fun probe() {
        val J = "application/json; charset=UTF-8".toMediaType()
        val body = MultipartBody.Builder().setType("multipart/related".toMediaType())
            .addPart("{\"name\":\"a.json\",\"parents\":[\"appDataFolder\"]}".toRequestBody(J)).addPart("{}".toRequestBody(J)).build()
        val r = OkHttpClient().newCall(Request.Builder().url("${stub.baseUrl}/upload/drive/v3/files?uploadType=multipart").header("Authorization", "Bearer t").post(body).build()).execute()
        println("CREATE ${r.code} ${r.body?.string()}")
        System.setProperty(GoogleSignInStandIn.EMAIL, "a@b.c")
        System.setProperty(GoogleSignInStandIn.TOKEN, "t")
        System.setProperty(DriveSyncManager.BASE_URL_SETTING, stub.baseUrl)
        WorkManagerImpl.setDelegate(null)
        runBlocking { app.appPreferences.setSyncMasterEnabled(true); app.appPreferences.setSyncAccountEmail("a@b.c") }
        val wm = WorkManager.getInstance(app)
        val req = OneTimeWorkRequestBuilder<DriveSyncWorker>().build()
        wm.enqueue(req)
        repeat(20) { Thread.sleep(250); org.robolectric.shadows.ShadowLooper.idleMainLooper(); println("WORK ${wm.getWorkInfoById(req.id).get()}") }
        lateinit var act: MainActivity
        ActivityScenario.launch(MainActivity::class.java).onActivity { act = it }
        val vm = ViewModelProvider(act)[SyncSettingsViewModel::class.java]
        val f = vm.javaClass.getDeclaredField("sync").apply { isAccessible = true }
        val m = f.get(vm) as DriveSyncManager
        try { println("PUSH " + runBlocking { m.pushAll() }) } catch (e: Throwable) { e.printStackTrace(System.out) }
        println("FILES " + stub.server.workDir.walk().toList())
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Skip for now")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Skip for now").performClick()
        rule.waitForIdle()
        println(rule.onRoot().printToString())
    }
}
