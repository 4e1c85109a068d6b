/*
 * Toggles the favorite state of a line stop, keyed by its idfestacion, in the shared
 * FavoritesEngine. Unlike the Stop variants it has no listener gate, so every tap acts. Adding
 * stores the id and opens the engine dialog with the LineStop in the second slot and null for the
 * Stop. The adapter is refreshed now and again on dialog close.
 */
package es.melvono.busmadrid.apk.viewHolder;

import android.view.View;

import es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment.adapter.FragmentLineStopRecyclerViewAdapter;
import es.melvono.busmadrid.apk.engine.FavoritesEngine;
import es.melvono.busmadrid.apk.helper.SnackBarUtils;
import es.melvono.busmadrid.apk.interfaces.MyDialogCloseListener;
import es.melvono.busmadrid.apk.model.LineStop;

public final class LineStopFavoriteClickListener implements View.OnClickListener {
    public final FragmentLineStopRecyclerViewAdapter adapter;
    public final LineStop lineStop;

    public LineStopFavoriteClickListener(LineStop lineStop, FragmentLineStopRecyclerViewAdapter adapter) {
        this.lineStop = lineStop;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        final FavoritesEngine favoritesEngine = FavoritesEngine.getInstance();
        if (favoritesEngine.belongToFavoritesData(lineStop.idfestacion)) {
            favoritesEngine.removefavoritesData(lineStop.idfestacion);
            SnackBarUtils.removeFavorite(view, view.getContext());
        } else {
            favoritesEngine.addStopFavoritesData(lineStop.idfestacion);
            favoritesEngine.showDialogFragment(view.getContext(), lineStop, null, new MyDialogCloseListener() {
                @Override
                public void handleDialogClose() {
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
            });

            SnackBarUtils.addFavorite(view, view.getContext());
        }

        // This refresh runs in both branches so the heart icon, which binding derives from the
        // favorites data, flips right away; a null adapter leaves the rows stale until their next
        // bind.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
}
