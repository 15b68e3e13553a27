// Stand-in for Play Billing: there is no store. Setup finishes with BILLING_UNAVAILABLE, sku
// details answer BILLING_UNAVAILABLE, no purchase is held, launchBillingFlow answers
// BILLING_UNAVAILABLE. Only a test's own call to serveForTest opens a store. Answers are posted
// on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_ALREADY_OWNED = 7;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    private static List<String> served = Collections.emptyList();
    private static int servedState;

    /**
     * Tests only. With skus, a store serves them (price "$1.00") and answers a purchase of one
     * with purchaseState (Purchase.PurchaseState.PURCHASED or PENDING); acknowledge and consume
     * answer OK. With no skus there is no store again. It holds for the JVM until changed.
     */
    public static void serveForTest(int purchaseState, String... skus) {
        servedState = purchaseState;
        served = Arrays.asList(skus);
    }

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener l) {
        BillingResult result = storeResult();
        post(() -> l.onBillingSetupFinished(result));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        BillingResult result = storeResult();
        List<SkuDetails> list = null;
        if (!served.isEmpty()) {
            list = new ArrayList<>();
            for (String sku : params.skus) if (served.contains(sku)) list.add(new SkuDetails(sku));
        }
        List<SkuDetails> details = list;
        post(() -> l.onSkuDetailsResponse(result, details));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>());
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.skuDetails.getSku();
        if (!served.contains(sku)) return new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE);
        Purchase purchase = new Purchase(sku, servedState, "token-" + sku);
        post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase)));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        post(() -> l.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK)));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        post(() -> l.onConsumeResponse(new BillingResult(BillingResponseCode.OK), params.purchaseToken));
    }

    private static BillingResult storeResult() {
        return new BillingResult(served.isEmpty() ? BillingResponseCode.BILLING_UNAVAILABLE : BillingResponseCode.OK);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
