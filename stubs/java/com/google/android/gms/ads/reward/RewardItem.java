// Stand-in for AdMob's reward item: no member is read.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
