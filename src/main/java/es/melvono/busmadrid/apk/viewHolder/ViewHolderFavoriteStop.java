/*
 * Binds a favourite stop into a list row that can be reordered and renamed. The static
 * onBindViewHolder fills the shared stop fields through ViewHolderStopBase. It then switches the
 * icons by editMode, paints the colour strip from FavoritesEngine, and attaches the drag, star,
 * rename and row click listeners. Dragging starts from a touch on the handle through
 * OnStartDragListener. The ItemTouchHelperViewHolder callbacks grey the row while it is picked up
 * and clear it afterwards.
 */
package es.melvono.busmadrid.apk.viewHolder;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.activity.favorite.fragment.FavoriteListFragment;
import es.melvono.busmadrid.apk.activity.favorite.fragment.adapter.MyFavoriteListRecyclerViewAdapter;
import es.melvono.busmadrid.apk.engine.FavoritesEngine;
import es.melvono.busmadrid.apk.helper.Utils;
import es.melvono.busmadrid.apk.interfaces.ItemTouchHelperViewHolder;
import es.melvono.busmadrid.apk.interfaces.OnStartDragListener;
import es.melvono.busmadrid.apk.model.Stop;

public class ViewHolderFavoriteStop extends ViewHolderStop implements ItemTouchHelperViewHolder, View.OnClickListener {

    /**
     * Drag handle, shown only in edit mode; pressing it starts the drag.
     */
    public final ImageView handleView;
    /**
     * Colour strip for the stop; its background comes from the colour stored for the favourite.
     */
    public final View item_color;
    public final ImageView renameView;
    /**
     * Stop last bound to this row, assigned before the row click listener is built from the
     * holder.
     */
    public Stop mItem;

    public ViewHolderFavoriteStop(View view) {
        super(view);
        handleView = view.findViewById(R.id.handle);
        renameView = view.findViewById(R.id.rename);
        item_color = view.findViewById(R.id.item_color);
    }

    /**
     * Nothing in the guarded block runs when holder or stop is null. The icon flag passed to the
     * base binder is always true here, whereas the plain stop and line stop holders take it from
     * their caller, so every favourite row requests the icon.
     */
    public static void onBindViewHolder(final ViewHolderFavoriteStop holder, boolean editMode, final OnStartDragListener dragListener, final Stop stop, final FavoriteListFragment.OnListFragmentInteractionListener mListener, final MyFavoriteListRecyclerViewAdapter adapter) {
        if (holder!=null && stop!=null) {
            ViewHolderStopBase.onBindViewHolder(holder,
                    stop.modo,
                    stop.codigoestacion,
                    stop.codigoempresa,
                    "",
                    stop.denominacion,
                    stop.lineas,
                    stop.idestacion,
                    true);

            // Segun sea el modo edicion o no, escondems los iconos necesarios
            if (editMode) {
                // Edit mode shows the handle and the rename icon and hides the star container;
                // item_color keeps its previous visibility, because only the other branch sets it.
                holder.handleView.setVisibility(View.VISIBLE);
                holder.item_iconFavorite_container.setVisibility(View.GONE);
                holder.renameView.setVisibility(View.VISIBLE);
            } else {
                holder.handleView.setVisibility(View.GONE);
                holder.item_color.setVisibility(View.VISIBLE);
                holder.item_iconFavorite_container.setVisibility(View.VISIBLE);
                holder.renameView.setVisibility(View.GONE);
            }

            // The colour is looked up by stop.idestacion. An empty or null value clears the
            // background, so a recycled row does not keep an earlier stop's colour.
            if (holder.item_color != null) {
                String colorString = FavoritesEngine.getColorStopFavorite(stop.idestacion);
                if (colorString!=null && !colorString.equals("")) {
                    holder.item_color.setBackgroundColor(Utils.convertToInt(colorString));
                } else {
                    holder.item_color.setBackgroundColor(Color.TRANSPARENT);
                }
            }
            // Handle for dragging
            holder.handleView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The drag begins on the first finger-down, so dragListener must be non-null
                    // whenever the handle can be touched.
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        dragListener.onStartDrag(holder);
                    }
                    // Returning false leaves the touch unconsumed, so any other handling of the
                    // event on the handle still runs.
                    return false;
                }
            });

            // Program star
            holder.item_iconFavorite_container.setOnClickListener(new FavoriteStopFavoriteClickListener(mListener, stop, adapter));

            // Program rename
            holder.renameView.setOnClickListener(new StopDialogClickListener(stop, adapter));

            holder.mItem = stop;
            FavoriteStopClickListener viewClickListener = new FavoriteStopClickListener(mListener, holder);
            holder.mView.setOnClickListener(viewClickListener);
        }
        holder.mView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (null != mListener) {
                                                    // Notify the active callbacks interface (the activity, if the
                                                    // fragment is attached to one) that an item has been selected.
                                                    mListener.onListFragmentInteraction(stop);
                                                }
                                            }
                                        }
        );
    }

    @Override
    public void onItemSelected() {
        // Called when the row is picked up for a drag; the light grey marks the moving row.
        itemView.setBackgroundColor(Color.LTGRAY);
    }

    @Override
    public void onItemClear() {
        // 0 is a fully transparent colour, which removes the drag highlight when the row is
        // released.
        itemView.setBackgroundColor(0);
    }

    @Override
    public String toString() {
        // item_number comes from the base holder; its text lets log output identify which stop the
        // row shows.
        return super.toString() + " '" + item_number.getText() + "'";
    }

    @Override
    public void onClick(View v) {

    }
}
