package com.zalvirix.android.scratch

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalvirix.android.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class ScratchSyncTest {
    @get:Rule val rule = createEmptyComposeRule()
    private fun tap(t: String) { rule.waitUntil(10_000) { rule.onAllNodes(hasText(t)).fetchSemanticsNodes().isNotEmpty() }; rule.onNodeWithText(t).performClick() }

    @Test fun probe() {
        ActivityScenario.launch(MainActivity::class.java)
        tap("Skip for now")
        rule.onNode(hasText("Settings") and hasClickAction()).performClick()
        tap("Appearance")
        tap("Custom accent")
        tap("Accent colour")
        println("ROOTS " + rule.onAllNodes(isRoot()).printToString().take(3000))
        tap("Cancel")
        tap("Movies")
        try { rule.waitForIdle(); println("IDLE OK") } catch (e: Throwable) { println("NOT IDLE " + e.message?.take(300)) }
    }
}
