/*
 * Draws stop cluster items with an icon chosen from each item's stop and keeps a table from Marker
 * id to the item shown. Listeners that only get a Marker can use getClusterItem to find the stop
 * item behind it. Groups of several items keep the default cluster rendering.
 */
package es.melvono.busmadrid.apk.activity.maps;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import es.melvono.busmadrid.apk.model.MapStopMarkerItem;

import java.util.Hashtable;

public class MapsStopRenderer extends DefaultClusterRenderer<MapStopMarkerItem> {

    public final Hashtable<String, MapStopMarkerItem> table = new Hashtable<>();

    public MapsStopRenderer(Context context, GoogleMap map, ClusterManager<MapStopMarkerItem> clusterManager) {
        super(context, map, clusterManager);
    }

    @Override
    public void onClusterItemRendered(@NonNull MapStopMarkerItem clusterItem, @NonNull Marker marker) {
        super.onClusterItemRendered(clusterItem, marker);
        // Filled as each single marker is drawn; this class never removes entries.
        table.put(marker.getId(), clusterItem);
    }

    @Override
    public void onBeforeClusterItemRendered(@NonNull MapStopMarkerItem item, @NonNull MarkerOptions markerOptions) {
        // Only the icon is set, from getMarkerIcon with a null first argument and the item's stop;
        // the base method is not called.
        markerOptions.icon(ClusterMapBaseActivity.getMarkerIcon(null, item.getStop()));
    }

    public MapStopMarkerItem getClusterItem(String id) {
        // Null or empty ids return null without a lookup, since Hashtable throws on a null key.
        if (id != null && !id.equals("")) {
            return table.get(id);
        } else {
            return null;
        }
    }

}
