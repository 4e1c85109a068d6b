/*
 * Static helpers for Android plumbing: running AsyncTasks on a parallel or serial executor,
 * reading the app's version name, reading and writing strings in the default SharedPreferences,
 * and checking network state. Each method that takes a Context returns an empty or false value, or
 * does nothing, when that Context is null.
 */
package es.melvono.busmadrid.apk.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

@SuppressWarnings("unused")
public class SystemHelper {

    /**
     * Runs on the shared thread pool, so tasks started here may overlap; an AsyncTask instance
     * still runs only once, and a second execute throws.
     */
    public static <T> void executeAsyncTask(AsyncTask<T, ?, ?> asyncTask, T... params) {
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * Uses the default serial executor, so tasks started this way run one after another in start
     * order.
     */
    public static <T> void executeAsyncTaskNoParallel(AsyncTask<T, ?, ?> asyncTask, T... params) {
        asyncTask.execute(params);
    }

    /**
     * Returns "" when context is null or the package lookup fails, so callers get no exception.
     */
    public static String getAndroidManifestVersionName(Context context) {
        String result = "";

        try {
            if (context != null) {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                result = pInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("SystemHelper", e.getMessage());
            FirebaseCrashlytics.getInstance().log(e.getMessage());
            Log.e("SystemHelper", "getVersionName - Unable get versionName " + e.getMessage());
        }

        return result;
    }

    /**
     * Gives "" for a null context, a null or empty key, or a key never stored, so absence and a
     * stored empty value look the same.
     */
    public static String getStringSharedPreferences(Context context, String key) {
        String s = "";

        if (context != null
                && key != null
                && !key.equals("")) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            if (prefs != null) {
                s = prefs.getString(key, "");
            }
        }

        return s;
    }

    public static void putStringSharedPreferences(Context context, String key, String value) {
        if (context != null
                && key != null
                && value != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            if (prefs != null) {
                SharedPreferences.Editor edit = prefs.edit();

                edit.putString(key, value);

                // commit writes synchronously and returns false on failure; it is tried at most
                // three times, and a value still unwritten after that is dropped without notice.
                int i = 0;
                boolean bCommitSuccess = false;
                while (!bCommitSuccess && i < 3) {
                    bCommitSuccess = edit.commit();
                    i += 1;
                }
            }
        }
    }


    public static boolean checkNetworkIsConnected(Context context) {
        boolean result = false;

        if (context != null) {
            ConnectivityManager connManager;

            connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // No active network gives null, which maps to false; a link that is still connecting
            // already counts as connected.
            NetworkInfo netInfo = connManager.getActiveNetworkInfo();

            if (netInfo != null
                    && netInfo.isConnectedOrConnecting()) {
                result = true;
            }
        }

        return result;
    }
}
