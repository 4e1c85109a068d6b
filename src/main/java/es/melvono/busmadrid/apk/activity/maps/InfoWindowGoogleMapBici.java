/*
 * Builds the info window body for bike-station markers by looking up the BiciStation for the
 * marker id in markerHashTable and filling in name, address, and bike and slot counts.
 * getInfoWindow returns null, so the map keeps its default frame and asks getInfoContents for the
 * inner view. A marker with no station also gets null there and so shows the default contents.
 * filterOn swaps the green and red colouring of the counts.
 */
package es.melvono.busmadrid.apk.activity.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.helper.Utils;
import es.melvono.busmadrid.apk.model.BiciStation;

import java.util.Hashtable;

public class InfoWindowGoogleMapBici implements GoogleMap.InfoWindowAdapter {
    public final Context context;
    public final Hashtable<String, BiciStation> markerHashTable;
    public final boolean filterOn;

    public InfoWindowGoogleMapBici(Context context, Hashtable<String, BiciStation> markerHashTable, boolean filterOn) {
        this.context = context;
        this.markerHashTable = markerHashTable;
        this.filterOn = filterOn;
    }

    public View getInfoWindow(Marker marker) {
        return null;
    }

    @SuppressLint("InflateParams")
    public View getInfoContents(Marker marker) {
        View view = null;
        if (this.markerHashTable != null) {
            BiciStation station = this.markerHashTable.get(marker.getId());
            if (station != null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.fragment_maps_item_bici, null, false);
                if (view != null) {
                    TextView nameTxt = view.findViewById(R.id.item_name);
                    TextView addressTxt = view.findViewById(R.id.item_address);
                    TextView numBikesTxt = view.findViewById(R.id.item_num_bikes);
                    TextView numSlotsTxt = view.findViewById(R.id.item_num_places);
                    // If any expected TextView is missing, the inflated layout is returned without
                    // being filled in.
                    if (!(nameTxt == null || addressTxt == null || numBikesTxt == null || numSlotsTxt == null)) {
                        if (!(station.name == null || "".equals(station.name))) {
                            // The title is set only when both name and number are non-empty:
                            // number "25" and name "Centro" give "25 - Centro".
                            if (!(station.number == null || "".equals(station.number))) {
                                nameTxt.setText(station.number + " - " + station.name);
                            }
                        }
                        if (!(station.address == null || "".equals(station.address))) {
                            addressTxt.setText(station.address);
                        }
                        // light 0 colours both counts green, or red when filterOn; light 1 is
                        // yellow either way; any other value is red, or green when filterOn.
                        if (station.light == 0) {
                            if (!this.filterOn) {
                                numBikesTxt.setTextColor(this.context.getResources().getColor(R.color.bicimad_green));
                                numSlotsTxt.setTextColor(this.context.getResources().getColor(R.color.bicimad_green));
                            } else {
                                numBikesTxt.setTextColor(this.context.getResources().getColor(R.color.bicimad_red));
                                numSlotsTxt.setTextColor(this.context.getResources().getColor(R.color.bicimad_red));
                            }
                        } else if (station.light == 1) {
                            numBikesTxt.setTextColor(this.context.getResources().getColor(R.color.bicimad_yellow));
                            numSlotsTxt.setTextColor(this.context.getResources().getColor(R.color.bicimad_yellow));
                        } else if (!this.filterOn) {
                            numBikesTxt.setTextColor(this.context.getResources().getColor(R.color.bicimad_red));
                            numSlotsTxt.setTextColor(this.context.getResources().getColor(R.color.bicimad_red));
                        } else {
                            numBikesTxt.setTextColor(this.context.getResources().getColor(R.color.bicimad_green));
                            numSlotsTxt.setTextColor(this.context.getResources().getColor(R.color.bicimad_green));
                        }
                        // The counts are set whatever the light value, from dock_bikes and
                        // free_bases.
                        numBikesTxt.setText(Utils.convertInttoString(station.dock_bikes));
                        numSlotsTxt.setText(Utils.convertInttoString(station.free_bases));
                    }
                }
            }
        }
        return view;
    }
}
