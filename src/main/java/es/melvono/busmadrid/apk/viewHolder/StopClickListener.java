/*
 * Forwards a tap on a stop row to the fragment's interaction listener with the Stop captured at
 * construction; a null listener makes the tap a no-op.
 */
package es.melvono.busmadrid.apk.viewHolder;

import android.view.View;

import es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment.StopFragment;
import es.melvono.busmadrid.apk.model.Stop;

public final class StopClickListener implements View.OnClickListener {
    public final StopFragment.OnListFragmentInteractionListener mListener;
    public final Stop stop;

    public StopClickListener(StopFragment.OnListFragmentInteractionListener mListener, Stop stop) {
        this.mListener = mListener;
        this.stop = stop;
    }

    @Override
    public void onClick(View view) {
        if (null != mListener) {
            mListener.onListFragmentInteraction(stop);
        }
    }
}
