/*
 * Shows one network plan at a time. The spinner's selected position goes to
 * LinePlanFragment.newInstance, and each selection replaces the fragment in the container.
 */
package es.melvono.busmadrid.apk.activity.lineplan;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.google.firebase.analytics.FirebaseAnalytics;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.activity.BaseActivity;
import es.melvono.busmadrid.apk.activity.lineplan.fragment.LinePlanFragment;
import es.melvono.busmadrid.apk.helper.AnalyticsHelper;

/**
 * The network plans: the spinner chooses which of the five plans LinePlanFragment shows.
 */
public class LinePlanActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_plan);
        setToolbar(true);
        Spinner spinner = findViewById(R.id.plan_spinner);
        // No fragment is added in onCreate; the spinner reports its initial selection after
        // layout, so this listener also shows the first plan.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is zero-based, so the first spinner entry gives newInstance(0);
                // replace keeps a single plan fragment on screen.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, LinePlanFragment.newInstance(position))
                        .commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        AnalyticsHelper.sendAnalyticsLinePlan(this, FirebaseAnalytics.getInstance(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        inflateSearchMenu(R.menu.menu_base, menu);
        return true;
    }
}
