/*
 * Lists LineStop items and picks a row layout from each item's modo: metro, train or bus, with the
 * metro layout as the fallback. Binding is handed to ViewHolderLineStop.onBindViewHolder along
 * with the LineStopFragment listener, this adapter and a true flag.
 */
package es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment.LineStopFragment;
import es.melvono.busmadrid.apk.config.Constants;
import es.melvono.busmadrid.apk.model.LineStop;
import es.melvono.busmadrid.apk.viewHolder.ViewHolderLineStop;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link LineStop}.
 */
public class FragmentLineStopRecyclerViewAdapter extends RecyclerView.Adapter<ViewHolderLineStop> {

    public final List<LineStop> mValues;
    public final LineStopFragment.OnListFragmentInteractionListener mListener;

    public FragmentLineStopRecyclerViewAdapter(List<LineStop> items, LineStopFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolderLineStop onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;

        // viewType is the item's modo from getItemViewType. The value 10 shares the metro layout
        // and 9 shares the bus layout. Any mode not listed falls to the metro layout.
        switch (viewType){
            case Constants.LINE_MODE_METRO:
            case 10:
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_linestop_item_metro, parent, false);
                break;
            case Constants.LINE_MODE_CERCANIAS:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_linestop_item_train, parent, false);
                break;
            case Constants.LINE_MODE_BUS_EMT:
            case Constants.LINE_MODE_BUS_INTERURBANOS:
            case 9:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_linestop_item_bus, parent, false);
                break;
            default:
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_linestop_item_metro, parent, false);
        }
        return new ViewHolderLineStop(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolderLineStop holder, int position) {
        // The item is looked up by position; the helper also receives this adapter and the
        // listener.
        ViewHolderLineStop.onBindViewHolder(holder, mValues.get(position), mListener, FragmentLineStopRecyclerViewAdapter.this, true);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Using modo as the view type means RecyclerView reuses rows only among items of the same
        // mode, so a bus-layout row is never rebound to a metro item.
        return mValues.get(position).modo;
    }
}
