package es.melvono.busmadrid.apk.activity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import es.melvono.busmadrid.apk.helper.Utils;

/**
 * Records an exception in Crashlytics under a tag, and hands Crashlytics back for a log line.
 */
public class LogHelper {
    /**
     * Records ex, then stores its message under the key tag. It returns the shared instance so the
     * caller can add a log line.
     */
    public static FirebaseCrashlytics create(Exception ex, String tag) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.recordException(ex);
        crashlytics.setCustomKey(tag, Utils.getMessageError(ex));
        return crashlytics;
    }
}
