// Stand-in for Google's Mobile Ads SDK, which no registry here serves: a loaded ad is used up by
// show(), which only logs it: nothing is fetched or put on screen.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public void show() {
        if (loaded) {
            Log.i("InterstitialAd", "shown");
            loaded = false;
        }
    }
}
