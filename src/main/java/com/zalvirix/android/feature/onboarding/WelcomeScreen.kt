/*
 * Lays out the first-run screen: logo, title, a one-line pitch and three actions, stacked in a
 * centred column. The screen holds no state. The three callbacks and the in-flight flag come from
 * the caller, and the outer gutter and maximum content width come from rememberViewport. Only the
 * sign-in button reacts to the in-flight flag.
 */
package com.zalvirix.android.feature.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zalvirix.android.R
import com.zalvirix.android.ui.adaptive.rememberViewport

/**
 * First-run screen.
 *
 * `WelcomeScreen(onAddPlaylist: () -> Unit, onSignInWithGoogle: () -> Unit, onSkip: () -> Unit,
 * signInInFlight: Boolean = false, modifier: Modifier = Modifier)`
 *
 * [onAddPlaylist] starts the add flow (AddPlaylistStep.ChooseType); [onSignInWithGoogle] runs the
 * Drive sign-in and restore; [onSkip] goes on to the main screen with no playlist. While
 * [signInInFlight] the sign-in button shows progress and is disabled.
 */
@Composable
fun WelcomeScreen(
    onAddPlaylist: () -> Unit,
    onSignInWithGoogle: () -> Unit,
    onSkip: () -> Unit,
    signInInFlight: Boolean = false,
    modifier: Modifier = Modifier,
) {
    // vp supplies the outer gutter padding and the cap on the content column's width.
    val vp = rememberViewport()
    // The outer column fills the screen and centres its child both ways; the inner column limits
    // the width.
    Column(
        modifier = modifier.fillMaxSize().padding(vp.gutter),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // widthIn comes before fillMaxWidth, so the content fills the available width only up to
        // onboardingMaxWidth and is then centred by the outer column.
        Column(
            modifier = Modifier.widthIn(max = vp.onboardingMaxWidth).fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Decorative: with a null contentDescription, accessibility services skip it and the
            // title carries the meaning.
            Image(painterResource(R.drawable.aerio_logo), contentDescription = null, modifier = Modifier.size(96.dp))
            Text(
                "Welcome to ZalviRix",
                style = MaterialTheme.typography.headlineMedium,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            Text(
                "Add an M3U playlist, an Xtream Codes server or a Dispatcharr server to start watching.",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
            )
            // Adds 12dp on top of the 12dp arrangement spacing, so the first button sits 24dp
            // below the text.
            Spacer(Modifier.height(12.dp))
            Button(onClick = onAddPlaylist, modifier = Modifier.fillMaxWidth()) { Text("Add Playlist") }
            // Only this button is disabled while signInInFlight is true; Add Playlist and Skip
            // stay enabled during a sign-in.
            OutlinedButton(
                onClick = onSignInWithGoogle,
                enabled = !signInInFlight,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // The spinner takes the icon's 18dp slot, so the label keeps its place while
                // sign-in runs.
                if (signInInFlight) {
                    CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
                } else {
                    Image(painterResource(R.drawable.ic_google_g), contentDescription = null, modifier = Modifier.size(18.dp))
                }
                Spacer(Modifier.size(8.dp))
                Text("Sign in with Google")
            }
            TextButton(onClick = onSkip, content = skipForNowLabel)
        }
    }
}
