/*
 * Builds the playback header: it fills the channel number, title, program info, rating, quality
 * tag and airtime views in a ChannelInfoViews from a ContentData, and also produces a spoken
 * summary of those views. bindContent picks one of three paths by content kind (guide program or
 * catchup, VOD, or live/recording) and calls bindChannel, bindTitle and bindTimeInfo on those
 * views. For live or recording content it reuses the current media session's program when the
 * content ids match. Otherwise it loads a new session in the background and hands the result to
 * ProgramDataAction on the main thread. publishAnnouncement reads the views after binding and
 * feeds a debounced subject whose output AnnounceAction logs.
 */
package e.a.a.a.a.playback

import android.view.View
import android.widget.TextView
import app.content.util.ContentUtils as ContentDataFactory
import app.content.util.ServiceLocator
import app.epg.guide.ChannelItem
import app.di.AppComponent2.ApiComponent
import app.core.logging.Logger2
import app.playback.MediaSessionHolder
import app.playback.model.PlaybackSessionFactory
import app.ui.widget.ContentTracker
import app.guide.ui.ContentUtils
import app.guide.ui.TimeFormatter
import app.dictionary.StringDictionary
import app.metadata.format.MetadataFormatter
import app.tvcontroller.StringUtils
import app.epg.widgets.BrowseUtils
import app.util.TimeUtils
import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.featureflags.FeatureFlags
import com.symerex.client.connect.core.media.constants.MediaConstants.MEDIA_TYPE
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * Binds content to the playback header views.
 */
class PlaybackHeaderViewBinder {

    /**
     * Holds the subscription from the most recent background session load in bindContent. Each
     * load replaces the previous value.
     */
    var announceSubscription: Subscription? = null
    val eventHub: Logger2 = Logger2.getInstance()

    /**
     * Receives one joined string per publishAnnouncement call. Its only consumer is the debounced
     * chain set up in init.
     */
    private val announcementSubject = PublishSubject.create<String>()
    @JvmField var announcementStream: Subscription? = null


