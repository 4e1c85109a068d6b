/*
 * Shows the lines of one mode, read from the paramLineMode extra (0 when the extra is absent), and
 * opens a tapped line's stops.
 */
package es.melvono.busmadrid.apk.activity.busmetrocercanias;

import android.os.Bundle;
import android.view.Menu;

import com.google.firebase.analytics.FirebaseAnalytics;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.activity.BaseActivity;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment.LineListFragment;
import es.melvono.busmadrid.apk.helper.AnalyticsHelper;
import es.melvono.busmadrid.apk.helper.NavigationHelper;
import es.melvono.busmadrid.apk.model.Line;

/**
 * The lines of one mode (extra paramLineMode, a Constants.LINE_MODE_* value).
 */
public class LineActivity extends BaseActivity implements LineListFragment.OnListFragmentInteractionListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        setToolbar(true);
        // Read on every creation, because the analytics call below needs the mode even when the
        // fragment is only restored.
        int mode = getIntent().getIntExtra("paramLineMode", 0);
        // After a recreation the fragment manager already holds the list, so the list is added
        // only on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, LineListFragment.newInstance(mode, null))
                    .commit();
        }
        AnalyticsHelper.sendAnalyticsLine(this, FirebaseAnalytics.getInstance(this), mode);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        inflateSearchMenu(R.menu.menu_base, menu);
        return true;
    }

    @Override
    public void onListFragmentInteraction(Line item) {
        NavigationHelper.launchLineStopActivity(this, item);
    }
}
