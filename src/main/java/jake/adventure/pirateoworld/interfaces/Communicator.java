/*
 * Platform services that the shared game code calls. Game shares a finished level, while Select
 * asks for the privacy agreement, daily coins, rating dialogs and interstitials. Purchases report
 * back through Billing.
 */
package jake.adventure.pirateoworld.interfaces;

import jake.adventure.pirateoworld.utils.PurchaseItem;

import java.util.ArrayList;

/**
 * What the game asks of the platform: ads, purchases, dialogs, store links, sharing and time.
 */
public interface Communicator {
    String getPackage();

    void exitapp();

    boolean hasReward();

    void showRewardVideo(boolean life);

    void showRewardVideoOnLoad(boolean b, boolean life);

    /**
     * The result arrives later through billing's callbacks, not as a return value.
     */
    void purchaseRealProduct(int id, Billing billing);

    boolean isPremium();

    void setPremium();

    ArrayList<PurchaseItem> priceList();

    void showPrivacyAgreement();

    void openURL();

    void openAdURL(String s);

    void showDialog(String title, String desc, String urlMarket);

    void share(String title);

    void share();

    boolean dailyCoins();

    int currentTime();

    void showInterstitial();

    void showBannerAd(boolean show);
}
