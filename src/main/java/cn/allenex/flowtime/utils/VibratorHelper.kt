/*
 * Wraps the system vibrator so callers can make a single one-shot vibration through the API the
 * running Android version offers.
 */
package cn.allenex.flowtime.utils

import android.content.Context
import android.os.Vibrator

class VibratorHelper(val context: Context) {
    private var vibrator: Vibrator?
    init {
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    /** Vibrates once for [millis] ms. */
    fun vibrateOnce(millis: Long) {
        val v = vibrator ?: return
        // API 26 and up take a VibrationEffect at default amplitude; older versions take the
        // duration directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            v.vibrate(android.os.VibrationEffect.createOneShot(millis, android.os.VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            v.vibrate(millis)
        }
    }

    companion object {
        /**
         * The first context builds the instance; later ones are ignored.
         */
        fun getInstance(context: Context) =
                instance ?: VibratorHelper(context).apply { instance = this }
        private var instance: VibratorHelper? = null
    }
}
