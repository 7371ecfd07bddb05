package com.zalvirix.android.core.data.repository

import android.app.AlarmManager
import android.content.Context
import android.util.Log
import com.zalvirix.android.core.data.EPGProgramme
import com.zalvirix.android.core.data.M3UChannel
import com.zalvirix.android.core.data.SourceType
import com.zalvirix.android.core.data.db.dao.ChannelSnapshotDao
import com.zalvirix.android.core.data.db.dao.EpgProgrammeDao
import com.zalvirix.android.core.data.db.dao.PlaylistDao
import com.zalvirix.android.core.data.db.entity.PlaylistEntity
import com.zalvirix.android.core.data.db.entity.toChannel
import com.zalvirix.android.core.data.db.entity.toEntity
import com.zalvirix.android.core.data.db.entity.toProgramme
import com.zalvirix.android.core.data.db.entity.toSnapshot
import com.zalvirix.android.core.network.ActivePlaylistCredentials
import com.zalvirix.android.core.network.DispatcharrAuthBroker
import com.zalvirix.android.core.network.DispatcharrClient
import com.zalvirix.android.core.network.DispatcharrProfile
import com.zalvirix.android.core.network.DispatcharrTokenStore
import com.zalvirix.android.core.network.PlaylistFetcher
import com.zalvirix.android.core.network.loginApiKey
import com.zalvirix.android.core.preferences.AppPreferences
import com.zalvirix.android.feature.reminders.ReminderBroadcastReceiver
import com.zalvirix.android.feature.reminders.ReminderBroadcastReceiver.ReminderReceiverEntryPoint
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import okhttp3.HttpUrl.Companion.toHttpUrl

/** A playlist's lineup and guide. */
data class PlaylistContent(
    val channels: List<M3UChannel>,
    val programmes: List<EPGProgramme>,
)

/**
 * Saved playlists and their content. Loads M3U + XMLTV, Xtream Codes and Dispatcharr sources into
 * [M3UChannel]s and [EPGProgramme]s, keeps one playlist active, and caches each playlist's lineup
 * (`channel_snapshot`) and guide (`epg_programme`).
 */
