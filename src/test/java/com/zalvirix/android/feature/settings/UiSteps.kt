package com.zalvirix.android.feature.settings

import android.content.Intent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import com.zalvirix.android.MainActivity
import com.zalvirix.android.testing.app

/** Steps through the app's screens as a user does, shared by the settings and sync tests. */
internal fun ComposeTestRule.until(condition: () -> Boolean) = waitUntil(20_000) { waitForIdle(); condition() }

/** Waits for a node matching [m], scrolling the screen's list to it where it lies below. */
internal fun ComposeTestRule.show(m: SemanticsMatcher) = until {
    runCatching { onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(m) }
    onAllNodes(m).fetchSemanticsNodes().isNotEmpty()
}

internal fun ComposeTestRule.tap(text: String) { show(hasText(text)); onAllNodes(hasText(text)).onFirst().performClick() }

internal fun ComposeTestRule.tab(label: String) =
    onNode(hasText(label) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).performClick()

/** Starts MainActivity, loading the M3U at [playlistUrl] when given. */
internal fun launchMain(playlistUrl: String? = null): MainActivity {
    val intent = Intent(app, MainActivity::class.java)
    playlistUrl?.let { intent.putExtra(MainActivity.EXTRA_PLAYLIST_URL, it) }
    lateinit var activity: MainActivity
    ActivityScenario.launch<MainActivity>(intent).onActivity { activity = it }
    return activity
}
