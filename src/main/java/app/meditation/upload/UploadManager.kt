// Keeps, for the running meditation, which data sources ("device", "net", "pause") are interrupted and since when, and the interruptions that ended, for the session's report.
package app.meditation.upload

import app.player.Logger

class UploadManager private constructor() {

    /**
     * Open interruptions keyed by source, each holding the time of its first stopUpload call;
     * sources stay unique because a second stop is skipped.
     */
    private val openSince = LinkedHashMap<String, Long>()
    /**
     * Ended interruptions in the order they were restored, not by start time.
     */
    private val finished = ArrayList<LoadResult.Interruption>()

    /** Forgets everything: a new session starts. */
    @Synchronized
    fun reset() {
        openSince.clear()
        finished.clear()
    }

    /** The data of [source] stops reaching the session from now on (a repeated stop keeps the first time). */
    @Synchronized
    fun stopUpload(source: String) {
        // A stop at 1000 and another at 3000 followed by a start at 5000 record one
        // Interruption(1000, 5000).
        if (!openSince.containsKey(source)) {
            openSince[source] = System.currentTimeMillis()
            Logger.getInstance().log("Upload interrupted", source)
        }
    }

    /** The data of [source] reaches the session again; its interruption is kept. */
    @Synchronized
    fun startUpload(source: String) {
        // A start with no open stop returns here, so nothing is recorded or logged.
        val since = openSince.remove(source) ?: return
        finished.add(LoadResult.Interruption(since, System.currentTimeMillis()))
        Logger.getInstance().log("Upload restored", source)
    }

    @Synchronized
    fun isInterrupted(source: String) = openSince.containsKey(source)

    /** The interruptions so far, open ones ending at [now], oldest first. */
    @Synchronized
    fun interruptions(now: Long = System.currentTimeMillis()): ArrayList<LoadResult.Interruption> {
        // Copies finished, and open spans are not closed, so a later call gives them a later end.
        val all = ArrayList(finished)
        openSince.values.forEach { all.add(LoadResult.Interruption(it, now)) }
        // sortBy is stable, so equal starts keep finished spans ahead of open ones.
        all.sortBy { it.start }
        return all
    }

    companion object {
        private val instance = UploadManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
