package es.melvono.busmadrid.apk.activity;

import android.app.SearchManager;
import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import es.melvono.busmadrid.apk.R;

/**
 * Base of every screen: an AppCompat activity with the toolbar as its action bar.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Sets the toolbar as action bar, with the up button unless this is the home screen.
     */
    protected void setToolbar(boolean up) {
        // A layout without R.id.toolbar gives null here, and then no action bar is set.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar() returns null when no action bar was set, so the Up flag is
        // skipped.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(up);
        }
    }

    /**
     * Inflates a menu and wires its SearchView to the app's searchable activity.
     */
    protected void inflateSearchMenu(int menuRes, Menu menu) {
        // The menu resource must contain R.id.action_search with a SearchView action view, or the
        // next lines fail.
        getMenuInflater().inflate(menuRes, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Submitted queries go to the searchable activity registered for this component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up acts like Back, so it returns to whichever screen opened this one rather than a
            // fixed parent.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
