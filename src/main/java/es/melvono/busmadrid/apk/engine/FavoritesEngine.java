/*
 * Keeps the user's favourite stops in the user database through DatabaseUserDataHelper, looked up
 * by idestacion, and offers a dialog for editing a favourite's alias and colour. The engine holds
 * no state besides its single instance. Every database call goes through the application context,
 * while the dialog is inflated and shown with the caller's context. Reads return null when the
 * stop is not a favourite. A favourite added with addStopFavoritesData starts with an empty alias
 * and colour until the dialog saves real values.
 */
package es.melvono.busmadrid.apk.engine;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.thebluealliance.spectrum.SpectrumPalette;

import java.util.ArrayList;
import java.util.List;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.application.MyApplication;
import es.melvono.busmadrid.apk.database.DatabaseUserDataHelper;
import es.melvono.busmadrid.apk.helper.Utils;
import es.melvono.busmadrid.apk.interfaces.MyDialogCloseListener;
import es.melvono.busmadrid.apk.model.FavoriteStop;
import es.melvono.busmadrid.apk.model.LineStop;
import es.melvono.busmadrid.apk.model.Stop;
import es.melvono.busmadrid.apk.view.colorpicker.holder.FavoriteDetailHolder;

/**
 * Favourite stops, kept in the user database by idestacion, with their alias, colour and order.
 */
public class FavoritesEngine {
    /**
     * Created lazily by getInstance.
     */
    private static FavoritesEngine INSTANCE = null;

    /**
     * Synchronized, so two first calls made at the same time still create one instance.
     */
    public static synchronized FavoritesEngine getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FavoritesEngine();
        }
        return INSTANCE;
    }

    /**
     * Database work uses the application context, so it does not depend on which screen is
     * calling.
     */
    private static Context context() {
        return MyApplication.getContext();
    }

    public boolean belongToFavoritesData(String idestacion) {
        return DatabaseUserDataHelper.existsStop(context(), idestacion);
    }

    public void addStopFavoritesData(String idestacion) {
        // The new favourite has an empty alias and an empty colour.
        DatabaseUserDataHelper.insertFavorite(context(), new FavoriteStop(idestacion, "", ""));
    }

    public void removefavoritesData(String idestacion) {
        DatabaseUserDataHelper.deleteFavorite(context(), idestacion);
    }

    public String getAliasStopFavorite(String idestacion) {
        FavoriteStop favorite = DatabaseUserDataHelper.getFavorite(context(), idestacion);
        // Null when the stop is not a favourite; an empty string when it was added but never
        // named.
        return favorite != null ? favorite.alias : null;
    }

    public static String getColorStopFavorite(String idestacion) {
        FavoriteStop favorite = DatabaseUserDataHelper.getFavorite(context(), idestacion);
        return favorite != null ? favorite.color : null;
    }

    /**
     * Returns only the ids, in the order the helper returns the stored favourites.
     */
    public static List<String> getStopsFavorites() {
        List<String> ids = new ArrayList<>();
        for (FavoriteStop favorite : DatabaseUserDataHelper.getFavoriteStop(context())) {
            ids.add(favorite.idestacion);
        }
        return ids;
    }

    /**
     * Hands the whole id list to the helper, which resets the stored order from it.
     */
    public void setFavoritesOrder(List<String> ids) {
        DatabaseUserDataHelper.resetStopFavoritesOrder(context(), ids);
    }

    /**
     * The alias and colour dialog of a favourite (a LineStop or a Stop); saving keeps both, and the
     * listener is told when the dialog closes either way.
     */
    public void showDialogFragment(Context context, LineStop lineStop, Stop stop, final MyDialogCloseListener listener) {
        // Either stop or lineStop must be non-null; stop wins when both are given.
        final String idestacion = stop != null ? stop.idestacion : lineStop.idfestacion;
        FavoriteStop favorite = DatabaseUserDataHelper.getFavorite(context(), idestacion);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_favorite_detail, null);
        final FavoriteDetailHolder holder = new FavoriteDetailHolder();
        holder.stopNumber = view.findViewById(R.id.favorite_detail_stop_number);
        holder.aliasTitle = view.findViewById(R.id.favorite_detail_alias_title);
        holder.aliasField = view.findViewById(R.id.favorite_detail_alias_field);
        holder.palette = view.findViewById(R.id.favorite_detail_palette);
        holder.stopNumber.setText(context.getString(R.string.favorite_detail_stop_number, stop != null ? stop.denominacion : lineStop.denominacion));
        // One-element array so the colour listener below can replace the value. It starts as the
        // saved colour, or "" when the stop is not yet a favourite.
        final String[] color = {favorite != null ? favorite.color : ""};
        if (favorite != null) {
            holder.aliasField.setText(favorite.alias);
        }
        // A null or empty colour leaves the palette's default selection in place.
        if (color[0] != null && !color[0].equals("")) {
            holder.palette.setSelectedColor(Utils.convertToInt(color[0]));
        }
        holder.palette.setOnColorSelectedListener(new SpectrumPalette.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int selected) {
                // The picked colour is kept as the decimal text of its int: 0xFF0000FF becomes
                // "-16776961".
                color[0] = String.valueOf(selected);
            }
        });
        // Cancel has no click listener, so it writes nothing.
        new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton(R.string.favorite_detail_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The alias is read when Save is pressed. The colour is the last one
                        // picked, or the starting value if none was picked.
                        DatabaseUserDataHelper.insertStopFavorite(context(), new FavoriteStop(idestacion, holder.aliasField.getText().toString(), color[0]));
                    }
                })
                .setNegativeButton(R.string.favorite_detail_cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The dismiss listener runs after save, after cancel and after the dialog
                        // is dismissed any other way; the listener may be null.
                        if (listener != null) {
                            listener.handleDialogClose();
                        }
                    }
                })
                .show();
    }
}
