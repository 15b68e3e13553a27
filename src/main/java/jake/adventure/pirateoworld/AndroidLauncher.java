package jake.adventure.pirateoworld;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.savegame.SavesRestoring;

import jake.adventure.pirateoworld.interfaces.Billing;
import jake.adventure.pirateoworld.interfaces.Communicator;
import jake.adventure.pirateoworld.utils.PurchaseItem;

import java.util.ArrayList;
import java.util.Calendar;

import wuxie.mktoast;

/**
 * Android entry point. It hosts the libGDX game view and carries out the game's Communicator calls
 * for ads, purchases, sharing, dialogs and store links.
 */
public class AndroidLauncher extends AndroidApplication implements Communicator  {
    private Ads ads;

    protected Context cont;
	View gameView;
	RelativeLayout layout;
	Main main;
	Calendar cal;
	private BillingManager billingManager;

	@Override
    protected void onCreate (final Bundle savedInstanceState) {
		SavesRestoring.DoSmth(this);
		mktoast.huluxia(this);
        super.onCreate(savedInstanceState);
		cont = getApplicationContext();
		layout = new RelativeLayout(this);
		// Window features have to be requested before setContentView below, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		main = new Main(this);
		gameView = initializeForView(main);
		layout.addView(gameView);
		setContentView(layout);

		cal = Calendar.getInstance();
        // Ads and billing are created after the game view is set up. Ads receives this activity
        // and casts it back to AndroidLauncher.
        ads = new Ads(this);
        billingManager = new BillingManager(this);

    }

	@Override
	public boolean isPremium(){
        // The premium flag lives in a private preferences file named after the package, and it
        // reads false until setPremium has run.
        SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        return prefs.getBoolean("PREMIUM", false);
	}

	@Override
	public void setPremium(){
        SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("PREMIUM", true);
        // apply writes to disk in the background, but isPremium sees the new value at once through
        // the in-memory copy.
        editor.apply();
	}

    @Override
    public void purchaseRealProduct (int id, Billing billing) {
        // Ids 0 to 3 map to store product ids, and any other id does nothing.
        switch (id){
            case 0:
                billingManager.purchase(this, "diamond_low", billing);
                break;
            case 1:
                billingManager.purchase(this, "diamond_medium", billing);
                break;
            case 2:
                billingManager.purchase(this, "diamond_high", billing);
                break;
            case 3:
                billingManager.purchase(this, "premium_unlock", billing);
                break;
        }
    }

    @Override
    public ArrayList<PurchaseItem> priceList(){
        return billingManager.getPriceList();
    }

	@Override
	public void showPrivacyAgreement(){
        // The WebView and dialog are built inside runOnUiThread, because game calls may arrive off
        // the UI thread.
        runOnUiThread(new Runnable(){
            @Override public void run(){
                WebView webView = new WebView(AndroidLauncher.this);
                webView.loadUrl("file:///android_asset/privacy.html");
                // The dialog is not cancelable, so back cannot dismiss it and the player must
                // either agree or exit.
                new AlertDialog.Builder(AndroidLauncher.this)
                        .setTitle("Privacy Policy")
                        .setView(webView)
                        .setNegativeButton("Exit", new DialogInterface.OnClickListener(){
                            @Override public void onClick(DialogInterface dialog, int which){
                                main.privacyAgree(false);
                                exitapp();
                            }
                        })
                        .setPositiveButton("Agree & Continue", new DialogInterface.OnClickListener(){
                            @Override public void onClick(DialogInterface dialog, int which){
                                main.privacyAgree(true);
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        });
	}

    @Override
    public String getPackage(){
        return getApplicationContext().getPackageName();
    }

    @Override
    public void openURL(){
        // The game is asked to exit first. One second later the store opens through the market:
        // scheme, or through the https page when no app handles that scheme.
        exitapp();
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    String marketUrl = "market://details?id=" + getPackage();
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    String marketUrl = "https://play.google.com/store/apps/details?id=" + getPackage();
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
                    startActivity(myAppLinkToMarket);
                }
            }
        }, 1000);
    }

