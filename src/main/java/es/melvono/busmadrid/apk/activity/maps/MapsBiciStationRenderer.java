/*
 * Draws bike-station cluster items with the default cluster look and records which item each
 * single marker shows. The table is keyed by Marker id, so click or info-window code that only
 * receives a Marker can get its MapBiciStationMarkerItem back through getClusterItem.
 */
package es.melvono.busmadrid.apk.activity.maps;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import es.melvono.busmadrid.apk.model.MapBiciStationMarkerItem;

import java.util.Hashtable;

public class MapsBiciStationRenderer extends DefaultClusterRenderer<MapBiciStationMarkerItem> {

    public final Hashtable<String, MapBiciStationMarkerItem> table = new Hashtable<>();

    public MapsBiciStationRenderer(Context context, GoogleMap map, ClusterManager<MapBiciStationMarkerItem> clusterManager) {
        super(context, map, clusterManager);
    }

    @Override
    public void onClusterItemRendered(@NonNull MapBiciStationMarkerItem clusterItem, @NonNull Marker marker) {
        super.onClusterItemRendered(clusterItem, marker);
        // Filled as each single marker is drawn; this class never removes entries.
        table.put(marker.getId(), clusterItem);
    }

    public MapBiciStationMarkerItem getClusterItem(String id) {
        // A null or empty id returns null without a lookup, since Hashtable throws on a null key.
        if (id != null && !id.equals("")) {
            return table.get(id);
        } else {
            return null;
        }
    }

}
