/*
 * Shows the schedule of one line's stops on one route. onCreate reads the line, route and stop
 * list from the launching intent, sets the toolbar subtitle, and on first creation adds a
 * LineStopScheduleFragment built from those same three values. It then places a banner ad in the
 * layout's ad container and sends an analytics event tagged with the line's mode. The banner
 * follows the activity lifecycle: onResume resumes it and onDestroy destroys it.
 */
package es.melvono.busmadrid.apk.activity.busmetrocercanias;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.activity.BaseActivity;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment.LineStopScheduleFragment;
import es.melvono.busmadrid.apk.engine.AdsEngine;
import es.melvono.busmadrid.apk.helper.AnalyticsHelper;
import es.melvono.busmadrid.apk.helper.Utils;
import es.melvono.busmadrid.apk.model.Line;
import es.melvono.busmadrid.apk.model.LineStop;

import java.util.List;

public class LineStopScheduleActivity extends BaseActivity {

    /**
     * Set from the intent extras in onCreate and passed unchanged to the fragment; route is
     * unboxed from an Integer extra.
     */
    public Line line;
    public int route;
    public List<LineStop> dataLineStop;

    /**
     * Created only when the layout has the ad container and stays null otherwise, which is why
     * onResume and onDestroy check it before use.
     */
    public AdView adView;
    public RelativeLayout adContainerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_line_stop_schedule);

        // Set up the toolbar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar is present here because the toolbar was just installed as the support
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        if (intent != null) {
            this.line = (Line) intent.getSerializableExtra("paramLine");
            this.route = (Integer) intent.getSerializableExtra("paramLineStopRoute");
            this.dataLineStop = (List) intent.getExtras().getSerializable("paramLineStopStops");
            String subtitle = Utils.getSubtitleLineStop(line, LineStopScheduleActivity.this);
            // The subtitle is only set when non-empty, so a null or "" result leaves the toolbar
            // without one.
            if (subtitle != null && !subtitle.equals("")) {
                toolbar.setSubtitle(subtitle);
            }
        }

        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would put a second one in the same container.
        if (savedInstanceState == null) {
            // Show the schedule fragment
            LineStopScheduleFragment fragment = LineStopScheduleFragment.newInstance(this.line, this.route, this.dataLineStop);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        }

        this.adContainerView = findViewById(R.id.adView);
        if (this.adContainerView != null) {
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.admob_banner_linestop_schedule));
            adContainerView.addView(adView);
            // A failure while sizing or requesting the ad is recorded to Crashlytics as the
            // exception, a custom key holding its message, and a log line, so the screen still
            // opens; the AdView stays attached but shows nothing.
            try {
                AdSize adSize = AdsEngine.getAdSize(this);
                adView.setAdSize(adSize);
                // Start loading ads here...
                AdRequest ad = AdsEngine.getAdRequestBanner(this);
                // A null request means no ad is loaded and the banner stays empty.
                if (ad != null) {
                    adView.loadAd(ad);
                }
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
                FirebaseCrashlytics.getInstance().setCustomKey("LineStopScheduleActivity", Utils.getMessageError(ex));
                FirebaseCrashlytics.getInstance().log(ex.getMessage());
            }
        }

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The line's mode code is converted to an int for the event; 0 is sent when no line was
        // passed.
        AnalyticsHelper.sendAnalyticsLineStopSchedule(this, firebaseAnalytics, this.line != null ? Utils.convertToInt(line.codMode) : 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_base, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Ties the search widget to this activity's searchable configuration, so a submitted query
        // is dispatched through the system search service.
        SearchView searchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));

        return true;
    }

    @Override
    public void onDestroy() {
        // The ad is destroyed before super.onDestroy so the banner is released while the activity
        // still exists.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The search click is consumed here, since the SearchView action view handles the
            // input itself.
            case R.id.action_search:
                return true;
            // The Up arrow behaves like Back and simply leaves this screen.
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
        if (adView != null) {
            adView.resume();
        }
    }
}
