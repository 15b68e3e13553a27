/*
 * Wraps the Play Billing client to sell three consumable gem packs and one permanent ad-free
 * unlock. The constructor connects the client. When setup finishes, the four product IDs are
 * queried, the results fill a fixed four-slot price list in a set order, and purchases already on
 * record are processed again. purchase() launches the store flow for one ID and stores the
 * caller's Billing callback. Store results come back through onPurchasesUpdated into
 * handlePurchase, which acknowledges, consumes gem packs, and reports success or pending to that
 * callback before clearing it.
 */
package jake.adventure.pirateoworld;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import jake.adventure.pirateoworld.interfaces.Billing;
import jake.adventure.pirateoworld.utils.PurchaseItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the client's purchases listener in the constructor, so every store result reaches
 * onPurchasesUpdated.
 */
public class BillingManager implements PurchasesUpdatedListener {

    private static final boolean DEBUG = BuildConfig.DEBUG;
    /**
     * Four slots in a fixed order: 0 small, 1 medium, 2 large, 3 premium. They start as nulls so
     * that set(i) works, and each slot stays null until SKU details or the fallback values arrive.
     */
    private ArrayList<PurchaseItem> purchaseItemsList = new ArrayList<>();
    /**
     * Null until a query succeeds, and purchase() launches nothing while it is null. A later
     * failed query leaves an earlier list in place, because the null branch of setSkuDetailList
     * never assigns it.
     */
    private List<SkuDetails> skuDetailList;
    private BillingClient billingClient;
    private String TAG = "BILLING";
    static final String GEMS_LARGE = BuildConfig.IAP_HIGH;
    static final String GEMS_MEDIUM = BuildConfig.IAP_MID;
    static final String GEMS_SMALL = BuildConfig.IAP_LOW;
    static final String PREMIUM = BuildConfig.IAP_PREMIUM;
    /**
     * Callback for the purchase in progress. purchase() sets it, and the success and pending paths
     * clear it after calling it, so only one of them reaches the caller for each purchase call.
     */
    private Billing billing;

    /**
     * The four null slots are added before connecting because setup can finish and call set() on
     * indexes 0 to 3.
     */
    BillingManager(Context context) {
        for (int i = 0; i < 4; i++) {
            purchaseItemsList.add(null);
        }

        // Pending purchases are enabled here, which is why handlePurchase can see the PENDING
        // state.
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(billingClientStateListener);
    }

