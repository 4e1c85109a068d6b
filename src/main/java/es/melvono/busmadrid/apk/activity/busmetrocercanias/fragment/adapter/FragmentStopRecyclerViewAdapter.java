/*
 * Lists the Stop search results for StopFragment and picks a metro, bus or train row layout from
 * each stop's modo, with metro as the fallback. Binding is handed to
 * ViewHolderStop.onBindViewHolder with the StopFragment listener, this adapter and a true flag.
 */
package es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment.StopFragment;
import es.melvono.busmadrid.apk.config.Constants;
import es.melvono.busmadrid.apk.model.Stop;
import es.melvono.busmadrid.apk.viewHolder.ViewHolderStop;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link Stop}.
 */
public class FragmentStopRecyclerViewAdapter extends RecyclerView.Adapter<ViewHolderStop> {

    /**
     * The list is kept as given; StopFragment passes the same list it stores in its data field.
     */
    public final List<Stop> mValues;
    public final StopFragment.OnListFragmentInteractionListener mListener;

    public FragmentStopRecyclerViewAdapter(List<Stop> items, StopFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolderStop onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        // viewType is the stop's modo. The value 10 shares the metro layout and 9 shares the bus
        // layout; unlisted modes use the metro layout.
        switch (viewType){
            case Constants.LINE_MODE_METRO:
            case 10:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_linestop_item_metro, parent, false);
                break;
            case Constants.LINE_MODE_BUS_EMT:
            case Constants.LINE_MODE_BUS_INTERURBANOS:
            case 9:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_linestop_item_bus, parent, false);
                break;
            case Constants.LINE_MODE_CERCANIAS:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_linestop_item_train, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_linestop_item_metro, parent, false);
        }

        return new ViewHolderStop(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolderStop holder, int position) {
        // The stop is looked up by position and passed on with the listener that rows report taps
        // to.
        ViewHolderStop.onBindViewHolder(holder, mValues.get(position), mListener, FragmentStopRecyclerViewAdapter.this, true);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning modo keeps row reuse within one mode, so a row is always rebound to a stop of
        // the layout it was built for.
        return mValues.get(position).modo;
    }
}
