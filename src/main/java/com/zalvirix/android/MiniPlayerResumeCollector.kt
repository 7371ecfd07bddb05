package com.zalvirix.android

import android.util.Log
import androidx.navigation.NavHostController
import com.zalvirix.android.core.data.M3UChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects mini-player resume requests and navigates to the player
 * for the emitted channel. Navigation failures are logged, not rethrown.
 */
class MiniPlayerResumeCollector(
    private val scope: CoroutineScope,
    private val navController: NavHostController,
) : FlowCollector<M3UChannel> {

    override suspend fun emit(value: M3UChannel) {
        Log.i(
            "MiniPlayerResume",
            "NavHost received resume for channel id=${value.id}; navigating to PLAYER",
        )
        // Catching here stops a navigation failure from escaping emit, which would end the flow
        // collection and lose later resume requests.
        try {
            navController.navigate(Routes.player(value.id))
        } catch (t: Throwable) {
            Log.e("MiniPlayerResume", "navController.navigate(PLAYER) threw", t)
        }
    }
}
