// Stand-in for Google's ads library (not on any registry reached here): an interstitial that is
// ready once loaded, and that show() logs and uses up. Like the real one, it must be shown on the
// UI thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (Looper.myLooper() != Looper.getMainLooper())
            throw new IllegalStateException("show must be called on the main UI thread.");
        Log.i("Ads", "Interstitial " + adUnitId + " shown");
        loaded = false;
    }
}
