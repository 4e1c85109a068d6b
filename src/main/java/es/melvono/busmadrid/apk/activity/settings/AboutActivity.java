/*
 * Fills the about screen with the app name and the version from SystemHelper, formatted through
 * the about_version string, and sends an analytics event.
 */
package es.melvono.busmadrid.apk.activity.settings;

import android.os.Bundle;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.activity.BaseActivity;
import es.melvono.busmadrid.apk.helper.AnalyticsHelper;
import es.melvono.busmadrid.apk.helper.SystemHelper;

/**
 * About: the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setToolbar(true);
        ((TextView) findViewById(R.id.about_app_name)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, SystemHelper.getAndroidManifestVersionName(this)));
        // Sent on every creation, recreation included.
        AnalyticsHelper.sendAnalyticsAbout(this, FirebaseAnalytics.getInstance(this));
    }
}
