// Stand-in for Start.io's ad base type: it tells the mode it was loaded for.
package com.startapp.sdk.adsbase;

public class Ad {
    StartAppAd.AdMode type;

    public StartAppAd.AdMode getType() {
        return type;
    }
}
