/*
 * Starts the app in Robolectric from a plain main method. main runs JUnit on this class and turns
 * the result into an exit code. launch follows each activity start from the splash, and printTexts
 * walks the final window's view tree. Each loop step advances the simulated main looper by one
 * second and, if an activity start is pending, fully builds that activity.
 */
package com.garnoro.gps.fieldarea;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not a test): launches SplashActivity as Android would, runs the main looper
 * until the splash has opened the next screen, prints the texts that screen shows and writes a PNG
 * of it to target/screenshots/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    public static void main(String[] args) {
        // Exit status 0 only when launch passed. Any failure or exception gives 1.
        System.exit(JUnitCore.runClasses(AppLauncher.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Activity activity = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Runs for at most 60 simulated seconds. After that it reports whatever activity is
        // current, even if it is still the splash.
        for (int second = 0; second < 60 && activity instanceof SplashActivity; second++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // Takes the pending start off the shadow's queue. Only one start is followed per
            // simulated second.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                // The intent needs an explicit component. The class is loaded by name and must be
                // an Activity, or forName or asSubclass throws and the run fails.
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Uses the decor view's laid-out size. A zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Native graphics mode makes this draw real pixels.
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/start-screen.png");
        // The path is relative to the working directory. The folder is created first so the stream
        // can open.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    static void printTexts(View view) {
        // isShown is false when this view or any ancestor is hidden, so whole hidden subtrees are
        // skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out. Every shown TextView subclass, such as a button, is printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
