/** Stand-in for Google Play Billing (com.android.billingclient.api, 3.0-era API; the app reaches into the client's internals, so the served 4.0.0 client cannot compile it): the receiver of Play's
 * "purchases updated" broadcast. Here no Play Store sends it, and a broadcast can grant nothing
 * (only BillingClientImpl.testCompletePurchase does), so the receiver only logs what it gets. */
package com.android.billingclient.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.android.gms.internal.play_billing.zza;

/**
 * Unlike the library's manager, this one takes no PurchasesUpdatedListener, so a broadcast has
 * nowhere to be passed on to.
 */
public class BillingBroadcastManager {
    public static final String ACTION_PURCHASES_UPDATED = "com.android.vending.billing.PURCHASES_UPDATED";

    public final Context context;
    public final BillingBroadcastReceiver receiver;

    public BillingBroadcastManager(Context context) {
        this.context = context;
        this.receiver = new BillingBroadcastReceiver();
    }

    public void registerReceiver() {
        receiver.register(context, new IntentFilter(ACTION_PURCHASES_UPDATED));
    }

    public void destroy() {
        receiver.unregister(context);
    }

    public static class BillingBroadcastReceiver extends BroadcastReceiver {
        public boolean registered;

        public void register(Context context, IntentFilter filter) {
            if (!registered) {
                context.registerReceiver(this, filter);
                registered = true;
            }
        }

        public void unregister(Context context) {
            if (registered) {
                context.unregisterReceiver(this);
                registered = false;
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            zza.logWarn("BillingBroadcastManager", "Ignored " + intent.getAction() + ": purchases come only from the client.");
        }
    }
}
