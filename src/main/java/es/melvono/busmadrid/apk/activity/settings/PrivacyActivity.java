/*
 * Shows the privacy layout with an up button and sends an analytics event each time the activity
 * is created.
 */
package es.melvono.busmadrid.apk.activity.settings;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.activity.BaseActivity;
import es.melvono.busmadrid.apk.helper.AnalyticsHelper;

/**
 * The privacy statement.
 */
public class PrivacyActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        setToolbar(true);
        AnalyticsHelper.sendAnalyticsPrivacy(this, FirebaseAnalytics.getInstance(this));
    }
}
