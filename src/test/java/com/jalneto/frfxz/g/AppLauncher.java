/*
 * Drives the app through its chain of screens under Robolectric. It starts from the package's
 * launch intent and builds each requested activity. Around the new screen's setup it pauses the
 * old one, then stops it and destroys it if it is finishing. It drains the main looper so posted
 * and delayed work runs, then takes the next started intent from the application. The loop ends
 * when a screen starts nothing more, and the last screen's first content view, if it is a WebView,
 * has its last loaded URL printed.
 */
package com.jalneto.frfxz.g;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, not a test: runs the app under Robolectric from the manifest's launcher activity, the
 * way Android moves between screens, and prints the app's log.
 * mvn test -Dtest=AppLauncher -Dcmge.account=NAME
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        // Set before any activity exists, so log lines from the first onCreate are printed too.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // When the manifest names no launcher activity this is null and the loop does not run.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> front = null;
        while (next != null) {
            // The intent's component names the class; asSubclass throws ClassCastException if that
            // class is not an Activity.
            Class<? extends Activity> screen =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("--- " + screen.getSimpleName());
            ActivityController<? extends Activity> started = Robolectric.buildActivity(screen, next);
            // Pausing the current screen before the new one's setup, and stopping it after,
            // follows Android's order: old pauses, new is created, started and resumed, then old
            // stops.
            if (front != null) {
                front.pause();
            }
            started.setup();
            if (front != null) {
                front.stop();
                // Only screens that called finish() are destroyed; the others stay stopped, as in
                // a back stack.
                if (front.get().isFinishing()) {
                    front.destroy();
                }
            }
            front = started;
            // Runs every queued main-looper task, delayed ones included, advancing the clock, so a
            // start scheduled after a delay happens here.
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();
            // Takes and removes the next recorded start; null ends the loop.
            next = shadowOf(app).getNextStartedActivity();
        }
        // The first child of android.R.id.content is the view the activity passed to
        // setContentView.
        View content = ((ViewGroup) front.get().findViewById(android.R.id.content)).getChildAt(0);
        if (content instanceof WebView) {
            System.out.println("--- loaded " + shadowOf((WebView) content).getLastLoadedUrl());
        }
    }
}