@Singleton
class PlaylistRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val dao: PlaylistDao,
    private val fetcher: PlaylistFetcher,
    internal val dispatcharrClient: DispatcharrClient,
    internal val dispatcharrAuth: DispatcharrAuthBroker,
    private val dispatcharrTokenStore: DispatcharrTokenStore,
    appPreferences: AppPreferences,
    private val epgProgrammeDao: EpgProgrammeDao,
    private val channelSnapshotDao: ChannelSnapshotDao,
    activeCredentials: ActivePlaylistCredentials,
) {
    /** Every playlist in display order. */
    val playlists: Flow<List<PlaylistEntity>> = dao.observeAll()

    /** The active playlist; null when none is saved. */
    val activePlaylist: Flow<PlaylistEntity?> = dao.observeActive()

    init {
        // Image requests to a Dispatcharr server are signed with the active playlist's key.
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch { dao.observeAll().collect(activeCredentials::update) }
    }

    suspend fun activePlaylistOnce(): PlaylistEntity? = dao.activeOnce()

    suspend fun playlistById(id: String): PlaylistEntity? = dao.getById(id)

    /**
     * Loads [draft]'s source and, only when that gives channels, saves it as the active playlist
     * with its caches. Throws on a bad URL, rejected credentials or an empty lineup, saving nothing.
     */
    suspend fun addPlaylist(draft: PlaylistEntity): PlaylistContent {
        val (playlist, content) = fetchDraft(draft)
        if (content.channels.isEmpty()) throw IOException("No channels found at ${draft.urlString}")
        saveLoaded(playlist.copy(isActive = true, displayOrder = dao.maxDisplayOrder() + 1), content)
        dao.setActive(playlist.id)
        return content
    }

    /** Loads [playlist] from its source and stores the result in its caches. */
    suspend fun refresh(playlist: PlaylistEntity): PlaylistContent {
        val content = fetch(playlist)
        val now = System.currentTimeMillis()
        saveChannels(playlist.id, content.channels, now)
        saveEpgToCache(playlist.id, content.programmes)
        dao.markEpgRefreshed(playlist.id, now)
        dao.markRefreshed(playlist.id, content.channels.size, now)
        return content
    }

    /** Refreshes the active playlist; null when there is none. */
    suspend fun refreshActivePlaylist(): PlaylistContent? = dao.activeOnce()?.let { refresh(it) }

    /** The cached lineup and guide of a playlist; empty when never loaded. */
    suspend fun cachedContent(playlistId: String): PlaylistContent = PlaylistContent(
        channelSnapshotDao.forPlaylist(playlistId).map { it.toChannel() },
        epgProgrammeDao.forPlaylist(playlistId).map { it.toProgramme() },
    )

    suspend fun setActive(id: String) = dao.setActive(id)

    /**
     * Saves an edited playlist. An active one is loaded from its (maybe changed) source first and
     * saved only when that works, as adding does; any other loses its caches, so it loads afresh
     * once made active.
     */
    suspend fun updatePlaylist(playlist: PlaylistEntity) {
        dispatcharrTokenStore.clear(playlist.id)
        if (playlist.isActive) {
            val (loaded, content) = fetchDraft(playlist)
            saveLoaded(loaded, content)
        } else {
            dao.upsert(playlist)
            channelSnapshotDao.deleteForPlaylist(playlist.id)
            epgProgrammeDao.deleteForPlaylist(playlist.id)
        }
    }

    /**
     * Deletes a playlist with its caches and its reminders' alarms; when it was active, the first
     * remaining one becomes active first, so there is always an active playlist while one remains.
     */
    suspend fun deletePlaylist(id: String) {
        val wasActive = dao.getById(id)?.isActive == true
        if (wasActive) dao.allOnce().firstOrNull { it.id != id }?.let { dao.setActive(it.id) }
        val reminderDao = EntryPointAccessors.fromApplication(context, ReminderReceiverEntryPoint::class.java).reminderDao()
        reminderDao.allOnce().filter { it.playlistId == id }.forEach {
            context.getSystemService(AlarmManager::class.java)?.cancel(ReminderBroadcastReceiver.alarm(context, it))
        }
        dao.delete(id)
        channelSnapshotDao.deleteForPlaylist(id)
        epgProgrammeDao.deleteForPlaylist(id)
        dispatcharrTokenStore.clear(id)
    }

    /** The channel profiles of a Dispatcharr playlist's server. */
    suspend fun dispatcharrProfiles(playlist: PlaylistEntity): List<DispatcharrProfile> =
        dispatcharrAuth.withApiKeyRetry(playlist.id) { key -> dispatcharrClient.getChannelProfiles(playlist.urlString, key) }

    /**
     * Fills in the categories of now-playing Dispatcharr programmes that have none, from each
     * programme's detail. Returns [programmes] itself when nothing was filled in.
     */
    suspend fun enrichNowPlayingCategories(playlist: PlaylistEntity, programmes: List<EPGProgramme>): List<EPGProgramme> {
        if (playlist.sourceType != SourceType.Dispatcharr) return programmes
        val now = System.currentTimeMillis()
        val nowPlaying = programmes
            .filter { it.category.isBlank() && it.dispatcharrProgramId != null && it.startMillis <= now && now < it.endMillis }
            .associateBy { it.channelId }
        if (nowPlaying.isEmpty()) return programmes
        val found = collectNowPlayingCategories(nowPlaying, Semaphore(DETAIL_LOOKUPS), playlist, playlist.urlString)
        if (found.isEmpty()) return programmes
        return programmes.map { p ->
            val category = p.dispatcharrProgramId?.let(found::get)
            if (category != null && p.category.isBlank()) p.copy(category = category) else p
        }
    }

    /** Replaces a playlist's cached guide. */
    suspend fun saveEpgToCache(playlistId: String, programmes: List<EPGProgramme>) {
        val now = System.currentTimeMillis()
        epgProgrammeDao.replaceForPlaylist(playlistId, programmes.map { it.toEntity(playlistId, now) })
    }

    private suspend fun saveChannels(playlistId: String, channels: List<M3UChannel>, now: Long) =
        channelSnapshotDao.replaceForPlaylist(playlistId, channels.mapIndexed { i, c -> c.toSnapshot(playlistId, i, now) })

    /** Saves [playlist] as loaded now, with [content] in its caches. */
    private suspend fun saveLoaded(playlist: PlaylistEntity, content: PlaylistContent) {
        val now = System.currentTimeMillis()
        saveChannels(playlist.id, content.channels, now)
        saveEpgToCache(playlist.id, content.programmes)
        dao.upsert(playlist.copy(channelCount = content.channels.size, lastRefreshedAt = now, lastEpgRefreshedAt = now))
    }

    /** Loads a playlist that is not saved as it stands, with the key it uses (checked, or fetched with its login). */
    private suspend fun fetchDraft(draft: PlaylistEntity): Pair<PlaylistEntity, PlaylistContent> {
        if (draft.sourceType != SourceType.Dispatcharr) return draft to fetch(draft)
        // The draft is not the stored row, so the key is checked or fetched here rather than by the broker.
        val key = draft.apiKey?.also { dispatcharrClient.verifyApiKey(draft.urlString, it) }
            ?: dispatcharrClient.loginApiKey(draft, dispatcharrTokenStore)
        val playlist = draft.copy(apiKey = key)
        return playlist to fetchDispatcharr(playlist, key)
    }

    private suspend fun fetch(playlist: PlaylistEntity): PlaylistContent = when (playlist.sourceType) {
        SourceType.M3U -> PlaylistContent(
            fetcher.fetchChannels(playlist.urlString),
            playlist.epgUrl?.let { guide(it) }.orEmpty(),
        )
        SourceType.Xtream -> {
            val user = playlist.username.orEmpty()
            val pass = playlist.password.orEmpty()
            PlaylistContent(
                fetcher.fetchChannels(xtreamUrl(playlist.urlString, "get.php", user, pass, "type" to "m3u_plus", "output" to "ts")),
                guide(xtreamUrl(playlist.urlString, "xmltv.php", user, pass)),
            )
        }
        SourceType.Dispatcharr -> dispatcharrAuth.withApiKeyRetry(playlist.id) { key -> fetchDispatcharr(playlist, key) }
    }

    /** An XMLTV guide; a guide that fails to load leaves the playlist without programmes. */
    private suspend fun guide(url: String): List<EPGProgramme> = try {
        fetcher.fetchProgrammes(url)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.w(TAG, "guide load failed", e)
        emptyList()
    }

    /** The lineup (narrowed to the playlist's channel profile, if any) and the guide grid of a Dispatcharr server. */
    private suspend fun fetchDispatcharr(playlist: PlaylistEntity, key: String): PlaylistContent {
        val base = playlist.urlString
        val groups = dispatcharrClient.getChannelGroups(base, key).associate { it.id to it.name }
        val profileChannels = playlist.dispatcharrProfileId?.let { id ->
            dispatcharrClient.getChannelProfiles(base, key).firstOrNull { it.id == id }?.channels?.toSet()
        }
        val channels = dispatcharrClient.getChannels(base, key)
            .filter { profileChannels == null || it.id in profileChannels }
            .sortedWith(compareBy({ it.channelNumber ?: Double.MAX_VALUE }, { it.name }))
            .map { ch ->
                M3UChannel(
                    id = ch.uuid ?: ch.id.toString(),
                    name = ch.name,
                    url = dispatcharrClient.channelStreamUrl(base, ch),
                    groupTitle = ch.channelGroupId?.let(groups::get).orEmpty(),
                    tvgID = ch.tvgId.orEmpty(),
                    tvgName = ch.name,
                    tvgLogo = ch.logoId?.let { dispatcharrClient.logoUrl(base, it) }.orEmpty(),
                    channelNumber = ch.channelNumber?.toString()?.removeSuffix(".0"),
                    dispatcharrChannelId = ch.id,
                )
            }
        val programmes = try {
            loadProgrammes(base, key)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "Dispatcharr guide load failed", e)
            emptyList()
        }
        return PlaylistContent(channels, programmes)
    }

    private fun xtreamUrl(base: String, file: String, user: String, pass: String, vararg extra: Pair<String, String>): String =
        base.trim().trimEnd('/').toHttpUrl().newBuilder().addPathSegment(file)
            .addQueryParameter("username", user).addQueryParameter("password", pass)
            .apply { extra.forEach { (k, v) -> addQueryParameter(k, v) } }
            .build().toString()

    private companion object {
        const val TAG = "PlaylistRepository"
        const val DETAIL_LOOKUPS = 4
    }
}
