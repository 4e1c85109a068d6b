/*
 * Screen showing one incident: it takes the Incident from the launching intent and places an
 * IncidentDetailFragment for it. On a fresh start it also adds a banner ad and sends an analytics
 * event. The options menu wires a SearchView and a file button, shown only when an incident was
 * received, that opens the incident's link through NavigationHelper. The ad view created in
 * onCreate is resumed in onResume and destroyed in onDestroy.
 */
package es.melvono.busmadrid.apk.activity.incident;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.activity.BaseActivity;
import es.melvono.busmadrid.apk.activity.incident.fragment.IncidentDetailFragment;
import es.melvono.busmadrid.apk.engine.AdsEngine;
import es.melvono.busmadrid.apk.helper.AnalyticsHelper;
import es.melvono.busmadrid.apk.helper.NavigationHelper;
import es.melvono.busmadrid.apk.model.Incident;

public class IncidentDetailActivity extends BaseActivity {

    public Incident incident;
    public AdView adView;
    public RelativeLayout adContainerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incident_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle(R.string.subtitle_activity_incidents_detail);
        setSupportActionBar(toolbar);

        // optional
        ActionBar ab = getSupportActionBar();
        if(ab != null){
            ab.setDisplayHomeAsUpEnabled(true);
        }


        Intent intent = getIntent();
        if (intent != null) {
            // The result is null when the extra is absent; the fragment then gets a null incident
            // and the file button stays hidden.
            incident = (Incident) intent.getSerializableExtra("paramIncident");
            // After a restore the fragment manager brings back the fragment already added.
            if (savedInstanceState == null) {
                IncidentDetailFragment fragment = IncidentDetailFragment.newInstance(incident);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, fragment)
                        .commit();
            }
        }

        // The ad and analytics run only on a fresh creation; after a restore adView stays null, so
        // onResume and onDestroy skip it.
        if (savedInstanceState == null) {

            // Banner Ad
            adContainerView = findViewById(R.id.adView);
            // The banner is only built when the layout has the container.
            if (adContainerView != null) {
                adView = new AdView(this);
                adView.setAdUnitId(getString(R.string.admob_banner_incidents_detail));
                adContainerView.addView(adView);

                // Any failure while sizing or requesting the ad is logged to Crashlytics instead
                // of crashing the screen; the AdView already added stays in the container, empty.
                try {
                    AdSize adSize = AdsEngine.getAdSize(this);
                    adView.setAdSize(adSize);
                    AdRequest adRequest = AdsEngine.getAdRequestBanner(this);
                    if (adRequest != null) {
                        adView.loadAd(adRequest);
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log("IncidentDetailActivity");
                    FirebaseCrashlytics.getInstance().recordException(e);
                    FirebaseCrashlytics.getInstance().log(e.getMessage());
                }
            }

            // LETS USE THE ANALYTICS
            AnalyticsHelper.sendAnalyticsIncidentDetail(this, FirebaseAnalytics.getInstance(this));
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_incident_detail, menu);

        // Associate searchable configuration with the SearchView:
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));

        // Configure File Button
        MenuItem fileMenuItem = menu.findItem(R.id.action_file);
        if (fileMenuItem != null) {
            // The menu is created after onCreate has set incident, so the button reflects whether
            // the intent carried one.
            fileMenuItem.setVisible(incident != null);
        }

        return true;
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        // The ad is released before the superclass tears the activity down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    //************************************
    // MENU LISTENER
    //************************************

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            // Consumed here so the SearchView action view handles the search itself.
            return true;
        }

        if (id == R.id.action_file) {
            if (incident != null) {
                // The file opens only for a non-empty link; otherwise the tap is still consumed
                // and nothing happens.
                if (incident.link != null && !incident.link.equals("")) {
                    NavigationHelper.launchIncidentDetailFile(this, incident);
                }
            }
            return true;
        }

        if (id == android.R.id.home) {
            // The Up arrow enabled in onCreate acts like Back, returning to the previous screen
            // rather than to a fixed parent.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }
}
