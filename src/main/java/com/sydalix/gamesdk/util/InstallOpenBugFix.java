package com.sydalix.gamesdk.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

/**
 * After an install from a package installer, tapping the launcher icon can start the launcher
 * activity again on top of its own task. Such a second copy is finished as soon as it is created.
 */
public final class InstallOpenBugFix {
    private static boolean registered;

    private InstallOpenBugFix() {
    }

    public static synchronized void bugFix(Application application) {
        // Repeat calls do nothing, so the callbacks are registered once per process.
        if (registered) return;
        registered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The task's root activity is always kept; only an extra copy above it is checked.
                if (activity.isTaskRoot()) return;
                Intent intent = activity.getIntent();
                // Only MAIN intents with the LAUNCHER category are finished, so other activities
                // started into the task run normally.
                if (intent != null && Intent.ACTION_MAIN.equals(intent.getAction())
                        && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                    // Finishing in onCreate ends the copy before it is shown, leaving the existing
                    // task as it was.
                    activity.finish();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
