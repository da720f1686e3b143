/*
 * Android entry point: starts the game with AndroidOperations bound to this activity, keeps the
 * screen awake and manages one interstitial ad. loadAd creates and requests a new ad;
 * displayInterstitial shows it on the UI thread if it has loaded, then requests the next one.
 */
package de.seldanex.honeybearrun.android;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import de.seldanex.honeybearrun.HoneyBearRun;

public class AndroidLauncher extends AndroidApplication {

    private InterstitialAd interstitial;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useWakelock = true;
		initialize(new HoneyBearRun(new AndroidOperations(this)), config);

        //Erstelle Interstitial
        loadAd();
	}


    public void loadAd(){

        // Any exception while creating or requesting the ad is caught and dropped, so the game
        // runs on without an ad.
        try {
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("YOUR_TEST_DEVICE_ID")
                    .build();
            interstitial.loadAd(adRequest);
        } catch (Exception e) {

        }

    }

    public void displayInterstitial() {
        // The ad object is used on the Android UI thread, not on the caller's thread.
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    }
                    // A new ad is requested after every call, whether or not one was shown.
                    loadAd();
                } catch (Exception e) {
                }
            }
        });
    }
}
