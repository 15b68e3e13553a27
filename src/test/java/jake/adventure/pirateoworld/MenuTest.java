/*
 * Checks the menu and the shop through taps: settings and daily coins that persist over a restart,
 * upgrades and stars bought with coins and gems, gem packs and premium through the billing client,
 * interstitial capping, reward videos and the quit dialog. Dialog outcomes are read from the log,
 * since Dialog.showDialog logs each dialog as "Dialog: title - info".
 */
package jake.adventure.pirateoworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.chartboost.sdk.Chartboost;

import jake.adventure.pirateoworld.screens.Select;
import jake.adventure.pirateoworld.screens.Upgrade;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * The four store skus; serveForTest with PURCHASED and these makes each of them come back as
     * paid.
     */
    private static final String[] SKUS = {"diamond_low", "diamond_medium", "diamond_high", "premium_unlock"};
    private static final float YES = 300, NO = 500, ONE = 400, ROW = 140;
    private final Start start = new Start();
    private Main main;

    /**
     * Resets the static serveForTest setting after every test, since two tests set it to PURCHASED
     * for all skus.
     */
    @After
    public void noStore() {
        BillingClient.serveForTest(0);
    }

    /** Launches and closes the first day's coins dialog. */
    private void launch() {
        start.launch();
        main = start.main();
        // Closes the first day's coins dialog through Dialog's single button.
        start.tap(ONE, ROW);
    }

    /** Opens the shop with slot i in the middle, as a swipe leaves it, and taps its button. */
    private void buy(int slot) throws ReflectiveOperationException {
        // Opens the shop from the menu.
        start.tap(400, 230);
        Field upgrade = Select.class.getDeclaredField("upgrade");
        upgrade.setAccessible(true);
        ((Upgrade) upgrade.get(main.menu)).shopPos(-200 * slot);
        start.seconds(1.2f);
        // The button of the middle slot.
        start.tap(375, 130);
    }

    private boolean logged(String text) {
        // Searches every APP log line so far, so a text logged earlier in the test still matches
        // later.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("APP")) if (item.msg.contains(text)) return true;
        return false;
    }

    @Test
    public void settingsStayToggledAfterARestartAndMusicPausesWhenOff() throws InterruptedException {
        launch();
        assertTrue(main.assets.activeMusic.isPlaying());
        // These taps turn settings 0 and 2 off and the music stops; after the restart both stay
        // off, setting 1 stays on and the music stays paused.
        start.tap(250, 135);
        start.tap(550, 135);
        assertFalse(main.assets.activeMusic.isPlaying());
        start.restart();
        Select menu = start.main().menu;
        assertFalse(menu.settings[0]);
        assertTrue(menu.settings[1]);
        assertFalse(menu.settings[2]);
        assertFalse(start.main().assets.activeMusic.isPlaying());
    }

    @Test
    public void dailyCoinsComeOnceADayAndScoreAndGemsSurviveARestart() throws InterruptedException {
        launch();
        // 30,000 is the first day's coins, and the last open time is the launch's current time.
        assertEquals(30000, main.game.score);
        assertEquals(start.app.currentTime(), main.menu.getLastOpen());
        main.addDiamonds(2);
        start.restart();
        assertEquals(30000, start.main().game.score);
        // 3 gems at the start plus the 2 added give 5 after the restart; the score stays 30,000
        // because a second launch on the same day grants no coins.
        assertEquals(5, start.main().getCurrentDiamond());
        assertFalse(start.app.dailyCoins());
    }

    @Test
    public void anUpgradeCostsItsPriceAndTooFewCoinsChangeNothing() throws ReflectiveOperationException {
        launch();
        buy(0);
        start.tap(YES, ROW);
        assertEquals(1, main.menu.itemUnlock[0]);
        // Slot 0's first cost counts thousands of coins, taken from the 30,000.
        assertEquals(30000 - main.menu.itemCost[0][0] * 1000, main.game.score);

        // With 1,000 coins the same upgrade is refused: its level and the score do not change.
        main.game.score = 1000;
        start.tap(375, 130);
        start.tap(YES, ROW);
        assertEquals(1, main.menu.itemUnlock[0]);
        assertEquals(1000, main.game.score);
        // Closes the shop; after 0.6 s the menu is back on screen 0.
        start.tap(177, 41);
        start.seconds(0.6f);
        assertEquals(0, main.menu.screen);
    }

    @Test
    public void twoGemsBuyAStarAndFewerSayOutOfGem() throws ReflectiveOperationException {
        launch();
        buy(5);
        // A star costs 2 gems, so 3 gems become 1.
        start.tap(YES, ROW);
        assertEquals(1, main.menu.starsBought);
        assertEquals(1, main.getCurrentDiamond());
        // Closes the single-button dialog shown after the purchase before tapping the slot again.
        start.tap(ONE, ROW);
        start.tap(375, 130);
        start.tap(YES, ROW);
        // With 1 gem the purchase logs "Out of Gem" and changes nothing.
        assertTrue(logged("Out of Gem"));
        assertEquals(1, main.menu.starsBought);
        assertEquals(1, main.getCurrentDiamond());
    }

    @Test
    public void aGemPackGrantsNothingUnpaidAndItsGemsWhenPaid() throws Exception {
        launch();
        buy(6);
        // Slot 6 is the 5-gem pack at $0.99; with nothing served as paid, confirming adds no gems
        // and 3 remain.
        assertTrue(logged("Dialog: 5 Gems - Purchase 5 Gems for $0.99"));
        start.tap(YES, ROW);
        start.seconds(0.5f);
        assertEquals(3, main.getCurrentDiamond());

        // From here every sku comes back paid, and the restart makes the app read that.
        BillingClient.serveForTest(Purchase.PurchaseState.PURCHASED, SKUS);
        start.restart();
        main = start.main();
        start.tap(ONE, ROW);
        buy(7);
        start.tap(YES, ROW);
        start.seconds(0.5f);
        // Slot 7 is the 20-gem pack: 3 + 20 = 23.
        assertEquals(23, main.getCurrentDiamond());
        assertTrue(logged("Dialog: Success - 20 Gems purchased!"));
    }

    @Test
    public void paidPremiumStopsInterstitialsAndASecondTryIsRefused() throws Exception {
        BillingClient.serveForTest(Purchase.PurchaseState.PURCHASED, SKUS);
        launch();
        start.seconds(1);
        assertTrue(Chartboost.hasInterstitial("Default"));
        assertFalse(start.app.isPremium());
        buy(9);
        start.tap(YES, ROW);
        start.seconds(0.5f);
        assertTrue(start.app.isPremium());
        start.app.showInterstitial();
        start.frame();
        // Unlike in interstitialsShowOnceInTwoMinutes, the cached interstitial is still there
        // after showInterstitial, so with premium none was shown.
        assertTrue(Chartboost.hasInterstitial("Default"));
        start.tap(ONE, ROW);
        // Tapping the premium slot again, once the success dialog is closed, logs the
        // already-bought dialog.
        start.tap(375, 130);
        assertTrue(logged("Dialog: Whooa - You have Purchase this item"));
    }

    @Test
    public void interstitialsShowOnceInTwoMinutes() {
        launch();
        start.seconds(1);
        start.app.showInterstitial();
        start.frame();
        // Showing uses up the cached interstitial.
        assertFalse(Chartboost.hasInterstitial("Default"));
        start.app.showInterstitial();
        List<ShadowLog.LogItem> advert = ShadowLog.getLogsForTag("ADVERT");
        // A second call right away is refused by the two-minute cap.
        assertEquals("Advert ## Cancel Interstitial, capping frequency not reach", advert.get(advert.size() - 1).msg);
        // Moves the looper clock two minutes on, after which the next call shows an interstitial
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        start.app.showInterstitial();
        advert = ShadowLog.getLogsForTag("ADVERT");
        assertEquals("Advert ## Show Interstitial", advert.get(advert.size() - 1).msg);
    }

    @Test
    public void theTvButtonPlaysAVideoForTenThousandCoinsAndWaitsForOneWhenNoneIsReady() {
        launch();
        start.tap(400, 230);
        start.seconds(1.2f);
        // Four networks have a video ready; for the fifth the game searches until one loads.
        for (int video = 1; video <= 5; video++) {
            // (584, 39) is the shop's TV button, and the dialog's yes confirms watching a video.
            start.tap(584, 39);
            start.tap(YES, ROW);
            start.seconds(0.5f);
            // logged searches the whole log, so "Searching for movie" is absent for videos 1 to 4
            // and appears only with the fifth; each video adds 10,000, giving 80,000 after the
            // fifth.
            assertEquals(video == 5, logged("Dialog: Wait - Searching for movie ..."));
            assertEquals(30000 + video * 10000, main.game.score);
            assertTrue(logged("Dialog: Free Coins - You've earn 10,000 coins"));
            // Closes the reward dialog and waits for it to go before the next round.
            start.tap(ONE, ROW);
            start.seconds(0.6f);
        }
        // A shown video is used up and its network loads the next one.
        start.seconds(5);
        assertEquals(2, ShadowLog.getLogsForTag("SAPP").stream().filter(item -> item.msg.equals("onReceiveAd reward")).count());
    }

    @Test
    public void backOnTheMenuAsksAndOnlyAConfirmedQuitFinishes() {
        launch();
        start.back();
        // Back on the menu opens the two-button quit dialog.
        assertTrue(logged("Dialog: Exit - Quit the game?"));
        start.tap(NO, ROW);
        // Runs queued main-looper tasks before reading isFinishing, so a finish that the answer
        // asked for would already show.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(start.app.isFinishing());
        // Waits longer than 0.5 s, the back delay Dialog.update uses, before pressing back again.
        start.seconds(0.6f);
        start.back();
        start.tap(YES, ROW);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.app.isFinishing());
    }
}
