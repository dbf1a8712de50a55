/** Stand-in for Google Play Billing (com.android.billingclient.api, 3.0-era API; the app reaches into the client's internals, so the served 4.0.0 client cannot compile it): the Activity that
 * would show Play's purchase screen. Here there is none: it reports USER_CANCELED (purchase not
 * completed) to the client's result receiver (extra "result_receiver") and finishes at once.
 * Declare it in the manifest. */
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResultReceiver receiver = getIntent().getParcelableExtra("result_receiver");
        if (receiver != null) {
            Bundle data = new Bundle();
            data.putInt("RESPONSE_CODE", BillingClient.BillingResponseCode.USER_CANCELED);
            data.putString("DEBUG_MESSAGE", BillingResults.PURCHASE_NOT_COMPLETED.getDebugMessage());
            receiver.send(BillingClient.BillingResponseCode.USER_CANCELED, data);
        }
        setResult(RESULT_CANCELED);
        finish();
    }
}
