/*
 * Wires three settings rows. Each click runs its action and then confirms it with a snackbar on
 * the tapped view: deleting every favourite from the user database, clearing the search history
 * that MainActivity fills, and toggling the ads consent.
 */
package es.melvono.busmadrid.apk.activity.settings;

import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.view.Menu;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.activity.BaseActivity;
import es.melvono.busmadrid.apk.database.DatabaseUserDataHelper;
import es.melvono.busmadrid.apk.engine.AdsEngine;
import es.melvono.busmadrid.apk.helper.AnalyticsHelper;
import es.melvono.busmadrid.apk.helper.SnackBarUtils;
import es.melvono.busmadrid.apk.model.SearcherSuggestionProvider;

/**
 * Settings: delete the favourites, clear the search history and update the ads consent.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setToolbar(true);
        findViewById(R.id.settings_delete_favorites).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes all favourites in one call; the snackbar follows straight after on the
                // tapped view.
                DatabaseUserDataHelper.deleteStopAllFavoriteOrder(SettingsActivity.this);
                SnackBarUtils.settingsDeleteFavorites(view, SettingsActivity.this);
            }
        });
        findViewById(R.id.settings_delete_history_searches).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same authority and mode as MainActivity's saveRecentQuery, so it clears
                // the queries saved there.
                new SearchRecentSuggestions(SettingsActivity.this, SearcherSuggestionProvider.AUTHORITY, SearcherSuggestionProvider.MODE).clearHistory();
                SnackBarUtils.settingsDeleteHistorySearches(view, SettingsActivity.this);
            }
        });
        findViewById(R.id.settings_privacy_ads_consent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // updateConsent flips the stored value, so each tap toggles consent: with nothing
                // stored, hasConsent is false and the first tap stores true, and the next stores
                // false.
                AdsEngine.updateConsent(SettingsActivity.this);
                SnackBarUtils.settingsPrivacyAdsConsent(view, SettingsActivity.this);
            }
        });
        AnalyticsHelper.sendAnalyticsSettings(this, FirebaseAnalytics.getInstance(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        inflateSearchMenu(R.menu.menu_base, menu);
        return true;
    }
}
