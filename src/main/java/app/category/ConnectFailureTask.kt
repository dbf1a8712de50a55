package app.category

import app.player.Logger

/**
 * Logs the error detail, then calls a second logger with a fixed message.
 */
class ConnectFailureTask(private val errorDetail:String) : Runnable {
    override fun run() {
        Logger.getInstance().log("Bluetooth connect failed",errorDetail)
        h1.q.a.e.b("connect failure")
    }
}
