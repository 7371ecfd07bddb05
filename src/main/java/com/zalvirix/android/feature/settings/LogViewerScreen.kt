package com.zalvirix.android.feature.settings

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.core.content.FileProvider
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import java.io.File
import com.zalvirix.android.feature.settings.ComposableSingletonsLogViewerScreenKt as S

/** Shows the debug log file, re-reads it on Refresh and shares it through the FileProvider. */
@Composable
fun LogViewerScreen(onBack: () -> Unit, viewModel: SettingsViewModel = hiltViewModel()) {
    val context = LocalContext.current
    var reloads by remember { mutableIntStateOf(0) }
    var text by remember { mutableStateOf<String?>(null) }
    LaunchedEffect(reloads) { text = viewModel.readLog() }
    val lines = text?.lines()?.filter { it.isNotEmpty() }.orEmpty()
    SettingsSubScreen(
        title = S.titleText,
        onBack = onBack,
        navigationIcon = S.backIcon,
        actions = {
            IconButton(onClick = { reloads++ }, content = S.refreshIcon)
            IconButton(onClick = { shareLog(context, viewModel.logFile) }, enabled = lines.isNotEmpty()) {
                Icon(Icons.Filled.Share, contentDescription = "Share", tint = MaterialTheme.colorScheme.primary)
            }
        },
    ) {
        if (text != null && lines.isEmpty()) {
            item { Text("The log is empty. Turn on Debug logging in App Behaviors to record one.", color = MaterialTheme.colorScheme.onSurfaceVariant) }
        }
        items(lines) { line ->
            Text(line, fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.bodySmall)
        }
    }
}

private fun shareLog(context: Context, file: File) {
    if (!file.exists()) return
    val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
    val send = Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_STREAM, uri)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    context.startActivity(Intent.createChooser(send, "Share log").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
