/*
 * Toggles a stop's favorite state from its heart in a stop list, through the shared
 * FavoritesEngine keyed by idestacion, and only when a fragment listener is attached. Removing the
 * id shows a removal snackbar; adding stores it, opens the engine dialog with the Stop and null
 * for the LineStop, and shows an added snackbar. The adapter refreshes at once and again when that
 * dialog closes.
 */
package es.melvono.busmadrid.apk.viewHolder;

import android.view.View;

import es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment.StopFragment;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment.adapter.FragmentStopRecyclerViewAdapter;
import es.melvono.busmadrid.apk.engine.FavoritesEngine;
import es.melvono.busmadrid.apk.helper.SnackBarUtils;
import es.melvono.busmadrid.apk.interfaces.MyDialogCloseListener;
import es.melvono.busmadrid.apk.model.Stop;

public final class StopFavoriteClickListener implements View.OnClickListener {
    public final StopFragment.OnListFragmentInteractionListener mListener;
    public final FragmentStopRecyclerViewAdapter adapter;
    public final Stop stop;

    public StopFavoriteClickListener(StopFragment.OnListFragmentInteractionListener mListener, Stop stop, FragmentStopRecyclerViewAdapter adapter) {
        this.mListener = mListener;
        this.stop = stop;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (null != mListener) {
            final FavoritesEngine favoritesEngine = FavoritesEngine.getInstance();
            if (favoritesEngine.belongToFavoritesData(stop.idestacion)) {
                favoritesEngine.removefavoritesData(stop.idestacion);
                SnackBarUtils.removeFavorite(view, view.getContext());
            } else {
                favoritesEngine.addStopFavoritesData(stop.idestacion);

                // The close callback refreshes the list a second time, so rows rebind from the
                // favorites data as it stands after the dialog.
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
