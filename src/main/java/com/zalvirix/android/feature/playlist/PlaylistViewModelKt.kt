package com.zalvirix.android.feature.playlist

import com.zalvirix.android.core.data.EPGProgramme

/**
 * The first programme whose [start, end) window contains [now], or null.
 */
fun List<EPGProgramme>.nowPlaying(now: Long = System.currentTimeMillis()): EPGProgramme? =
    firstOrNull { it.startMillis <= now && now < it.endMillis }

/**
 * Add a scheme to a raw server URL the user typed without one.
 * Literal localhost, .local hostnames, and RFC-1918 LAN ranges
 * (10.x, 172.16-31.x, 192.168.x) get http://; everything else
 * gets https://. A leading protocol-relative "//" is dropped first.
 * URLs that already start with http:// or https:// come back trimmed.
 */
fun normalizeSchemedUrl(raw: String): String {
    val trimmed = raw.trim()
    // Empty input stays empty rather than becoming a bare scheme.
    if (trimmed.isEmpty()) return trimmed
    val lower = trimmed.lowercase()
    // The scheme check ignores case, but the original casing is returned.
    if (lower.startsWith("http://") || lower.startsWith("https://")) return trimmed
    val withoutProtocolRelative = trimmed.removePrefix("//")
    val host = withoutProtocolRelative.substringBefore('/').substringBefore(':')
    val isLocal = host.equals("localhost", ignoreCase = true) ||
        host.endsWith(".local", ignoreCase = true) ||
        host.startsWith("192.168.") ||
        host.startsWith("10.") ||
        run {
            if (host.startsWith("172.")) {
                val octet = host.removePrefix("172.").substringBefore('.').toIntOrNull()
                octet != null && octet in 16..31
            } else false
        }
    val scheme = if (isLocal) "http://" else "https://"
    return scheme + withoutProtocolRelative
}
