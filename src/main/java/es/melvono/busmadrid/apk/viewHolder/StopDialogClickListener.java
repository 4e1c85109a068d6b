/*
 * Opens the favorites engine's dialog for a stop when its view is tapped, without adding or
 * removing the stop from favorites.
 */
package es.melvono.busmadrid.apk.viewHolder;

import android.view.View;

import es.melvono.busmadrid.apk.activity.favorite.fragment.adapter.MyFavoriteListRecyclerViewAdapter;
import es.melvono.busmadrid.apk.engine.FavoritesEngine;
import es.melvono.busmadrid.apk.interfaces.MyDialogCloseListener;
import es.melvono.busmadrid.apk.model.Stop;

public final class StopDialogClickListener implements View.OnClickListener {
    public final MyFavoriteListRecyclerViewAdapter adapter;
    public final Stop stop;

    public StopDialogClickListener(Stop stop, MyFavoriteListRecyclerViewAdapter adapter) {
        this.stop = stop;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        final FavoritesEngine favoritesEngine = FavoritesEngine.getInstance();
        // Null goes in the LineStop slot because this listener only handles Stop rows; the list is
        // refreshed only after the dialog closes, since onClick itself changes nothing before
        // then.
        favoritesEngine.showDialogFragment(view.getContext(), null, stop, new MyDialogCloseListener() {
            @Override
            public void handleDialogClose() {
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        });
    }
}
