/*
 * Shows one line's stops for one direction. The Line comes from the paramLine extra, the two tabs
 * take its two headers, and tab position 0 or 1 maps to route 1 or 2. Each route change replaces
 * the fragment and stores it in the fragment field. The map and timetable menu items read the
 * route and the loaded stop data from that field. A tapped stop opens its arrivals.
 */
package es.melvono.busmadrid.apk.activity.busmetrocercanias;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.activity.BaseActivity;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment.LineStopFragment;
import es.melvono.busmadrid.apk.helper.AnalyticsHelper;
import es.melvono.busmadrid.apk.helper.NavigationHelper;
import es.melvono.busmadrid.apk.helper.Utils;
import es.melvono.busmadrid.apk.model.Line;
import es.melvono.busmadrid.apk.model.LineStop;

/**
 * The stops of a line (extra paramLine) in one direction: the tabs, named by the line's headerA
 * and headerB, choose route 1 or 2. Its menu opens the line's map and timetable.
 */
public class LineStopActivity extends BaseActivity implements LineStopFragment.OnListFragmentInteractionListener {

    public Line line;
    public LineStopFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_stop);
        setToolbar(true);
        // The subtitle and both tab labels below dereference this Line, so the activity needs the
        // extra in its intent.
        line = (Line) getIntent().getSerializableExtra("paramLine");
        getSupportActionBar().setSubtitle(Utils.getSubtitleLineStop(line, this));
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.addTab(tabs.newTab().setText(line.headerA));
        tabs.addTab(tabs.newTab().setText(line.headerB));
        // The listener is registered after both tabs exist, so the first tab's automatic selection
        // on adding fires no callback; route 1 is shown explicitly below instead.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 gives route 1 and position 1 gives route 2.
                showRoute(tab.getPosition() + 1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Runs on every creation, recreation included, and matches the first tab that TabLayout
        // selected when it was added.
        showRoute(1);
    }

    /**
     * Replace rather than add keeps a single route fragment in the container. Overwriting the
     * field lets the menu read the route on screen. Each switch also sends an analytics event with
     * the line's mode.
     */
    public void showRoute(int route) {
        fragment = LineStopFragment.newInstance(line, route);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        AnalyticsHelper.sendAnalyticsLineStopRoute(this, FirebaseAnalytics.getInstance(this), Utils.convertToInt(line.codMode));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        inflateSearchMenu(R.menu.menu_line_stop, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Map and timetable act only once the current fragment has loaded its data; before that,
        // the tap falls through to the base handler.
        if (id == R.id.action_map && fragment.data != null) {
            NavigationHelper.launchLineStopMapActivity(this, line, fragment.route, fragment.data);
        } else if (id == R.id.action_schedule && fragment.data != null) {
            NavigationHelper.launchLineStopScheduleActivity(this, line, fragment.route, fragment.data);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onListFragmentInteraction(LineStop item) {
        // A stop reached from a line carries its LineStop and no Stop, the reverse of
        // MainActivity.
        NavigationHelper.launchStopArrivalsActivity(this, item, null);
    }
}
