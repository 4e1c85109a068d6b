/*
 * Holds the views of one stop row and fills them from raw stop fields. The constructor looks up
 * each child view once, and the static binder sets text and visibility for address, lines, number
 * and name, picks an icon from the transport mode and a filled or empty heart from the shared
 * FavoritesEngine. Any child view may be missing from a row layout, and the binder and setIcon
 * check each one they use for null before touching it.
 */
package es.melvono.busmadrid.apk.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.config.Constants;
import es.melvono.busmadrid.apk.engine.FavoritesEngine;

public class ViewHolderStopBase extends RecyclerView.ViewHolder {
    public final View mView;
    public final ImageView item_icon;
    public final TextView item_number;
    public final TextView item_name;
    public final TextView item_address;
    public final TextView item_lines;
    public final ImageView item_iconFavorite;
    public final View item_iconFavorite_container;

    public ViewHolderStopBase(View view) {
        super(view);
        this.mView = view;
        this.item_icon = view.findViewById(R.id.item_icon);
        this.item_number = view.findViewById(R.id.item_number);
        this.item_name = view.findViewById(R.id.item_name);
        this.item_address = view.findViewById(R.id.item_address);
        this.item_lines = view.findViewById(R.id.item_lines);
        this.item_iconFavorite = view.findViewById(R.id.item_iconFavorite);
        this.item_iconFavorite_container = view.findViewById(R.id.item_iconFavorite_container);
        // The background drawable is set on every new holder, replacing whatever background the
        // inflated layout declares.
        view.setBackground(view.getContext().getDrawable(R.drawable.item_list_background));
    }

    @Override
    public String toString() {
        // Appends the row's number text in quotes, e.g. a holder showing 1234 prints its default
        // string followed by '1234'.
        return super.toString() + " '" + item_number.getText() + "'";
    }

    /**
     * Binding hides empty fields and shows the others again, so a recycled holder shows each
     * field that its new stop has. The stop icon is set only when showIcon is true.
     */
    public static void onBindViewHolder(ViewHolderStopBase holder, int modo, final String codigoEstacion, final String codigoEmpresa, final String address, final String name, final String lines, final String idEstacion, boolean showIcon) {
        final FavoritesEngine favoritesEngine = FavoritesEngine.getInstance();
        String stopAliasFavorites = favoritesEngine.getAliasStopFavorite(idEstacion);
        // An alias saved for the stop wins over its name only when non-empty: alias "Casa" with
        // name "Sol" shows Casa, while a null or "" alias shows Sol.
        final String title = (stopAliasFavorites != null && !stopAliasFavorites.equals("")) ? stopAliasFavorites : name;
        // Mode 6 shows the company code, mode 8 the station code; other modes show none
        final String number = (holder.item_number != null && (modo == Constants.LINE_MODE_BUS_EMT || modo == Constants.LINE_MODE_BUS_INTERURBANOS)) ? (modo == Constants.LINE_MODE_BUS_EMT) ? codigoEmpresa : (modo == Constants.LINE_MODE_BUS_INTERURBANOS) ? codigoEstacion : null : null;

        // An empty address does not clear the old text, it only hides the view, so stale text
        // stays set while the view is GONE.
        if (holder.item_address != null) {
            if (address != null && !address.equals("")) {
                holder.item_address.setText(address);
                holder.item_address.setVisibility(View.VISIBLE);
            } else {
                holder.item_address.setVisibility(View.GONE);
            }
        }

        if (holder.item_lines != null) {
            if (lines != null && !lines.equals("")) {
                holder.item_lines.setText(lines);
                holder.item_lines.setVisibility(View.VISIBLE);
            } else {
                holder.item_lines.setVisibility(View.GONE);
            }
        }

        // A null number, as for a metro row, falls to the GONE branch, so a recycled row never
        // keeps a code from an earlier stop.
        if (holder.item_number != null) {
            if (number != null && !number.equals("")) {
                holder.item_number.setText(number);
                holder.item_number.setVisibility(View.VISIBLE);
            } else {
                holder.item_number.setVisibility(View.GONE);
            }
        }

        // The name view hides only when both the alias and the name are null or empty, since an
        // empty alias always falls back to the name.
        if (holder.item_name != null) {
            if (title != null && !title.equals("")) {
                holder.item_name.setText(title);
                holder.item_name.setVisibility(View.VISIBLE);
            } else {
                holder.item_name.setVisibility(View.GONE);
            }
        }

        // With showIcon false the icon view is left as is, so a recycled holder keeps the icon of
        // its previous row.
        if (showIcon) {
            ViewHolderStopBase.setIcon(holder.item_icon, modo);
        }

        // The heart reflects the current favorite state of idEstacion, so rebinding after a
        // toggle updates it.
        if (holder.item_iconFavorite != null) {
            if (favoritesEngine.belongToFavoritesData(idEstacion)) {
                holder.item_iconFavorite.setImageResource(R.drawable.tw__action_heart_on_default);
            } else {
                holder.item_iconFavorite.setImageResource(R.drawable.tw__action_heart_off_default);
            }
        }
    }

    /**
     * Modes without a case here (for example 7) leave whatever image the view already had.
     */
    public static void setIcon(ImageView imageView, int modo) {
        // A null view is ignored. The literal cases 9 and 10 sit beside named constants; since
        // duplicate case labels do not compile, none of those constants equals 9 or 10.
        if (imageView != null) {
            switch (modo) {
                case Constants.LINE_MODE_BUS_EMT:
                    imageView.setImageResource(R.drawable.ic_bus_blue);
                    break;
                case 9:
                    imageView.setImageResource(R.drawable.ic_bus_red);
                    break;
                case Constants.LINE_MODE_BUS_INTERURBANOS:
                    imageView.setImageResource(R.drawable.ic_bus_green);
                    break;
                case Constants.LINE_MODE_METRO:
                    imageView.setImageResource(R.drawable.ic_metro);
                    break;
                case Constants.LINE_MODE_CERCANIAS:
                    imageView.setImageResource(R.drawable.ic_cercanias);
                    break;
                case 10:
                    imageView.setImageResource(R.drawable.ic_metro_ligero);
                    break;
            }
        }
    }
}
