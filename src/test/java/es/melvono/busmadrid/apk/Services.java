package es.melvono.busmadrid.apk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import es.melvono.busmadrid.apk.database.DatabaseHelper;
import es.melvono.busmadrid.apk.database.DatabaseUserDataHelper;

import es.melvono.busmadrid.apk.service.HttpService;
import replacement.ReplacementServer;

/**
 * Points the app's services at the replacement server (or at a closed port), and waits for
 * asynchronous work by running the main looper.
 */
public final class Services {
    /**
     * One server for the whole JVM, started on first use and kept for later tests.
     */
    private static ReplacementServer server;

    public static synchronized void useReplacementServer() {
        try {
            if (server == null) {
                server = ReplacementServer.start();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // Set on every call, since useNoServer or a test may have pointed the services elsewhere.
        System.setProperty(HttpService.LOCAL_BASE_URL_SETTING, server.baseUrl());
    }

    /** Every service call then fails to connect. */
    public static void useNoServer() {
        System.setProperty(HttpService.LOCAL_BASE_URL_SETTING, "http://127.0.0.1:9");
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        // 20000 ms. The condition is polled every 20 ms, which gives worker threads time to post
        // their results.
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            // A timeout, or a failed assertion inside the condition, passes through unwrapped.
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Runs main-looper work that was already queued when the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Drops what outlives a test in this JVM: the database helpers bound to an earlier test's
     * files, and Material's snackbar queue (a queued snackbar would never show).
     */
    public static void reset() {
        DatabaseHelper.mInstance = null;
        DatabaseUserDataHelper.mInstance = null;
        try {
            // The field names must match SnackbarManager's private fields. If they change, every
            // test fails here instead of keeping a queued snackbar; getInstance is static, hence
            // invoke(null).
            Class<?> manager = Class.forName("com.google.android.material.snackbar.SnackbarManager");
            Method getInstance = manager.getDeclaredMethod("getInstance");
            getInstance.setAccessible(true);
            for (String name : new String[]{"currentSnackbar", "nextSnackbar"}) {
                Field field = manager.getDeclaredField(name);
                field.setAccessible(true);
                field.set(getInstance.invoke(null), null);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
