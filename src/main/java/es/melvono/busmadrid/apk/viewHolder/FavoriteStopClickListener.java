/*
 * Forwards a tap on a favorites row to the fragment's listener with the holder's mItem.
 */
package es.melvono.busmadrid.apk.viewHolder;

import android.view.View;

import es.melvono.busmadrid.apk.activity.favorite.fragment.FavoriteListFragment;

public final class FavoriteStopClickListener implements View.OnClickListener {
    public final FavoriteListFragment.OnListFragmentInteractionListener mListener;
    public final ViewHolderFavoriteStop holder;

    public FavoriteStopClickListener(FavoriteListFragment.OnListFragmentInteractionListener mListener, ViewHolderFavoriteStop holder) {
        this.mListener = mListener;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // mItem is read at tap time, so a recycled holder reports its latest binding; with a null
        // listener the tap does nothing.
        if (null != mListener) {
            mListener.onListFragmentInteraction(holder.mItem);
        }
    }
}
