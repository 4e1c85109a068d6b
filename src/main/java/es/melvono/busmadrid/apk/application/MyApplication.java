package es.melvono.busmadrid.apk.application;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application: keeps its context for the engines that are called without one, and the
 * screen-view tracker.
 */
public class MyApplication extends Application {
    private static Context context;
    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context outlives every activity, so a static reference to it holds no
        // screen. It is null before this runs.
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Synchronized so concurrent first calls create a single tracker.
     */
    public synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(getPackageName());
        }
        return tracker;
    }
}
