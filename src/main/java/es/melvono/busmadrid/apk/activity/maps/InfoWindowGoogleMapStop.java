/*
 * Supplies info window contents for stop markers by picking a layout from the transport modo and
 * binding it with the stop or line-stop view holder. The marker is resolved first as a cluster
 * item through MapsStopRenderer and only then through markerHashTable, the same order as the click
 * listener in ClusterMapBaseActivity. Returning null from getInfoWindow keeps the default frame
 * around these contents.
 */
package es.melvono.busmadrid.apk.activity.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.config.Constants;
import es.melvono.busmadrid.apk.model.LineStop;
import es.melvono.busmadrid.apk.model.MapStopMarkerItem;
import es.melvono.busmadrid.apk.model.Stop;
import es.melvono.busmadrid.apk.viewHolder.ViewHolderLineStop;
import es.melvono.busmadrid.apk.viewHolder.ViewHolderStop;

import java.util.Hashtable;

public final class InfoWindowGoogleMapStop implements GoogleMap.InfoWindowAdapter {
    public final Context context;
    public final MapsStopRenderer mMyRenderer;
    public final Hashtable<String, Object> markerHashTable;

    public InfoWindowGoogleMapStop(Context ctx, MapsStopRenderer renderer, Hashtable<String, Object> hashTable) {
        context = ctx;
        mMyRenderer = renderer;
        markerHashTable = hashTable;
    }

    public final View getInfoWindow(Marker marker) {
        return null;
    }

    @SuppressLint("InflateParams")
    public final View getInfoContents(Marker marker) {
        View view = null;
        Stop stop = null;
        LineStop lineStop = null;
        // With no renderer neither source is read, and null is returned, which leaves the default
        // contents.
        if (mMyRenderer != null) {
            MapStopMarkerItem clusterItem = mMyRenderer.getClusterItem(marker.getId());
            if (clusterItem != null) {
                stop = clusterItem.getStop();
            } else if (markerHashTable != null) {
                Object stopOrLine = markerHashTable.get(marker.getId());
                if (stopOrLine != null) {
                    if (stopOrLine instanceof LineStop) {
                        lineStop = (LineStop) stopOrLine;
                    } else if (stopOrLine instanceof Stop) {
                        stop = (Stop) stopOrLine;
                    }
                }
            }
        }
        // When choosing the modo and the binder, a LineStop taken from the hashtable is used ahead
        // of a Stop.
        if (!(lineStop == null && stop == null)) {
            int modo;
            if (lineStop != null) {
                modo = lineStop.modo;
            } else if (stop != null) {
                modo = stop.modo;
            } else {
                modo = 0;
            }
            // Metro and modo 10 share the metro layout, and EMT, interurbanos and modo 9 share the
            // bus layout; unmatched values also use the metro layout.
            switch (modo) {
                case Constants.LINE_MODE_METRO:
                case 10:
                    view = LayoutInflater.from(context).inflate(R.layout.fragment_maps_item_metro, null);
                    break;
                case Constants.LINE_MODE_CERCANIAS:
                    view = LayoutInflater.from(context).inflate(R.layout.fragment_maps_item_train, null);
                    break;
                case Constants.LINE_MODE_BUS_EMT:
                case Constants.LINE_MODE_BUS_INTERURBANOS:
                case 9:
                    view = LayoutInflater.from(context).inflate(R.layout.fragment_maps_item_bus, null);
                    break;
                default:
                    view = LayoutInflater.from(context).inflate(R.layout.fragment_maps_item_metro, null);
                    break;
            }
            if (lineStop != null) {
                ViewHolderLineStop.onBindViewHolder(new ViewHolderLineStop(view), lineStop, null, null, true);
            } else if (stop != null) {
                ViewHolderStop.onBindViewHolder(new ViewHolderStop(view), stop, null, null, true);
            }
        }
        return view;
    }
}
