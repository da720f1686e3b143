/*
 * Android platform operations: showAd forwards to the launcher's interstitial, World5Buyed always
 * reports world 5 as bought, and buyWorld5 does nothing.
 */
package de.seldanex.honeybearrun.android;

import de.seldanex.honeybearrun.crossPlattform.CrossPlattformOperations;

public class AndroidOperations extends CrossPlattformOperations {

    AndroidLauncher androidLauncher;

    public AndroidOperations(AndroidLauncher androidLauncher) {
        this.androidLauncher = androidLauncher;
    }

    @Override
    public void showAd() {
        androidLauncher.displayInterstitial();
    }

    @Override
    public boolean World5Buyed(){
        return true;
    }

    @Override
    public void buyWorld5(){

    }
}
