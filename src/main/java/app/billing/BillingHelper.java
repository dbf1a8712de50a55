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

import h1.b.a.a.a;
import h1.b.a.a.a0;
import h1.b.a.a.b;
import h1.b.a.a.b0;
import h1.b.a.a.c;
import h1.b.a.a.c0;
import h1.b.a.a.d;
import h1.b.a.a.e;
import h1.b.a.a.e0;
import h1.b.a.a.f;
import h1.b.a.a.g;
import h1.b.a.a.g0;
import h1.b.a.a.h;
import h1.b.a.a.h0;
import h1.b.a.a.i0;
import h1.b.a.a.i_2;
import h1.b.a.a.j;
import h1.b.a.a.k;
import h1.b.a.a.l;
import h1.b.a.a.m;
import h1.b.a.a.m0;
import h1.b.a.a.o;
import h1.b.a.a.p;
import h1.b.a.a.q;
import h1.b.a.a.r;
import h1.b.a.a.x;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public class BillingHelper {
    public k billingListener = new k() {
        @Override
        public void a(g result, List<j> purchases) {
            endAsyncOperation();
            if (purchases != null && purchases.size() > 0) {
                purchaseListener.onPurchaseFinished(new BillingResult(result.a, result.b), purchases.get(0));
            } else {
                purchaseListener.onPurchaseFinished(new BillingResult(result.a, result.b), null);
            }
        }
    };
    /// region [ Covariable declaration ] //////////////////////////////////////////////////////////

    public static BillingHelper _this;
    public Context appContext;
    public c billingClient;
    public boolean disposeAfterAsync = false;
    public boolean asyncInProgress = false;
    public final Object asyncLock = new Object();
    public String asyncOperationName = "";

    public boolean subsSupported;
    public boolean subsUpdateSupported;
    public boolean setUpDone;
    public PurchaseListener purchaseListener;

    /// endregion [ Covariable declaration ] /////////////////////////////////////////////////////

    /// region [ Function declaration ] //////////////////////////////////////////////////////////

    public BillingHelper(Context context, String base64PublicKey) {
        appContext = context.getApplicationContext();
        if (appContext == null)
            throw new IllegalArgumentException("Please provide a valid Context.");
        if (billingListener == null)
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        billingClient = new d(true, appContext, billingListener);
    }

    public static class BillingException extends Exception {
        public BillingException(String s) {
            super(s);
        }
    }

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

    public void checkSetup(final String operation) {
        if (!setUpDone) {
            AppUtils.logDebug("Illegal state for operation (" + operation + "): IAB helper is not set up.");
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }


    public void consumeAsync(final Purchase purchase, final ConsumeListener listener) {
        checkSetup("consumeAsync");

        final String skus = purchase.a();
        if (skus == null) throw new IllegalArgumentException("Purchase token must be set");

        h params = new h(null);
        params.a = skus;
        final i_2 consumeListener = (result, purchaseToken) -> listener.onConsumeFinished(purchase, new BillingResult(result.a, result.b));
        final d clientImpl = (d) billingClient;
        if (!clientImpl.b()) {
            consumeListener.a(x.m, params.a);
        } else if (clientImpl.d(new h0(clientImpl, params, consumeListener), 30000L, new g0(consumeListener, params)) == null) {
            consumeListener.a(clientImpl.g(), params.a);
        }
    }

    public void dispose() throws BillingException {
        synchronized (asyncLock) {
            if (asyncInProgress)
                throw new BillingException("Can't dispose because an async operation (" + asyncOperationName + ") is in progress.");
        }
        setUpDone = false;
        appContext = null;
        purchaseListener = null;
    }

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

    public void acknowledgePurchase(final Purchase purchase, final AcknowledgePurchaseResponseListener listener) {
        checkSetup("handlePurchase");

        int purchaseState = purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2;
        // If purchase was in a PENDING state
        if (purchaseState == 2) return;
        // already acknowledged
        if (purchase.c.optBoolean("acknowledged", true)) return;
        String skus = purchase.a();
        if (skus == null) throw new IllegalArgumentException("Purchase token must be set");

        final a params = new a(null);
        params.a = skus;
        // this should be run on a thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                final d clientImpl = (d) billingClient;
                if (!clientImpl.b()) {
                    listener.a(x.m);
                } else if (TextUtils.isEmpty(params.a)) {
                    h1.j.a.d.g.j.b.h("BillingClient", "Please provide a valid purchase token.");
                    listener.a(x.j);
                } else if (!clientImpl.l) {
                    listener.a(x.b);
                } else if (clientImpl.d(new i0(clientImpl, params, listener), 30000L, new m0(listener)) == null) {
                    listener.a(clientImpl.g());
                }
            }
        }).start();

    }

    // Asks Google Play to present UI which will allow the user to purchase a given
    // product.
    public void launchPurchaseFlow(Activity mActivity, SkuDetails skuDetails, Purchase oldPurchase, PurchaseListener listener) throws BillingException {
        synchronized (asyncLock) {
            if (asyncInProgress)
                throw new BillingException("Can't start async operation (launchPurchaseFlow) " +
                        "because another async operation (" + asyncOperationName + ") is in progress.");
            asyncOperationName = "launchPurchaseFlow";
            asyncInProgress = true;
        }
        checkSetup("launchPurchaseFlow");
        // subscriptions can only be bought when they are supported
        if ("subs".equals(skuDetails.c()) && !subsSupported) {
            BillingResult r = new BillingResult(-1009, "Subscriptions are not available.");
            endAsyncOperation();
            if (listener != null) listener.onPurchaseFinished(r, null);
            return;
        }

        f.a billingFlowParams;
        if (oldPurchase == null) {
            // to start without old purchase
            billingFlowParams = new f.a(null);
            ArrayList<l> skus = new ArrayList<>();
            skus.add(skuDetails);
            billingFlowParams.d = skus;
        } else {
            billingFlowParams = new f.a(null);
            ArrayList<l> skus = new ArrayList<>();
            skus.add(skuDetails);
            billingFlowParams.d = skus;
            billingFlowParams.a = oldPurchase.b();
            billingFlowParams.b = oldPurchase.a();
        }
        c client = billingClient;
        f params = new f(null);
        params.a = null;
        params.b = null;
        params.e = null;
        params.c = billingFlowParams.a;
        params.d = billingFlowParams.b;
        params.f = billingFlowParams.c;
        params.g = billingFlowParams.d;
        params.h = false;

        if (params.g == null || params.g.isEmpty())
            throw new IllegalArgumentException("SkuDetails must be provided.");
        for (l sku : params.g)
            if (sku == null)
                throw new IllegalArgumentException("SKU cannot be null.");

        if (params.g.size() > 1) {
            l firstSkuDetails = params.g.get(0);
            final String skuType = firstSkuDetails.c();
            final List<l> detailsList = params.g;
            for (l skuDetails1 : detailsList)
                if (!skuType.equals(skuDetails1.c()))
                    throw new IllegalArgumentException("SKUs should have the same type.");

            final String skuPackage = firstSkuDetails.d();
            if (TextUtils.isEmpty(skuPackage)) {
                for (l skuDetails1 : detailsList)
                    if (!TextUtils.isEmpty(skuDetails1.d()))
                        throw new IllegalArgumentException("All SKUs must have the same package name.");
            } else {
                for (l skuDetails1 : detailsList)
                    if (!skuPackage.equals(skuDetails1.d()))
                        throw new IllegalArgumentException("All SKUs must have the same package name.");
            }
        }

        g response;
        final d clientImpl = (d) client;
        if (!clientImpl.b()) {
            response = x.m;
            clientImpl.c(response);
        } else {
            ArrayList<l> skuDetailsList = new ArrayList<>();
            skuDetailsList.addAll(params.g);
            l firstSku = skuDetailsList.get(0);
            String skuType = firstSku.c();

            if (skuType.equals("subs") && !clientImpl.h) {
                h1.j.a.d.g.j.b.h("BillingClient", "Current client doesn't support subscriptions.");
                response = x.o;
                clientImpl.c(response);
            } else {
                final boolean hasOldPurchaseToken = params.c != null;
                if (hasOldPurchaseToken && !clientImpl.i) {
                    h1.j.a.d.g.j.b.h("BillingClient", "Current client doesn't support subscriptions update.");
                    response = x.p;
                    clientImpl.c(response);
                } else {
                    boolean isNotVrPurchaseFlow = true;
                    boolean containsZwoTimeTokens = false;
                    for (l packageName : params.g) {
                        if (packageName.d().isEmpty()) {
                            containsZwoTimeTokens = true;
                            break;
                        }
                    }
                    //no extra params support of launchBillingFlow
                    if ((!params.h && params.b == null && params.a == null && params.e == null && params.f == 0 && containsZwoTimeTokens)) {
                        isNotVrPurchaseFlow = false;
                    }
                    if (isNotVrPurchaseFlow && !clientImpl.j) {
                        h1.j.a.d.g.j.b.h("BillingClient", "Current client doesn't support extra params for buy intent.");
                        response = x.h;
                        clientImpl.c(response);
                    } else {
                        StringBuilder skuList = new StringBuilder();
                        for (int j = 0; j < skuDetailsList.size(); j++) {
                            skuList.append(skuDetailsList.get(j));
                            if (j < skuDetailsList.size() - 1) skuList.append(", ");
                        }
                        h1.j.a.d.g.j.b.e("BillingClient", new StringBuilder(41 + String.valueOf(skuList).length() + skuType.length()).append("Constructing buy intent for ").append(skuList).append(", item type: ").append(skuType).toString());
                        final Future future;
                        if (clientImpl.j) {
                            final Bundle extraParams = new Bundle();
                            extraParams.putString("playBillingLibraryVersion", clientImpl.b_3);
                            if (params.f != 0) {
                                extraParams.putInt("prorationMode", params.f);
                            }
                            if (!TextUtils.isEmpty(params.b)) {
                                extraParams.putString("accountId", params.b);
                            }
                            if (!TextUtils.isEmpty(params.e)) {
                                extraParams.putString("obfuscatedProfileId", params.e);
                            }

                            if (params.h) extraParams.putBoolean("vr", true);
                            if (!TextUtils.isEmpty(params.c)) {
                                extraParams.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(params.c)));
                            }
                            if (!TextUtils.isEmpty(params.d))
                                extraParams.putString("oldSkuPurchaseToken", params.d);
                            if (clientImpl.l && clientImpl.p) {
                                extraParams.putBoolean("enablePendingPurchases", true);
                            }
                            if (!firstSku.b.optString("skuDetailsToken").isEmpty())
                                extraParams.putString("skuDetailsToken", firstSku.b.optString("skuDetailsToken"));
                            if (!TextUtils.isEmpty(firstSku.d()))
                                extraParams.putString("skuPackageName", firstSku.d());
                            if (!TextUtils.isEmpty(clientImpl.r))
                                extraParams.putString("accountName", clientImpl.r);
                            if (skuDetailsList.size() > 1) {
                                ArrayList<String> skusList = new ArrayList<>(skuDetailsList.size() - 1);
                                for (int i = 1; i < skuDetailsList.size(); i++) {
                                    skusList.add(skuDetailsList.get(i).b());
                                }
                                extraParams.putStringArrayList("additionalSkus", skusList);
                            }
                            final int billingMode;
                            if (clientImpl.l) {
                                billingMode = 9;
                            } else if (params.h) {
                                billingMode = 7;
                            } else {
                                billingMode = 6;
                            }
                            future = clientImpl.d(new p(clientImpl, billingMode, firstSku, skuType, params, extraParams), 5000L, null);
                        } else {
                            if (hasOldPurchaseToken) {
                                future = clientImpl.d(new o(clientImpl, params, firstSku), 5000L, null);
                            } else {
                                future = clientImpl.d(new r(clientImpl, firstSku, skuType), 5000L, null);
                            }
                        }
                        try {
                            // now create the pending intent based on above async thread result
                            Bundle billingResultBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                            final int responseCode = h1.j.a.d.g.j.b.a(billingResultBundle, "BillingClient");
                            final String responseDebugMessage = h1.j.a.d.g.j.b.g(billingResultBundle, "BillingClient");
                            if (responseCode != 0) {
                                h1.j.a.d.g.j.b.h("BillingClient", new StringBuilder(52).append("Unable to buy item, Error response code: ").append(responseCode).toString());
                                g.a builder = g.a();
                                builder.a = responseCode;
                                builder.b = responseDebugMessage;
                                response = builder.a();
                                clientImpl.c(response);
                            } else {
                                final Intent intent = new Intent(mActivity, ProxyBillingActivity.class);
                                intent.putExtra("result_receiver", clientImpl.s);
                                final PendingIntent buyIntent = billingResultBundle.getParcelable("BUY_INTENT");
                                intent.putExtra("BUY_INTENT", buyIntent);
                                // this launches the billing UI
                                mActivity.startActivity(intent);

                                response = x.l;
                            }
                        } catch (TimeoutException | CancellationException e) {
                            h1.j.a.d.g.j.b.h("BillingClient", new StringBuilder(68 + String.valueOf(skuList).length()).append("Time out while launching billing flow: ").append("; for sku: ").append(skuList).append("; try to reconnect").toString());
                            response = x.n;
                            clientImpl.c(response);
                        } catch (Exception e) {
                            h1.j.a.d.g.j.b.h("BillingClient", new StringBuilder(69 + String.valueOf(skuList).length()).append("Exception while launching billing flow: ").append("; for sku: ").append(skuList).append("; try to reconnect").toString());
                            response = x.m;
                            clientImpl.c(response);
                        }
                    }
                }
            }
        }

        final int responseCode = response.a;
        AppUtils.logDebug("launchBillingFlow response:" + responseCode + "," + response.b);
        if (responseCode != 0) {
            AppUtils.logDebug("launchBillingFlow success");
            endAsyncOperation();
            BillingResult r = new BillingResult(responseCode, "Unable to buy item");
            if (listener != null) listener.onPurchaseFinished(r, null);
        } else {
            purchaseListener = listener;
        }
    }

    public void queryInventoryAsync(final List<String> itemSkus, final List<String> subSkus, final InventoryListener listener) throws BillingException {
        checkSetup("queryInventory");
        new Thread(new QueryInventoryTask(this, itemSkus, subSkus, listener)).start();
    }

    public int queryPurchases(final DataCache cache, final String skuType) throws JSONException, RemoteException {
        final c billingClient = this.billingClient;
        j.a purchasesResult;
        final d clientImpl = (d) billingClient;
        if (!clientImpl.b()) {
            purchasesResult = new j.a(x.m, null);
        } else if (TextUtils.isEmpty(skuType)) {
            h1.j.a.d.g.j.b.h("BillingClient", "Please provide a valid SKU type.");
            purchasesResult = new j.a(x.g_2, null);
        } else {
            final Future future2 = clientImpl.d(new q(clientImpl, skuType), 5000L, null);
            try {
                purchasesResult = (j.a) future2.get(5000L, TimeUnit.MILLISECONDS);
            } catch (TimeoutException | CancellationException e) {
                purchasesResult = new j.a(x.n, null);
            } catch (Exception e2) {
                purchasesResult = new j.a(x.k, null);
            }
        }

        int iResponseCode = purchasesResult.b.a;
        if (iResponseCode != 0) {
            AppUtils.logDebug("getPurchases() failed: " + getResponseDescription(iResponseCode));
            return iResponseCode; // IAB_ERR
        }
        final List<j> purchasesList = purchasesResult.a;

        if (purchasesList == null || purchasesList.size() == 0) {
            AppUtils.logDebug("doesn't contain required fields.");
            return -1002;
        }
        String sku;
        j purchase;
        for (int i = 0; i < purchasesList.size(); ++i) {
            purchase = purchasesList.get(i);
            sku = purchase.b();
            cache.handlers.put(sku, purchase);
        }
        return 0;
    }

    public void querySkuDetailsAsync(final String skuType, final List<String> skuList, final m listener) {
        final ArrayList<String> skuList2 = new ArrayList<>(skuList);
        final d clientImpl = (d) billingClient;
        if (!clientImpl.b()) {
            listener.a(x.m, null);
        } else if (TextUtils.isEmpty(skuType)) {
            h1.j.a.d.g.j.b.h("BillingClient", "Please fix the input params. SKU type can't be empty.");
            listener.a(x.g_2, null);
        } else if ((clientImpl.d(new c0(clientImpl, skuType, skuList2, null, listener), 30000L, new e0(listener))) == null) {
            listener.a(clientImpl.g(), null);
        }
    }

    public void startSetup(final SetupListener listener) {
        AppUtils.logDebug("Starting in-app billing setup.");

        final c billingClient = this.billingClient;
        final e billingClientStateListener = new e() {
            @Override
            public void a(g billingResult) {
                AppUtils.logDebug("Billing setup finished.");
                final g subscriptionResult = BillingHelper.this.billingClient.a("subscriptions");
                final int subscriptionResponseCode = subscriptionResult.a;
                if (subscriptionResponseCode != 0) {
                    if (listener != null) {
                        listener.onSetupFinished(new BillingResult(subscriptionResponseCode, subscriptionResult.b));
                    }
                    subsSupported = false;
                    return;
                }
                subsSupported = true;

                AppUtils.logDebug("In-app billing version 3 supported");
                final g result = BillingHelper.this.billingClient.a("subscriptionsUpdate");
                if (result.a == 0) {
                    AppUtils.logDebug("Subscription re-signup AVAILABLE.");
                    subsUpdateSupported = true;
                } else {
                    AppUtils.logDebug("Subscription re-signup not available.");
                    subsUpdateSupported = false;
                }
                setUpDone = true;
                if (listener != null) listener.onSetupFinished(new BillingResult(0, "Setup successful"));
            }
        };
        d clientImpl = (d) billingClient;
        if (clientImpl.b()) {
            h1.j.a.d.g.j.b.e("BillingClient", "Service connection is valid. No need to re-initialize.");
            billingClientStateListener.a(x.l);
            return;
        }
        final int n = clientImpl.a;
        if (n == 1) {
            h1.j.a.d.g.j.b.h("BillingClient", "Client is already in the process of connecting to billing service.");
            billingClientStateListener.a(x.d);
            return;
        }
        if (n == 3) {
            h1.j.a.d.g.j.b.h("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
            billingClientStateListener.a(x.m);
            return;
        }
        clientImpl.a = 1;
        final a0 broadcastWrapper = clientImpl.d_3;
        final b0 broadcastManager = broadcastWrapper.b;
        final Context applicationContext = broadcastWrapper.a;
        final IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        if (!broadcastManager.b_3) {
            applicationContext.registerReceiver(broadcastManager.c.b, intentFilter);
            broadcastManager.b_3 = true;
        }
        h1.j.a.d.g.j.b.e("BillingClient", "Starting in-app billing setup.");
        clientImpl.g = clientImpl.new a(billingClientStateListener, null);
        final Intent intent2 = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent2.setPackage("com.android.vending");
        final List resolveInfos = clientImpl.e.getPackageManager().queryIntentServices(intent2, 0);
        if (resolveInfos != null && !resolveInfos.isEmpty()) {
            final ResolveInfo resolveInfo = (ResolveInfo) resolveInfos.get(0);
            if (resolveInfo.serviceInfo != null) {
                final String packageName = resolveInfo.serviceInfo.packageName;
                final String name = resolveInfo.serviceInfo.name;
                if (!"com.android.vending".equals(packageName) || name == null) {
                    h1.j.a.d.g.j.b.h("BillingClient", "The device doesn't have valid Play Store.");
                } else {
                    final ComponentName component = new ComponentName(packageName, name);
                    final Intent intent3 = new Intent(intent2);
                    intent3.setComponent(component);
                    intent3.putExtra("playBillingLibraryVersion", clientImpl.b_3);
                    if (clientImpl.e.bindService(intent3, clientImpl.g, 1)) {
                        h1.j.a.d.g.j.b.e("BillingClient", "Service was bonded successfully.");
                        return;
                    }
                    h1.j.a.d.g.j.b.h("BillingClient", "Connection to Billing service is blocked.");
                }
            }
        }
        clientImpl.a = 0;
        h1.j.a.d.g.j.b.e("BillingClient", "Billing service unavailable on device.");
        billingClientStateListener.a(x.c);
    }

    /// endregion [ Function declaration ] ///////////////////////////////////////////////////////

    /// region [ Interface | Class declaration ] /////////////////////////////////////////////////

    public interface SetupListener {
        void onSetupFinished(BillingResult result);
    }

    public interface InventoryListener {
        void onQueryInventoryFinished(BillingResult result, DataCache cache);
    }

    public interface ConsumeListener {
        void onConsumeFinished(Purchase purchase, BillingResult result);
    }

    public interface PurchaseListener {
        void onPurchaseFinished(BillingResult result, Purchase info);
    }

    /// endregion [ Interface | Class declaration ] //////////////////////////////////////////////
}
