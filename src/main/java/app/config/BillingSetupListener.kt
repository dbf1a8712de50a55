package app.config

import android.util.Log

import cn.allenex.flowtime.app.Application

import app.billing.BillingHelper
import app.billing.BillingResult

/**
 * Receives the billing setup outcome; it only logs and runs no inventory query.
 */
class BillingSetupListener(private val application: Application) : BillingHelper.SetupListener {
    override fun onSetupFinished(result: BillingResult?) {
        Log.d(TAG, "Setup finished.")
        // Requires a non-null result; the forced unwrap throws on null.
        if (!result?.isSuccess!!) {
            // Oh noes, there was a problem.
            Log.d(TAG, "Setup failed $result.")
            return
        }
        // Reading mHelper fails if it has not been initialized yet
        if (application.mHelper == null) return
        Log.d(TAG, "Setup successful. Querying inventory.")
    }

    companion object {
        private const val TAG = "flowtime billing"
    }

}
