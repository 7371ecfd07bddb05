/*
 * Exposes the view model's pre-roll minutes setter as a plain (Int) -> Unit function.
 */
package com.zalvirix.android.feature.settings

internal class DvrDefaultPreRollMinsFunction(
    private val receiver: SettingsViewModel,
    ) : Function1<Int, Unit> by receiver::setDvrDefaultPreRollMins
