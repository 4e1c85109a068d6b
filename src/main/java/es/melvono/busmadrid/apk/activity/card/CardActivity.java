/*
 * Hosts the card screen: it sets up the toolbar with up navigation, places a Google Mobile Ads
 * banner, sends an analytics event and adds a CardsFragment that does the card work. The options
 * menu reads the fragment's public cardInformation to decide whether the refresh and
 * add-to-calendar items are shown. Refresh calls the fragment's loadCardData, and the calendar
 * item passes the first ticket to NavigationHelper. onResume invalidates the menu so that
 * visibility is worked out again, and the fragment also invalidates it after each load. The banner
 * is resumed and destroyed along with the activity.
 */
package es.melvono.busmadrid.apk.activity.card;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.activity.BaseActivity;
import es.melvono.busmadrid.apk.activity.LogHelper;
import es.melvono.busmadrid.apk.engine.AdsEngine;
import es.melvono.busmadrid.apk.helper.AnalyticsHelper;
import es.melvono.busmadrid.apk.helper.NavigationHelper;
import es.melvono.busmadrid.apk.model.CardInformation;
import es.melvono.busmadrid.apk.model.CardInformationTicket;

import java.util.List;

public class CardActivity extends BaseActivity {

    protected ProgressBar progressBarLoading;
    /**
     * Assigned only when onCreate runs without saved state; after a restore from saved state it
     * stays null, so the refresh and calendar items stay hidden and their handlers do nothing.
     */
    public CardsFragment fragment;
    public View card_container_new_card;
    public RelativeLayout adContainerView;
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The banner is built in code and put into the layout's container; without that container
        // no AdView is made and adView stays null, which onResume and onDestroy check for.
        adContainerView = findViewById(R.id.adView);
        if (adContainerView != null) {
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.admob_banner_card));
            adContainerView.addView(adView);
            // Any exception from sizing the banner or building the request is logged and
            // swallowed, so the screen still opens, just without an ad.
            try {
                AdSize adSize = AdsEngine.getAdSize(this);
                adView.setAdSize(adSize);

                AdRequest adRequest = AdsEngine.getAdRequestBanner(this);
                // A null request skips loading, leaving an attached but empty banner.
                if (adRequest != null) {
                    // Start loading the ad in the background.
                    adView.loadAd(adRequest);
                }
            } catch (Exception exception) {
                LogHelper.create(exception, "CardActivity").log(exception.getMessage());
            }
        }

        AnalyticsHelper.sendAnalyticsCard(this, FirebaseAnalytics.getInstance(this));

        // This activity only has a fragment to show its contents. Create the fragment and add it.
        View rootView = getWindow().getDecorView().getRootView();
        // On recreation the fragment manager restores the existing fragment itself, so adding one
        // here would stack a second copy.
        if (savedInstanceState == null) {
            fragment = CardsFragment.newInstance(rootView);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Runs again whenever the menu is invalidated, which is how the item visibility below
        // follows changes to the fragment's card data.
        getMenuInflater().inflate(R.menu.menu_card, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        MenuItem actionRefresh = menu.findItem(R.id.action_refresh);
        MenuItem actionEvent = menu.findItem(R.id.action_event);

        // Refresh needs a stored card with a non-empty id, and the calendar item also needs at
        // least one ticket; only the first ticket is looked at. Example: id set with an empty
        // ticket list shows refresh and hides the calendar item.
        boolean hasData = false;
        boolean hasTicket = false;
        // The calendar item's visibility is set only inside this check, so it depends on the
        // refresh item being present in the menu.
        if (actionRefresh != null) {
            if (fragment != null && fragment.cardInformation != null) {
                if (fragment.cardInformation.idCard != null && !fragment.cardInformation.idCard.equals("")) {
                    hasData = true;
                    List<CardInformationTicket> ticketList = fragment.cardInformation.tickets;
                    CardInformationTicket ticket = (ticketList != null && ticketList.size() > 0) ? ticketList.get(0) : null;
                    if(ticket != null) {
                        hasTicket = true;
                    }
                }
            }
            actionRefresh.setVisible(hasData);
            actionEvent.setVisible(hasTicket);
        }

        return true;
    }

    @Override
    public void onDestroy() {
        // The banner is released before the superclass tears the activity down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Consumed with no further work; the SearchView from the menu sends its query through the
        // searchable info set in onCreateOptionsMenu.
        if (id == R.id.action_search) {
            return true;
        } else if (id == R.id.action_refresh) {
            if (fragment != null) {
                fragment.loadCardData();
            }
            return true;
        } else if (id == R.id.action_event) {
            // Uses the same conditions as the menu's visibility check, so it acts only when the
            // item could have been shown, and always on the first ticket.
            if (fragment != null && fragment.cardInformation != null) {
                if (fragment.cardInformation.idCard != null && !fragment.cardInformation.idCard.equals("")) {
                    List<CardInformationTicket> ticketList = fragment.cardInformation.tickets;
                    CardInformationTicket ticket = (ticketList != null && ticketList.size() > 0) ? ticketList.get(0) : null;
                    if(ticket != null) {
                        NavigationHelper.launchAddCalendarEvent(this, ticket);
                    }
                }
            }
            return true;
        } else if (id == android.R.id.home) {
            // close this activity and return to parent
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Rebuilds the menu so the items match card data that may have changed while the activity
        // was paused.
        supportInvalidateOptionsMenu();
    }
}
