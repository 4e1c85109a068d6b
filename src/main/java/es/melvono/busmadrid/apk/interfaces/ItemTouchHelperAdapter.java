/*
 * Callbacks an adapter implements to move or remove rows by position.
 */
package es.melvono.busmadrid.apk.interfaces;

public interface ItemTouchHelperAdapter {
        boolean onItemMove(int fromPosition, int toPosition);
        void onItemDismiss(int position);
    }
