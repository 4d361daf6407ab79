/*
 * Robolectric tests of app start-up. The splash hands off to the start screen, and each
 * start-screen button opens its own screen. The application class fills the ad ids in AppConfig
 * and derives the store-user flag from the installer package. The application's onCreate has
 * already run when each test starts, which the last two tests depend on.
 */
package com.garnoro.gps.fieldarea;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.prefs.store.util.PrefStore;
import com.garnoro.gps.fieldarea.calculator.LandCalculatorToolsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Test
    public void splashOpensStartScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the looper's clock past the splash's delayed steps so it reaches its hand-off.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startScreenEntriesOpenTheirScreens() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        int[] buttons = {R.id.start_btn_area, R.id.start_btn_distance, R.id.start_btn_saved,
                R.id.start_btn_calculator, R.id.start_btn_info};
        Class<?>[] screens = {MapAreaCalculatorActivity.class, MapAreaCalculatorActivity.class,
                SavedMeasureListActivity.class, LandCalculatorToolsActivity.class, InfoActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            start.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(start).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // The area and distance buttons both open the map screen and differ only in the
            // measure type extra: 1 for area, 2 for distance. A 0 would mean the extra is missing.
            if (i < 2) {
                assertEquals(i + 1, next.getIntExtra(MapAreaCalculatorActivity.EXTRA_MEASURE_TYPE, 0));
            }
        }
        // Back on the start screen finishes it.
        start.onBackPressed();
        assertTrue(start.isFinishing());
    }

    @Test
    public void startUpReadsAdIdsFromNativeLib() {
        // FireBaseInitializeApp.onCreate ran before the test.
        String[] ids = {AppConfig.admobAppId, AppConfig.appOpenAdUnitId, AppConfig.bannerAdUnitId,
                AppConfig.nativeAdUnitId, AppConfig.interstitialAdUnitId, AppConfig.rewardedAdUnitId,
                AppConfig.rewardedInterstitialAdUnitId};
        // The seven ids, in this AppConfig order, must equal StringADMobCode's result split on
        // "::", and none of them may be empty.
        String joined = ((FireBaseInitializeApp) RuntimeEnvironment.getApplication()).StringADMobCode();
        assertEquals(joined, String.join("::", ids));
        for (String id : ids) {
            assertFalse(id.isEmpty());
        }
    }

    @Test
    public void storeUserFlagFollowsInstaller() {
        FireBaseInitializeApp app = (FireBaseInitializeApp) RuntimeEnvironment.getApplication();
        // Read with a default of true, so false proves that onCreate stored false for an install
        // not made by the store.
        assertFalse(PrefStore.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", true));

        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), "com.android.vending", "com.android.vending");
        // Setting the store as installer and running onCreate again flips the stored flag to true.
        app.onCreate();
        assertTrue(PrefStore.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false));
    }
}
