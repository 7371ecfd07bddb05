package com.zalvirix.android.testing

import androidx.test.core.app.ApplicationProvider
import com.zalvirix.android.ZalviRixApplication
import com.zalvirix.stubs.StubServer
import org.junit.rules.ExternalResource

/** Runs the stub server on a free port for one test. */
class StubServerRule : ExternalResource() {
    lateinit var server: StubServer
        private set
    val baseUrl: String get() = server.baseUrl

    override fun before() {
        server = StubServer(0).start()
    }

    override fun after() {
        server.stop()
    }
}

/** The real Application that Robolectric started from the manifest, with its injected fields. */
val app: ZalviRixApplication get() = ApplicationProvider.getApplicationContext()