    /**
     * Debounce delivers only the last string of a burst, once 400 ms pass with no newer one. For
     * example, three calls 100 ms apart produce a single AnnounceAction call with the third
     * string, 400 ms after it arrives. Debounce's timer runs on the computation scheduler, so
     * AnnounceAction runs off the main thread.
     */
    init {
        announcementStream = announcementSubject
                .debounce(400L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .subscribe(AnnounceAction)
    }


    /**
     * Publishes an announcement of the visible channel info texts
     *
     * @param views the channel info views
     */
    fun publishAnnouncement(views: ChannelInfoViews?) {
        val serviceLocator = AppManager.coreController
        // Nothing is published unless loginComponent reports enabled and views is non-null.
        if (serviceLocator.loginComponent.isEnabled() && views != null) {
            // Joins the texts in a fixed order: channel number, series title, program info, media
            // quality, parental rating, airtime. Hidden views contribute null. The series title
            // always uses its visible text, while the other views prefer their content
            // description.
            val announcement = StringUtils.listToSpacedString(
                    textIfVisible(views.txtChannelNum),
                    if (views.txtSeriesTitle.visibility == View.VISIBLE) views.txtSeriesTitle.text.toString() else null,
                    textIfVisible(views.txtProgramInfo),
                    textIfVisible(views.txtMediaQuality),
                    textIfVisible(views.txtParentalRating),
                    textIfVisible(views.txtAirtimeInfo)
            )
            announcementSubject.onNext(announcement)
        }
    }


    /**
     * @param views       the channel info views
     * @param contentData the content to bind
     */
    fun bindContent(views: ChannelInfoViews?, contentData: ContentData) {

        if (views == null) {
            return
        }

        // Guide programs and catchup content take their channel from the program's channel_id and
        // their title from a ContentData rebuilt from programData, not from contentData itself.
        if (contentData.type === ContentData.Type.PROGRAM || contentData.isCatchupAvailable) {
            val serviceLocator = AppManager.coreController
            bindChannel(serviceLocator.guideRepository.findChannel(contentData.programData.channel_id), views)
            val content = ContentDataFactory.fromProgram(contentData.programData)
            bindTitle(content, views)
            bindTimeInfo(contentData, views)
        } else if (contentData.isVod) {
            // VOD has no channel, so the number view is hidden. The logo is still loaded at the
            // end of this method.
            views.txtChannelNum.visibility = View.GONE
            bindTitle(contentData, views)
        } else {
            var channel: ChannelItem? = null

            // A live item that is neither selected nor a recording carries its own channel.
            // Otherwise the channel is looked up by the recording's channel_id, and stays null if
            // there is no recording or its id is empty.
            if (!contentData.selected && !contentData.isRecording) {
                channel = contentData.channelInfo
            } else {
                val recording = contentData.recording
                if (recording != null && !StringUtils.isEmpty(recording.channel_id)) {
                    channel = AppManager.coreController.guideRepository.findChannel(recording.channel_id)
                }
            }

            bindChannel(channel, views)

            val holder = MediaSessionHolder.getInstance()

            val session = holder.session

            // If the active media session already plays this content id, its program is used
            // directly and no new session is loaded.
            if (session?.contentData != null &&
                    session.contentData?.contentId == contentData.contentId) {
                bindTitle(session.programItem, views)
                // An unselected recording gets no time info. Both branches load the logo and
                // return, so the logo load at the end of the method is not repeated.
                if (contentData.isRecording && !contentData.selected) {
                    ContentTracker.loadImage(contentData, views.imgChannelLogo)
                    return
                } else {
                    bindTimeInfo(session.programItem, views)
                }
                ContentTracker.loadImage(contentData, views.imgChannelLogo)
                return
            }

            // Only INDIVIDUAL_RECORDING maps to RECORDING. Every other content kind reaching here
            // is loaded as LIVE.
            val mediaType = if (contentData.type === ContentData.Type.INDIVIDUAL_RECORDING)
                MEDIA_TYPE.RECORDING
            else
                MEDIA_TYPE.LIVE

            // autoStart(false) builds a session only so that its program data can be read.
            val sessionFactory = PlaybackSessionFactory.Builder(
                    mediaType,
                    contentData.contentId)
                    .autoStart(false)
                    .build()
            // The load runs on the io scheduler, and the result is reduced to its programItem and
            // delivered on the main thread. ProgramDataAction receives it together with these
            // views and contentData. Errors go to ProgramDataErrorAction along with the media
            // type.
            announceSubscription = sessionFactory.load()
                    .map(PlayingProgramMapper)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ProgramDataAction<ContentData?>(this, views, contentData),
                            ProgramDataErrorAction<Throwable>(this, mediaType))
        }

        // Reached by the program, VOD and background-load paths. On the background path the logo
        // loads now, before the program data arrives.
        ContentTracker.loadImage(contentData, views.imgChannelLogo)
    }

    /**
     * Shows time information for a given program.
     *
     * @param contentData the program content to show time information for
     */
    internal fun bindTimeInfo(contentData: ContentData, views: ChannelInfoViews) {
        // A null programData hides the airtime view instead of leaving stale text in it.
        val program = contentData.programData

        if (program != null) {
            val sb = StringBuilder()
            // start_time and end_time are in seconds and are scaled to milliseconds. For example,
            // a start_time of 3600 becomes 3,600,000 ms.
            sb.append(TimeFormatter.formatTimeRange(program.start_time * 1000,
                    program.end_time * 1000))
            // add date string only if program does not start today
            val serverDateString = TimeUtils.formatMillis("MMM dd", TimeUtils.serverTimeMillis())
            val progDateString = TimeUtils.formatMillis("MMM dd",
                    program.start_time * 1000)

            if (!progDateString.equals(serverDateString, ignoreCase = true)) {
                sb.append(", ").append(progDateString)
            }

            val timeText = sb.toString()

            views.txtAirtimeInfo.text = timeText
            val dictionary = (AppManager.dependencies as ApiComponent).sharedStore
            // The content description replaces each "-" with the dictionary's spoken word, so
            // screen readers say it aloud. The visible text keeps the dash.
            val timeDescription = timeText.replace("-", dictionary.getText(R.string.accessibility_time_dash_replacement_word), false)
            views.txtAirtimeInfo.contentDescription = timeDescription

            views.txtAirtimeInfo.visibility = View.VISIBLE
        } else {
            views.txtAirtimeInfo.visibility = View.GONE
        }
    }

