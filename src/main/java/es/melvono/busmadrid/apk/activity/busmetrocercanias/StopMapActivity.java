/*
 * Shows a single transit stop on a map. The stop comes from the launching intent as either a
 * LineStop or a Stop, and LineStop wins wherever both are set. onCreate reads the extras, fills
 * the description panel, asks the map fragment for its map, adds a banner ad and logs an analytics
 * event. addCustomItems, a hook of ClusterMapBaseActivity, then draws one marker on mMap, records
 * it in the base class's markerHashTable and markerIdStops, and moves the camera to it. The
 * options menu shows and toggles whether the stop's station ID is a favorite in the shared
 * FavoritesEngine, and it is rebuilt after each toggle and on every resume so its icon follows
 * that state.
 */
package es.melvono.busmadrid.apk.activity.busmetrocercanias;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.analytics.FirebaseAnalytics;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.activity.LogHelper;
import es.melvono.busmadrid.apk.activity.maps.ClusterMapBaseActivity;
import es.melvono.busmadrid.apk.engine.AdsEngine;
import es.melvono.busmadrid.apk.engine.FavoritesEngine;
import es.melvono.busmadrid.apk.helper.AnalyticsHelper;
import es.melvono.busmadrid.apk.helper.SnackBarUtils;
import es.melvono.busmadrid.apk.interfaces.MyDialogCloseListener;
import es.melvono.busmadrid.apk.model.LineStop;
import es.melvono.busmadrid.apk.model.Stop;
import es.melvono.busmadrid.apk.viewHolder.ViewHolderLineStop;
import es.melvono.busmadrid.apk.viewHolder.ViewHolderStop;

public class StopMapActivity extends ClusterMapBaseActivity {

    /**
     * Set from the "paramLineStop" extra in onCreate; when non-null it takes precedence over stop
     * for the marker, the menu, favorites and analytics.
     */
    public LineStop lineStop;
    /**
     * Set from the "paramStop" extra; used only when lineStop is null.
     */
    public Stop stop;

    /**
     * Banner built in onCreate; onResume resumes it and onDestroy destroys it, and both skip it
     * when it is null.
     */
    public AdView adView;

    /**
     * Layout container the banner is added to; when the layout lacks it, no ad is created at all.
     */
    public RelativeLayout adContainerView;

