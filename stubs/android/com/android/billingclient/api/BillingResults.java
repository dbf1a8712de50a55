/** Stand-in for Google Play Billing (com.android.billingclient.api, 3.0-era API; the app reaches into the client's internals, so the served 4.0.0 client cannot compile it): the fixed results the client answers with (internal in the real library). */
package com.android.billingclient.api;

import com.android.billingclient.api.BillingClient.BillingResponseCode;

public final class BillingResults {
    public static final BillingResult OK = make(BillingResponseCode.OK, "");
    public static final BillingResult SERVICE_DISCONNECTED = make(BillingResponseCode.SERVICE_DISCONNECTED, "Client is not ready: call startConnection and wait for onBillingSetupFinished.");
    public static final BillingResult SERVICE_TIMEOUT = make(BillingResponseCode.SERVICE_TIMEOUT, "Timeout communicating with service.");
    public static final BillingResult INTERNAL_ERROR = make(BillingResponseCode.ERROR, "An internal error occurred.");
    public static final BillingResult BILLING_UNAVAILABLE = make(BillingResponseCode.BILLING_UNAVAILABLE, "Billing service unavailable on device.");
    public static final BillingResult CLIENT_CONNECTING = make(BillingResponseCode.DEVELOPER_ERROR, "Client is already in the process of connecting to billing service.");
    public static final BillingResult EMPTY_SKU_TYPE = make(BillingResponseCode.DEVELOPER_ERROR, "SKU type can't be empty.");
    public static final BillingResult INVALID_PURCHASE_TOKEN = make(BillingResponseCode.DEVELOPER_ERROR, "Invalid purchase token.");
    public static final BillingResult ITEM_NOT_OWNED = make(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned.");
    public static final BillingResult FEATURE_NOT_SUPPORTED = make(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Feature not supported.");
    public static final BillingResult SUBSCRIPTIONS_NOT_SUPPORTED = make(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Client does not support subscriptions.");
    public static final BillingResult SUBSCRIPTIONS_UPDATE_NOT_SUPPORTED = make(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Client does not support subscriptions update.");
    public static final BillingResult EXTRA_PARAMS_NOT_SUPPORTED = make(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Client does not support extra params.");
    public static final BillingResult ACKNOWLEDGE_NOT_SUPPORTED = make(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Client does not support acknowledging purchases.");
    /**
     * USER_CANCELED is the code Play gives when the buyer leaves the purchase screen, but this
     * library has no such result, because here no screen is ever shown.
     */
    public static final BillingResult PURCHASE_NOT_COMPLETED = make(BillingResponseCode.USER_CANCELED, "The purchase flow was not completed (no Play purchase screen here).");

    private BillingResults() {
    }

    private static BillingResult make(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }
}
