/*
 * Wraps Unity Ads for one interstitial and one rewarded placement, with ids read from Android
 * string resources. The constructor starts the SDK and registers a listener that reports reward
 * readiness to Ads.LoadListener and finished reward videos to the Callback set through
 * setCallback. Index 0 means interstitial and 1 means reward throughout.
 */
package jake.adventure.pirateoworld;

import android.app.Activity;
import android.util.Log;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class MyUnityAds
{
	private static final boolean DEBUG = false;
	private static final boolean ENABLE = true;

	private Activity activity;
	public interface Callback
	{
		void onRewarded(boolean reward);
	}
	private Callback call;
	private String interstitial;
	private String reward;

	MyUnityAds(final Ads.LoadListener loadListener,Activity a)
	{
		// With ENABLE off, no fields are set and the SDK is never started.
		if (!ENABLE) return;

		activity = a;
		interstitial = activity.getResources().getString(R.string.unityInterstitial);
		reward = activity.getResources().getString(R.string.unityReward);
		UnityAds.initialize(activity, activity.getResources().getString(R.string.unityID),DEBUG);



		UnityAds.addListener(new IUnityAdsListener() {
			@Override
			public void onUnityAdsReady(String placementId) {
				log("onUnityAdsReady "+placementId);

				// Only the reward placement's readiness is reported; the interstitial's is only
				// logged.
				if (placementId.equals(reward))
				{
					loadListener.onRewardLoaded();
				}
			}

			@Override
			public void onUnityAdsStart(String placementId) {
				log("onUnityAdsStart "+placementId);
			}

			@Override
			public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
				log("onUnityAdsFinish "+placementId+" finishState "+finishState);

				if (placementId.equals(reward))
				{
					if (call != null)
					{
						// Only a COMPLETED finish earns the reward. Skipped or failed finishes
						// report false.
						if (finishState == UnityAds.FinishState.COMPLETED)call.onRewarded(true);
						else call.onRewarded(false);
					}
				}
			}

			@Override
			public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
				log("onUnityAdsError "+unityAdsError+" message "+s);
			}
		});
	}

	void showAd(int index)
	{
		// Indexes other than 0 and 1 show nothing.
		if (index == 0)
		{
			UnityAds.show(activity,interstitial);
		}
		else if (index == 1)
		{
			UnityAds.show(activity,reward);
		}
	}

	boolean hasAd(int index){
		if (!ENABLE) return false;

		if (!UnityAds.isInitialized()) return false;
		String place = "";
		if (index == 0) place = interstitial;
		else if (index == 1) place = reward;

		// An ad counts as available only when its placement state is READY.
		return UnityAds.getPlacementState(place).equals(UnityAds.PlacementState.READY);
	}

	void setCallback(Callback c)
	{
		this.call = c;
	}

	private void log(String msg){
		Log.v("UADS","Unity// "+msg);
	}
}
