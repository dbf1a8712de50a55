/*
 * Wraps a Play Billing client in one process-wide instance and turns its results into this
 * package's BillingResult and listener callbacks. Callers get the instance from getInstance, call
 * startSetup, and wait for onSetupFinished. Until then checkSetup throws, so consuming,
 * acknowledging, launching a purchase and querying inventory all fail. Only one purchase flow can
 * run at a time, guarded by asyncLock. launchPurchaseFlow claims the slot, and endAsyncOperation
 * frees it, either on an immediate failure or when billingListener gets the update and passes it
 * to the stored purchaseListener. Inventory queries run on a new thread through QueryInventoryTask
 * and chained callbacks that fill a DataCache.
 */
package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.billingclient.api.ProxyBillingActivity;

import app.util.AppUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingBroadcastManager;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResults;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.internal.play_billing.zza;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public class BillingHelper {
    /**
     * Given to the billing client in the constructor. Every purchase update the client delivers
     * lands here.
     */
    public PurchasesUpdatedListener billingListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(com.android.billingclient.api.BillingResult result, List<Purchase> purchases) {
            // Frees the async slot before reporting, so the listener may start another purchase
            // flow from inside its own callback.
            endAsyncOperation();
            // No purchase flow was started yet: nobody to tell (the launch reports its own failure).
            if (purchaseListener == null) return;
            // Only index 0 is forwarded when several purchases arrive. A null or empty list still
            // reports the client's code with a null purchase; for example, code 1 is "User
            // Canceled" in getResponseDescription.
            if (purchases != null && purchases.size() > 0) {
                purchaseListener.onPurchaseFinished(new BillingResult(result.getResponseCode(), result.getDebugMessage()), purchases.get(0));
            } else {
                purchaseListener.onPurchaseFinished(new BillingResult(result.getResponseCode(), result.getDebugMessage()), null);
            }
        }
    };
    /// region [ Covariable declaration ] //////////////////////////////////////////////////////////

    public static BillingHelper _this;
    /**
     * Holds the application context and is set to null by dispose.
     */
    public Context appContext;
    /**
     * Always a BillingClientImpl; launchPurchaseFlow and startSetup cast it to reach its
     * connection state and feature flags.
     */
    public BillingClient billingClient;
    /**
     * When true, endAsyncOperation calls dispose as soon as the running operation ends.
     */
    public boolean disposeAfterAsync = false;
    /**
     * Read and written only under asyncLock, together with asyncOperationName. The name only
     * appears in exception messages.
     */
    public boolean asyncInProgress = false;
    public final Object asyncLock = new Object();
    public String asyncOperationName = "";

    /**
     * Set by the setup callback. QueryInventoryTask and SkuInventoryCallback also read it to
     * decide whether to query subscriptions.
     */
    public boolean subsSupported;
    public boolean subsUpdateSupported;
    /**
     * Becomes true only after the subscriptions feature check succeeds. dispose sets it back to
     * false.
     */
    public boolean setUpDone;
    /**
     * Null until the first launchPurchaseFlow. While it is null, billingListener drops updates.
     */
    public PurchaseListener purchaseListener;

    /// endregion [ Covariable declaration ] /////////////////////////////////////////////////////

    /// region [ Function declaration ] //////////////////////////////////////////////////////////

    public BillingHelper(Context context, String base64PublicKey) {
        // The application context is kept instead of the caller's, so the shared instance never
        // holds on to an Activity.
        appContext = context.getApplicationContext();
        if (appContext == null)
            throw new IllegalArgumentException("Please provide a valid Context.");
        // Field initializers run before the constructor body, so billingListener is already
        // assigned when this check runs.
        if (billingListener == null)
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        // Creating the client does not connect it; startSetup does the binding.
        billingClient = new BillingClientImpl(true, appContext, billingListener);
    }

    /**
     * Checked exception used when another async operation already holds the slot.
     */
    public static class BillingException extends Exception {
        public BillingException(String s) {
            super(s);
        }
    }

    /**
     * Lazy double-checked creation. Only the first call's context is used; later calls return the
     * existing instance whatever context they pass.
     */
    public static BillingHelper getInstance(Context context) {
        // if there is no existing instance of BillingHelper
        if (_this == null) {
            synchronized (BillingHelper.class) {
                if (_this == null) {
                    _this = new BillingHelper(context, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAj90cVrtPS/xN2ZunV/tgG/DUfiIzbmtrsq/grALbNfytYEeA9EMYHeHgbrKQkXUrku2bkBluRJPsQhjZXxPqRIfV9V95HEfcTu6sAuAg/4cCGYwpHSwxCzO9atbPhprycx378OX4YEOjannniMiByk/7VOA47MFBxJyd9P/a/Dwgj1YMZWU+43y3hld/dmHugoD202AeUmc7Z2pCvHYkQthW8vBIIWCtm7Xk97kmKLCXutb8kfQ0n/vyxyDECfCRb5LACN1YQ7Zb+ngA23wZD3LGlSKYMHbftA0YwU9wg4Q3gjJEoqIEoNRM3cJq54pmuJYrknZdnI/A+MktlXcb2QIDAQAB");
                }
            }
        }
        // Return the instance
        return _this;
    }

    /**
     * Returns text of the form "code:text". Codes of -1000 or below index the helper table by
     * -response - 1000: -1005 gives index 5, "-1005:User cancelled", and -1011 gives index 11,
     * which is past the last entry, so it returns "-1011:Unknown IAB Helper Error". Codes 0 to 8
     * index the first table directly, so 7 gives "7:Item Already Owned". Any other code, such as
     * -1 or 9, gets ":Unknown".
     */
    public static String getResponseDescription(int response) {
        String[] iab_msgs = ("0:OK/1:User Canceled/2:Unknown/" +
                "3:Billing Unavailable/4:Item unavailable/" +
                "5:Developer Error/6:Error/7:Item Already Owned/" +
                "8:Item not owned").split("/");
        String[] iabhelper_msgs = ("0:OK/-1001:Remote exception during initialization/" +
                "-1002:Bad response received/" +
                "-1003:PurchaseMode signature verification failed/" +
                "-1004:Send intent failed/" +
                "-1005:User cancelled/" +
                "-1006:Unknown purchase response/" +
                "-1007:Missing token/" +
                "-1008:Unknown error/" +
                "-1009:Subscriptions not available/" +
                "-1010:Invalid consumption attempt").split("/");

        if (response <= -1000) {
            int index = -response - 1000;
            if (index >= 0 && index < iabhelper_msgs.length) return iabhelper_msgs[index];
            else return String.valueOf(response) + ":Unknown IAB Helper Error";
        } else if (response < 0 || response >= iab_msgs.length)
            return String.valueOf(response) + ":Unknown";
        else
            return iab_msgs[response];
    }

    /**
     * Throws an unchecked IllegalStateException, so a caller that uses the helper before setup
     * finishes fails at once rather than getting a listener callback.
     */
    public void checkSetup(final String operation) {
        if (!setUpDone) {
            AppUtils.logDebug("Illegal state for operation (" + operation + "): IAB helper is not set up.");
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }


    /**
     * Consumes by purchase token and hands the same Purchase object back with the converted
     * result. The listener must not be null, because the lambda calls it when the client answers.
     * This call does not take the async slot, so it can run during a purchase flow.
     */
    public void consumeAsync(final Purchase purchase, final ConsumeListener listener) {
        checkSetup("consumeAsync");

        final String skus = purchase.getPurchaseToken();
        // A purchase without a token is rejected before any call reaches the client.
        if (skus == null) throw new IllegalArgumentException("Purchase token must be set");

        final ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(skus).build();
        final ConsumeResponseListener consumeListener = (result, purchaseToken) -> listener.onConsumeFinished(purchase, new BillingResult(result.getResponseCode(), result.getDebugMessage()));
        billingClient.consumeAsync(params, consumeListener);
    }

    /**
     * Refuses while an operation holds the slot. Otherwise it clears the setup state, so every
     * guarded method throws until startSetup succeeds again.
     */
    public void dispose() throws BillingException {
        synchronized (asyncLock) {
            if (asyncInProgress)
                throw new BillingException("Can't dispose because an async operation (" + asyncOperationName + ") is in progress.");
        }
        setUpDone = false;
        appContext = null;
        purchaseListener = null;
    }

    /**
     * Called under asyncLock. dispose takes the same lock, and Java monitors are re-entrant, so
     * the nested call does not block. asyncInProgress has just been cleared, so dispose goes
     * ahead.
     */
    public void endAsyncOperation() {
        synchronized (asyncLock) {
            asyncOperationName = "";
            asyncInProgress = false;
            if (disposeAfterAsync) try {
                dispose();
            } catch (BillingException ignore) {
            }
        }
    }

    /**
     * Returns without calling the listener when the purchase is pending (state 2) or already
     * acknowledged. The exception message from checkSetup names "handlePurchase".
     */
    public void acknowledgePurchase(final Purchase purchase, final AcknowledgePurchaseResponseListener listener) {
        checkSetup("handlePurchase");

        int purchaseState = purchase.getPurchaseState();
        // If purchase was in a PENDING state
        if (purchaseState == 2) return;
        // already acknowledged
        if (purchase.isAcknowledged()) return;
        String skus = purchase.getPurchaseToken();
        if (skus == null) throw new IllegalArgumentException("Purchase token must be set");

        final AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(skus).build();
        // this should be run on a thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a new thread for each call. The listener is called by the client, not by
                // this method.
                billingClient.acknowledgePurchase(params, listener);
            }
        }).start();

    }

    // Asks Google Play to present UI which will allow the user to purchase a given
    // product.
    public void launchPurchaseFlow(Activity mActivity, SkuDetails skuDetails, Purchase oldPurchase, PurchaseListener listener) throws BillingException {
        // Checks and claims the slot in one locked step. A second call while a flow is open throws
        // BillingException and leaves the first flow's state untouched.
        synchronized (asyncLock) {
            if (asyncInProgress)
                throw new BillingException("Can't start async operation (launchPurchaseFlow) " +
                        "because another async operation (" + asyncOperationName + ") is in progress.");
            asyncOperationName = "launchPurchaseFlow";
            asyncInProgress = true;
        }
        checkSetup("launchPurchaseFlow");
        // subscriptions can only be bought when they are supported
        if ("subs".equals(skuDetails.getType()) && !subsSupported) {
            // -1009 matches the "Subscriptions not available" entry of getResponseDescription.
            // This check uses the helper's own subsSupported from setup, and the slot is freed
            // before the listener hears about it.
            BillingResult r = new BillingResult(-1009, "Subscriptions are not available.");
            endAsyncOperation();
            if (listener != null) listener.onPurchaseFinished(r, null);
            return;
        }

        BillingFlowParams.Builder billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails);
        // Setting the old sku and token is what later makes hasOldPurchaseToken true, which then
        // requires subscription update support.
        if (oldPurchase != null) {
            // the purchase this one replaces (a plan change)
            billingFlowParams.setOldSku(oldPurchase.getSku(), oldPurchase.getPurchaseToken());
        }
        BillingClient client = billingClient;
        BillingFlowParams params = billingFlowParams.build();

        com.android.billingclient.api.BillingResult response;
        final BillingClientImpl clientImpl = (BillingClientImpl) client;
        // Each check below that fails passes its result to deliverFailure and stores it in
        // response, which the shared code after the checks handles. These checks read the client's
        // own flags, which are separate from the helper's subsSupported and subsUpdateSupported.
        if (!clientImpl.isReady()) {
            response = BillingResults.SERVICE_DISCONNECTED;
            clientImpl.deliverFailure(response);
        } else {
            // The flow always carries exactly one SkuDetails, so the loops below see a single
            // element.
            ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
            skuDetailsList.add(params.getSkuDetails());
            SkuDetails firstSku = skuDetailsList.get(0);
            String skuType = firstSku.getType();

            if (skuType.equals("subs") && !clientImpl.subscriptionsSupported) {
                zza.logWarn("BillingClient", "Current client doesn't support subscriptions.");
                response = BillingResults.SUBSCRIPTIONS_NOT_SUPPORTED;
                clientImpl.deliverFailure(response);
            } else {
                final boolean hasOldPurchaseToken = params.getOldSku() != null;
                if (hasOldPurchaseToken && !clientImpl.subscriptionUpdateSupported) {
                    zza.logWarn("BillingClient", "Current client doesn't support subscriptions update.");
                    response = BillingResults.SUBSCRIPTIONS_UPDATE_NOT_SUPPORTED;
                    clientImpl.deliverFailure(response);
                } else {
                    // isNotVrPurchaseFlow starts true and turns false only when no extra
                    // parameters are set and the sku's package name is empty. For example, a plain
                    // sku with a non-empty package name keeps it true, so the client must then
                    // report iabV6Supported, or the flow fails with EXTRA_PARAMS_NOT_SUPPORTED.
                    boolean isNotVrPurchaseFlow = true;
                    boolean containsZwoTimeTokens = false;
                    for (SkuDetails packageName : skuDetailsList) {
                        if (packageName.getSkuPackageName().isEmpty()) {
                            containsZwoTimeTokens = true;
                            break;
                        }
                    }
                    //no extra params support of launchBillingFlow
                    if ((!params.getVrPurchaseFlow() && params.getObfuscatedAccountId() == null && params.getObfuscatedProfileId() == null && params.getReplaceSkusProrationMode() == 0 && containsZwoTimeTokens)) {
                        isNotVrPurchaseFlow = false;
                    }
                    if (isNotVrPurchaseFlow && !clientImpl.iabV6Supported) {
                        zza.logWarn("BillingClient", "Current client doesn't support extra params for buy intent.");
                        response = BillingResults.EXTRA_PARAMS_NOT_SUPPORTED;
                        clientImpl.deliverFailure(response);
                    } else {
                        StringBuilder skuList = new StringBuilder();
                        for (int j = 0; j < skuDetailsList.size(); j++) {
                            skuList.append(skuDetailsList.get(j));
                            if (j < skuDetailsList.size() - 1) skuList.append(", ");
                        }
                        // 41 only presizes the builder: "Constructing buy intent for " has 28
                        // characters and ", item type: " has 13.
                        zza.logVerbose("BillingClient", new StringBuilder(41 + String.valueOf(skuList).length() + skuType.length()).append("Constructing buy intent for ").append(skuList).append(", item type: ").append(skuType).toString());
                        // The client builds the buy intent and shows Play's purchase screen itself; the
                        // outcome reaches billingListener.
                        response = client.launchBillingFlow(mActivity, params);
                    }
                }
            }
        }

        final int responseCode = response.getResponseCode();
        AppUtils.logDebug("launchBillingFlow response:" + responseCode + "," + response.getDebugMessage());
        // Any nonzero code, including those from the failed checks above, frees the slot and
        // reports "Unable to buy item" with that code. With code 0 the slot stays claimed until
        // billingListener fires.
        if (responseCode != 0) {
            AppUtils.logDebug("launchBillingFlow failed");
            endAsyncOperation();
            BillingResult r = new BillingResult(responseCode, "Unable to buy item");
            if (listener != null) listener.onPurchaseFinished(r, null);
        }
        // Kept whatever the launch answered: a purchase that completes later (a pending one, or
        // one the flow did not report) reaches billingListener, which hands it to this listener.
        purchaseListener = listener;
    }

    /**
     * checkSetup throws on the caller's thread before any thread starts. Each call starts its own
     * thread and does not take the async slot.
     */
    public void queryInventoryAsync(final List<String> itemSkus, final List<String> subSkus, final InventoryListener listener) throws BillingException {
        checkSetup("queryInventory");
        new Thread(new QueryInventoryTask(this, itemSkus, subSkus, listener)).start();
    }

    /**
     * Puts each purchase in cache.handlers keyed by sku, so a later purchase with the same sku
     * replaces an earlier one. Returns the client's nonzero code on failure. It returns -1002 when
     * the list is null or empty, which includes an account that owns nothing of that type, and 0
     * otherwise.
     */
    public int queryPurchases(final DataCache cache, final String skuType) throws JSONException, RemoteException {
        final BillingClient billingClient = this.billingClient;
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(skuType);

        int iResponseCode = purchasesResult.getResponseCode();
        if (iResponseCode != 0) {
            AppUtils.logDebug("getPurchases() failed: " + getResponseDescription(iResponseCode));
            return iResponseCode; // IAB_ERR
        }
        final List<Purchase> purchasesList = purchasesResult.getPurchasesList();

        if (purchasesList == null || purchasesList.size() == 0) {
            AppUtils.logDebug("doesn't contain required fields.");
            return -1002;
        }
        String sku;
        Purchase purchase;
        for (int i = 0; i < purchasesList.size(); ++i) {
            purchase = purchasesList.get(i);
            sku = purchase.getSku();
            cache.handlers.put(sku, purchase);
        }
        return 0;
    }

    public void querySkuDetailsAsync(final String skuType, final List<String> skuList, final SkuDetailsResponseListener listener) {
        // Copies the list into an ArrayList. A null skuList throws NullPointerException from the
        // ArrayList constructor.
        final ArrayList<String> skuList2 = new ArrayList<>(skuList);
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setType(skuType).setSkusList(skuList2).build(), listener);
    }

    /**
     * Connects the client by working on BillingClientImpl's state directly. If the client is
     * already ready, the setup callback runs on the caller's thread. State 1 is treated as
     * connecting and 3 as closed. Otherwise the method marks the client as connecting, registers
     * the purchase broadcast receiver, and binds to the Play Store billing service. When no usable
     * service is found or binding fails, it hands over to the client's own startConnection.
     */
    public void startSetup(final SetupListener listener) {
        AppUtils.logDebug("Starting in-app billing setup.");

        final BillingClient billingClient = this.billingClient;
        final BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                AppUtils.logDebug("Billing service disconnected.");
            }

            @Override
            public void onBillingSetupFinished(com.android.billingclient.api.BillingResult billingResult) {
                AppUtils.logDebug("Billing setup finished.");
                // The incoming billingResult is not inspected, so the outcome rests only on the
                // feature checks. If subscriptions are unsupported, that code is reported and
                // setUpDone stays false, so checkSetup keeps throwing afterwards.
                final com.android.billingclient.api.BillingResult subscriptionResult = BillingHelper.this.billingClient.isFeatureSupported("subscriptions");
                final int subscriptionResponseCode = subscriptionResult.getResponseCode();
                if (subscriptionResponseCode != 0) {
                    if (listener != null) {
                        listener.onSetupFinished(new BillingResult(subscriptionResponseCode, subscriptionResult.getDebugMessage()));
                    }
                    subsSupported = false;
                    return;
                }
                subsSupported = true;

                AppUtils.logDebug("In-app billing version 3 supported");
                // The subscriptionsUpdate check only sets subsUpdateSupported; it never fails
                // setup.
                final com.android.billingclient.api.BillingResult result = BillingHelper.this.billingClient.isFeatureSupported("subscriptionsUpdate");
                if (result.getResponseCode() == 0) {
                    AppUtils.logDebug("Subscription re-signup AVAILABLE.");
                    subsUpdateSupported = true;
                } else {
                    AppUtils.logDebug("Subscription re-signup not available.");
                    subsUpdateSupported = false;
                }
                // Set before the listener runs, so the listener can call guarded methods straight
                // away.
                setUpDone = true;
                if (listener != null) listener.onSetupFinished(new BillingResult(0, "Setup successful"));
            }
        };
        BillingClientImpl clientImpl = (BillingClientImpl) billingClient;
        if (clientImpl.isReady()) {
            zza.logVerbose("BillingClient", "Service connection is valid. No need to re-initialize.");
            // Called directly with OK, so the feature checks and the listener run synchronously
            // inside startSetup.
            billingClientStateListener.onBillingSetupFinished(BillingResults.OK);
            return;
        }
        final int n = clientImpl.clientState;
        if (n == 1) {
            zza.logWarn("BillingClient", "Client is already in the process of connecting to billing service.");
            // The result passed here is not read by the callback, so the feature checks still
            // decide what the listener receives.
            billingClientStateListener.onBillingSetupFinished(BillingResults.CLIENT_CONNECTING);
            return;
        }
        if (n == 3) {
            zza.logWarn("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
            billingClientStateListener.onBillingSetupFinished(BillingResults.SERVICE_DISCONNECTED);
            return;
        }
        // Marked as connecting before registering and binding, so a second startSetup meanwhile
        // takes the state 1 branch.
        clientImpl.clientState = 1;
        final BillingBroadcastManager broadcastWrapper = clientImpl.broadcastManager;
        final BillingBroadcastManager.BillingBroadcastReceiver broadcastManager = broadcastWrapper.receiver;
        final Context applicationContext = broadcastWrapper.context;
        final IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        // The registered flag stops the same receiver from being registered twice across repeated
        // setups.
        if (!broadcastManager.registered) {
            applicationContext.registerReceiver(broadcastManager, intentFilter);
            broadcastManager.registered = true;
        }
        zza.logVerbose("BillingClient", "Starting in-app billing setup.");
        clientImpl.serviceConnection = clientImpl.new BillingServiceConnection(billingClientStateListener);
        final Intent intent2 = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent2.setPackage("com.android.vending");
        // Only the first matching service is used, and it must belong to com.android.vending and
        // have a class name.
        final List resolveInfos = clientImpl.applicationContext.getPackageManager().queryIntentServices(intent2, 0);
        if (resolveInfos != null && !resolveInfos.isEmpty()) {
            final ResolveInfo resolveInfo = (ResolveInfo) resolveInfos.get(0);
            if (resolveInfo.serviceInfo != null) {
                final String packageName = resolveInfo.serviceInfo.packageName;
                final String name = resolveInfo.serviceInfo.name;
                if (!"com.android.vending".equals(packageName) || name == null) {
                    zza.logWarn("BillingClient", "The device doesn't have valid Play Store.");
                } else {
                    final ComponentName component = new ComponentName(packageName, name);
                    final Intent intent3 = new Intent(intent2);
                    intent3.setComponent(component);
                    intent3.putExtra("playBillingLibraryVersion", clientImpl.libraryVersion);
                    // Flag 1 is Context.BIND_AUTO_CREATE. On success the method returns with the
                    // state left at 1, and the outcome arrives through the service connection.
                    if (clientImpl.applicationContext.bindService(intent3, clientImpl.serviceConnection, 1)) {
                        zza.logVerbose("BillingClient", "Service was bonded successfully.");
                        return;
                    }
                    zza.logWarn("BillingClient", "Connection to Billing service is blocked.");
                }
            }
        }
        // Undoes the state 1 set above before handing over to startConnection.
        clientImpl.clientState = 0;
        // No Play Store billing service to bind on this device: the client connects by itself.
        zza.logVerbose("BillingClient", "Play billing service not bound: starting the client's own connection.");
        billingClient.startConnection(billingClientStateListener);
    }

    /// endregion [ Function declaration ] ///////////////////////////////////////////////////////

    /// region [ Interface | Class declaration ] /////////////////////////////////////////////////

    public interface SetupListener {
        void onSetupFinished(BillingResult result);
    }

    public interface InventoryListener {
        /**
         * The cache holds whatever was gathered, even when the result code is a failure.
         */
        void onQueryInventoryFinished(BillingResult result, DataCache cache);
    }

    public interface ConsumeListener {
        void onConsumeFinished(Purchase purchase, BillingResult result);
    }

    public interface PurchaseListener {
        /**
         * info is null on every failure, and whenever an update carried no purchases.
         */
        void onPurchaseFinished(BillingResult result, Purchase info);
    }

    /// endregion [ Interface | Class declaration ] //////////////////////////////////////////////
}
