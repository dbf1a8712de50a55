/**
 * Stand-in for Google Play Billing's internal helper (com.google.android.gms.internal.play_billing,
 * shipped inside the billing AAR, which the app cannot use; see com.android.billingclient.api):
 * its logging and the reading of a Play response Bundle.
 */
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.BillingClient;

public final class zza {
    private zza() {
    }

    public static void logVerbose(String tag, String message) {
        if (Log.isLoggable(tag, Log.VERBOSE)) Log.v(tag, message);
    }

    public static void logWarn(String tag, String message) {
        if (Log.isLoggable(tag, Log.WARN)) Log.w(tag, message);
    }

    /** The "RESPONSE_CODE" of a Play response; ERROR when the Bundle is missing or holds no number. */
    public static int getResponseCodeFromBundle(Bundle bundle, String tag) {
        if (bundle == null) {
            logWarn(tag, "Unexpected null bundle received!");
            return BillingClient.BillingResponseCode.ERROR;
        }
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            logVerbose(tag, "getResponseCodeFromBundle() got null response code, assuming OK");
            return BillingClient.BillingResponseCode.OK;
        }
        if (code instanceof Number) return ((Number) code).intValue();
        logWarn(tag, "Unexpected type for bundle response code: " + code.getClass().getName());
        return BillingClient.BillingResponseCode.ERROR;
    }

    /** The "DEBUG_MESSAGE" of a Play response, or "". */
    public static String getDebugMessageFromBundle(Bundle bundle, String tag) {
        if (bundle == null) {
            logWarn(tag, "Unexpected null bundle received!");
            return "";
        }
        Object message = bundle.get("DEBUG_MESSAGE");
        if (message == null) return "";
        if (message instanceof String) return (String) message;
        logWarn(tag, "Unexpected type for debug message: " + message.getClass().getName());
        return "";
    }
}
