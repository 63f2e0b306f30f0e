/*
 * Sorts reference ids into one list per type, keeping the order they were added in.
 */
package app.content.datasource

class RefIdBuckets {
    val channelIds: ArrayList<String> = ArrayList()
    val recordingIds: ArrayList<String> = ArrayList()
    val programIds: ArrayList<String> = ArrayList()
    val vodIds: ArrayList<String> = ArrayList()

    /**
     * Types match case-insensitively; an unknown type is dropped, and a repeated id is added
     * again.
     */
    fun addReference(refId: String, refType: String) {
        when {
            refType.equals("recording", true) -> recordingIds.add(refId)
            refType.equals("vod", true) -> vodIds.add(refId)
            refType.equals("program", true) -> programIds.add(refId)
            refType.equals("channel", true) -> channelIds.add(refId)
        }
    }
}
