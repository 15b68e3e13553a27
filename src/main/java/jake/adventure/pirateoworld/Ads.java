package jake.adventure.pirateoworld;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

/**
 * Chooses among five ad networks and limits how often interstitials and reward videos are shown.
 * SPLASH and REWARD index every two-element array here and in AdmobAds.
 */
class Ads{
    public static final int SPLASH = 0;
    public static final int REWARD = 1;
    private boolean[] capping = {false,false};
    private long[] cappingFreq = new long[2];
    private Runnable[] cappingTrigger = new Runnable[2];
    private Handler handler = new Handler();

    private AdmobAds admobAds;
    private FacebookAds facebookAds;
    private ChartBoostAds chartBoostAds;
    private MyUnityAds unityAds;
    private StartAppAds startAppAds;

    private boolean showRewardVideoOnLoaded = false;
    private RewardListener rewardListener;
    private boolean isWaitingForReward;

    /**
     * context must be an AndroidLauncher. The network wrappers cast it, so any other context
     * throws ClassCastException.
     */
    Ads (Context context){
        LoadListener loadListener = new LoadListener(){
            @Override
            public void onRewardLoaded(){
                // The flag is cleared before showing, so a later load does not start a second
                // video.
                if (showRewardVideoOnLoaded){
                    showRewardVideoOnLoaded = false;
                    showReward(rewardListener);
                }
            }
        };
        admobAds = new AdmobAds(loadListener, (AndroidLauncher)context);
        facebookAds = new FacebookAds(loadListener, (Activity)context);
        chartBoostAds = new ChartBoostAds(loadListener, (AndroidLauncher)context);
        startAppAds = new StartAppAds(loadListener, (AndroidLauncher)context);
        unityAds = new MyUnityAds(loadListener, (AndroidLauncher)context);

        // Interstitials wait 60000*2 = 120000 ms (two minutes) between shows, reward videos 1000
        // ms.
        setFrequencyCapping(60000*2, 1000L);
    }

    boolean hasReward(){
        return admobAds.hasAd(REWARD) || facebookAds.hasAd(REWARD) || chartBoostAds.hasAd(REWARD) || startAppAds.hasAd(REWARD) || unityAds.hasAd(REWARD);
    }

    boolean hasActionReward(){
        return false;
    }

    void showInterstitial(){
        log("Show Interstitial");
        if (capping[SPLASH]){
            log("Cancel Interstitial, capping frequency not reach");
        }
        else{
            boolean isShown = false;
            // Networks are tried in a fixed order, and only the first one with a ready ad is
            // shown.
            if(admobAds.hasAd(SPLASH)){
                admobAds.showAd(SPLASH);
                isShown = true;
            }
            else if(facebookAds.hasAd(SPLASH)){
                facebookAds.showAd(SPLASH);
                isShown = true;
            }
            else if(chartBoostAds.hasAd(SPLASH)){
                chartBoostAds.showAd(SPLASH);
                isShown = true;
            }
            else if(unityAds.hasAd(SPLASH)){
                unityAds.showAd(SPLASH);
                isShown = true;
            }
            else if(startAppAds.hasAd(SPLASH)){
                startAppAds.showAd(SPLASH);
                isShown = true;
            }
            // Capping starts only when something was shown, so a miss leaves the next call free to
            // try again.
            if (isShown) setCapping(SPLASH);
        }
    }

    void showActionReward(final ActionRewardListener listener){
    }

