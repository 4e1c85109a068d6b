/*
 * Binds a stop into a row of a plain stop list. The shared fields go to ViewHolderStopBase, and
 * the favourite icon and the row get listeners built from the Stop and the fragment's interaction
 * listener.
 */
package es.melvono.busmadrid.apk.viewHolder;

import android.view.View;

import es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment.StopFragment;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment.adapter.FragmentStopRecyclerViewAdapter;
import es.melvono.busmadrid.apk.model.Stop;

/**
 * Row for a stop in a plain stop list. No address is shown, so an empty string is passed to the
 * base binder.
 */
public class ViewHolderStop extends ViewHolderStopBase {
    public Stop mItem;

    public ViewHolderStop(View view) {
        super(view);
    }

    /**
     * Does nothing when holder or stop is null. idestacion is the identifier passed to the base
     * binder, and the caller decides through showIcon whether the favourite icon is requested.
     */
    public static void onBindViewHolder(ViewHolderStop holder, final Stop stop, final StopFragment.OnListFragmentInteractionListener mListener, FragmentStopRecyclerViewAdapter adapter, boolean showIcon) {
        if (holder!=null && stop!=null) {
            ViewHolderStopBase.onBindViewHolder(holder,
                    stop.modo,
                    stop.codigoestacion,
                    stop.codigoempresa,
                    "",
                    stop.denominacion,
                    stop.lineas,
                    stop.idestacion,
                    showIcon);

            // The guard lets layouts without the favourite container still bind.
            if (holder.item_iconFavorite_container != null) {
                holder.item_iconFavorite_container.setOnClickListener(new StopFavoriteClickListener(mListener, stop, adapter));
            }
            // The row click goes through StopClickListener with the bound stop, so it does not
            // depend on any holder field.
            StopClickListener clickListenerStop = new StopClickListener(mListener, stop);
            holder.mView.setOnClickListener(clickListenerStop);
        }
    }

    @Override
    public String toString() {
        // Appending item_number's text lets log output tell which stop a holder shows.
        return super.toString() + " '" + item_number.getText() + "'";
    }
}
