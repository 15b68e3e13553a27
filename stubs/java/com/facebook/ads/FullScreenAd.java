// Stand-in for what Audience Network's full-screen ads share: no network, no screen. loadAd makes
// the ad ready (onAdLoaded); showing a ready ad reports it watched and leaves it not ready. All
// posted on the main looper.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class FullScreenAd<L extends AdListener> implements Ad {
    private boolean loaded;
    L listener;

    void load(L adListener) {
        listener = adListener;
        post(() -> {
            loaded = true;
            adListener.onAdLoaded(this);
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        post(this::reportWatched);
    }

    abstract void reportWatched();

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public void destroy() {
        loaded = false;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
