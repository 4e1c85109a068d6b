/*
 * Shows the map of all stops. It has no per-line items of its own, so addCustomItems is empty, and
 * map setup is left to the base class through settingMapForMapBase(true).
 */
package es.melvono.busmadrid.apk.activity.maps;

import android.os.Bundle;
import android.view.Menu;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.firebase.analytics.FirebaseAnalytics;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.helper.AnalyticsHelper;

/**
 * The map of all stops, clustered, centred on the user; an info window opens the stop's arrivals.
 */
public class MapsActivity extends ClusterMapBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        setToolbar(true);
        // Set before getMapAsync, so the inherited field holds the loading bar before the map
        // callback can arrive.
        progressBarLoading = findViewById(R.id.progressBarLoading);
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        AnalyticsHelper.sendAnalyticsMap(this, FirebaseAnalytics.getInstance(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        inflateSearchMenu(R.menu.menu_base, menu);
        return true;
    }

    @Override
    public void addCustomItems() {
    }

    @Override
    public void settingMapForMap() {
        settingMapForMapBase(true);
    }
}
