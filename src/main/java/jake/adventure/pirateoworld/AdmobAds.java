package jake.adventure.pirateoworld;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Loads and shows one AdMob interstitial and one rewarded video. The loaded and delayCacheTime
 * arrays are indexed by Ads.SPLASH (0) and Ads.REWARD (1), so any other type index throws
 * ArrayIndexOutOfBoundsException.
 */
class AdmobAds{
    private static final String rewardDemo = "ca-app-pub-3940256099942544/5224354917";
    private static final String interstitialDemo = "ca-app-pub-3940256099942544/1033173712";
    private static final String appIdDemo = "ca-app-pub-3940256099942544~3347511713";
    private static final int REWARD = Ads.REWARD;
    private static final int SPLASH = Ads.SPLASH;
    private static final boolean ENABLE = false;

    private boolean[] loaded = {false,false};
    private Callback call;
    private boolean isRewardable = false;

    AdRequest adRequest = new AdRequest.Builder()
            .addKeyword("Loan")
            .addKeyword("Student Loan")
            .addKeyword("Home Loans")
            .addKeyword("Equity Loans")
            .addKeyword("Mortgage")
            .addKeyword("Conference call")
            .addKeyword("Help Desk Outsourcing")
            .build();

    private Handler handler;
    /**
     * Retry delay for each ad type, in milliseconds. It starts at one second for both types.
     */
    private long[] delayCacheTime = {1000L,1000L};

    Activity activity;
    InterstitialAd interstitialAd;
    RewardedVideoAd rewardedVideoAd;

    AdmobAds (Ads.LoadListener loadListener, AndroidLauncher act){
        activity = act;
        handler = new Handler();

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(act, act.getResources().getString(R.string.adm_app));

        interstitialAd = new InterstitialAd(act);
        interstitialAd.setAdUnitId(act.getResources().getString(R.string.adm_interstitial));
        AdListener interstitialListener = new AdListener(){
            @Override
            public void onAdLoaded(){
                super.onAdLoaded();
                log("admob interstitial onAdLoaded");
                // showAd clears this again, so hasAd reports true only between a load and the next
                // show.
                loaded[SPLASH] = true;
            }
            @Override
            public void onAdFailedToLoad(int errorCode){
                super.onAdFailedToLoad(errorCode);
                log("admob interstitial onAdFailedToLoad : error code " +errorCode);
                // Each failed load adds a second to this type's next retry delay: 1000 ms at
                // first, 2000 ms after one failure, 3000 ms after two.
                delayCacheTime[SPLASH] += 1000L;
                cacheAd(SPLASH);
            }
            // reload ad unit id when it closed
            @Override
            public void onAdClosed () {
                super.onAdClosed();
                cacheAd(SPLASH);
            }

        };
        interstitialAd.setAdListener(interstitialListener);

        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(act);
        RewardedVideoAdListener rewardedListener = new RewardedVideoAdListener(){
            @Override
            public void onRewardedVideoAdLoaded (){
                log("admob onRewardedVideoAdLoaded");
                // Ad successfully loaded.
                loaded[REWARD] = true;
                loadListener.onRewardLoaded();
            }

            // reload ad unit id when it closed
            @Override
            public void onRewardedVideoAdClosed () {
                // The flag is reported before it is reset, so the caller learns whether onRewarded
                // fired during this video.
                if (call != null) call.onRewarded(isRewardable);
                isRewardable = false;
                cacheAd(REWARD);
            }

            @Override
            public void onRewarded (RewardItem rewardItem) {

                // grant reward after done
                isRewardable = true;
            }
            @Override
            public void onRewardedVideoCompleted(){
            }
            @Override
            public void onRewardedVideoStarted(){
            }
            // An earned reward can report once here and again on close. Ads.confirmReward passes on
            // only the first result.
            @Override
            public void onRewardedVideoAdLeftApplication(){

                // when user click link and leave the app after the reward is earned
                if (call != null && isRewardable) call.onRewarded(isRewardable);
            }
            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode){
                log("admob reward video onRewardedVideoAdFailedToLoad : error code "+errorCode);
                delayCacheTime[REWARD] += 1000L;
                cacheAd(REWARD);
            }
            @Override
            public void onRewardedVideoAdOpened(){
            }
        };
        rewardedVideoAd.setRewardedVideoAdListener(rewardedListener);
        // Both first requests start from construction, each after its one-second delay.
        cacheAd(SPLASH);
        cacheAd(REWARD);
    }

    /**
     * Requests run on the handler created in the constructor, after the type's current delay. With
     * ENABLE false, nothing is requested and loaded stays false.
     */
    private void cacheAd (final int type){
        // ad requests are only made while ENABLE is set
        if (ENABLE) handler.postDelayed(new Runnable(){
            @Override public void run(){
                if (type == SPLASH) {
                    interstitialAd.loadAd(adRequest);
                    log("request new interstitial");
                }
                else{
                    rewardedVideoAd.loadAd(activity.getResources().getString(R.string.adm_reward), adRequest);
                    log("request new reward video");
                }
            }
        }, delayCacheTime[type]);
    }

    public void showAd(final int type){
        // Clearing loaded before show stops a second showAd on the same ad. The next load starts
        // from onAdClosed or onRewardedVideoAdClosed.
        activity.runOnUiThread(new Runnable(){
            @Override public void run(){
                loaded[type] = false;
                if (type == SPLASH) interstitialAd.show();
                else rewardedVideoAd.show();
            }
        });
    }

    public boolean hasAd(int id){
        return loaded[id];
    }

    public void setCallback(Callback call){
        this.call = call;
    }

    final void log(String s){
        Log.v("TAG", "#ADM "+s);
    }

    public interface Callback{
        public void onRewarded(boolean isRewarded);
    }

    public void onResume(){
        rewardedVideoAd.resume(activity);
    }

    public void onPause(){
        rewardedVideoAd.pause(activity);
    }

    public void onDestroy(){
        rewardedVideoAd.destroy(activity);
    }
}
