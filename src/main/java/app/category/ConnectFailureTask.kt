/*
 * Records a failed Bluetooth connection with its error detail, plus a debug line in the orhanobut
 * logger.
 */
package app.category

import app.player.Logger

class ConnectFailureTask(private val errorDetail:String) : Runnable {
    override fun run() {
        Logger.getInstance().log("Bluetooth connect failed",errorDetail)
        com.orhanobut.logger.Logger.d("connect failure")
    }
}
