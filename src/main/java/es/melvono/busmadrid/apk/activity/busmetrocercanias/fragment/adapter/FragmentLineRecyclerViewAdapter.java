/*
 * Binds a list of Line objects to rows inflated from fragment_linelist_item. Each row shows the
 * line's short description coloured by Utils.getColorByLine, a mode icon and two header texts. A
 * tap forwards the row's Line to the LineListFragment listener. ViewHolder caches the row's views,
 * plus the number view's original text colours so a reused row can fall back to them when no line
 * colour is found.
 */
package es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment.LineListFragment;
import es.melvono.busmadrid.apk.helper.Utils;
import es.melvono.busmadrid.apk.model.Line;
import es.melvono.busmadrid.apk.viewHolder.ViewHolderStopBase;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link Line} and makes a call to the
 * specified {@link LineListFragment.OnListFragmentInteractionListener}.
 */
public class FragmentLineRecyclerViewAdapter extends RecyclerView.Adapter<FragmentLineRecyclerViewAdapter.ViewHolder> {

    /**
     * The caller's list is kept as given, so item count and order follow it directly.
     */
    public final List<Line> mValues;
    public final LineListFragment.OnListFragmentInteractionListener mListener;

    public FragmentLineRecyclerViewAdapter(List<Line> items, LineListFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_linelist_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // mItem is set before the null check; a null entry skips all binding below, so a reused
        // row keeps its earlier texts and click handler.
        holder.mItem = mValues.get(position);
        View view = holder.itemView;
        Context context = view.getContext();
        Resources res = context.getResources();

        if (holder.mItem != null) {
            // codMode is converted once to an int mode, which drives both the colour lookup and
            // the icon.
            int mode = Utils.convertToInt(holder.mItem.codMode);
            int color =Utils.getColorByLine(holder.mItem.codLine, mode, res);
            // A colour of 0 means no colour is known, and the row's own text colour is used.
            if(color != 0){
                holder.mNumber.setTextColor(color);
            } else {
                // Restoring the cached colours matters because holders are reused; without it, a
                // row with no known colour would keep the colour of the line it showed last.
                holder.mNumber.setTextColor(holder.mNumberColors);
            }
            // The layout may have no item_icon view, in which case findViewById gave null.
            if(holder.mIcon != null) {
                ViewHolderStopBase.setIcon(holder.mIcon, mode);
            }
            holder.mNumber.setText(holder.mItem.shortDescription);
            holder.mHeaderA.setText(holder.mItem.headerA);
            holder.mHeaderB.setText(holder.mItem.headerB);

            // The handler reads holder.mItem when clicked, so it always reports the line currently
            // bound to that row.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    if (null != mListener) {
                        mListener.onListFragmentInteraction(holder.mItem);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView mIcon;
        public final TextView mNumber;
        public final TextView mHeaderA;
        public final TextView mHeaderB;
        /**
         * Captured once in the constructor, before any binding changes the text colour, so it
         * holds the colours from the layout.
         */
        public final ColorStateList mNumberColors;
        public Line mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mIcon = mView.findViewById(R.id.item_icon);
            mNumber = mView.findViewById(R.id.item_number);
            mHeaderA = mView.findViewById(R.id.item_headerA);
            mHeaderB = mView.findViewById(R.id.item_headerB);
            mNumberColors = mNumber.getTextColors();
            // Each row gets the list-item background when its holder is created.
            view.setBackground(view.getContext().getDrawable(R.drawable.item_list_background));
        }

        @Override
        public String toString() {
            // Adds the shown line number to the default text, for logging.
            return super.toString() + " '" + mNumber.getText() + "'";
        }
    }
}