	@Override
	public void openAdURL (final String s){
		// s is used as a package id. It gets the same market-then-web fallback after one second,
		// but the game is not exited.
		handler.postDelayed(new Runnable() {
			public void run() {
				try {
					String marketUrl = "market://details?id=" + s;
					Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
					startActivity(myAppLinkToMarket);
				} catch (ActivityNotFoundException e) {
					String marketUrl = "https://play.google.com/store/apps/details?id=" + s;
					Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
					startActivity(myAppLinkToMarket);
				}
			}
		}, 1000);
	}

    @Override
    public void showDialog(final String title, final String desc, final String urlMarket){
        runOnUiThread(new Runnable() {
            @Override public void run() {
                Utils.dialogMessage(AndroidLauncher.this, title, desc, urlMarket, new Utils.Listener() {
                    @Override
                    public void skip(boolean b) {
                        main.skipUpdate(b);
                    }
                });
            }
        });
    }

	@Override
	public void exitapp(){
		// Return reminders are scheduled only when notifications are on, and always before the
		// exit call.
		if (main.notifOn()){
			Utils.setNotification(this, cal, 363, "Ready for new Adventure?", 17*60);
			Utils.setNotification(this, cal, 432, "Claim your 30,000 coins now!", 48*60);
		}
		Gdx.app.exit();
	}

    @Override
	public void share (final String title){
        String whtsApp = Utils.getStr(this, R.string.app_name) + " is a best remake for Super Platformer Adventure. I've complete level "+title+", try to beat me! Playstore https://play.google.com/store/apps/details?id="+getPackage();
        Intent iWhatsapp = new Intent();
        iWhatsapp.setAction(Intent.ACTION_SEND);
        iWhatsapp.putExtra(Intent.EXTRA_TEXT, whtsApp);
        iWhatsapp.setType("text/plain");
        startActivity(iWhatsapp);
    }

	@Override
	public void share(){
		String whtsApp = Utils.getStr(this, R.string.app_name)+" is the best remake of Super Platformer Adventure i've everrrr seen. Give a try! Playstore https://play.google.com/store/apps/details?id="+getPackage();
		Intent iWhatsapp = new Intent();
		iWhatsapp.setAction(Intent.ACTION_SEND);
		iWhatsapp.putExtra(Intent.EXTRA_TEXT, whtsApp);
		iWhatsapp.setType("text/plain");
		startActivity(iWhatsapp);
	}

	@Override
	public boolean dailyCoins(){
		int today = currentTime();
		// This is true only when the current day value exceeds the stored last-open value, so
		// repeated calls on the same day return false.
		return today>main.menu.getLastOpen();
	}

	@Override
	public int currentTime(){
		// cal is captured once in onCreate, so this keeps the launch day's value for the
		// activity's whole life. For example, year Y with day-of-year 40 gives Y*366 + 40.
		return cal.get(Calendar.YEAR)*366+cal.get(Calendar.DAY_OF_YEAR);
	}

	@Override
	public void showInterstitial(){
	    // Premium players never see interstitials. Reward videos are not checked against premium.
	    if (!isPremium())
            ads.showInterstitial();
	}


    @Override
    public boolean hasReward(){
        return ads.hasReward();
    }

	@Override
	public void showRewardVideo(final boolean life){
        ads.showReward(new Ads.RewardListener(){
            @Override public void onRewarded(boolean hasReward){
                main.postReward(hasReward, life);
            }
        });

	}
	@Override
	public void showRewardVideoOnLoad(boolean b, final boolean life){
        // Passing b as false cancels a pending show-on-load request instead of starting one.
        if (b) ads.showRewardVideoOnLoaded(new Ads.RewardListener(){
            @Override public void onRewarded(boolean hasReward){
                main.postReward(hasReward, life);
            }
        });
        else ads.abortRewardVideoOnLoaded();
	}

    @Override
    public void showBannerAd(final boolean show){
    }

    private void log(String s){
        Log.v("ADVERT", "Advert ## " + s);
    }

    @Override
    public void onStart (){
        super.onStart();
        ads.onStart();
    }

    @Override
    public void onPause (){
        super.onPause();
        ads.onPause();
    }

    @Override
    public void onResume (){
        super.onResume();
        ads.onResume();
    }

    @Override
    public void onStop (){
        super.onStop();
        ads.onStop();
    }

    @Override
    public void onBackPressed() {
        if (ads.onBackPressed()) return;
        super.onBackPressed();
    }

    @Override
    public void onDestroy (){
        super.onDestroy();
        ads.onDestroy();
    }
}
