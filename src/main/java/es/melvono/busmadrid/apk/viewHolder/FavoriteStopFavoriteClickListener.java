/*
 * Toggles a stop's favorite state when its heart is tapped in the favorites list, through the
 * shared FavoritesEngine instance keyed by idestacion. Removing shows a removal snackbar; adding
 * first stores the id, then opens the engine's dialog for the stop and shows an added snackbar.
 * The adapter is refreshed at once so rows rebind with the new heart, and again when the dialog
 * closes.
 */
package es.melvono.busmadrid.apk.viewHolder;

import android.view.View;

import es.melvono.busmadrid.apk.activity.favorite.fragment.FavoriteListFragment;
import es.melvono.busmadrid.apk.activity.favorite.fragment.adapter.MyFavoriteListRecyclerViewAdapter;
import es.melvono.busmadrid.apk.engine.FavoritesEngine;
import es.melvono.busmadrid.apk.helper.SnackBarUtils;
import es.melvono.busmadrid.apk.interfaces.MyDialogCloseListener;
import es.melvono.busmadrid.apk.model.Stop;

public final class FavoriteStopFavoriteClickListener implements View.OnClickListener {
    public final FavoriteListFragment.OnListFragmentInteractionListener mListener;
    public final MyFavoriteListRecyclerViewAdapter adapter;
    public final Stop stop;

    public FavoriteStopFavoriteClickListener(FavoriteListFragment.OnListFragmentInteractionListener mListener, Stop stop, MyFavoriteListRecyclerViewAdapter adapter) {
        this.mListener = mListener;
        this.stop = stop;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // mListener is only a gate here and is never called; when it is null the tap changes
        // nothing.
        if (mListener != null) {
            final FavoritesEngine favoritesEngine = FavoritesEngine.getInstance();
            if (favoritesEngine.belongToFavoritesData(stop.idestacion)) {
                favoritesEngine.removefavoritesData(stop.idestacion);
                SnackBarUtils.removeFavorite(view, view.getContext());
            } else {
                // The id is stored before the dialog opens, so rows that rebind while the dialog
                // is up already show the stop as a favorite.
                favoritesEngine.addStopFavoritesData(stop.idestacion);

                favoritesEngine.showDialogFragment(view.getContext(), null, stop, new MyDialogCloseListener() {
                    @Override
                    public void handleDialogClose() {
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }
                });

                SnackBarUtils.addFavorite(view, view.getContext());
            }
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }
}
