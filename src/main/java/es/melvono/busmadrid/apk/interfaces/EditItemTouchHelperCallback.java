/*
 * Lets the favorites list be reordered by dragging while its adapter is in editing mode, and saves
 * the new order after each move. getMovementFlags allows drag and swipe only while the adapter's
 * editingFavorite is true. onMove moves the row in the adapter, rebuilds the list of stop ids in
 * display order and hands it to FavoritesEngine. Long-press drag and view swiping are both off, so
 * a drag only begins when ItemTouchHelper.startDrag is called.
 */
package es.melvono.busmadrid.apk.interfaces;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import es.melvono.busmadrid.apk.activity.favorite.fragment.adapter.MyFavoriteListRecyclerViewAdapter;
import es.melvono.busmadrid.apk.engine.FavoritesEngine;

import java.util.ArrayList;

public class EditItemTouchHelperCallback extends ItemTouchHelper.Callback {

    public final MyFavoriteListRecyclerViewAdapter mAdapter;

    public EditItemTouchHelperCallback(MyFavoriteListRecyclerViewAdapter adapter) {
        mAdapter = adapter;
    }


    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // With editing off, both flag sets are 0 and rows can be neither dragged nor swiped; with
        // editing on, up/down drag and start/end swipe are allowed.
        return makeMovementFlags((mAdapter.editingFavorite) ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0,
                (mAdapter.editingFavorite) ? ItemTouchHelper.START | ItemTouchHelper.END : 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int startPosition = source.getAdapterPosition();
        int endPosition = target.getAdapterPosition();
        mAdapter.onItemMove(startPosition, endPosition);

        // The id list is rebuilt after the adapter move, so its order matches what the user now
        // sees.
        ArrayList<String> listFav = new ArrayList<>();
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            listFav.add(mAdapter.mValues.get(i).idestacion);
        }

        // The order is saved only when the count equals the stored favorites, so a list of a
        // different length is never written.
        if (listFav.size() == FavoritesEngine.getStopsFavorites().size()) {
            FavoritesEngine.getInstance().setFavoritesOrder(listFav);
        }
        // Returning true tells ItemTouchHelper the move happened, so it keeps tracking the drag
        // from the new position.
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Highlights the dragged row; the drop clears it in clearView.
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        mAdapter.onItemDismiss(position);
    }
}
