// Stand-in for Start.io's full-screen ad: no network, no screen. loadAd makes it ready five seconds
// later, as a fetch would, and posts onReceiveAd; showing a ready ad posts displayed, the video's
// completion (rewarded video) and hidden, and it is not ready until loaded again. Posts go on the
// main looper.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class StartAppAd extends Ad {
    public enum AdMode {
        FULLPAGE, REWARDED_VIDEO
    }

    private boolean ready;
    private VideoListener videoListener;

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public static void disableAutoInterstitial() {
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public void loadAd(AdMode mode) {
        loadAd(mode, null);
    }

    public void loadAd(AdMode mode, AdEventListener listener) {
        type = mode;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            ready = true;
            if (listener != null) listener.onReceiveAd(this);
        }, 5000);
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        showAd(null);
    }

    public void showAd(AdDisplayListener listener) {
        if (!ready) return;
        ready = false;
        post(() -> {
            if (listener != null) listener.adDisplayed(this);
            if (type == AdMode.REWARDED_VIDEO && videoListener != null) videoListener.onVideoCompleted();
            if (listener != null) listener.adHidden(this);
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
