package es.melvono.busmadrid.apk.engine;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import es.melvono.busmadrid.apk.helper.SystemHelper;

/**
 * Where the app decides on its ads: a banner request only with the user's consent, which the
 * settings screen updates.
 */
public class AdsEngine {
    private static final String PREFERENCE_ADS_CONSENT = "ads_consent";
    private static AdsEngine INSTANCE = null;

    /**
     * Lazily created singleton. All the other methods are static and read nothing from it.
     */
    public static synchronized AdsEngine getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AdsEngine();
        }
        return INSTANCE;
    }

    /**
     * Always the standard banner, whatever the activity.
     */
    public static AdSize getAdSize(Activity activity) {
        return AdSize.BANNER;
    }

    /**
     * Null, meaning no ad, until the user has given consent.
     */
    public static AdRequest getAdRequestBanner(Context context) {
        // A banner request is built only with consent, so callers must handle null.
        return hasConsent(context) ? new AdRequest.Builder().build() : null;
    }

    public static boolean hasConsent(Context context) {
        // Stored as the text "true" or "false". A missing or other value counts as no consent.
        return "true".equals(SystemHelper.getStringSharedPreferences(context, PREFERENCE_ADS_CONSENT));
    }

    /**
     * Flips the stored consent and returns the new value.
     */
    public static boolean updateConsent(Context context) {
        // A missing preference counts as false, so the first call stores true.
        boolean consent = !hasConsent(context);
        SystemHelper.putStringSharedPreferences(context, PREFERENCE_ADS_CONSENT, String.valueOf(consent));
        return consent;
    }
}