    /**
     * Binds the channel number view to the given channel.
     *
     * @param channel the channel to bind to
     */
    internal fun bindChannel(channel: ChannelItem?, views: ChannelInfoViews) {

        // A null channel leaves the number view exactly as it was before the call.
        if (channel == null) {
            return
        }

        if (FeatureFlags.isChannelNumberEnabled()) {
            views.txtChannelNum.visibility = View.VISIBLE
            val channelNum = ContentDataFactory.formatChannelNumber(channel)
            views.txtChannelNum.text = channelNum
            // Spoken as the channel name, the dictionary word for channel, then the formatted
            // number, joined by spaces.
            views.txtChannelNum.contentDescription = StringUtils.listToSpacedString(
                    channel.channelName,
                    StringDictionary.getInstance().getText(R.string.accessibility_channel),
                    channelNum)
        } else {
            views.txtChannelNum.visibility = View.GONE
        }
    }


    /**
     * Returns null for views that are not VISIBLE, so publishAnnouncement skips them. A non-empty
     * content description is preferred over the displayed text.
     */
    private fun textIfVisible(view: TextView): String? {
        return if (view.visibility == View.VISIBLE) {
            if (StringUtils.isNotEmpty(view.contentDescription)) view.contentDescription.toString() else view.text.toString()
        } else null
    }

    /**
     * Sets the title, program info, rating and quality tag of the program.
     *
     * @param program  Program to bind.
     * @param views    the channel info views
     */
    internal fun bindTitle(program: ContentData, views: ChannelInfoViews) {

        val title = ContentUtils.getTitleWithLanguage(program)

        BrowseUtils.showTitlePlusTextView(views.txtSeriesTitle, title, program.contentId)

        val programInfo: String
        val programInfoDesc: String

        // Items whose categories contain "movies" show only the year, with the same text spoken.
        // Others show season and episode plus title, with a separate accessibility template for
        // the spoken form.
        if (program.categories != null && program.categories.contains("movies")) {
            programInfo = MetadataFormatter.format(program, "{year}")
            programInfoDesc = programInfo
        } else {
            programInfo = MetadataFormatter.format(program, "{season_and_episode} - {title}")
            programInfoDesc = MetadataFormatter.format(program,
                    "{season_and_episode_accessibility} - {title}")
        }

        // Program info is hidden when it is empty or equals the title ignoring case, so the title
        // is never shown twice.
        if (StringUtils.isNotEmpty(programInfo) && programInfo.toLowerCase() != title.toLowerCase()) {
            views.txtProgramInfo.text = programInfo
            views.txtProgramInfo.contentDescription = programInfoDesc
            views.txtProgramInfo.visibility = View.VISIBLE
        } else {
            views.txtProgramInfo.visibility = View.GONE
        }

        val parentalRating = TokenTranslationMaps.translateContentField(
                "parental_guidance_rating", program)
        val mediaQuality = TokenTranslationMaps.translateContentField(
                "media_aspect_ratio", program)

        // The rating view is made visible whatever the translation returns, including an empty
        // string.
        views.txtParentalRating.visibility = View.VISIBLE
        views.txtParentalRating.text = parentalRating

        // The quality tag needs both the client config flag and an aspect ratio of exactly "16x9".
        // Only its content description is set here; the visible text is whatever the view already
        // holds.
        if (ServiceLocator.getClientConfig().getBoolean("show_video_quality_tag") && "16x9" == mediaQuality) {
            views.txtMediaQuality.visibility = View.VISIBLE
            views.txtMediaQuality.contentDescription = (AppManager.dependencies as ApiComponent).sharedStore.getText(R.string.accessibility_hd)
        } else {
            views.txtMediaQuality.visibility = View.GONE
        }
    }

    companion object {
        val TAG = "y1"
    }


    /**
     * Announcer
     */
    private object AnnounceAction : Action1<String> {
        /**
         * Receives only the debounced announcement text and passes it to loginComponent.log.
         */
        override fun call(text: String) {
            val serviceLocator = AppManager.coreController
            val legalTextLogger = serviceLocator.loginComponent
            legalTextLogger.log(text)
        }
    }
}
