/*
 * Pairs one selectable window length in hours with the label shown for it.
 */
package com.zalvirix.android.feature.settings

internal data class EpgWindowOption(val hours: Int, val label: String)
