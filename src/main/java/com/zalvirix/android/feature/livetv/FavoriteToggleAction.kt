/*
 * Binds a channel to the favorites view model, so that invoking it toggles that channel through
 * toggleFavorite.
 */
package com.zalvirix.android.feature.livetv

import com.zalvirix.android.core.data.M3UChannel
import com.zalvirix.android.feature.favorites.FavoritesViewModel

internal class FavoriteToggleAction(
    private val favoritesVm: FavoritesViewModel,
    private val channel: M3UChannel,
) : () -> Unit {
    override fun invoke() {
        favoritesVm.toggleFavorite(channel)
    }
}
