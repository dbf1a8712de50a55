/** Stand-in for Google Play Billing (com.android.billingclient.api, 3.0-era API; the app reaches into the client's internals, so the served 4.0.0 client cannot compile it): what launchBillingFlow buys (and, for a plan change, the subscription it replaces). */
package com.android.billingclient.api;

public class BillingFlowParams {
    private SkuDetails skuDetails;
    private String oldSku;
    private String oldSkuPurchaseToken;
    private int replaceSkusProrationMode;
    private String obfuscatedAccountId;
    private String obfuscatedProfileId;
    private boolean vrPurchaseFlow;

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public String getSku() {
        return skuDetails.getSku();
    }

    public String getSkuType() {
        return skuDetails.getType();
    }

    public String getOldSku() {
        return oldSku;
    }

    public String getOldSkuPurchaseToken() {
        return oldSkuPurchaseToken;
    }

    public int getReplaceSkusProrationMode() {
        return replaceSkusProrationMode;
    }

    public String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }

    public String getObfuscatedProfileId() {
        return obfuscatedProfileId;
    }

    public boolean getVrPurchaseFlow() {
        return vrPurchaseFlow;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public @interface ProrationMode {
        int UNKNOWN_SUBSCRIPTION_UPGRADE_DOWNGRADE_POLICY = 0;
        int IMMEDIATE_WITH_TIME_PRORATION = 1;
        int IMMEDIATE_AND_CHARGE_PRORATED_PRICE = 2;
        int IMMEDIATE_WITHOUT_PRORATION = 3;
        int DEFERRED = 4;
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        private Builder() {
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public Builder setOldSku(String oldSku, String purchaseToken) {
            params.oldSku = oldSku;
            params.oldSkuPurchaseToken = purchaseToken;
            return this;
        }

        public Builder setReplaceSkusProrationMode(int mode) {
            params.replaceSkusProrationMode = mode;
            return this;
        }

        public Builder setObfuscatedAccountId(String id) {
            params.obfuscatedAccountId = id;
            return this;
        }

        public Builder setObfuscatedProfileId(String id) {
            params.obfuscatedProfileId = id;
            return this;
        }

        public Builder setVrPurchaseFlow(boolean vr) {
            params.vrPurchaseFlow = vr;
            return this;
        }

        public BillingFlowParams build() {
            if (params.skuDetails == null) throw new IllegalArgumentException("SkuDetails must be provided.");
            BillingFlowParams copy = new BillingFlowParams();
            copy.skuDetails = params.skuDetails;
            copy.oldSku = params.oldSku;
            copy.oldSkuPurchaseToken = params.oldSkuPurchaseToken;
            copy.replaceSkusProrationMode = params.replaceSkusProrationMode;
            copy.obfuscatedAccountId = params.obfuscatedAccountId;
            copy.obfuscatedProfileId = params.obfuscatedProfileId;
            copy.vrPurchaseFlow = params.vrPurchaseFlow;
            return copy;
        }
    }
}
