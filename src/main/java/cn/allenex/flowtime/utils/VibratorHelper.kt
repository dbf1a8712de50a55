package cn.allenex.flowtime.utils

import android.content.Context
import android.os.Vibrator

class VibratorHelper(val context: Context) {
    private var vibrator: Vibrator?
    init {
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    companion object {
        /**
         * The first caller's context is kept; later context arguments are ignored.
         */
        fun getInstance(context: Context) =
                instance ?: VibratorHelper(context).apply { instance = this }
        private var instance: VibratorHelper? = null
    }
}