    @Override
    public void addCustomItems() {

        // Hides the base class spinner first, so it disappears even when nothing can be drawn and
        // only the error message is shown.
        if (progressBarLoading != null) {
            progressBarLoading.setVisibility(View.INVISIBLE);
        }
        // Without a map or without any stop there is nothing to draw, so the else branch shows the
        // base class error instead.
        if (mMap != null && (stop != null || lineStop != null)) {
            // Removes markers from any earlier call so the map holds only the current stop;
            // markerIdStops and markerHashTable are not emptied here.
            mMap.clear();
            // Info windows are rendered and handled by base class adapters, which find the stop
            // through markerHashTable by marker ID.
            GoogleMap.InfoWindowAdapter infoContents = getInfoWindowAdapter();
            mMap.setInfoWindowAdapter(infoContents);
            mMap.setOnInfoWindowClickListener(getInfoWindowClickListener());
            LatLng latLng = null;
            Marker marker = null;
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // Render Stops.
            String idfestacion = "";
            // The station ID decides whether a marker is drawn: if markerIdStops already holds it,
            // no marker is added, the bounds builder gets no point and no info window is opened.
            if (lineStop != null) {
                idfestacion = lineStop.idfestacion;
            } else if (stop != null) {
                idfestacion = stop.idestacion;
            }
            if (!markerIdStops.contains(idfestacion)) {
                if (lineStop != null) {
                    // LatLng takes latitude first, so geometry_y is used as latitude and
                    // geometry_x as longitude.
                    latLng = new LatLng(lineStop.geometry.geometry_y, lineStop.geometry.geometry_x);
                } else {
                    latLng = new LatLng(stop.geometry.geometry_y, stop.geometry.geometry_x);
                }
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng);
                markerOptions.icon(ClusterMapBaseActivity.getMarkerIcon(lineStop, stop));
                marker = mMap.addMarker(markerOptions);
                if (lineStop != null) {
                    // Keyed by the marker's ID so the info window adapter and click listener can
                    // find the model behind a tapped marker.
                    markerHashTable.put(marker.getId(), lineStop);
                    markerIdStops.add(lineStop.idfestacion);
                } else if (stop != null) {
                    markerHashTable.put(marker.getId(), stop);
                    markerIdStops.add(stop.idestacion);
                }
                // The bounds hold only this one point, so the camera update centres on the stop.
                builder.include(latLng);
            }

            LatLngBounds bounds = builder.build();

            if (bounds != null) {
                // The display size is passed explicitly because the newLatLngBounds form without
                // width and height fails if the map has not been laid out yet.
                DisplayMetrics metrics = new DisplayMetrics();

                getWindowManager().getDefaultDisplay()
                        .getMetrics(metrics);
                int width = metrics.widthPixels;
                int height = metrics.heightPixels;

                // Fits the bounds into a viewport the size of the whole display, with 17 pixels of
                // padding.
                mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds,
                        width, height, 17));

            }
            if (marker != null) {
                // Opens the info window at once so the stop's details show without a tap; skipped
                // when no marker was added.
                marker.showInfoWindow();
            }
        } else {
            showErrorMessage();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_stop_map);
        Toolbar myToolbar = findViewById(R.id.toolbar);

        // The toolbar becomes the action bar so the options menu and Up button appear on it.
        setSupportActionBar(myToolbar);
        myToolbar.setTitle(getTitle());

        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getSupportActionBar();

        if (ab != null) {
            // Enable the Up button
            ab.setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        if (intent != null) {
            // Either extra may be absent; if both are null the description panel is hidden and
            // addCustomItems later shows the error message.
            lineStop = (LineStop) intent
                    .getSerializableExtra("paramLineStop");
            stop = (Stop) intent
                    .getSerializableExtra("paramStop");

            View viewDescription = findViewById(R.id.stop_description);
            if (lineStop != null) {
                // Binds the panel with the same view holder code used for list rows; the null and
                // false arguments are passed through as they are.
                ViewHolderLineStop.onBindViewHolder(new ViewHolderLineStop(viewDescription), lineStop , null, null, false);
            } else if (stop != null) {
                ViewHolderStop.onBindViewHolder(new ViewHolderStop(viewDescription), stop , null, null, false);
            } else {
                viewDescription.setVisibility(View.GONE);
            }

        }

        // Map setup runs only on a fresh start; on recreation from saved state this block,
        // including the lookup of progressBarLoading, is skipped.
        if (savedInstanceState == null) {
            // Initializing
            progressBarLoading = findViewById(R.id.progressBarLoading);

            if (mapFragment == null) {
                mapFragment = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map));
                // The activity itself is the callback that receives the map.
                mapFragment.getMapAsync(this);
            }
        }

        adContainerView = findViewById(R.id.adView);
        if (adContainerView != null) {

            // Create an AdView and set the ad unit ID on it.
            adView = new AdView(this);
            // The ad unit ID comes from a string resource specific to this screen.
            adView.setAdUnitId(getString(R.string.admob_banner_stop_map));
            adContainerView.addView(adView);

            // Sizing or loading failures are logged and do not stop the activity; a null request
            // leaves the banner without an ad.
            try {
                AdSize adSize = AdsEngine.getAdSize(this);
                adView.setAdSize(adSize);
                AdRequest adRequest = AdsEngine.getAdRequestBanner(this);
                if (adRequest != null) {
                    adView.loadAd(adRequest);
                }
            } catch (Exception e) {
                LogHelper.create(e, "StopMapActivity").log(e.getMessage());
            }
        }

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Mode defaults to 0 when neither stop is present.
        int modo = 0;
        if (lineStop != null) {
            modo = lineStop.modo;
        } else if (stop != null) {
            modo = stop.modo;
        }
        AnalyticsHelper.sendAnalyticsStopMap(this, firebaseAnalytics, modo);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_stop_map, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Links the search action view to this activity's searchable configuration, so submitted
        // queries go through the platform search framework.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager
                .getSearchableInfo(getComponentName()));

        // Favoritos
        MenuItem favoriteItem = menu.findItem(R.id.action_favoritestop);
        if (favoriteItem != null) {
            favoriteItem.setVisible(true);
            // Favorites are keyed by station ID; a null or empty ID leaves the item with the icon
            // and title from the menu resource.
            String idestacion = "";
            if (lineStop != null) {
                idestacion = lineStop.idfestacion;
            } else if (stop != null) {
                idestacion = stop.idestacion;
            }

            if (idestacion != null && !idestacion.equals("")) {
                // Filled heart with a remove title when the stop is already a favorite, outlined
                // heart with an add title otherwise.
                if (FavoritesEngine.getInstance().belongToFavoritesData(idestacion)) {
                    favoriteItem.setIcon(R.drawable.ic_favorite_white);
                    favoriteItem.setTitle(R.string.action_favoritestop_remove);
                } else {
                    favoriteItem.setIcon(R.drawable.ic_favorite_border_white);
                    favoriteItem.setTitle(R.string.action_favoritestop_add);
                }
            }
        }

        // Returning true makes the menu show.
        return true;
    }

    @Override
    public void onDestroy() {
        // Releases the banner before the activity is torn down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            // Consumed here; the search view handles its own input.
            return true;
        }

        // Favoritos
        if (id == R.id.action_favoritestop) {
            String idestacion = "";
            if (lineStop != null) {
                idestacion = lineStop.idfestacion;
            } else if (stop != null) {
                idestacion = stop.idestacion;
            }
            if (idestacion != null && !idestacion.equals("")) {
                View contextView = getWindow().getDecorView()
                        .getRootView();
                // Toggles membership: removing shows a snackbar, while adding also opens a dialog
                // for this stop.
                if (FavoritesEngine.getInstance().belongToFavoritesData(idestacion)) {
                    FavoritesEngine.getInstance().removefavoritesData(idestacion);
                    SnackBarUtils.removeFavorite(contextView, getBaseContext());
                } else {
                    FavoritesEngine.getInstance().addStopFavoritesData(idestacion);
                    // The dialog's close listener rebuilds the menu again, so changes made in the
                    // dialog reach the icon.
                    FavoritesEngine.getInstance()
                            .showDialogFragment(StopMapActivity.this,
                                    lineStop, stop, new MyDialogCloseListener() {
                                        @Override
                                        public void handleDialogClose() {
                                            StopMapActivity.this.supportInvalidateOptionsMenu();
                                        }
                                    });
                    SnackBarUtils.addFavorite(contextView, getBaseContext());
                }
                // this call forces the OptionMenu to recreate
                supportInvalidateOptionsMenu();

            }
            return true;
        }

        if (item.getItemId() == android.R.id.home) {
            // The Up button behaves like Back.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the menu on every return, so the favorite icon reflects changes made on other
        // screens through the shared FavoritesEngine.
        supportInvalidateOptionsMenu();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void settingMapForMap() {
        // Delegates map configuration to the base class, passing false as its flag.
        this.settingMapForMapBase(false);
    }

}
