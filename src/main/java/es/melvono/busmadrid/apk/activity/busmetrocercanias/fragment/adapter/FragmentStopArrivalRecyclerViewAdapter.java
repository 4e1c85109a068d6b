/*
 * Shows arrival times at a stop. Each ArrivalTime's powerByCRTM picks the row layout: 0 plain, 1
 * with distance, 2 with platform, and any other value (3 included) the plain layout. Binding uses
 * the same value to choose the number and name texts and the extra field. It works out a transport
 * mode from lineStop, stop or the line's own codMode and uses it for the colour and the icon.
 * Tapping a row passes its ArrivalTime to the StopArrivalFragment listener.
 */
package es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment.StopArrivalFragment;
import es.melvono.busmadrid.apk.helper.Utils;
import es.melvono.busmadrid.apk.model.ArrivalTime;
import es.melvono.busmadrid.apk.model.LineStop;
import es.melvono.busmadrid.apk.model.Stop;
import es.melvono.busmadrid.apk.viewHolder.ViewHolderStopBase;

import java.util.List;

public class FragmentStopArrivalRecyclerViewAdapter extends RecyclerView.Adapter<FragmentStopArrivalRecyclerViewAdapter.ViewHolder> {

    public final List<ArrivalTime> mValues;
    public final StopArrivalFragment.OnListFragmentInteractionListener mListener;
    /**
     * lineStop and stop give the fallback mode when an arrival's line has no codMode; either may
     * be null.
     */
    public final LineStop lineStop;
    public final Stop stop;
    /**
     * Used only for the colour lookup; when it is null, no colour is set.
     */
    public final Context context;

    public FragmentStopArrivalRecyclerViewAdapter(List<ArrivalTime> items, StopArrivalFragment.OnListFragmentInteractionListener listener, LineStop lineStop, Stop stop, Context context) {
        mValues = items;
        mListener = listener;
        this.lineStop = lineStop;
        this.context = context;
        this.stop = stop;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;

        // viewType is powerByCRTM. Value 3 is bound like 2 but gets the plain layout, so its
        // platform text is shown only if that layout has an item_platform view.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_stoparrival_item, parent, false);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_stoparrival_item_distance, parent, false);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_stoparrival_item_platform, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_stoparrival_item, parent, false);
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);

        // Starting every text at "" means a reused row has all its fields overwritten. A
        // powerByCRTM outside 0 to 3 leaves number, name, distance and platform blank.
        String number = "";
        String name = "";
        String timeLeftBus = "";
        String distance = "";
        String platform = "";

        ArrivalTime arrivalTime = mValues.get(position);
        if (arrivalTime != null) {
            switch (arrivalTime.powerByCRTM) {
                case 0:
                    name = arrivalTime.destination;
                    // Only case 0 shows the short description; cases 1 to 3 show the full
                    // description.
                    number = arrivalTime.line.shortDescription;
                    break;
                case 1:
                    name = arrivalTime.destination;
                    number = arrivalTime.line.description;
                    distance = arrivalTime.distanceBus;
                    break;
                case 2:
                case 3:
                    name = arrivalTime.destination;
                    number = arrivalTime.line.description;
                    platform = arrivalTime.platform;
                    break;
            }
            timeLeftBus = arrivalTime.getTimeLeftBus();

            holder.item_number.setText(number);

            // Mode precedence: lineStop.modo, otherwise stop.modo, otherwise 0, and a non-null
            // line codMode overrides all of them. For example, with lineStop null, stop.modo 4 and
            // codMode null, the mode is 4.
            int modo = 0;
            if (lineStop != null) {
                modo = lineStop.modo;
            }
            else if(stop != null){
                modo = stop.modo;
            }
            if(arrivalTime.line != null && arrivalTime.line.codMode != null) {
                modo = Utils.convertToInt(arrivalTime.line.codMode);
            }

            if(context != null) {
                // The colour is looked up from the displayed number text and the mode; when the
                // lookup returns 0, the current text colour is left unchanged.
                int color = Utils.getColorByLine(number, modo, this.context.getResources());
                if(color != 0) {
                    holder.item_number.setTextColor(color);
                }
            }
            // Not every layout has an icon; findViewById returned null for the ones that lack it.
            if(holder.mIcon != null) {
                ViewHolderStopBase.setIcon(holder.mIcon, modo);
            }

            holder.item_name.setText(name);
            holder.item_time.setText(timeLeftBus);
            // The distance and platform views exist only in some layouts, so each is filled only
            // where present.
            if(holder.item_distance != null) {
                holder.item_distance.setText(distance);
            }
            if(holder.item_platform != null) {
                holder.item_platform.setText(platform);
            }
        }
        // The handler is attached even for a null entry and reports holder.mItem at click time,
        // which may then be null.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notify the active callbacks interface (the activity, if the
                // fragment is attached to one) that an item has been selected.
                if (null != mListener) {
                    mListener.onListFragmentInteraction(holder.mItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Tying the view type to powerByCRTM makes each row get the layout that holds the fields
        // it will fill.
        return mValues.get(position).powerByCRTM;
    }

    /**
     * item_distance, item_platform and mIcon are null when the inflated layout lacks them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView mIcon;
        public final TextView item_number;
        public final TextView item_name;
        public final TextView item_time;
        public final TextView item_distance;
        public final TextView item_platform;
        public ArrivalTime mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mIcon = mView.findViewById(R.id.item_icon);
            item_number = mView.findViewById(R.id.item_number);
            item_name = mView.findViewById(R.id.item_name);
            item_time = mView.findViewById(R.id.item_time);
            item_distance = mView.findViewById(R.id.item_distance);
            item_platform = mView.findViewById(R.id.item_platform);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + item_number.getText() + "'";
        }
    }
}
