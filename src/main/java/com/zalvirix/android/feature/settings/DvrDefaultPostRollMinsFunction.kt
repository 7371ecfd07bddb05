/*
 * Exposes the view model's post-roll minutes setter as a plain (Int) -> Unit function.
 */
package com.zalvirix.android.feature.settings

internal class DvrDefaultPostRollMinsFunction(
    private val receiver: SettingsViewModel,
    ) : Function1<Int, Unit> by receiver::setDvrDefaultPostRollMins
