/*
 * Callback asking a listener to begin dragging the given row holder.
 */
package es.melvono.busmadrid.apk.interfaces;

import androidx.recyclerview.widget.RecyclerView;

public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
