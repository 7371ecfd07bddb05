package com.zalvirix.android.feature.livetv

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

// Requests focus on the first item of the Channel Groups picker; a failed request is ignored.
internal class RequestFirstFocus(private val requester: FocusRequester): suspend (CoroutineScope) -> Unit{
    override suspend fun invoke(scope: CoroutineScope) {
        // Any exception from requestFocus is dropped, so a failed request does not fail the
        // calling coroutine.
        runCatching { requester.requestFocus() }
    }
}
