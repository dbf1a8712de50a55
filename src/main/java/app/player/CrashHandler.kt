package app.player

import app.config.SettingManager
import java.lang.Thread.UncaughtExceptionHandler

class CrashHandler private constructor() : UncaughtExceptionHandler {
    companion object {
        @Volatile
        private var instance: CrashHandler? = null

        /** Records a crash for the next start (the crash card), then hands it to the default handler. */
        @JvmStatic
        fun install() {
            val handler = CrashHandler()
            handler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler(handler)
            instance = handler
        }
    }

    private var defaultHandler: UncaughtExceptionHandler? = null

    override fun uncaughtException(t: Thread, e: Throwable) {
        // The flag is written before delegating, so it is recorded even if the next handler never
        // returns.
        SettingManager.getInstance().isLastSessionCrash = true
        defaultHandler?.uncaughtException(t, e)
    }
}
