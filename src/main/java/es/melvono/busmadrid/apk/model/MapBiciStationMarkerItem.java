/*
 * Wraps a bike station as a map cluster item. Its position, title and snippet are fixed at
 * construction, and the station is kept so it can be retrieved from the marker.
 */
package es.melvono.busmadrid.apk.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class MapBiciStationMarkerItem implements ClusterItem {
    public BiciStation getStation() {
        return mStation;
    }

    public final BiciStation mStation;
    public final LatLng mPosition;
    public final String mTitle;
    public final String mSnippet;

    public MapBiciStationMarkerItem(double lat, double lng, String title, String snippet, BiciStation item) {
        // The position comes from the lat and lng arguments, not from the station's geometry, so
        // callers choose which coordinate is latitude.
        mPosition = new LatLng(lat, lng);
        mTitle = title;
        mSnippet = snippet;
        mStation = item;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getSnippet() {
        return mSnippet;
    }
}
