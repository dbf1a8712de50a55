/*
 * Polls player A's position every 50 ms and starts player B once A has passed 95% of the duration;
 * returning early ends the polling.
 */
package app.player

class ProgressTaskA(val player: DualMediaPlayer) : Runnable {
    override fun run() {
        var position = player.playerA?.currentPosition
        if (position == null || player.duration == null || player.duration == -1) {
            return
        }
        if (player.duration == 0) {
            return
        }
        // Example: position 9500 of duration 10000 gives 0.95, which starts B.
        var progress = position * 1f / player.duration!!
        player.handler?.postDelayed(this, 50)
        if (progress >= 0.95F && !player.isPlayingB) {
            player.playB()
        }
    }

}
