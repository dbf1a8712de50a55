/**
 * Stand-in for Google Play Billing (com.android.billingclient.api, 3.0-era API; the app reaches
 * into the client's internals, so the served 4.0.0 client cannot compile it): the client. It
 * talks to no Play Store: it "connects" in-process and answers unpaid.
 * <ul>
 * <li>No purchases are owned until a test calls {@link #testCompletePurchase}; that is the only
 * way a purchase is made (no key, setting, broadcast or date grants one).</li>
 * <li>SKU details come from the app's product listing on Play, play_products.json beside this
 * file (the four SKUs the app sells, with their prices), read once from the class path.</li>
 * <li>launchBillingFlow shows nothing and ends not completed: it returns USER_CANCELED and the
 * PurchasesUpdatedListener gets (USER_CANCELED, null).</li>
 * <li>consume removes an owned purchase; acknowledge marks it acknowledged.</li>
 * </ul>
 * Listener calls run on the main thread (directly when called from it). Owned purchases are
 * process-wide, like a device's Play account; {@link #resetTestState} clears them.
 * The public fields are the client state that app.billing.BillingHelper reads.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.FeatureType;
import com.android.billingclient.api.BillingClient.SkuType;
import com.google.android.gms.internal.play_billing.zza;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public class BillingClientImpl extends BillingClient {
    private static final String TAG = "BillingClient";

    public static final int DISCONNECTED = 0;
    public static final int CONNECTING = 1;
    public static final int CONNECTED = 2;
    public static final int CLOSED = 3;

    /** One of DISCONNECTED, CONNECTING, CONNECTED, CLOSED. */
    public volatile int clientState = DISCONNECTED;
    public final String libraryVersion = "3.0.3";
    public final BillingBroadcastManager broadcastManager;
    public final Context applicationContext;
    public BillingServiceConnection serviceConnection;
    public boolean subscriptionsSupported;
    public boolean subscriptionUpdateSupported;
    /** Extra buy-intent params (Play billing API v6+). */
    public boolean iabV6Supported;
    /** Acknowledge and pending purchases (Play billing API v8+). */
    public boolean iabV8Supported;
    public final boolean enablePendingPurchases;
    public String accountName;
    /** Where ProxyBillingActivity reports the end of a purchase screen. */
    public final ResultReceiver resultReceiver;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService executor;

    // The "Play account" of the device: shared by every client in the process.
    private static final Object STORE_LOCK = new Object();
    private static final Map<String, Owned> OWNED = new LinkedHashMap<>();
    /**
     * Read while the class is initialized: a missing or malformed listing makes that
     * initialization fail, so no client can be built at all, where the library fetches details
     * from Play only when asked.
     */
    private static final List<SkuDetails> PRODUCTS = readProducts();
    private static final List<BillingClientImpl> CONNECTED_CLIENTS = new CopyOnWriteArrayList<>();
    private static int orderCount;

    private static final class Owned {
        final String skuType;
        final Purchase purchase;

        Owned(String skuType, Purchase purchase) {
            this.skuType = skuType;
            this.purchase = purchase;
        }
    }

    public BillingClientImpl(boolean enablePendingPurchases, Context context, PurchasesUpdatedListener listener) {
        this.enablePendingPurchases = enablePendingPurchases;
        this.applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.purchasesUpdatedListener = listener;
        this.broadcastManager = new BillingBroadcastManager(applicationContext);
        this.resultReceiver = new ResultReceiver(mainHandler) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // A purchase screen can only end here without a purchase.
                BillingResult result = BillingResult.newBuilder()
                        .setResponseCode(zza.getResponseCodeFromBundle(resultData, TAG))
                        .setDebugMessage(zza.getDebugMessageFromBundle(resultData, TAG))
                        .build();
                purchasesUpdatedListener.onPurchasesUpdated(result, null);
            }
        };
    }

    // ---------------------------------------------------------------- test hooks

    /**
     * Test hook, the only way to make a purchase: records sku as bought (not yet acknowledged)
     * with purchaseToken, adds it to the owned purchases and delivers (OK, [purchase]) to the
     * PurchasesUpdatedListener of every connected client. The type is that of the SKU's listing,
     * else "inapp". Returns the purchase.
     */
    public static Purchase testCompletePurchase(String sku, String purchaseToken) {
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(purchaseToken)) {
            throw new IllegalArgumentException("sku and purchaseToken must be given");
        }
        final Purchase purchase;
        synchronized (STORE_LOCK) {
            String type = SkuType.INAPP;
            for (SkuDetails details : PRODUCTS) {
                if (sku.equals(details.getSku())) type = details.getType();
            }
            String packageName = CONNECTED_CLIENTS.isEmpty() ? "" : CONNECTED_CLIENTS.get(0).applicationContext.getPackageName();
            try {
                // The order id counts up from 1 in each process, and packageName comes from the
                // first connected client, or is empty when none is connected; Play would supply
                // both.
                JSONObject json = new JSONObject()
                        .put("orderId", "GPA.0000-0000-0000-" + (++orderCount))
                        .put("packageName", packageName)
                        .put("productId", sku)
                        .put("purchaseTime", System.currentTimeMillis())
                        .put("purchaseState", 0)
                        .put("purchaseToken", purchaseToken)
                        .put("autoRenewing", SkuType.SUBS.equals(type))
                        .put("acknowledged", false);
                // The signature is empty, whereas Play signs each purchase's JSON, so anything
                // that verifies signatures will not accept these purchases.
                purchase = new Purchase(json.toString(), "");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            OWNED.put(purchaseToken, new Owned(type, purchase));
        }
        final List<Purchase> delivered = Collections.singletonList(purchase);
        for (final BillingClientImpl client : CONNECTED_CLIENTS) {
            client.onMain(new Runnable() {
                @Override
                public void run() {
                    client.purchasesUpdatedListener.onPurchasesUpdated(BillingResults.OK, delivered);
                }
            });
        }
        return purchase;
    }

    /** Test hook: forgets every owned purchase. */
    public static void resetTestState() {
        synchronized (STORE_LOCK) {
            OWNED.clear();
        }
    }

    /** The product listing (play_products.json: a JSON array of SKU details). */
    private static List<SkuDetails> readProducts() {
        try (InputStream in = BillingClientImpl.class.getResourceAsStream("play_products.json")) {
            if (in == null) throw new IllegalStateException("play_products.json is not on the class path");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            JSONArray listing = new JSONArray(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            List<SkuDetails> products = new ArrayList<>();
            for (int i = 0; i < listing.length(); i++) products.add(new SkuDetails(listing.getJSONObject(i).toString()));
            return Collections.unmodifiableList(products);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("play_products.json unreadable", e);
        }
    }

    // ---------------------------------------------------------------- client

    @Override
    public boolean isReady() {
        return clientState == CONNECTED;
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        if (isReady()) {
            zza.logVerbose(TAG, "Service connection is valid. No need to re-initialize.");
            listener.onBillingSetupFinished(BillingResults.OK);
        } else if (clientState == CONNECTING) {
            zza.logWarn(TAG, "Client is already in the process of connecting to billing service.");
            listener.onBillingSetupFinished(BillingResults.CLIENT_CONNECTING);
        } else if (clientState == CLOSED) {
            zza.logWarn(TAG, "Client was already closed and can't be reused. Please create another instance.");
            listener.onBillingSetupFinished(BillingResults.SERVICE_DISCONNECTED);
        } else {
            clientState = CONNECTING;
            broadcastManager.registerReceiver();
            serviceConnection = new BillingServiceConnection(listener);
            // In-process "service": connected at once.
            serviceConnection.onServiceConnected(new ComponentName(applicationContext, BillingClientImpl.class), null);
        }
    }

    @Override
    public void endConnection() {
        broadcastManager.destroy();
        CONNECTED_CLIENTS.remove(this);
        serviceConnection = null;
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        clientState = CLOSED;
    }

    @Override
    public BillingResult isFeatureSupported(String feature) {
        if (!isReady()) return BillingResults.SERVICE_DISCONNECTED;
        if (FeatureType.SUBSCRIPTIONS.equals(feature)) {
            return subscriptionsSupported ? BillingResults.OK : BillingResults.FEATURE_NOT_SUPPORTED;
        }
        if (FeatureType.SUBSCRIPTIONS_UPDATE.equals(feature)) {
            return subscriptionUpdateSupported ? BillingResults.OK : BillingResults.FEATURE_NOT_SUPPORTED;
        }
        // These are always reported as unsupported, whereas the library asks the connected Play
        // service about VR and uses its API level for price-change confirmation.
        if (FeatureType.IN_APP_ITEMS_ON_VR.equals(feature) || FeatureType.SUBSCRIPTIONS_ON_VR.equals(feature)
                || FeatureType.PRICE_CHANGE_CONFIRMATION.equals(feature)) {
            return BillingResults.FEATURE_NOT_SUPPORTED;
        }
        zza.logWarn(TAG, "Unsupported feature: " + feature);
        return BillingResult.newBuilder().setResponseCode(BillingResponseCode.DEVELOPER_ERROR)
                .setDebugMessage("Unknown feature: " + feature).build();
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) return deliverFailure(BillingResults.SERVICE_DISCONNECTED);
        String skuType = params.getSkuType();
        if (SkuType.SUBS.equals(skuType) && !subscriptionsSupported) {
            return deliverFailure(BillingResults.SUBSCRIPTIONS_NOT_SUPPORTED);
        }
        if (params.getOldSku() != null && !subscriptionUpdateSupported) {
            return deliverFailure(BillingResults.SUBSCRIPTIONS_UPDATE_NOT_SUPPORTED);
        }
        zza.logVerbose(TAG, "Constructing buy intent for " + params.getSku() + ", item type: " + skuType);
        // There is no purchase screen to show: the flow ends without a purchase.
        return deliverFailure(BillingResults.PURCHASE_NOT_COMPLETED);
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!isReady()) return new Purchase.PurchasesResult(BillingResults.SERVICE_DISCONNECTED, null);
        if (TextUtils.isEmpty(skuType)) {
            zza.logWarn(TAG, "Please provide a valid SKU type.");
            return new Purchase.PurchasesResult(BillingResults.EMPTY_SKU_TYPE, null);
        }
        List<Purchase> purchases = new ArrayList<>();
        synchronized (STORE_LOCK) {
            for (Owned owned : OWNED.values()) {
                if (skuType.equals(owned.skuType)) purchases.add(owned.purchase);
            }
        }
        return new Purchase.PurchasesResult(BillingResults.OK, purchases);
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        if (!isReady()) {
            listener.onSkuDetailsResponse(BillingResults.SERVICE_DISCONNECTED, null);
            return;
        }
        if (TextUtils.isEmpty(params.getSkuType())) {
            zza.logWarn(TAG, "Please fix the input params. SKU type can't be empty.");
            listener.onSkuDetailsResponse(BillingResults.EMPTY_SKU_TYPE, null);
            return;
        }
        final List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : PRODUCTS) {
            if (params.getSkuType().equals(details.getType()) && params.getSkusList().contains(details.getSku())) {
                found.add(details);
            }
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(BillingResults.OK, found);
            }
        });
    }

    @Override
    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        final BillingResult result;
        if (!isReady()) {
            result = BillingResults.SERVICE_DISCONNECTED;
        } else if (TextUtils.isEmpty(params.getPurchaseToken())) {
            result = BillingResults.INVALID_PURCHASE_TOKEN;
        } else {
            synchronized (STORE_LOCK) {
                result = OWNED.remove(params.getPurchaseToken()) != null ? BillingResults.OK : BillingResults.ITEM_NOT_OWNED;
            }
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(result, params.getPurchaseToken());
            }
        });
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        BillingResult answer;
        String token = params.getPurchaseToken();
        if (!isReady()) {
            answer = BillingResults.SERVICE_DISCONNECTED;
        } else if (TextUtils.isEmpty(token)) {
            zza.logWarn(TAG, "Please provide a valid purchase token.");
            answer = BillingResults.INVALID_PURCHASE_TOKEN;
        } else if (!iabV8Supported) {
            answer = BillingResults.ACKNOWLEDGE_NOT_SUPPORTED;
        } else {
            synchronized (STORE_LOCK) {
                Owned owned = OWNED.get(token);
                if (owned == null) {
                    answer = BillingResults.ITEM_NOT_OWNED;
                } else {
                    try {
                        JSONObject json = new JSONObject(owned.purchase.getOriginalJson()).put("acknowledged", true);
                        OWNED.put(token, new Owned(owned.skuType, new Purchase(json.toString(), owned.purchase.getSignature())));
                        answer = BillingResults.OK;
                    } catch (JSONException e) {
                        answer = BillingResults.INTERNAL_ERROR;
                    }
                }
            }
        }
        final BillingResult result = answer;
        onMain(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(result);
            }
        });
    }

    // ---------------------------------------------------------------- internals used by BillingHelper

    /**
     * Runs task on the client's background executor. When it has not finished after
     * timeoutMillis it is cancelled and onTimeout (if any) runs on the main thread. Returns null
     * when the task could not be started.
     */
    public <T> Future<T> executeAsync(Callable<T> task, long timeoutMillis, final Runnable onTimeout) {
        synchronized (this) {
            if (executor == null) {
                executor = Executors.newCachedThreadPool(r -> {
                    Thread thread = new Thread(r, "BillingClient-async");
                    thread.setDaemon(true);
                    return thread;
                });
            }
        }
        final Future<T> future;
        try {
            future = executor.submit(task);
        } catch (RejectedExecutionException e) {
            zza.logWarn(TAG, "Async task could not be started: " + e);
            return null;
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!future.isDone() && !future.isCancelled()) {
                    future.cancel(true);
                    zza.logWarn(TAG, "Async task is taking too long, cancel it!");
                    if (onTimeout != null) onTimeout.run();
                }
            }
        }, timeoutMillis);
        return future;
    }

    /** Reports a failed purchase flow to the PurchasesUpdatedListener and returns the result. */
    public BillingResult deliverFailure(final BillingResult result) {
        onMain(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(result, null);
            }
        });
        return result;
    }

    /** The result to report when an async call could not run: disconnected or internal error. */
    public BillingResult getConnectionErrorResult() {
        return clientState == DISCONNECTED || clientState == CLOSED
                ? BillingResults.SERVICE_DISCONNECTED : BillingResults.INTERNAL_ERROR;
    }

    /**
     * Called on the main thread, the listener runs before the calling method returns; the library
     * always posts its answers, so they arrive later.
     */
    private void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /** The connection to the (here in-process) billing service; tells the setup listener. */
    public class BillingServiceConnection implements ServiceConnection {
        private final BillingClientStateListener listener;

        public BillingServiceConnection(BillingClientStateListener listener) {
            this.listener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (clientState == CLOSED) return;
            // Every capability is set with no query, where the library asks the Play service which
            // billing API versions it supports; tests that need an unsupported path must clear
            // these flags after connecting.
            subscriptionsSupported = true;
            subscriptionUpdateSupported = true;
            iabV6Supported = true;
            iabV8Supported = true;
            clientState = CONNECTED;
            if (!CONNECTED_CLIENTS.contains(BillingClientImpl.this)) CONNECTED_CLIENTS.add(BillingClientImpl.this);
            zza.logVerbose(TAG, "Billing service connected.");
            onMain(new Runnable() {
                @Override
                public void run() {
                    listener.onBillingSetupFinished(BillingResults.OK);
                }
            });
        }

        /**
         * Nothing here ever ends the in-process connection, so this runs only when called
         * directly; the library calls it when the Play service goes away.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            zza.logWarn(TAG, "Billing service disconnected.");
            CONNECTED_CLIENTS.remove(BillingClientImpl.this);
            clientState = DISCONNECTED;
            onMain(new Runnable() {
                @Override
                public void run() {
                    listener.onBillingServiceDisconnected();
                }
            });
        }
    }
}
