/*
 * Wraps the StartApp SDK with one interstitial and one rewarded StartAppAd. The constructor starts
 * the SDK, turns off its automatic ads, and caches both ads. A loaded reward is reported to
 * Ads.LoadListener, and a failed reward load is retried after 5 seconds. isRewardable is cleared
 * before each reward showing, set when the video completes, and passed to the Callback when the ad
 * is hidden.
 */
package jake.adventure.pirateoworld;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.VideoListener;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

class StartAppAds
{
    private static final boolean DEBUG = false;
    private static final boolean ENABLE = true;

    public interface Callback{
        void onRewarded(boolean reward);
    }
    private Callback call;
    private StartAppAd interstitial,rewardAd;
    private AdEventListener rewardLoadListener;
    /**
     * Set true only by the video listener when the video completes. Cleared before each reward
     * showing.
     */
    private boolean isRewardable;
    /**
     * Created on the constructing thread, so the delayed reload runs on that thread's looper.
     */
    private Handler handler = new Handler();

    StartAppAds(final Ads.LoadListener loadListener, Activity a)
    {
        if (!ENABLE) return;

        Context c = a.getApplicationContext();

        interstitial = new StartAppAd(c);
        rewardAd = new StartAppAd(c);
        rewardAd.setVideoListener(new VideoListener() {
            @Override
            public void onVideoCompleted() {
                log("onVideoCompleted rewarded");
                isRewardable = true;
            }
        });

        // Consent is recorded before init.
        StartAppSDK.setUserConsent(c,"pas",System.currentTimeMillis(),false);
        StartAppSDK.init(c, c.getResources().getString(R.string.startapp_appid),true);
        StartAppSDK.setTestAdsEnabled(DEBUG);
        // Splash and automatic interstitials are off, so ads appear only through showAd.
        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();

        rewardLoadListener = new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                log("onReceiveAd reward");
                loadListener.onRewardLoaded();
            }

            @Override
            public void onFailedToReceiveAd(Ad ad)
            {
                log("onFailedToReceiveAd "+ad.getType());
                // Only the reward ad is retried. The interstitial loads without a listener, so its
                // failures go unnoticed.
                handler.postDelayed(new Runnable(){
                    @Override public void run(){
                        cacheAd(1);
                    }
                }, 5000);
            }
        };

        cacheAd(0);
        cacheAd(1);
    }

    void showAd(int index)
    {
        if (index == 0)
        {
            interstitial.showAd();
        }
        else
        {
            // Cleared so the reported state reflects only this showing.
            isRewardable = false;
            // Passing rewardDisplayListener makes hiding the ad trigger setReward.
            rewardAd.showAd(rewardDisplayListener);
        }
        // The shown ad is used up, so the next one is requested at once.
        cacheAd(index);
    }

    boolean hasAd(int index)
    {
        // Any index other than 0 checks the reward ad.
        if (index == 0) return interstitial.isReady();
        return rewardAd.isReady();
    }

    private void cacheAd(int index){
        if (index == 0)
        {
            log("cache interstitial");
            interstitial.loadAd(StartAppAd.AdMode.FULLPAGE);
        }
        else
        {
            log("cache reward");
            // Only reward loads pass a listener, which reports success or schedules a retry.
            rewardAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO,rewardLoadListener);
        }
    }

    /**
     * Hiding the reward ad reports the current reward state, clicking it only an earned reward.
     * Display events report nothing.
     */
    private AdDisplayListener rewardDisplayListener = new AdDisplayListener() {
        @Override
        public void adHidden(Ad ad) {
            setReward(ad);
        }

        @Override
        public void adDisplayed(Ad ad) {

        }

        @Override
        public void adClicked(Ad ad) {
            if (isRewardable) setReward(ad);
        }

        @Override
        public void adNotDisplayed(Ad ad) {

        }
    };

    /**
     * Reports whether the video was completed, or does nothing if no callback is set.
     */
    private void setReward(Ad ad) {
        log("setReward "+ad.getType());

        if (call != null) call.onRewarded(isRewardable);
    }

    void setCallback(Callback c){
        this.call = c;
    }

    private void log(String msg){
        Log.v("SAPP",msg);
    }
}
