/*
 * Forwards a tap on a line-stop row to the fragment's interaction listener, passing the LineStop
 * fixed when this listener was built.
 */
package es.melvono.busmadrid.apk.viewHolder;

import android.view.View;

import es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment.LineStopFragment;
import es.melvono.busmadrid.apk.model.LineStop;

public final class LineStopClickListener implements View.OnClickListener {
    public final LineStopFragment.OnListFragmentInteractionListener mListener;
    public final LineStop lineStop;

    public LineStopClickListener(LineStopFragment.OnListFragmentInteractionListener mListener, LineStop lineStop) {
        this.mListener = mListener;
        this.lineStop = lineStop;
    }

    @Override
    public void onClick(View view) {
        // With no listener attached the tap is ignored.
        if (null != mListener) {
            mListener.onListFragmentInteraction(lineStop);
        }
    }
}
