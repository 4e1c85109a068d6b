/*
 * Callback that receives a clicked view and its adapter position.
 */
package es.melvono.busmadrid.apk.activity.favorite.fragment;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int position);
}
