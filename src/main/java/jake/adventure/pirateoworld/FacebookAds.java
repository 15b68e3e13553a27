/*
 * Loads and shows Audience Network interstitial and rewarded video ads, with type 0 for
 * interstitial and 1 for rewarded. The constructor starts SDK initialization, whose listener
 * queues the first load of each type. It also builds both ad objects with load configs whose
 * listeners reload after dismissal, close or error. A completed rewarded video sets isRewardable,
 * and close or error passes that flag to the registered Callback and then drops the callback, so
 * setCallback is needed before each rewarded show. hasAd reports whether an ad is loaded and still
 * valid.
 */
package jake.adventure.pirateoworld;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

class FacebookAds {
    private InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedVideoAd;
    private RewardedVideoAd.RewardedVideoLoadAdConfig rewardConfig;
    private InterstitialAd.InterstitialLoadAdConfig interstitialConfig;
    private boolean isRewardable;
    private Callback call;
    /**
     * Fixed 5000 ms delay before each load of type 0 and 1; nothing here changes these values.
     */
    private long[] delayCacheTime = new long[]{5000, 5000};
    private Handler handler;
    /**
     * Log output is written only in debug builds.
     */
    private static final boolean DEBUG = BuildConfig.DEBUG;
    public interface Callback {
        void onRewarded(boolean r);
    }
    private static final boolean ENABLE = true;

    /**
     * Ad unit IDs come from string resources, and the ads use the application context.
     */
    FacebookAds(Ads.LoadListener loadListener, Activity activity) {
        handler = new Handler();
        Context context = activity.getApplicationContext();
        String id_interstitial = activity.getResources().getString(R.string.fan_interstitial);
        String id_reward = activity.getResources().getString(R.string.fan_reward);

        AudienceNetworkAds.buildInitSettings(context).withInitListener(new AudienceNetworkAds.InitListener() {
            @Override
            public void onInitialized(AudienceNetworkAds.InitResult result) {
                log("onInitialized " + result.getMessage());
                // cacheAd only posts delayed work, so these loads run after the constructor has
                // set the ad and config fields they read.
                cacheAd(0);
                cacheAd(1);
            }
        }).initialize();

        interstitialAd = new InterstitialAd(context, id_interstitial);
        interstitialConfig = interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                log("onInterstitialDisplayed interstitial");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                log("onInterstitialDismissed interstitial");
                // The interstitial reloads after it is dismissed and after any error, each time
                // following the 5 s delay.
                cacheAd(0);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                log("onError interstitial " + adError.getErrorMessage());
                cacheAd(0);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                log("onAdLoaded interstitial");
            }

            @Override
            public void onAdClicked(Ad ad) {
                log("onAdClicked interstitial");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                log("onLoggingImpression interstitial");
            }
        }).build();

        rewardedVideoAd = new RewardedVideoAd(context, id_reward);
        rewardConfig = rewardedVideoAd.buildLoadAdConfig().withAdListener(new RewardedVideoAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                log("onAdLoaded rewarded");
                // The shared LoadListener is notified every time a rewarded ad finishes loading.
                loadListener.onRewardLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                log("onLoggingImpression rewarded");
            }

            @Override
            public void onRewardedVideoCompleted() {
                log("onRewardedVideoCompleted");
                isRewardable = true;
            }

            @Override
            public void onRewardedVideoClosed() {
                log("onRewardedVideoClosed rewarded");
                if (call != null) {
                    call.onRewarded(isRewardable);
                }
                // Cleared after reporting, so a later close or error with no new setCallback
                // reports nothing.
                call = null;
                cacheAd(1);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                log("onError rewarded " + adError.getErrorMessage());
                // An error, including a load failure, also delivers the current flag to a waiting
                // callback and clears it, then retries the load after 5 s.
                if (call != null) {
                    call.onRewarded(isRewardable);
                }
                call = null;
                cacheAd(1);
            }
        }).build();
    }

    /**
     * Any type other than 0 shows the rewarded ad, and the flag is reset first so only this view's
     * completion counts.
     */
    void showAd(int type) {
        if (type == 0) {
            interstitialAd.show();
        } else {
            isRewardable = false;
            rewardedVideoAd.show();
        }
    }

    private void cacheAd(final int type) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (type == 0) {
                    interstitialAd.loadAd(interstitialConfig);
                } else {
                    rewardedVideoAd.loadAd(rewardConfig);
                }
            }
        }, delayCacheTime[type]);
    }

    /**
     * An ad that loaded but has since been invalidated counts as unavailable.
     */
    boolean hasAd(int type) {
        if (type == 0) {
            return interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated();
        } else {
            return (rewardedVideoAd.isAdLoaded() && !rewardedVideoAd.isAdInvalidated());
        }
    }

    void setCallback(Callback call) {
        this.call = call;
    }

    /**
     * Releases both ad objects; any load still posted to the handler is not removed here.
     */
    void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
    }

    private void log(String text) {
        if (DEBUG) Log.v("FAN", "Facebook ## " + text);
    }

}
