/*
 * Shows arrival times for one stop, reached either from a line stop or from a plain stop passed in
 * the intent. onCreate binds the stop description header from whichever of the two is set, adds or
 * recovers the StopArrivalFragment, loads a banner ad and sends an analytics event with the
 * transport mode. The options menu refreshes the fragment, opens the stop map, and toggles the
 * stop's favorite state through FavoritesEngine. Each toggle and each onResume rebuilds the menu,
 * so the favorite icon always matches the stored state. setFilterVisibility shows a switch whose
 * clicks flip filterOn, read through isFilterChecked, and reload the fragment.
 */
package es.melvono.busmadrid.apk.activity.busmetrocercanias;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;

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
import es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment.StopArrivalFragment;
import es.melvono.busmadrid.apk.config.Constants;
import es.melvono.busmadrid.apk.engine.AdsEngine;
import es.melvono.busmadrid.apk.engine.FavoritesEngine;
import es.melvono.busmadrid.apk.helper.AnalyticsHelper;
import es.melvono.busmadrid.apk.helper.NavigationHelper;
import es.melvono.busmadrid.apk.helper.SnackBarUtils;
import es.melvono.busmadrid.apk.helper.Utils;
import es.melvono.busmadrid.apk.interfaces.MyDialogCloseListener;
import es.melvono.busmadrid.apk.model.ArrivalTime;
import es.melvono.busmadrid.apk.model.LineStop;
import es.melvono.busmadrid.apk.model.Stop;
import es.melvono.busmadrid.apk.viewHolder.ViewHolderLineStop;
import es.melvono.busmadrid.apk.viewHolder.ViewHolderStop;

/**
 * Implements the fragment's interaction listener so arrival taps reported by the list reach this
 * activity.
 */
public class StopArrivalActivity extends BaseActivity implements StopArrivalFragment.OnListFragmentInteractionListener {

    /**
     * When both lineStop and stop are set, lineStop wins for the description header, the stop id
     * and the analytics mode.
     */
    public LineStop lineStop;
    public Stop stop;
    public AdView adView;
    public RelativeLayout adContainerView;
    /**
     * Looked up lazily by setFilterVisibility and stays null until the first time it is shown.
     */
    public Switch item_filter;
    /**
     * Starts true, is reset to true on the switch's first show, and is inverted by every click on
     * the switch.
     */
    public boolean filterOn = true;
    /**
     * Set in onCreate, either newly created or found in the container; it is null-checked before
     * each refresh call.
     */
    public StopArrivalFragment fragment;

    /**
     * Returns the flag kept by the click handler, not the switch's own checked state.
     */
    public boolean isFilterChecked() {
        return filterOn;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_stop_arrival);

        // Set up the toolbar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Show the Up button in the action bar.
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar may return null, so the Up button is only enabled when a bar exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        if (intent != null) {
            this.lineStop = (LineStop) intent.getSerializableExtra("paramLineStop");
            this.stop = (Stop) intent.getSerializableExtra("paramStop");
            View viewDescription = findViewById(R.id.stop_description);
            // The header uses lineStop when present and otherwise stop; when the intent carries
            // neither, the header view is hidden.
            if (this.lineStop != null) {
                ViewHolderLineStop.onBindViewHolder(new ViewHolderLineStop(viewDescription), this.lineStop, null, null, false);
            } else if (this.stop != null) {
                ViewHolderStop.onBindViewHolder(new ViewHolderStop(viewDescription), this.stop, null, null, false);
            } else {
                viewDescription.setVisibility(View.GONE);
            }
        }