    /**
     * Setup finishing triggers the product query whatever its result code. A disconnect is only
     * logged here; reconnection happens only from onPurchasesUpdated on SERVICE_DISCONNECTED.
     */
    private BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            Log.v(TAG, "onBillingSetupFinished");
            prepareItems();
        }

        @Override
        public void onBillingServiceDisconnected() {
            Log.v(TAG, "onBillingServiceDisconnected");
        }
    };

    /**
     * Looks for the SkuDetails whose ID matches and launches the flow on that screen; the context
     * must be an Activity or the cast throws. Only ITEM_ALREADY_OWNED from the launch is reported
     * directly, and other outcomes arrive later at onPurchasesUpdated. If details aren't loaded or
     * no ID matches, nothing launches but the callback is still stored.
     */
    void purchase(Context context, String id, Billing billing) {
        this.billing = billing;
        if (skuDetailList != null) {
            for (SkuDetails skuDetails : skuDetailList) {
                if (skuDetails.getSku().equals(id)) {
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                    BillingResult responseCode = billingClient.launchBillingFlow((Activity) context, flowParams);
                    Log.v(TAG, "launchBillingFlow " + responseCode.getResponseCode());
                    if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                        billing.onItemAlready();
                    }
                }
            }
        }
        Log.v(TAG, "purchase flow start");
    }

    /**
     * Returns the live list itself, so slots may still be null and can change when a query
     * completes.
     */
    ArrayList<PurchaseItem> getPriceList() {
        return purchaseItemsList;
    }

    /**
     * Asks for all four IDs as in-app products in one async request. The callback passes the list
     * on OK and null on any other code, and setSkuDetailList handles both cases.
     */
    private void prepareItems() {
        List<String> skuArray = new ArrayList<>();
        skuArray.add(GEMS_SMALL);
        skuArray.add(GEMS_MEDIUM);
        skuArray.add(GEMS_LARGE);

        skuArray.add(PREMIUM);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuArray).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    setSkuDetailList(skuDetailsList);
                } else {
                    setSkuDetailList(null);
                }
            }
        });
    }

    /**
     * Each returned SKU goes into its fixed slot by ID, with the store's localized price. A SKU
     * the store didn't return keeps its old slot value, which is null on the first run. Either
     * branch then re-handles owned purchases.
     */
    private void setSkuDetailList(List<SkuDetails> list) {
        if (list != null) {
            skuDetailList = list;
            for (SkuDetails skuDetails : skuDetailList) {
                String sku = skuDetails.getSku();
                // we do not know what sequence SkuDetails come out, so it must be arrange properly
                switch (sku) {
                    case BillingManager.GEMS_SMALL:
                        purchaseItemsList.set(0, new PurchaseItem(sku, "5 Gems", skuDetails.getPrice()));
                        break;
                    case BillingManager.GEMS_MEDIUM:
                        purchaseItemsList.set(1, new PurchaseItem(sku, "20 Gems", skuDetails.getPrice()));
                        break;
                    case BillingManager.GEMS_LARGE:
                        purchaseItemsList.set(2, new PurchaseItem(sku, "50 Gems", skuDetails.getPrice()));
                        break;
                    case BillingManager.PREMIUM:
                        purchaseItemsList.set(3, new PurchaseItem(sku, "Ad Free", skuDetails.getPrice()));
                        break;
                }
            }
        } else {
            // Fallback used when the query fails. The three arrays are parallel, so index i gives
            // the ID, label and price for slot i, in the same order as the switch above.
            String[] sku = new String[4];
            sku[0] = GEMS_SMALL;
            sku[1] = GEMS_MEDIUM;
            sku[2] = GEMS_LARGE;
            sku[3] = PREMIUM;
            String[] name = new String[4];
            name[0] = "5 Gems";
            name[1] = "20 Gems";
            name[2] = "50 Gems";
            name[3] = "Ad Free";
            String[] price = new String[4];
            price[0] = "$0.99";
            price[1] = "$2.99";
            price[2] = "$3.99";
            price[3] = "$1.49";

            for (int i = 0; i < 4; i++) {
                purchaseItemsList.set(i, new PurchaseItem(sku[i], name[i], price[i]));
            }
        }
        // check for purchase history, in case offline purchase or acknowledgement
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        // queryPurchases returns at once with the in-app purchases the client currently knows of.
        // Each one goes through handlePurchase so that unacknowledged or unconsumed purchases get
        // finished.
        List<Purchase> purchases = purchasesResult.getPurchasesList();
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else {
            Log.v(TAG, "Purchase item not available");
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Only an OK result with a non-null list is processed. The other listed codes are logged,
        // and any unlisted code is ignored.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                Log.v(TAG, "onPurchasesUpdated " + purchase.getSku());
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            Log.v(TAG, "onPurchasesUpdated ITEM_ALREADY_OWNED");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.v(TAG, "onPurchasesUpdated USER_CANCELED");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) {
            Log.v(TAG, "onPurchasesUpdated ITEM_UNAVAILABLE");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
            Log.v(TAG, "onPurchasesUpdated SERVICE_DISCONNECTED");
            // Reconnecting with the same listener also reruns prepareItems once setup finishes.
            billingClient.startConnection(billingClientStateListener);
        }
    }

    /**
     * For PURCHASED, acknowledgement and consumption are two independent steps. Premium reports
     * success from the acknowledge callback, and gem packs report it from the consume callback.
     * For example, a new unacknowledged gem purchase starts both calls: the acknowledge callback
     * skips it as consumable, and the consume callback fires onBillingSuccess. An
     * already-acknowledged premium purchase reports nothing.
     */
    private void handlePurchase(final Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // if the purchase not acknowledge yet
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        Log.v(TAG, "onAcknowledgePurchaseResponse");
                        //IAP may now grant access to the content of the purchase
                        if (!isConsumable(purchase.getSku())) {
                            // When restored purchases are handled during setup and no purchase is
                            // in progress, billing is null and no one is notified.
                            if (billing != null) {
                                billing.onBillingSuccess();
                                billing = null;
                            }
                        }
                    }
                });
            }

            // for consumable item
            if (isConsumable(purchase.getSku())) {
                // Uses the purchase's token and developer payload; consuming a gem pack lets the
                // same pack be bought again.
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .setDeveloperPayload(purchase.getDeveloperPayload())
                                .build();
                ConsumeResponseListener listener = new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                        Log.v(TAG, "onConsumeResponse");
                        if (billing != null) {
                            billing.onBillingSuccess();
                            billing = null;
                        }
                    }
                };
                billingClient.consumeAsync(consumeParams, listener);
            }
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            if (billing != null) {
                billing.onBillingPending();
                billing = null;
            }
        }
    }

    /**
     * Only the three gem IDs count as consumable; premium and any other ID are treated as
     * permanent. sku must not be null.
     */
    private boolean isConsumable(String sku) {
        return sku.equals(GEMS_SMALL) || sku.equals(GEMS_MEDIUM) || sku.equals(GEMS_LARGE);
    }

}
