/*
 * Binds a list of RssItem to rows inflated from fragment_incidents_list_item. Each holder first
 * receives its item, and the static ViewHolderRssItem.onBindViewHolder then does the binding with
 * the listener, this adapter and the context.
 */
package es.melvono.busmadrid.apk.activity.incident.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.activity.incident.fragment.IncidentListFragment;
import es.melvono.busmadrid.apk.model.RssItem;
import es.melvono.busmadrid.apk.viewHolder.ViewHolderRssItem;

import java.util.List;

public class IncidentListRecyclerViewAdapter extends RecyclerView.Adapter<ViewHolderRssItem> {

    /**
     * Kept as given, not copied. Any change made to it elsewhere must be followed by a notify call
     * before RecyclerView sees it.
     */
    public final List<RssItem> mValues;
    public final IncidentListFragment.OnListFragmentInteractionListener mListener;
    public final Context mContext;

    public IncidentListRecyclerViewAdapter(List<RssItem> items, IncidentListFragment.OnListFragmentInteractionListener listener, Context context) {
        mValues = items;
        mListener = listener;
        mContext = context;
    }

    @Override
    public ViewHolderRssItem onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_incidents_list_item, parent, false);
        return new ViewHolderRssItem(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolderRssItem holder, int position) {

        holder.mItem = mValues.get(position);
        // mItem must be set first, because the static binder reads the item from the holder.
        ViewHolderRssItem.onBindViewHolder(holder, mListener, this, mContext);
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so the list must not be null.
        return mValues.size();
    }
}
