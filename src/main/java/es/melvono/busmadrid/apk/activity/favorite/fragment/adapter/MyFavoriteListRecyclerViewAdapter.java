/*
 * Adapter for the favourite stops list that picks a metro, bus or train row layout from each
 * stop's transport mode and hands binding to a static method on ViewHolderFavoriteStop. As an
 * ItemTouchHelperAdapter, it applies swipe dismissals and drag moves to mValues in place, and that
 * is the same list object the fragment keeps.
 */
package es.melvono.busmadrid.apk.activity.favorite.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.activity.favorite.fragment.FavoriteListFragment;
import es.melvono.busmadrid.apk.activity.favorite.fragment.OnItemClickListener;
import es.melvono.busmadrid.apk.config.Constants;
import es.melvono.busmadrid.apk.interfaces.ItemTouchHelperAdapter;
import es.melvono.busmadrid.apk.interfaces.OnStartDragListener;
import es.melvono.busmadrid.apk.model.Stop;
import es.melvono.busmadrid.apk.viewHolder.ViewHolderFavoriteStop;

import java.util.Collections;
import java.util.List;

public class MyFavoriteListRecyclerViewAdapter extends RecyclerView.Adapter<ViewHolderFavoriteStop> implements ItemTouchHelperAdapter{

    /**
     * Held by reference, not copied, so removals and moves here are seen by whoever passed the
     * list in.
     */
    public List<Stop> mValues;
    public final FavoriteListFragment.OnListFragmentInteractionListener mListener;
    public final OnStartDragListener mDragStartListener;
    public OnItemClickListener mItemClickListener;
    public boolean editingFavorite;

    public MyFavoriteListRecyclerViewAdapter(List<Stop> items, FavoriteListFragment.OnListFragmentInteractionListener listener, boolean editingFavorite, OnStartDragListener dragListener) {
        mValues = items;
        mListener = listener;
        mDragStartListener = dragListener;
        // editingFavorite is public, so the fragment can change it later and then trigger a full
        // rebind.
        this.editingFavorite = editingFavorite;
    }

    @Override
    public ViewHolderFavoriteStop onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // viewType is the transport mode of the stop
        switch (viewType) {
            case Constants.LINE_MODE_METRO:
            case 10:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_favorite_item_metro, parent, false);
                break;
            case Constants.LINE_MODE_BUS_EMT:
            case Constants.LINE_MODE_BUS_INTERURBANOS:
            case 9:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_favorite_item_bus, parent, false);
                break;
            case Constants.LINE_MODE_CERCANIAS:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_favorite_item_train, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_favorite_item_metro, parent, false);
                break;
        }

        return new ViewHolderFavoriteStop(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning modo gives each mode its own view type, so RecyclerView only recycles a row
        // into a stop of the same mode.
        return mValues.get(position).modo;
    }

    @Override
    public void onBindViewHolder(final ViewHolderFavoriteStop holder, int position) {
        final Stop stop = mValues.get(position);
        ViewHolderFavoriteStop.onBindViewHolder(holder, editingFavorite, mDragStartListener, stop, mListener, this);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public void onItemDismiss(int position) {
        // The item is removed from the shared list before notifying, so the count already matches
        // when RecyclerView animates the removal.
        mValues.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Only the upper bound is checked; out-of-range positions change nothing and send no
        // notification, but true is still returned.
        if (fromPosition < mValues.size() && toPosition < mValues.size()) {
            // Adjacent swaps carry the item step by step: moving 1 to 3 in [A,B,C,D] swaps 1-2
            // then 2-3, giving [A,C,D,B], so B lands at 3.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i ++) {
                    Collections.swap( mValues, i, i + 1);
                }
            }else{
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap( mValues, i, i - 1 );
                }
            }
            notifyItemMoved( fromPosition,toPosition );
        }
        return true;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Swaps in a new list object and rebinds every row; later moves and removals act on this new
     * list.
     */
    public void updateList(List<Stop> list){
        this.mValues = list;
        notifyDataSetChanged();
    }

}
