/*
 * Runs the Android launcher under Robolectric and checks that it hosts the game with Android
 * platform operations and serves interstitial ads. The private interstitial field is read by
 * reflection, so the ad object can be compared before and after one is shown.
 */
package de.seldanex.honeybearrun.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.InterstitialAd;

import de.seldanex.honeybearrun.HoneyBearRun;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    private static InterstitialAd interstitial(AndroidLauncher launcher) throws Exception {
        Field field = AndroidLauncher.class.getDeclaredField("interstitial");
        field.setAccessible(true);
        return (InterstitialAd) field.get(launcher);
    }

    @Test
    public void startsTheGameWithAndroidOperationsAndShowsAdsOnTheUiThread() throws Exception {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();

        assertSame(launcher, Gdx.app);
        HoneyBearRun game = (HoneyBearRun) launcher.getApplicationListener();
        assertTrue(game.crossOperations instanceof AndroidOperations);
        assertTrue(game.crossOperations.World5Buyed());
        InterstitialAd first = interstitial(launcher);
        assertTrue(first.isLoaded());

        // The game asks from its render thread; the ad is shown once the UI thread runs.
        Thread renderThread = new Thread(game.crossOperations::showAd);
        renderThread.start();
        renderThread.join();
        assertTrue(first.isLoaded());
        // The loaded ad is consumed and a fresh one requested only once the main looper runs its
        // queued tasks, so the check before idle() shows that nothing happened on the render
        // thread.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(first.isLoaded());
        // The field now holds a different ad object, already loaded, in place of the one that was
        // shown.
        InterstitialAd next = interstitial(launcher);
        assertNotSame(first, next);
        assertTrue(next.isLoaded());
    }
}
