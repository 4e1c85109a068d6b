/*
 * Draws one line's route. onCreate turns the paramLineStopStops extra into marker options and
 * polyline points, keeping only stops that have a geometry. addCustomItems then puts the markers
 * on the map, registers each in the inherited marker table for the info window, draws the route
 * and fits the camera to every stop.
 */
package es.melvono.busmadrid.apk.activity.busmetrocercanias;

import android.os.Bundle;
import android.view.Menu;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.activity.maps.ClusterMapBaseActivity;
import es.melvono.busmadrid.apk.config.Constants;
import es.melvono.busmadrid.apk.helper.AnalyticsHelper;
import es.melvono.busmadrid.apk.helper.Utils;
import es.melvono.busmadrid.apk.model.Line;
import es.melvono.busmadrid.apk.model.LineStop;

/**
 * A line's route on the map (extras paramLine, paramLineStopRoute, paramLineStopStops): a marker
 * per stop and the route through them, with the camera on the whole line.
 */
public class LineStopMapActivity extends ClusterMapBaseActivity {

    public Line line;
    public List<LineStop> lineStops;
    /**
     * Filled in step with markerStops, so index i of both lists always refers to the same stop.
     */
    public final List<MarkerOptions> stopMarkers = new ArrayList<>();
    public final List<LineStop> markerStops = new ArrayList<>();
    /**
     * Points are in stop order; a stop without geometry is skipped, so the line runs straight
     * between its neighbours.
     */
    public final PolylineOptions route = new PolylineOptions();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        setToolbar(true);
        line = (Line) getIntent().getSerializableExtra("paramLine");
        lineStops = (List<LineStop>) getIntent().getSerializableExtra("paramLineStopStops");
        getSupportActionBar().setSubtitle(Utils.getSubtitleLineStop(line, this));
        for (LineStop lineStop : lineStops) {
            if (lineStop.geometry != null) {
                // LatLng takes latitude first, so geometry_y is passed before geometry_x.
                LatLng latLng = new LatLng(lineStop.geometry.geometry_y, lineStop.geometry.geometry_x);
                stopMarkers.add(new MarkerOptions().position(latLng).title(lineStop.denominacion));
                markerStops.add(lineStop);
                route.add(latLng);
            }
        }
        // The colour is derived from the line code and its numeric mode, so the route matches the
        // line's colour elsewhere in the app.
        route.color(Utils.getColorByLine(line.codLine, Utils.convertToInt(line.codMode), getResources()));
        progressBarLoading = findViewById(R.id.progressBarLoading);
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives asynchronously with this activity as callback; nothing is added to it in
        // onCreate.
        mapFragment.getMapAsync(this);
        AnalyticsHelper.sendAnalyticsLineStopMap(this, FirebaseAnalytics.getInstance(this), Utils.convertToInt(line.codMode));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        inflateSearchMenu(R.menu.menu_base, menu);
        return true;
    }

    @Override
    public void addCustomItems() {
        // With no map, or no stop that has a geometry, there is nothing to draw, and
        // LatLngBounds.Builder.build would throw on an empty builder; the error message is shown
        // instead.
        if (mMap == null || stopMarkers.isEmpty()) {
            showErrorMessage();
            return;
        }
        mMap.setInfoWindowAdapter(getInfoWindowAdapter());
        mMap.setOnInfoWindowClickListener(getInfoWindowClickListener());
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (int i = 0; i < stopMarkers.size(); i++) {
            LineStop lineStop = markerStops.get(i);
            // icon() sets the icon on the stored options and returns the same object, so the
            // options added below carry it.
            MarkerOptions markerOptions = stopMarkers.get(i).icon(getMarkerIcon(lineStop, null));
            // Every stop widens the bounds, including one whose marker is skipped below.
            bounds.include(markerOptions.getPosition());
            // A station id already placed gets no second marker, for example a line passing the
            // same station twice; the route still runs through both points.
            if (!markerIdStops.contains(lineStop.idfestacion)) {
                Marker marker = mMap.addMarker(markerOptions);
                // Keyed by marker id so the info window can look up the LineStop behind a marker.
                markerHashTable.put(marker.getId(), lineStop);
                markerIdStops.add(lineStop.idfestacion);
            }
        }
        mMap.addPolyline(route);
        // Width and height are the screen's pixels, and MAP_CAMERA_BOUNDS is the padding in pixels
        // kept around the stops.
        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(),
                getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, Constants.MAP_CAMERA_BOUNDS));
    }

    @Override
    public void settingMapForMap() {
        // Passes false, where MapsActivity passes true.
        settingMapForMapBase(false);
    }
}
