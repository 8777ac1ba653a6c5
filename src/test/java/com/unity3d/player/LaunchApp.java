/*
 * Test entry point that builds the manifest's launcher activity under Robolectric;
 * CustomUnityPlayerActivityTest gets every activity it tests from launch(), and run() drives one
 * launch with the log printed.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android does, with Robolectric as its host: the launcher activity from the
 * manifest, through create, start, resume and window focus, then the main looper, printing the
 * app's log. Run with {@code mvn -q test -Dtest=LaunchApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    /** Launches the manifest's launcher activity up to onCreate; the caller drives the rest. */
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        // Android's runtime always has a default uncaught-exception handler, which Bugly hands on to.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> throwable.printStackTrace());
        }
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent is the manifest's MAIN and LAUNCHER activity; if there is none it is
        // null and the next line throws.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        System.out.println("Launching " + intent.getComponent().flattenToShortString());
        // Class.forName throws ClassNotFoundException for a class that is not on the classpath,
        // and asSubclass throws ClassCastException for one that is not an Activity.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).create();
    }

    @Test
    public void run() throws Exception {
        // Every log line is printed to standard output as it is written.
        ShadowLog.stream = System.out;
        launch().start().resume().visible().windowFocusChanged(true);
        // Runs the posted main-looper work so that its log lines print too.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
