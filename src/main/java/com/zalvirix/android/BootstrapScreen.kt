/*
 * Draws the static loading screen for the bootstrap route: a centred column holding the logo, a
 * spinner and a caption, with no state of its own.
 */
package com.zalvirix.android

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * Start destination: the logo and a spinner while the active playlist loads from its caches.
 * The NavHost leaves it through [autoResumeChannel] once the playlist phase is known.
 */
@Composable
fun BootstrapScreen(modifier: Modifier = Modifier) {
    // A caller's modifier comes first, then fillMaxSize; centred arrangement and alignment put the
    // group in the middle of the screen.
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(painterResource(R.drawable.aerio_logo), contentDescription = "ZalviRix", modifier = Modifier.size(96.dp))
        // The top paddings place the spinner 24dp below the logo and the caption 12dp below the
        // spinner.
        CircularProgressIndicator(modifier = Modifier.padding(top = 24.dp))
        Text(
            text = "Loading channels…",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.padding(top = 12.dp),
        )
    }
}
