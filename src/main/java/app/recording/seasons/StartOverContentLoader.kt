/*
 * Turns a parent ContentData into an ordered list of playback options for the channel of the given
 * program. call() classifies the parent's children as replay or VOD options, and its recordings on
 * the same channel as completed or ongoing recordings, storing all of them in the shared model. It
 * then walks the option types in TypeComparator order and trims each type to its best item when
 * every item shares one protection rating. The surviving items are concatenated and wrapped in an
 * Observable that emits one collection.
 */
package app.recording.seasons

import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.models.StartOverPlaybackOptionModel
import com.symerex.client.connect.core.recording.RecordingUtils
import com.symerex.client.rest.data.ProgramData
import app.tvcontroller.StringUtils
import app.content.util.ContentUtils as ContentDataFactory
import app.vending.offers.EntitlementChecker
import rx.Observable
import rx.functions.Func1

/**
 * Builds the list of items that can provide a start over (and replay) experience for a live channel
 */
class StartOverContentLoader(val model: StartOverPlaybackOptionModel, val programData: ProgramData) : Func1<Any?, Any?> {
    override fun call(params: Any?): Any? {
        // params must be a ContentData; anything else throws ClassCastException.
        val data = params as ContentData

        // Options are added to the model passed in at construction, so each call adds to whatever
        // earlier calls left there.
        val model = this.model
        val channelId = this.programData.channel_id

        val programs = data.children
        val results: Collection<ContentData>
        // Without children, the result is empty and recordings are not examined either.
        val availableContent = !StringUtils.isEmpty(programs)
        if (availableContent) {
            programs.forEach { program ->
                if ("program" == program.refType
                        && channelId.equals(program.programData.channel_id, ignoreCase = true)
                        && EntitlementChecker.isEntitled(program)) {
                    // && binds tighter than ||, so a catchup-eligible program qualifies even when
                    // start over is off or it is not airing now.
                    if (program.isStartoverEnabled && program.isAiringNow || program.isCatchupEligible) {
                        model.addOption(StartOverPlaybackOptionModel.ContentType.REPLAY, program)
                    }
                } else if (program.isVod) {
                    model.addOption(StartOverPlaybackOptionModel.ContentType.VOD, program)
                }
            }

            // add recordings
            val programId = data.contentId
            for (recording in RecordingUtils.getRecordings(programId)) {
                if (channelId.equals(recording.channel_id, ignoreCase = true)
                        && RecordingUtils.isAvailable(recording)) {
                    // Only available recordings on the same channel, compared ignoring case, are
                    // added, typed by whether they have completed.
                    val type = if (RecordingUtils.isCompleted(recording)) StartOverPlaybackOptionModel.ContentType.COMPLETED_RECORDING else StartOverPlaybackOptionModel.ContentType.ONGOING_RECORDING
                    val recordingProgram = ContentDataFactory.fromRecording(recording)
                    model.addOption(type, recordingProgram)
                }
            }

            // Sort the available content types, then reduce the content of each type
            val availableAssets = model.options.keys
            val lookupsUnfiltered =
                    availableAssets.sortedWith(StartOverPlaybackOptionModel.TypeComparator())
            val filteredLookups = ArrayList<List<ContentData>>(lookupsUnfiltered.size)
            for (it: StartOverPlaybackOptionModel.ContentType in lookupsUnfiltered) {
                var tagData: List<ContentData>? = model.options[it]

                if (tagData != null && tagData.isNotEmpty()) {
                    // When all content of this type shares one rating, keep only the highest item
                    if (tagData.size != 1) {
                        var rating = ""
                        var sameRating = true
                        for (asset in tagData) {
                            var childProtectionRating = ""
                            // Grab the protection rating from whichever kind of data the content has
                            val asset1 = asset.programData
                            if (asset1 != null) {
                                childProtectionRating = asset1.child_protection_rating
                            } else {
                                val asset2 = asset.recording
                                if (asset2 != null) {
                                    childProtectionRating = asset2.child_protection_rating
                                } else {
                                    val asset3 = asset.vodData
                                    if (asset3 != null) {
                                        childProtectionRating = asset3.child_protection_rating
                                    }
                                }
                            }

                            // Ratings differ, so all of the content is kept
                            if (StringUtils.isNotBlank(rating) && rating != childProtectionRating) {
                                sameRating = false
                                break
                            }

                            rating = childProtectionRating
                        }
                        if (sameRating) {
                            // The greatest item by ContentComparator is the one kept.
                            val best = tagData.maxWithOrNull(StartOverPlaybackOptionModel.ContentComparator())
                            tagData = if (best != null) listOf(best) else emptyList()
                        }
                    }
                } else {
                    tagData = emptyList()
                }

                filteredLookups.add(tagData)
            }

            // now combine all of the lookups into one list
            val finalResults = ArrayList<ContentData>()
            // Lists are concatenated in sorted type order, so each type's items stay grouped
            // together.
            for (tagData in filteredLookups) {
                finalResults.addAll(tagData)
            }

            results = finalResults
        } else {
            results = emptyList()
        }
        return Observable.just(results)
    }

}
