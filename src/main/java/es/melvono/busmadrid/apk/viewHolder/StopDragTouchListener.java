/*
 * Starts dragging the bound favorites row through OnStartDragListener when a finger goes down.
 */
package es.melvono.busmadrid.apk.viewHolder;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;

import es.melvono.busmadrid.apk.interfaces.OnStartDragListener;

public final class StopDragTouchListener implements View.OnTouchListener {
    public final OnStartDragListener mDragStartListener;
    public final ViewHolderFavoriteStop holder;

    public StopDragTouchListener(OnStartDragListener mDragStartListener, ViewHolderFavoriteStop holder) {
        this.mDragStartListener = mDragStartListener;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Masking drops the pointer index; only a first finger down matches, not
        // ACTION_POINTER_DOWN.
        if (MotionEventCompat.getActionMasked(motionEvent) == MotionEvent.ACTION_DOWN) {
            mDragStartListener.onStartDrag(holder);
        }
        // Returning false leaves the event unconsumed, so other touch and click handling still
        // runs.
        return false;
    }
}
