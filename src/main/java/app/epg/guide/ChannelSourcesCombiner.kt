package app.epg.guide

import android.database.sqlite.SQLiteException
import app.core.logging.Logger2
import com.symerex.client.connect.core.epg.GDChannelDataDao
import com.symerex.client.connect.core.log.event.EventConstants
import com.symerex.client.rest.data.ChannelData
import rx.functions.Func2

/**
 * Joins a region's channels from the network with those stored: a non-empty network list
 * replaces the stored rows of the region and is used; otherwise the stored list is.
 */
class ChannelSourcesCombiner(private val epgManager: EpgManager, private val regionId: String) :
    Func2<List<ChannelData>?, List<ChannelData>?, List<ChannelItem>> {

    override fun call(network: List<ChannelData>?, stored: List<ChannelData>?): List<ChannelItem> {
        val channels = if (!network.isNullOrEmpty()) {
            store(network)
            network
        } else {
            stored.orEmpty()
        }
        return channels.map { ChannelItem(it) }
    }

    private fun store(channels: List<ChannelData>) {
        val channelDao = (epgManager.database as? GreenDaoEpgDatabase)?.channelDao ?: return
        try {
            channelDao.queryBuilder().where(GDChannelDataDao.Properties.RegionId.eq(regionId))
                .buildDelete().executeDeleteWithoutDetachingEntities()
            channelDao.insertInTx(channels.map { ChannelModel(it, regionId) })
        } catch (e: SQLiteException) {
            Logger2.getInstance().log(EpgManager.TAG, EventConstants.LogLevel.WARN, "channels of region {} not stored: {}", regionId, e)
        }
    }
}