    void showReward(final RewardListener listener){
        log("Show Reward Video");
        // This is set before any branch, so confirmReward delivers exactly one result per call,
        // whether it comes from the capped path, the empty path or a network callback.
        isWaitingForReward = true;
        if (capping[REWARD]){
            log("Cancel Reward Video, capping frequency not reach");
            // A capped request is reported to the listener as not rewarded rather than left
            // pending.
            confirmReward(listener, false);
        }
        else{
            boolean isShown = false;
            if(admobAds.hasAd(REWARD)){
                admobAds.setCallback(getAdmobListener(listener));
                admobAds.showAd(REWARD);
                isShown = true;
            }
            else if(facebookAds.hasAd(REWARD)){
                facebookAds.setCallback(getFBListener(listener));
                facebookAds.showAd(REWARD);
                isShown = true;
            }
            else if(chartBoostAds.hasAd(REWARD)){
                chartBoostAds.setCallback(getCboostListener(listener));
                chartBoostAds.showAd(REWARD);
                isShown = true;
            }
            else if(unityAds.hasAd(REWARD)){
                unityAds.setCallback(getUnityListener(listener));
                unityAds.showAd(REWARD);
                isShown = true;
            }
            else if(startAppAds.hasAd(REWARD)){
                startAppAds.setCallback(getStartListener(listener));
                startAppAds.showAd(REWARD);
                isShown = true;
            }
            else{
                // No network has a ready video, so the listener gets false at once.
                confirmReward(listener, false);
            }
            if (isShown) setCapping(REWARD);
        }
    }
    void showRewardVideoOnLoaded(RewardListener listener){
        if (hasReward()) showReward(listener);
        else {
            // Only the latest listener is kept. An earlier pending one is replaced without being
            // called.
            showRewardVideoOnLoaded = true;
            rewardListener = listener;
        }
    }
    void abortRewardVideoOnLoaded(){
        showRewardVideoOnLoaded = false;
    }
    private void confirmReward(RewardListener listener, boolean b){
        // A network may report more than once per video, as AdmobAds does on leaving the app and
        // again on close. Only the first report reaches the listener until the next showReward.
        if (isWaitingForReward){
            isWaitingForReward = false;
            listener.onRewarded(b);
        }
    }
    private void setFrequencyCapping(long splash, long reward){
        cappingFreq[SPLASH] = splash;
        cappingFreq[REWARD] = reward;
        cappingTrigger[SPLASH] = new Runnable(){
            @Override public void run(){
                capping[SPLASH] = false;
            }
        };
        cappingTrigger[REWARD] = new Runnable(){
            @Override public void run(){
                capping[REWARD] = false;
            }
        };
    }
    private void setCapping(int state){
        capping[state] = true;
        // The reset runs on this object's handler and clears the cap after cappingFreq[state] ms.
        handler.postDelayed(cappingTrigger[state], cappingFreq[state]);
    }
    private AdmobAds.Callback getAdmobListener(final RewardListener listener){
        return new AdmobAds.Callback(){
            @Override public void onRewarded(boolean hasReward){
                confirmReward(listener, hasReward);
            }
        };
    }
    private ChartBoostAds.Callback getCboostListener(final RewardListener listener){
        return new ChartBoostAds.Callback(){
            @Override public void onRewarded(boolean hasReward){
                confirmReward(listener, hasReward);
            }
        };
    }
    private MyUnityAds.Callback getUnityListener(final RewardListener listener){
        return new MyUnityAds.Callback(){
            @Override public void onRewarded(boolean hasReward){
                confirmReward(listener, hasReward);
            }
        };
    }
    private StartAppAds.Callback getStartListener(final RewardListener listener){
        return new StartAppAds.Callback(){
            @Override public void onRewarded(boolean hasReward){
                confirmReward(listener, hasReward);
            }
        };
    }
    private FacebookAds.Callback getFBListener(final RewardListener listener){
        return new FacebookAds.Callback(){
            @Override public void onRewarded(boolean hasReward){
                confirmReward(listener, hasReward);
            }
        };
    }

    public interface RewardListener{
        public void onRewarded(boolean hasReward);
    }

    public interface ActionRewardListener{
        public void onActionRewarded(boolean hasReward);
    }

    public interface LoadListener{
        public void onRewardLoaded();
    }

    void onResume(){
        admobAds.onResume();
        chartBoostAds.onResume();
    }

    void onPause(){
        admobAds.onPause();
        chartBoostAds.onPause();
    }

    void onStart(){
        chartBoostAds.onStart();
    }

    void onStop(){
        chartBoostAds.onStop();
    }

    void onDestroy(){
        admobAds.onDestroy();
        chartBoostAds.onDestroy();
        facebookAds.onDestroy();
    }

    boolean onBackPressed (){
        return chartBoostAds.onBackPressed();
    }

    private void log(String s){
        Log.v("ADVERT", "Advert ## " + s);
    }
}
