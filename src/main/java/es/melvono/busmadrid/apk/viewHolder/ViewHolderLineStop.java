/*
 * Binds a stop that belongs to a line into a list row. The shared fields go to ViewHolderStopBase,
 * and the favourite icon and row clicks get listeners built from the LineStop.
 */
package es.melvono.busmadrid.apk.viewHolder;

import android.view.View;

import es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment.LineStopFragment;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment.adapter.FragmentLineStopRecyclerViewAdapter;
import es.melvono.busmadrid.apk.model.LineStop;

public class ViewHolderLineStop extends ViewHolderStopBase {
    public LineStop mItem;

    public ViewHolderLineStop(View view) {
        super(view);
    }

    /**
     * Unlike the plain stop row, this passes the stop's direccion as the address and idfestacion
     * as the identifier, and showIcon comes from the caller. A null holder or stop leaves the row
     * untouched.
     */
    public static void onBindViewHolder(ViewHolderLineStop holder, final LineStop stop, final LineStopFragment.OnListFragmentInteractionListener mListener, FragmentLineStopRecyclerViewAdapter adapter,boolean showIcon) {
        if (holder!=null && stop!=null) {
            ViewHolderStopBase.onBindViewHolder(holder,
                    stop.modo,
                    stop.codigoestacion,
                    stop.codigoempresa,
                    stop.direccion,
                    stop.denominacion,
                    stop.lineas,
                    stop.idfestacion,
                    showIcon);

            // The check lets layouts without a favourite icon container bind without failing.
            if (holder.item_iconFavorite_container != null) {
                holder.item_iconFavorite_container.setOnClickListener(new LineStopFavoriteClickListener(stop, adapter));
            }
            // The row click gets a listener built from the stop itself rather than from a holder
            // field.
            LineStopClickListener clickListenerLineStop = new LineStopClickListener(mListener, stop);
            holder.mView.setOnClickListener(clickListenerLineStop);
        }
    }

    @Override
    public String toString() {
        return super.toString() + " '" + item_number.getText() + "'";
    }
}
