/*
 * Shows transit stops on a Google map as clustered markers and opens stop arrivals when an info
 * window is tapped. Subclasses call readyToLoadData once mMap is set; it wires a ClusterManager
 * and MapsStopRenderer into the map and starts a TaskStop load, and onStopsLoaded then adds each
 * new stop as a cluster item. Info windows and clicks resolve a marker first through the
 * renderer's cluster items and then through markerHashTable, so both are keyed by marker id.
 */
package es.melvono.busmadrid.apk.activity.maps;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterManager;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.activity.LogHelper;
import es.melvono.busmadrid.apk.config.Constants;
import es.melvono.busmadrid.apk.helper.NavigationHelper;
import es.melvono.busmadrid.apk.helper.SystemHelper;
import es.melvono.busmadrid.apk.interfaces.TaskStopManager;
import es.melvono.busmadrid.apk.model.LineStop;
import es.melvono.busmadrid.apk.model.MapStopMarkerItem;
import es.melvono.busmadrid.apk.model.Stop;
import es.melvono.busmadrid.apk.task.TaskStop;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public abstract class ClusterMapBaseActivity extends MapBaseActivity implements TaskStopManager {
    /**
     * Holds the idestacion of every stop already given to the cluster manager, so repeated calls
     * to onStopsLoaded do not add the same stop twice.
     */
    protected ArrayList<String> markerIdStops = new ArrayList();
    public ClusterManager<MapStopMarkerItem> mClusterManager;
    public MapsStopRenderer mMyRenderer;
    /**
     * Maps marker ids to LineStop or Stop objects for markers the cluster manager does not own;
     * the info window adapter and click listener read it as a fallback.
     */
    protected Hashtable<String, Object> markerHashTable = new Hashtable();

    public abstract void addCustomItems();

    /**
     * Takes lineStop's modo over stop's when both are given, and starts from 0 when both are null;
     * any modo without a case gets the default blue marker.
     */
    public static BitmapDescriptor getMarkerIcon(LineStop lineStop, Stop stop) {
        int modo = 0;
        if (lineStop != null) {
            modo = lineStop.modo;
        } else if (stop != null) {
            modo = stop.modo;
        }
        BitmapDescriptor mapIcon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE);
        switch (modo) {
            case Constants.LINE_MODE_METRO:
                return BitmapDescriptorFactory.fromResource(R.drawable.ic_map_metro);
            case Constants.LINE_MODE_CERCANIAS:
                return BitmapDescriptorFactory.fromResource(R.drawable.ic_map_cercanias);
            case Constants.LINE_MODE_BUS_EMT:
                return BitmapDescriptorFactory.fromResource(R.drawable.ic_map_bus_blue);
            case Constants.LINE_MODE_BUS_INTERURBANOS:
                return BitmapDescriptorFactory.fromResource(R.drawable.ic_map_bus_green);
            case 9:
                return BitmapDescriptorFactory.fromResource(R.drawable.ic_map_bus_red);
            case 10:
                return BitmapDescriptorFactory.fromResource(R.drawable.ic_map_metro_ligero);
            default:
                return mapIcon;
        }
    }

    public GoogleMap.OnInfoWindowClickListener getInfoWindowClickListener() {
        return new GoogleMap.OnInfoWindowClickListener() {
            // A cluster item found for the marker ends the lookup even when it has no stop, so
            // markerHashTable is read only for markers the renderer does not know; with no
            // renderer nothing opens.
            public void onInfoWindowClick(Marker marker) {
                if (null != ClusterMapBaseActivity.this.mMyRenderer) {
                    MapStopMarkerItem markerEntity = ClusterMapBaseActivity.this.mMyRenderer.getClusterItem(marker.getId());
                    if (markerEntity != null) {
                        Stop stop = markerEntity.getStop();
                        if (stop != null) {
                            NavigationHelper.launchStopArrivalsActivity(ClusterMapBaseActivity.this, null, stop);
                            return;
                        }
                        return;
                    }
                    if (ClusterMapBaseActivity.this.markerHashTable != null) {
                        Object stopOrLine = ClusterMapBaseActivity.this.markerHashTable.get(marker.getId());
                        if (stopOrLine != null) {
                            if (stopOrLine instanceof LineStop) {
                                NavigationHelper.launchStopArrivalsActivity(ClusterMapBaseActivity.this, (LineStop) stopOrLine, null);
                            } else if (stopOrLine instanceof Stop) {
                                NavigationHelper.launchStopArrivalsActivity(ClusterMapBaseActivity.this, null, (Stop) stopOrLine);
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Each call builds a new adapter holding mMyRenderer as it is now, so it has to run after the
     * renderer is assigned, as readyToLoadData does.
     */
    public GoogleMap.InfoWindowAdapter getInfoWindowAdapter() {
        return new InfoWindowGoogleMapStop(this, this.mMyRenderer, this.markerHashTable);
    }

    public void onStopsLoaded(List<Stop> stops) {
        // addCustomItems runs and the progress bar is hidden before any checks, even when the map
        // or the list is missing or empty.
        addCustomItems();
        if (progressBarLoading != null) {
            progressBarLoading.setVisibility(View.INVISIBLE);
        }
        if (mMap != null && mapFragment != null && mClusterManager != null && stops != null && stops.size() > 0 && this.markerIdStops != null) {
            for (Stop stop : stops) {
                try {
                    // Stops with no geometry or idestacion, or already listed in markerIdStops,
                    // are skipped.
                    if (!(stop == null || stop.geometry == null || stop.idestacion == null || this.markerIdStops == null || this.markerIdStops.contains(stop.idestacion))) {
                        // Prefer the company code, fall back to the station code
                        String denomination = stop.codigoestacion;
                        if (!(stop.codigoempresa == null || stop.codigoempresa.equals(""))) {
                            denomination = stop.codigoempresa;
                        }
                        // The title joins the chosen code and the name: codigoempresa "123" and
                        // denominacion "Plaza" give "123 Plaza".
                        this.mClusterManager.addItem(new MapStopMarkerItem(stop.geometry.geometry_y, stop.geometry.geometry_x, denomination + " " + stop.denominacion, stop.lineas, stop));
                        // The id is recorded only after addItem returns, so a stop that throws is
                        // not marked and can be added by a later load.
                        this.markerIdStops.add(stop.idestacion);
                    }
                } catch (Exception e) {
                    // A failing stop is logged, and the loop goes on with the remaining stops.
                    LogHelper.create(e, "ClusterMapBaseActivity").log(e.getMessage());
                }
            }
            // Reclustering once after the loop is what puts the new items on the map.
            this.mClusterManager.cluster();
        }
    }

    public void readyToLoadData() {
        if (mMap != null) {
            this.mClusterManager = new ClusterManager<>(this, this.mMap);
            this.mMyRenderer = new MapsStopRenderer(this, this.mMap, this.mClusterManager);
            this.mClusterManager.setRenderer(this.mMyRenderer);
            // Both the marker collection and the map get the adapter and the listener, so
            // clustered and plain markers show the same info windows and open the same screen.
            this.mClusterManager.getMarkerCollection().setInfoWindowAdapter(getInfoWindowAdapter());
            this.mClusterManager.getMarkerCollection().setOnInfoWindowClickListener(getInfoWindowClickListener());
            // The cluster manager reclusters when the camera goes idle after a zoom or pan, and it
            // takes marker clicks so taps on clusters are handled.
            this.mMap.setOnCameraIdleListener(this.mClusterManager);
            this.mMap.setOnMarkerClickListener(this.mClusterManager);
            this.mMap.setInfoWindowAdapter(getInfoWindowAdapter());
            this.mMap.setOnInfoWindowClickListener(getInfoWindowClickListener());
            if (progressBarLoading != null) {
                progressBarLoading.setVisibility(View.VISIBLE);
            }
            // The load starts only after mClusterManager exists, because onStopsLoaded adds
            // nothing while it is null.
            SystemHelper.executeAsyncTask(new TaskStop(this, this, null), new String[0]);
        }
    }
}
