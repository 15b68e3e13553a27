/*
 * Drives Chartboost interstitial and rewarded video ads at the "Default" location, with type 0
 * (SPLASH) for interstitial and 1 (REWARD) for rewarded. The constructor starts the SDK and
 * installs a delegate. Once initialized, the delegate caches both types after a delay, and each
 * load failure lengthens that type's delay and retries. A completed rewarded video sets
 * isRewardable, which close, dismiss or click passes to the registered Callback. The lifecycle
 * methods forward the host activity's events to the SDK.
 */
package jake.adventure.pirateoworld;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

class ChartBoostAds {

    /**
     * The type value both selects the ad kind and indexes delayCacheTime; cacheAd, showAd and
     * hasAd treat any value other than SPLASH as rewarded.
     */
    private static final int REWARD = 1;
    private static final int SPLASH = 0;
    private static final boolean ENABLE = true;
    private Activity activity;
    private boolean isRewardable = false;
    private Callback call;
    /**
     * Per-type delays in milliseconds before a cache request. They only grow and are never reset.
     */
    private long[] delayCacheTime = new long[]{1000, 1000};
    private Handler handler;

    public interface Callback {
        void onRewarded(boolean r);
    }

    void setCallback(Callback call) {
        this.call = call;
    }

    /**
     * The app ID and signature come from string resources.
     */
    ChartBoostAds(final Ads.LoadListener loadListener, final AndroidLauncher act) {
        this.activity = act;
        handler = new Handler();

        Chartboost.startWithAppId(activity, activity.getResources().getString(R.string.cb_id), activity.getResources().getString(R.string.cb_sign));
        Chartboost.onCreate(activity);
        Chartboost.setDelegate(new ChartboostDelegate() {

            @Override
            public void didInitialize() {
                super.didInitialize();
                log("Chartboost initialize");
                cacheAd(SPLASH);
                cacheAd(REWARD);
            }

            @Override
            public void didCacheInterstitial(String location) {
                super.didCacheInterstitial(location);
                log("Chartboost didCacheInterstitial");
            }

            @Override
            public void didCacheRewardedVideo(String location) {
                super.didCacheRewardedVideo(location);
                log("Chartboost didCacheRewardedVideo");
                loadListener.onRewardLoaded();
            }

            @Override
            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                super.didFailToLoadInterstitial(location, error);
                log("Chartboost didFailToLoadInterstitial : " + error.name());
                // Each failure adds a second before the retry: the first failure raises 1000 to
                // 2000 ms, the next to 3000 ms.
                delayCacheTime[SPLASH] += 1000;
                cacheAd(SPLASH);
            }

            @Override
            public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
                super.didFailToLoadRewardedVideo(location, error);
                log("Chartboost didFailToLoadRewardedVideo : " + error.name());
                delayCacheTime[REWARD] += 1000;
                cacheAd(REWARD);
            }

            @Override
            public void didCloseInterstitial(String location) {
                super.didCloseInterstitial(location);
            }

            @Override
            public void didCloseRewardedVideo(String location) {
                // Reports whether the video was completed, then resets the flag so a later report
                // starts from false.
                super.didCloseRewardedVideo(location);
                if (call != null) {
                    call.onRewarded(isRewardable);
                }
                isRewardable = false;
            }

            @Override
            public void didDismissRewardedVideo(String location) {
                // Reports the current flag but leaves it unchanged; showAd resets it before the
                // next rewarded video.
                super.didDismissRewardedVideo(location);
                if (call != null) {
                    call.onRewarded(isRewardable);
                }
            }

            @Override
            public void didCompleteRewardedVideo(String location, int reward) {
                super.didCompleteRewardedVideo(location, reward);
                isRewardable = true;
            }

            @Override
            public void didClickRewardedVideo(String location) {
                // A click is reported only after completion; a click before that sends nothing.
                super.didClickRewardedVideo(location);
                if (call != null && isRewardable) {
                    call.onRewarded(isRewardable);
                }
            }
        });

    }

    /**
     * Posts the request to the Handler created in the constructor, after that type's current
     * delay.
     */
    private void cacheAd(final int type) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (type == SPLASH) {
                    Chartboost.cacheInterstitial("Default");
                    log("request interstitial");
                } else {
                    Chartboost.cacheRewardedVideo("Default");
                    log("request reward");
                }
            }
        }, delayCacheTime[type]);
    }

    void showAd(final int type) {
        if (type == SPLASH) {
            Chartboost.showInterstitial("Default");
        } else {
            // Cleared before playing so that a completion from an earlier video can't carry over.
            isRewardable = false;
            Chartboost.showRewardedVideo("Default");
        }
    }

    boolean hasAd(final int type) {
        if (type == SPLASH) {
            return Chartboost.hasInterstitial("Default");
        } else {
            return Chartboost.hasRewardedVideo("Default");
        }
    }

    void onStart() {
        Chartboost.onStart(activity);
    }

    void onPause() {
        Chartboost.onPause(activity);
    }

    void onResume() {
        Chartboost.onResume(activity);
    }

    void onStop() {
        Chartboost.onStop(activity);
    }

    /**
     * Returns the SDK's answer so the activity can tell whether Chartboost handled the back press.
     */
    boolean onBackPressed() {
        return Chartboost.onBackPressed();
    }

    void onDestroy() {
        Chartboost.onDestroy(activity);
    }

    private void log(String text) {
        Log.v("CHARTBOOST", "Chartboost ## " + text);
    }
}