        // Only the first creation adds the fragment. After recreation the restored one is kept, so
        // that refresh and filter clicks reach it.
        if (savedInstanceState == null) {
            // Show the arrivals fragment
            this.fragment = StopArrivalFragment.newInstance(this.lineStop, this.stop);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        } else {
            this.fragment = (StopArrivalFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }

        this.adContainerView = findViewById(R.id.adView);
        if (this.adContainerView != null) {
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.admob_banner_stop_arrivals));
            adContainerView.addView(adView);
            try {
                AdSize adSize = AdsEngine.getAdSize(this);
                adView.setAdSize(adSize);
                // Start loading ads here...
                AdRequest ad = AdsEngine.getAdRequestBanner(this);
                if (ad != null) {
                    adView.loadAd(ad);
                }
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
                FirebaseCrashlytics.getInstance().setCustomKey("StopArrivalActivity", Utils.getMessageError(ex));
                FirebaseCrashlytics.getInstance().log(ex.getMessage());
            }
        }

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The mode comes from lineStop, else from stop, else 0; for example, an intent with only a
        // stop sends stop.modo.
        AnalyticsHelper.sendAnalyticsStopArrivals(this, firebaseAnalytics, this.lineStop != null ? this.lineStop.modo : (this.stop != null ? this.stop.modo : 0));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_stop_arrival, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));

        MenuItem addFavorite = menu.findItem(R.id.action_favoritestop);
        MenuItem mapStop = menu.findItem(R.id.action_map);
        // Both items must be found before their visibility or icon is changed; otherwise the menu
        // is left as inflated.
        if (addFavorite != null && mapStop != null) {
            // A stop whose idestacion equals ID_STATION_NOT_FOUND hides both the favorite and the
            // map actions.
            if (this.stop != null && this.stop.idestacion.equals(Constants.ID_STATION_NOT_FOUND)) {
                addFavorite.setVisible(false);
                mapStop.setVisible(false);
            } else {
                addFavorite.setVisible(true);
                mapStop.setVisible(true);
                // The stop id is lineStop.idfestacion, else stop.idestacion, else ""; a null or
                // empty id leaves the favorite icon and title as the menu resource defines them.
                String stopId = this.lineStop != null ? this.lineStop.idfestacion : (this.stop != null ? this.stop.idestacion : "");
                if (stopId != null && !stopId.equals("")) {
                    // A stop already in favorites gets the filled heart and the "remove" title;
                    // any other stop gets the outlined heart and the "add" title.
                    if (FavoritesEngine.getInstance().belongToFavoritesData(stopId)) {
                        addFavorite.setIcon(R.drawable.ic_favorite_white);
                        addFavorite.setTitle(R.string.action_favoritestop_remove);
                    } else {
                        addFavorite.setIcon(R.drawable.ic_favorite_border_white);
                        addFavorite.setTitle(R.string.action_favoritestop_add);
                    }
                }
            }

        }

        return true;
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_search:
                return true;
            // Refresh only reloads data when the fragment reference exists.
            case R.id.action_refresh:
                if (this.fragment != null) {
                    this.fragment.refreshData();
                }
                return true;
            case R.id.action_map:
                NavigationHelper.launchStopMapActivity(StopArrivalActivity.this, this.lineStop, this.stop);
                return true;
            case R.id.action_favoritestop:
                // Uses the same stop id rule as the menu. A stop already in favorites is removed
                // and a removal snackbar is shown; otherwise it is added, a dialog is opened and
                // an add snackbar is shown.
                String stopId = this.lineStop != null ? this.lineStop.idfestacion : (this.stop != null ? this.stop.idestacion : "");
                if (stopId != null && !stopId.equals("")) {
                    // The window's root view anchors the snackbar.
                    View v = getWindow().getDecorView().getRootView();
                    if (FavoritesEngine.getInstance().belongToFavoritesData(stopId)) {
                        FavoritesEngine.getInstance().removefavoritesData(stopId);
                        SnackBarUtils.removeFavorite(v, getBaseContext());
                    } else {
                        FavoritesEngine.getInstance().addStopFavoritesData(stopId);
                        FavoritesEngine.getInstance().showDialogFragment(StopArrivalActivity.this, this.lineStop, this.stop, new MyDialogCloseListener() {
                            @Override
                            public void handleDialogClose() {
                                // Closing the dialog rebuilds the menu again, so the icon reflects
                                // the state after the dialog.
                                supportInvalidateOptionsMenu();
                            }
                        });
                        SnackBarUtils.addFavorite(v, getBaseContext());
                    }
                    // Rebuilding the menu reruns onCreateOptionsMenu, which flips the heart icon
                    // and title to the new state.
                    supportInvalidateOptionsMenu();
                }
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding the menu on every resume makes the favorite icon match FavoritesEngine after
        // returning from other screens.
        supportInvalidateOptionsMenu();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onListFragmentInteraction(ArrivalTime arrivalTime) {
        // Only writes a log line; an arrival tap triggers no other action here.
        Log.e("StopArrivalActivity", "onListFragmentInteraction");
    }

    /**
     * Shows or hides the arrival filter switch. The switch is looked up and wired only on the
     * first show; later calls to show make it visible again.
     */
    public void setFilterVisibility(boolean visibility) {
        if (visibility) {
            if (this.item_filter == null) {
                this.item_filter = findViewById(R.id.item_filter);
                this.item_filter.setChecked(false);
                this.item_filter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each click inverts the flag and asks the fragment to reload its data.
                        StopArrivalActivity.this.filterOn = !StopArrivalActivity.this.filterOn;
                        if (fragment != null) {
                            StopArrivalActivity.this.fragment.refreshData();
                        }
                    }
                });
                this.filterOn = true;
            }
            this.item_filter.setVisibility(View.VISIBLE);
        } else {
            // Hiding the switch before its first show does nothing, because it has not been looked
            // up yet.
            if (this.item_filter != null) {
                this.item_filter.setVisibility(View.GONE);
            }
        }
    }
}
