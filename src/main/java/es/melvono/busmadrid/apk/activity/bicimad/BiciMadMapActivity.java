/*
 * Shows BiciMAD bike stations as coloured markers on a Google map and reloads them on demand.
 * onCreate sets up the toolbar, requests the map through getMapAsync with this activity as the
 * callback, and adds a banner ad, a filter switch and an analytics event. readyToLoadData asks the
 * DataEngine singleton for the stations. Its callbacks switch to the UI thread, clear the map and
 * both lookup tables, rebuild the markers and fit the camera to them on the first successful load
 * only. The refresh menu item and the filter switch both call readyToLoadData again. The switch's
 * filterOn value drives marker colours and is handed to the info window adapter.
 */
package es.melvono.busmadrid.apk.activity.bicimad;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.analytics.FirebaseAnalytics;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.activity.LogHelper;
import es.melvono.busmadrid.apk.activity.maps.InfoWindowGoogleMapBici;
import es.melvono.busmadrid.apk.activity.maps.MapBaseActivity;
import es.melvono.busmadrid.apk.config.Constants;
import es.melvono.busmadrid.apk.engine.AdsEngine;
import es.melvono.busmadrid.apk.engine.DataEngine;
import es.melvono.busmadrid.apk.helper.AnalyticsHelper;
import es.melvono.busmadrid.apk.model.BiciStation;
import es.melvono.busmadrid.apk.service.CallbackObject;

import java.util.Hashtable;
import java.util.List;

public class BiciMadMapActivity extends MapBaseActivity {
    /**
     * Keyed by the map's marker id string and filled only in readyToLoadData. This same instance
     * is passed to the info window adapter, so the adapter sees each reload's contents.
     */
    public final Hashtable<String, BiciStation> markerHashTable = new Hashtable<>();
    /**
     * Keyed by station id and cleared at the start of each load. Within one load it makes a
     * repeated station id reuse its first marker instead of adding a second one.
     */
    public final Hashtable<Integer, Marker> markerIdStation = new Hashtable<>();
    /**
     * Set to false on the first load that reaches the camera step, so later reloads leave the
     * user's current viewport alone.
     */
    public boolean isFirstTime = true;
    /**
     * Starts true and is flipped by each switch click. It decides whether light 0 and light 2
     * stations are drawn red or green.
     */
    public boolean filterOn = true;
    public Switch item_filter;
    public AdView adView;
    public RelativeLayout adContainerView;

    /**
     * A new adapter is created on every load, so it always receives the filterOn value current at
     * that moment. The boolean is copied, so an adapter made before a toggle keeps the old value.
     */
    public GoogleMap.InfoWindowAdapter getInfoWindowAdapter() {
        return new InfoWindowGoogleMapBici(BiciMadMapActivity.this, markerHashTable, filterOn);
    }

