package es.melvono.busmadrid.apk.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import es.melvono.busmadrid.apk.R;

import java.util.concurrent.TimeUnit;

/**
 * @class public final class RateFuel
 * @brief Promoción de la app Fuel
 * @details Clase para implementar y lanzar un diálogo donde se promociona la app Fuel.
 */
public final class RateFuel {

    /**
     * Five days, in milliseconds: 5 × 86 400 000 = 432 000 000.
     */
    public static final long DEFAULT_INSTALL_TIME = TimeUnit.DAYS.toMillis(5);
    public final String mTitle;
    public final String mMessage;
    public final String mTextPositive;
    public final String mTextCancel;
    public final Context mContext;
    public final long mMinInstallTime = DEFAULT_INSTALL_TIME;
    public final SharedPreferences mPrefs;

    /**
     * @fn public RateFuel(Context context)
     * @brief Instancia del diálogo con el mensaje promoción de la app Fuel
     * @details Instancia de la clase RateFuel
     * @param context Context Instancia del contexto de la Activity que lanzará el AlertDialog
     */
    public RateFuel(Context context){
        mContext = context;
        // All promotion state ("launch_count", "first_launch", "asked") lives in this private
        // preferences file.
        mPrefs = context.getSharedPreferences("pirate_fuel", Context.MODE_PRIVATE);

        mTitle = context.getString(R.string.app_fuel_promotion_title);
        mMessage = context.getString(R.string.app_fuel_promotion_message);
        mTextPositive = context.getString(R.string.app_fuel_promotion_btn_positive);
        mTextCancel = context.getString(R.string.app_fuel_promotion_btn_cancel);
    }

    /**
     * @fn public boolean check()
     * @brief Comprobar si corresponde mostrar el diálogo
     * @details Llama a showRequest(), que muestra el diálogo si se cumplen las condiciones
     * @return boolean true si se cumplen las condiciones para mostrarlo, false en caso contrario
     */
    public boolean check(){
        return showRequest();
    }

    /**
     * @fn public RateFuel count()
     * @brief Contador de lanzamientos de la aplicación
     * @details Incrementa el contador de lanzamientos (salvo en los lanzamientos en que corresponde mostrar el diálogo)
     * y guarda la fecha del primer lanzamiento
     * @return RateFuel Instancia al objeto
     */
    public RateFuel count(){
        final SharedPreferences.Editor editor = mPrefs.edit();
        // Same constants as showRequest. The two must stay equal or the counter and the check
        // disagree on which launches trigger.
        int count = mPrefs.getInt("launch_count", 0);
        final int LAUNCH_DELAY = 3;
        final int THROTTLE = 15;

        // The counter stops incrementing on a "show" launch. Starting from 0 it goes 1, 2, 3, then
        // stays at 3, because 3 satisfies the stop condition.
        if (count != LAUNCH_DELAY && (count - LAUNCH_DELAY) % THROTTLE != 0)
            ++count;

        editor.putInt("launch_count", count).apply();

        // The default is -1 here, meaning "never stored". The first launch time is written only
        // once.
        long date_firstLaunch = mPrefs.getLong("first_launch", -1);
        if (date_firstLaunch == -1)
            editor.putLong("first_launch", System.currentTimeMillis());

        // The first apply already committed the counter. This second apply commits first_launch
        // when it was added.
        editor.apply();
        return this;
    }

    /**
     * @fn public RateFuel test()
     * @brief Lanza el AlertDialog con la petición del contador [test]
     * @details Clase implementada para realizar tests
     * @return RateFuel Instancia al objeto
     */
    public RateFuel test(){
        showRatingDialog();
        return this;
    }

    /**
     * @fn public void showRatingDialog()
     * @brief Muestra la actividad de la promoción de la app Fuel
     * @details Crea un diálogo con el mensaje promoción de la app fuel
     */
    public void showRatingDialog(){
        DialogInterface.OnClickListener yesClicker
                = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri mUri = Uri.parse("market://details?id=" + "es.melvono.fuel");
                Intent intent = new Intent(Intent.ACTION_VIEW, mUri);
                // A non-activity context needs NEW_TASK to start an activity. An AppCompatActivity
                // does not.
                if (!(mContext instanceof AppCompatActivity))
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                // Marking "asked" after the store opens makes showRequest return false from then
                // on.
                mPrefs.edit().putBoolean("asked", true).apply();
                dialog.dismiss();
            }
        };
        DialogInterface.OnClickListener neverClicker = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining also sets "asked", so the dialog is never offered again through
                // showRequest.
                mPrefs.edit().putBoolean("asked", true).apply();
                dialog.dismiss();
            }
        };
        new AlertDialog.Builder(mContext)
                .setMessage(mMessage)
                .setTitle(mTitle)
                .setCancelable(false)
                .setPositiveButton(mTextPositive, yesClicker)
                .setNeutralButton(mTextCancel, neverClicker)
                .create()
                .show();
    }

    /**
     * @fn public boolean showRequest()
     * @brief Implementación de la comprobación
     * @details Comprueba si corresponde mostrar el diálogo y, si la tienda está disponible, lo muestra
     * @return <li><b>true</b> = Se cumplen las condiciones para mostrar el diálogo</li> <li><b>false</b> = No corresponde mostrarlo</li>
     */
    public boolean showRequest() {
        int launch_count = mPrefs.getInt("launch_count", 0);
        boolean asked = mPrefs.getBoolean("asked", false);
        // The default is 0 here, unlike -1 in count(). If count() never ran, 0 + five days is
        // already in the past, so the time condition holds.
        long date_firstLaunch = mPrefs.getLong("first_launch", 0);

        final int LAUNCH_DELAY = 3;
        final int THROTTLE = 15;

        // Triggers when the count is 3, 18, 33, and so on. Counts 0 to 2 give -3 to -1 mod 15,
        // which are non-zero, so they never trigger.
        boolean result = (launch_count == LAUNCH_DELAY ||
                (launch_count - LAUNCH_DELAY) % THROTTLE == 0) &&
                        !asked &&
                        System.currentTimeMillis() > date_firstLaunch + mMinInstallTime;

        if (result) {
            Uri mUri = Uri.parse("market://details?id=" + "es.melvono.fuel");
            Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
            // The dialog is shown only if some app can open the "market" URI. The return value
            // still reports the conditions, even when nothing was shown.
            boolean appAvailable = mContext.getPackageManager().queryIntentActivities(mIntent, 0).size() > 0;

            if (appAvailable) {
                showRatingDialog();
            }
        }

        return result;
    }
}
