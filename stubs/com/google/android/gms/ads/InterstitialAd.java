/*
 * Stand-in for the ad service's interstitial ad, with only the members this app calls. It reaches
 * no network and shows nothing: loading marks the ad loaded, and show() uses it up.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void loadAd() {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
