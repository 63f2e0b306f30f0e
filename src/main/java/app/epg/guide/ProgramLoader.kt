package app.epg.guide

import com.symerex.client.connect.core.AppManager
import com.symerex.client.rest.data.ProgramData
import rx.Single

/**
 * Programs by id from the guide, and the placeholders that stand for an unannounced slot.
 */
object ProgramLoader {
    const val TBA_PREFIX = "_tba_"

    /**
     * The program for the guide's inline panel: for a channel id, the program airing on it now;
     * otherwise the program with that id.
     */
    @JvmStatic
    fun loadProgram(id: String): Single<AssetHolder> {
        val guide = AppManager.coreController.getGuideRepository()
        val current = if (guide.getChannel(id) != null) guide.getCurrentProgram(id) else null
        return (if (current != null) Single.just(current) else guide.getProgram(id)).map { AssetHolder(it) }
    }

    /**
     * A to-be-announced program on a channel from start to end (epoch seconds); its id is
     * "_tba_<start>_<end>_<channel>", the form resolveContent reads back.
     */
    @JvmStatic
    fun createPlaceholder(channelId: String, start: Long, end: Long): ProgramData {
        val program = ProgramData()
        program.id = TBA_PREFIX + start + "_" + end + "_" + channelId
        program.channel_id = channelId
        program.start_time = start
        program.end_time = end
        return program
    }
}
