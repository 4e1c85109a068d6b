/*
 * Serves two roles chosen by the launching intent. A plain launch shows the favourite stops. An
 * ACTION_SEARCH intent saves the query to the recent-suggestions history and shows matching stops
 * and lines in two containers. The activity listens to all three list fragments, so a tapped stop
 * opens its arrivals and a tapped line opens its stops. favoriteFragment is set only on the home
 * path; the options menu reads it to decide whether the edit item shows, and the edit toggle kept
 * in editingFavorite is pushed to it. Every other menu item hands off to NavigationHelper.
 */
package es.melvono.busmadrid.apk.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment.LineListFragment;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment.StopFragment;
import es.melvono.busmadrid.apk.activity.favorite.fragment.FavoriteListFragment;
import es.melvono.busmadrid.apk.config.Constants;
import es.melvono.busmadrid.apk.helper.AnalyticsHelper;
import es.melvono.busmadrid.apk.helper.NavigationHelper;
import es.melvono.busmadrid.apk.helper.RateFuel;
import es.melvono.busmadrid.apk.model.Line;
import es.melvono.busmadrid.apk.model.SearcherSuggestionProvider;
import es.melvono.busmadrid.apk.model.Stop;

/**
 * The launcher: the home shows the favourite stops; as the searchable activity it shows the stops
 * and lines that match a search. Its menu reaches every other part of the app.
 */
public class MainActivity extends BaseActivity implements FavoriteListFragment.OnListFragmentInteractionListener,
        StopFragment.OnListFragmentInteractionListener, LineListFragment.OnListFragmentInteractionListener {

    /**
     * Non-null only after onCreate has run the home path without saved state. It stays null on a
     * search screen, and also after a recreation, because onCreate returns early then.
     */
    public FavoriteListFragment favoriteFragment;
    /**
     * Starts false, so the favourites open in normal mode; only the edit menu item changes it.
     */
    public boolean editingFavorite = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Intent intent = getIntent();
        // The same flag decides whether the toolbar gets an up button, so a search screen has one
        // and the home screen does not.
        boolean search = Intent.ACTION_SEARCH.equals(intent.getAction());
        setToolbar(search);
        // On recreation the fragment manager restores the fragments it already holds, so adding
        // them again would stack a second copy. The early return also skips the analytics event,
        // the subtitle and the rating counter.
        if (savedInstanceState != null) {
            return;
        }
        if (search) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            // Saving the query makes it a recent suggestion in later searches; SettingsActivity
            // clears this same history with the same authority and mode.
            new SearchRecentSuggestions(this, SearcherSuggestionProvider.AUTHORITY, SearcherSuggestionProvider.MODE).saveRecentQuery(query, null);
            getSupportActionBar().setSubtitle(query);
            // The second container is made visible only for searches, so the home screen uses just
            // the main container.
            findViewById(R.id.fragment_container_lines).setVisibility(View.VISIBLE);
            // Stops go to the main container and lines to the second, both with the same query;
            // the line list gets mode 0 here, whereas LineActivity passes a real mode with a null
            // query.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, StopFragment.newInstance(query))
                    .add(R.id.fragment_container_lines, LineListFragment.newInstance(0, query))
                    .commit();
            AnalyticsHelper.sendAnalyticsSearch(this, firebaseAnalytics);
        } else {
            favoriteFragment = new FavoriteListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, favoriteFragment).commit();
            AnalyticsHelper.sendAnalyticsFavorites(this, firebaseAnalytics);
            // The counter is bumped before check runs on the returned object, and this happens
            // only on the home path, not for searches.
            new RateFuel(this).count().check();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        inflateSearchMenu(R.menu.menu_main, menu);
        // The edit item shows only when favoriteFragment exists, which keeps the edit branch below
        // from calling a method on a null fragment.
        menu.findItem(R.id.action_edit).setVisible(favoriteFragment != null);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_edit) {
            // Flips the flag and pushes the new value to the list, so a second tap returns the
            // list to normal mode.
            editingFavorite = !editingFavorite;
            favoriteFragment.setEditingFavorite(editingFavorite);
        } else if (id == R.id.action_lines_emt) {
            NavigationHelper.launchLineActivity(this, Constants.LINE_MODE_BUS_EMT);
        } else if (id == R.id.action_lines_interurban) {
            NavigationHelper.launchLineActivity(this, Constants.LINE_MODE_BUS_INTERURBANOS);
        } else if (id == R.id.action_lines_metro) {
            NavigationHelper.launchLineActivity(this, Constants.LINE_MODE_METRO);
        } else if (id == R.id.action_lines_cercanias) {
            NavigationHelper.launchLineActivity(this, Constants.LINE_MODE_CERCANIAS);
        } else if (id == R.id.action_stops_map) {
            NavigationHelper.launchMapActivity(this);
        } else if (id == R.id.action_bicimad) {
            NavigationHelper.launchBiciMadMapActivity(this);
        } else if (id == R.id.action_card) {
            NavigationHelper.launchCardActivity(this);
        } else if (id == R.id.action_incidents) {
            NavigationHelper.launchWarningActivity(this);
        } else if (id == R.id.action_line_plans) {
            NavigationHelper.launchLinePlanActivity(this);
        } else if (id == R.id.action_settings) {
            NavigationHelper.launchSettingsActivity(this);
        } else if (id == R.id.action_about) {
            NavigationHelper.launchAboutActivity(this);
        } else if (id == R.id.action_privacy) {
            NavigationHelper.launchPrivacyActivity(this);
        } else if (id == R.id.action_share) {
            NavigationHelper.launchTellAFriend(this);
        } else if (id == R.id.action_review) {
            NavigationHelper.launchWriteReview(this);
        } else if (id == R.id.action_suggestion) {
            NavigationHelper.launchContactSuggestion(this);
        } else if (id == R.id.action_emt_web) {
            NavigationHelper.launchVisitEMT(this);
        } else if (id == R.id.action_fuel) {
            NavigationHelper.launchAppFuel(this);
        } else if (id == R.id.action_exit) {
            NavigationHelper.launchExit(this);
        } else {
            // Unmatched items, the up button among them, go to BaseActivity, which turns home into
            // a back press.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onListFragmentInteraction(Stop item) {
        // A stop from search or favourites carries no LineStop, so the first argument is null;
        // LineStopActivity passes the opposite pair.
        NavigationHelper.launchStopArrivalsActivity(this, null, item);
    }

    @Override
    public void onListFragmentInteraction(Line item) {
        NavigationHelper.launchLineStopActivity(this, item);
    }
}
