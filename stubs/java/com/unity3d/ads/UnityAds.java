// Stand-in for the Unity Ads SDK: no network, no screen. initialize starts afresh (no listener,
// nothing loaded). A placement loads the first time it is named (getPlacementState or show) and
// again when named after being shown: it turns READY and onUnityAdsReady is posted. show of a
// READY placement posts onUnityAdsStart and onUnityAdsFinish(COMPLETED) and leaves it NOT_AVAILABLE.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnityAds {
    public enum FinishState {
        COMPLETED
    }

    public enum PlacementState {
        READY, NOT_AVAILABLE, WAITING
    }

    public enum UnityAdsError {
    }

    private static boolean initialized;
    private static final List<IUnityAdsListener> listeners = new ArrayList<>();
    private static final Map<String, PlacementState> states = new HashMap<>();

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, boolean testMode) {
        listeners.clear();
        states.clear();
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static PlacementState getPlacementState(String placementId) {
        PlacementState state = states.get(placementId);
        if (state == null || state == PlacementState.NOT_AVAILABLE) {
            states.put(placementId, PlacementState.WAITING);
            post(() -> {
                states.put(placementId, PlacementState.READY);
                for (IUnityAdsListener l : listeners) l.onUnityAdsReady(placementId);
            });
            return PlacementState.WAITING;
        }
        return state;
    }

    public static void show(Activity activity, String placementId) {
        if (getPlacementState(placementId) != PlacementState.READY) return;
        states.put(placementId, PlacementState.NOT_AVAILABLE);
        post(() -> {
            for (IUnityAdsListener l : listeners) l.onUnityAdsStart(placementId);
            for (IUnityAdsListener l : listeners) l.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
