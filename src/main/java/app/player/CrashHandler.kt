package app.player

import app.config.SettingManager
import java.lang.Thread.UncaughtExceptionHandler

class CrashHandler private constructor() : UncaughtExceptionHandler {
    companion object {
        @Volatile
        private var instance: CrashHandler? = null
    }

    private var defaultHandler: UncaughtExceptionHandler? = null

    override fun uncaughtException(t: Thread, e: Throwable) {
        // The flag is written before delegating, so it is recorded even if the next handler never
        // returns.
        SettingManager.getInstance().lastSessionCrash = true
        defaultHandler!!.uncaughtException(t, e)
    }
}
