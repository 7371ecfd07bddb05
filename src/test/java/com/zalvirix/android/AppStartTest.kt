package com.zalvirix.android

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AppStartTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun withNoPlaylistTheAppGoesFromBootstrapToWelcome() {
        rule.waitUntil(10_000) { rule.onAllNodes(androidx.compose.ui.test.hasText("Skip for now")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Skip for now").assertExists()
    }
}
