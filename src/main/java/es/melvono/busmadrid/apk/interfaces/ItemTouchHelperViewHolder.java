/*
 * Hooks a row holder implements to react when picked and released.
 */
package es.melvono.busmadrid.apk.interfaces;

public interface ItemTouchHelperViewHolder {
        void onItemSelected();
        void onItemClear();
    }
