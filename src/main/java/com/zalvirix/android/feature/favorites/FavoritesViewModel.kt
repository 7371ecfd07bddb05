package com.zalvirix.android.feature.favorites

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvirix.android.core.data.M3UChannel
import com.zalvirix.android.core.data.db.dao.FavoriteChannelDao
import com.zalvirix.android.core.data.db.entity.FavoriteChannelEntity
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** Favourite channels, stored by [M3UChannel.id]; new favourites go to the end of the order. */
@HiltViewModel
class FavoritesViewModel @Inject constructor(
    private val dao: FavoriteChannelDao,
) : ViewModel() {

    val favoriteIds: StateFlow<Set<String>> = dao.observeAll()
        .map { rows -> rows.mapTo(LinkedHashSet()) { it.channelId } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptySet())

    /** Stars [channel], or unstars it when it is already a favourite. */
    fun toggleFavorite(channel: M3UChannel) {
        viewModelScope.launch {
            if (dao.isFavorite(channel.id)) {
                dao.delete(channel.id)
            } else {
                dao.insert(FavoriteChannelEntity(channel.id, channel.name, (dao.maxDisplayOrder() ?: -1) + 1))
            }
        }
    }
}
