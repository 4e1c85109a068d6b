/*
 * Hosts the incident list and opens a tapped item's detail. The fragment is added only on first
 * creation, while the analytics event is sent on every creation, recreation included.
 */
package es.melvono.busmadrid.apk.activity.incident;

import android.os.Bundle;
import android.view.Menu;

import com.google.firebase.analytics.FirebaseAnalytics;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.activity.BaseActivity;
import es.melvono.busmadrid.apk.activity.incident.fragment.IncidentListFragment;
import es.melvono.busmadrid.apk.helper.AnalyticsHelper;
import es.melvono.busmadrid.apk.helper.NavigationHelper;
import es.melvono.busmadrid.apk.model.RssItem;

/**
 * The list of line incidents; a tap opens the incident's detail.
 */
public class IncidentListActivity extends BaseActivity implements IncidentListFragment.OnListFragmentInteractionListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        setToolbar(true);
        // On recreation the fragment manager restores the list, so adding it again would put a
        // second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, IncidentListFragment.newInstance())
                    .commit();
        }
        AnalyticsHelper.sendAnalyticsIncidents(this, FirebaseAnalytics.getInstance(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        inflateSearchMenu(R.menu.menu_base, menu);
        return true;
    }

    @Override
    public void onListFragmentInteraction(RssItem item) {
        NavigationHelper.launchIncidentDetailActivity(this, item);
    }
}
