/*
 * Exercises the app graph's AppPreferences over its persisted DataStore. Each setter is read back
 * through its Flow with first(), or through its ...Once reader, and the tests check the rules the
 * store applies on the way: blank ids, clamped scales, the capped recent-channels list, cleaned
 * palette hex values and a palette reset. applySyncedPreferences is checked to change only the
 * keys in the map it is given. The DataStore keeps values from earlier tests, so each test writes
 * every value it later asserts instead of relying on defaults.
 */
package com.zalvirix.android.core.preferences

import androidx.compose.ui.graphics.Color
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalvirix.android.core.category.CustomCategoryEntry
import com.zalvirix.android.core.category.ProgramCategory.*
import com.zalvirix.android.core.category.parseHex
import com.zalvirix.android.core.sync.SyncCategory
import com.zalvirix.android.testing.app
import com.zalvirix.android.ui.theme.AppTheme
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith

/** The graph's AppPreferences over the real DataStore (shared by all tests of the JVM). */
@RunWith(AndroidJUnit4::class)
class AppPreferencesTest {
    /**
     * A getter, so every access goes through the current app's graph.
     */
    private val prefs get() = app.appPreferences

    @Test
    fun settersAreReadBackByTheirFlows() = runBlocking {
        prefs.setSelectedTheme(AppTheme.Ember)
        prefs.setDisplayScaleLiveTV(1.25f)
        prefs.setAutoResumeLastChannel(true)
        prefs.setLastWatchedChannelId("ch-7")
        prefs.setHiddenGroups(setOf("News", "Kids"))
        prefs.setSyncCategoryEnabled(SyncCategory.Reminders, false)
        assertEquals(AppTheme.Ember, prefs.selectedTheme.first())
        assertEquals(1.25f, prefs.displayScaleLiveTV.first())
        // The Once readers return the stored value directly, with no flow to collect.
        assertTrue(prefs.autoResumeLastChannelOnce())
        assertEquals("ch-7", prefs.lastWatchedChannelIdOnce())
        assertEquals(setOf("News", "Kids"), prefs.hiddenGroups.first())
        assertFalse(prefs.syncCategoryEnabled(SyncCategory.Reminders).first())

        prefs.setLastWatchedChannelId(" ")
        prefs.setHiddenGroups(emptySet())
        assertEquals("", prefs.lastWatchedChannelIdOnce())
        assertEquals(emptySet<String>(), prefs.hiddenGroups.first())

        // The guide scale is clamped to 0.5..2, so 3 reads back as 2 and 0.1 as 0.5.
        prefs.setGuideScale(3f)
        assertEquals(2f, prefs.guideScale.first())
        prefs.setGuideScale(0.1f)
        assertEquals(0.5f, prefs.guideScale.first())
    }

    @Test
    fun recentChannelsAreDedupedNewestFirstAndCappedAt15() = runBlocking {
        (1..16).forEach { prefs.recordRecentChannel("c$it") }
        // Recording c5 again moves it to the front instead of adding a duplicate, and the list
        // stays at 15 entries.
        prefs.recordRecentChannel("c5")
        assertEquals(listOf("c5") + (16 downTo 2).filter { it != 5 }.map { "c$it" }, prefs.recentChannelIdsOnce())
    }

    @Test
    fun categoryPaletteCleansHexBlankRemovesAndResetKeepsFlags() = runBlocking {
        prefs.setCategoryColorsEnabled(true)
        // The hex is cleaned on write: the '#' and the last two digits are dropped and the letters
        // upper-cased, so "#ff8800cc" reads back as "FF8800".
        prefs.setCategoryBucketHex(Movie, "#ff8800cc")
        prefs.setCategoryBucketHex(News, "123456")
        prefs.setCategoryBucketEnabled(Movie, true)
        prefs.setCategoryBucketEnabled(Sports, false)
        prefs.setCustomCategories(listOf(CustomCategoryEntry("1", "derby", "00FF00")))
        var palette = prefs.categoryPalette.first()
        assertEquals("FF8800", palette.hexFor(Movie))
        // "Sports, Derby" matches the custom "derby" entry without regard to case, even though the
        // Sports bucket is disabled.
        assertEquals(parseHex("00FF00"), palette.colorFor("Sports, Derby"))
        assertEquals(parseHex("FF8800"), palette.colorFor("Feature Film"))
        // Plain "Sports" gets no colour, because its bucket is switched off and no custom entry
        // matches.
        assertNull(palette.colorFor("Sports"))

        // Blanking Movie's hex brings back its default, while News keeps the value it was given.
        prefs.setCategoryBucketHex(Movie, " ")
        assertEquals(Movie.defaultHex to "123456", prefs.categoryPalette.first().let { it.hexFor(Movie) to it.hexFor(News) })
        prefs.resetCategoryPalette()
        prefs.setCustomCategories(emptyList())
        palette = prefs.categoryPalette.first()
        assertEquals(News.defaultHex, palette.hexFor(News))
        assertFalse(palette.isBucketEnabled(Sports))
        assertTrue(palette.custom.isEmpty())
        prefs.setCategoryColorsEnabled(false)
        // With the master switch off, colorFor returns null even for a category that matched a
        // colour before.
        assertNull(prefs.categoryPalette.first().colorFor("Feature Film"))

        // Leading spaces and a '#' are tolerated, and the parsed colour is fully opaque.
        assertEquals(Color(0xFFFF8800), parseHex(" #FF8800"))
        // Too short, non-hex or signed input all parse to Transparent, and the input is used as
        // the assertion message.
        listOf("FF88", "GG0000", "+FFFFF", "-00001").forEach { assertEquals(it, Color.Transparent, parseHex(it)) }
    }

    @Test
    fun syncedPreferencesTouchOnlyTheKeysGiven() = runBlocking {
        prefs.setDefaultLiveTVView("list")
        prefs.setSkipLoadingScreen(false)
        prefs.setAppleTVChannelFlip(true)
        prefs.setCategoryBucketEnabled(Music, false)
        // Keys outside the map, such as defaultLiveTVView, must keep their values. Palette entries
        // are addressed through each bucket's hexStorageKey and enabledStorageKey.
        prefs.applySyncedPreferences(
            mapOf(
                "selectedTheme" to "Forest", "skipLoadingScreen" to "true", "appleTVChannelFlip" to "False",
                Kids.hexStorageKey to "ABCDEF", Music.enabledStorageKey to "true",
            ),
        )
        assertEquals(AppTheme.Forest, prefs.selectedTheme.first())
        assertTrue(prefs.skipLoadingScreen.first())
        // The capitalised "False" in the map leaves the flip switched on.
        assertTrue(prefs.appleTVChannelFlip.first())
        assertEquals("list", prefs.defaultLiveTVView.first())
        val palette = prefs.categoryPalette.first()
        assertEquals("ABCDEF", palette.hexFor(Kids))
        assertTrue(palette.isBucketEnabled(Music))
    }
}
