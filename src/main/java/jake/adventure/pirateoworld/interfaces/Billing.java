package jake.adventure.pirateoworld.interfaces;

/**
 * The outcome of one store purchase, reported by BillingManager.
 */
public interface Billing {
    void onBillingSuccess();

    void onBillingPending();

    void onItemAlready();
}