    public GoogleMap.OnInfoWindowClickListener getInfoWindowClickListener() {
        return new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                BiciMadMapActivity.this.getWindow().getDecorView().getRootView();
            }
        };
    }


    @Override
    public void settingMapForMap(){
        // Hands map configuration to the base class with its flag set to true.
        settingMapForMapBase(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bicimad_map);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setTitle(getTitle());
        toolbar.setSubtitle(R.string.subtitle_activity_bicimad);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The map fragment is looked up and getMapAsync is requested on every create, a recreated
        // one too. The map callback is what leads to the first data load.
        progressBarLoading = (ProgressBar) findViewById(R.id.progressBarLoading);

        // Get the SupportMapFragment and request notification when the map is ready to be used.
        if (mapFragment == null) {
            mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        }


        //ADS
        adContainerView = (RelativeLayout) findViewById(R.id.adView);
        // Ads are set up only if the layout has the container. The view is attached before its
        // size is set, and any exception from sizing or building the request is logged, so an ad
        // failure never stops the rest of onCreate. A null request skips loading.
        if(adContainerView != null) {
            // Create the banner view and add it to its container.
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.admob_banner_bicimad));
            adContainerView.addView(adView);
            try {

                AdSize adSize = AdsEngine.getAdSize(this);
                // Set the adaptive ad size to the ad view.
                adView.setAdSize(adSize);

                // Create an ad request.
                AdRequest adRequest = AdsEngine.getAdRequestBanner(this);

                // Start loading the ad in the background.
                if(adRequest != null)
                    adView.loadAd(adRequest);
            }catch(Exception ex){
                LogHelper.create(ex, "BiciMadMapActivity").log(ex.getMessage());
            }
        }

        // The checked state is forced to false here, but the label only changes on click, so the
        // layout's text shows until the first toggle.
        item_filter = (Switch) findViewById(R.id.item_filter);
        if(item_filter != null) {
            item_filter.setChecked(false);
            item_filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, filterOn true becomes false, the label switches to the bases
                    // text, and the reload recolours every marker; the switch's checked state is
                    // never read.
                    filterOn = !filterOn;
                    if(filterOn)
                        item_filter.setText(getString(R.string.bicimad_filter_label_find_bikes));
                    else
                        item_filter.setText(getString(R.string.bicimad_filter_label_find_bases));

                    // mapFragment is set in onCreate, so toggling reloads the stations.
                    if(mapFragment != null) {
                        readyToLoadData();
                    }
                }
            });
        }

        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Records a BiciMAD screen event through the app's analytics helper.
        AnalyticsHelper.sendAnalyticsBiciMad(this, mFirebaseAnalytics);
    }

    @Override
    public void onResume() {
        super.onResume();
        //ADS
        if (adView != null) {
            // Resumes the banner created in onCreate; onDestroy releases it.
            adView.resume();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_bicimad_map, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Binds the SearchView to the searchable configuration registered for this activity's
        // component, which decides where submitted queries are delivered.
        SearchView searchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            // Consumes the click; the SearchView action view handles the search input itself.
            return true;
        }

        else if (id == R.id.action_refresh) {
            // A refresh runs the full load again, which clears and rebuilds every marker rather
            // than updating them in place.
            readyToLoadData();
            return true;
        }

        else if (id == android.R.id.home) {
            // The toolbar's up arrow behaves like the back button.
            this.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy(){

        if (adView != null) {
            // The ad view is destroyed before super.onDestroy so its resources are released while
            // the activity is still intact.
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void readyToLoadData(){

        getWindow().getDecorView().getRootView();

        // Loader On
        if(progressBarLoading != null)
            progressBarLoading.setVisibility(View.VISIBLE);

        // Request the BiciMAD stations
        DataEngine.getInstance().getGetStationBiciMadOpenApi(new CallbackObject() {
            // Both callbacks check that the activity is neither destroyed nor finishing before
            // touching views. runOnUiThread then runs the work directly on the main thread or
            // posts it there.
            @Override
            public void onSuccess(final Object response) {
                // Stuff that updates the UI
                if (BiciMadMapActivity.this !=  null && (!BiciMadMapActivity.this.isDestroyed() && !BiciMadMapActivity.this.isFinishing())) {
                    BiciMadMapActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // A response that is not a List skips this block and falls through to
                            // hiding the loader and showing the error.
                            if (response instanceof List) {
                                // The cast is unchecked, so the element type is assumed rather
                                // than verified.
                                List<BiciStation> stations = (List<BiciStation>) response;

                                // After the instanceof check the list cannot be null, so in
                                // practice this catches an empty list.
                                if(stations == null || stations.size() <= 0){

                                    // Loader Off
                                    if(progressBarLoading != null)
                                        progressBarLoading.setVisibility(View.INVISIBLE);

                                    showErrorMessage();
                                    return;
                                }

                                // Loader Off
                                if(progressBarLoading != null)
                                    progressBarLoading.setVisibility(View.INVISIBLE);

                                // mMap is still null if the map has not become ready. The loader
                                // is already hidden at this point, so only the error is shown.
                                if (mMap == null || stations.size() <= 0) {
                                    showErrorMessage();
                                    return;
                                }

                                // Clean map and table hash
                                mMap.clear();
                                // The tables must be cleared along with the map. Otherwise
                                // containsKey would match markers that mMap.clear() just removed,
                                // and those stations would get no new marker.
                                markerIdStation.clear();
                                markerHashTable.clear();

                                GoogleMap.InfoWindowAdapter myInfoWindow = getInfoWindowAdapter();
                                mMap.setInfoWindowAdapter(myInfoWindow);

                                // Watch all markers
                                LatLngBounds.Builder builderBounds = new LatLngBounds.Builder();
                                // Each station either gets a new marker or reuses one already
                                // created in this load, and then has its colour set.
                                for (int i = 0; i < stations.size(); i++) {


                                    BiciStation station = stations.get(i);
                                    Marker marker;

                                    // Because the tables were just cleared, this is true for every
                                    // station except a repeated id. The first station is always
                                    // new, so the bounds builder always gets at least one point.
                                    if(!markerIdStation.containsKey(station.id)) {
                                        // Create marker for map
                                        LatLng pos = new LatLng(station.geometry.geometry_y, station.geometry.geometry_x);
                                        // LatLng takes latitude first, so geometry_y is used as
                                        // the latitude and geometry_x as the longitude.
                                        MarkerOptions markerOptions = new MarkerOptions().position(pos);
                                        marker = mMap.addMarker(markerOptions);

                                        // Insert marker in Hashtable for control
                                        markerHashTable.put(marker.getId(), station);
                                        // Both tables are written together, so each station id and
                                        // its marker id always point at the same pair.
                                        markerIdStation.put(station.id, marker);

                                        // Center point on map
                                        builderBounds.include(pos);
                                    }
                                    else {
                                        // This is reached only for a repeated id in the same
                                        // response. The later entry recolours the first marker,
                                        // and the table keeps the first station.
                                        marker = markerIdStation.get(station.id);
                                    }

                                    if (marker != null) {

                                        // defaultMarker takes a hue in degrees: 0 is red, 60 is
                                        // yellow and 120 is green. Light 0 is red with the filter
                                        // on and green with it off. Light 1 is always yellow.
                                        // Light 2, and any other value, is green with the filter
                                        // on and red with it off. So toggling swaps red and green
                                        // for every station except light 1.
                                        switch (station.light) {
                                            case 0:
                                                if (filterOn)
                                                    marker.setIcon(BitmapDescriptorFactory.defaultMarker(0));
                                                else
                                                    marker.setIcon(BitmapDescriptorFactory.defaultMarker(120));
                                                break;

                                            case 1:
                                                marker.setIcon(BitmapDescriptorFactory.defaultMarker(60));
                                                break;

                                            case 2:
                                            default:
                                                if (!filterOn)
                                                    marker.setIcon(BitmapDescriptorFactory.defaultMarker(0));
                                                else
                                                    marker.setIcon(BitmapDescriptorFactory.defaultMarker(120));
                                                break;
                                        }
                                    }
                                }

                                // build() requires at least one included point, which the first
                                // station always provides.
                                LatLngBounds bounds = builderBounds.build();

                                // The flag is cleared before the animation, so only the first
                                // successful load moves the camera.
                                if (bounds != null && isFirstTime) {
                                    isFirstTime = false;
                                    // Center point on map
                                    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                                    DisplayMetrics metrics = new DisplayMetrics();
                                    // The full display size in pixels is used as the map area for
                                    // fitting the bounds, with Constants.MAP_CAMERA_BOUNDS as the
                                    // padding.
                                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                                    int width = metrics.widthPixels;
                                    int height = metrics.heightPixels;
                                    mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, Constants.MAP_CAMERA_BOUNDS));
                                }

                                // Returns so a successful load skips the error path below.
                                return;
                            }

                            // Loader Off
                            if(progressBarLoading != null)
                                progressBarLoading.setVisibility(View.INVISIBLE);

                            showErrorMessage();
                        }
                    });
                }
            }

            @Override
            public void onFailure(final Object error) {

                // Stuff that updates the UI
                if (BiciMadMapActivity.this !=  null && (!BiciMadMapActivity.this.isDestroyed() && !BiciMadMapActivity.this.isFinishing())) {
                    // The error object is not inspected; every failure is handled the same way.
                    BiciMadMapActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Loader Off
                            if (progressBarLoading != null)
                                progressBarLoading.setVisibility(View.INVISIBLE);

                            // The previous markers are not cleared on failure, so the map keeps
                            // showing the last successful load.
                            showErrorMessage();
                        }
                    });
                }
            }
        });
    }
}
