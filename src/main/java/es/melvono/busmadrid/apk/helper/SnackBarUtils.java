package es.melvono.busmadrid.apk.helper;

import android.content.Context;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import es.melvono.busmadrid.apk.R;

/**
 * @class public class SnackBarUtils
 * @brief Herramienta de control de SnackBar
 * @details Implementacion en forma de métodos estáticos de los SnackBar muy solicitados
 * por el código, pero que se repiten para cada código.
 */
public class SnackBarUtils {

    /**
     * @fn public static void addFavorite(View source, Context context)
     * @brief Función que muestra el snackbar Añadir parada a Favoritos
     * @param source View Vista de origen desde donde se llama al snackbar
     * @param context Context Contexto de la actividad desde donde se llama al snackbar
     */
    public static void addFavorite(View source, Context context){
        // A null context shows nothing, because the message cannot be resolved without it.
        if (context!=null){
            showSnackBar(source, context.getString(R.string.snackbar_message_favorite_add));
        }
    }

    /**
     * @fn public static void errorGetDataCard(View source, Context context)
     * @brief Función que muestra el snackbar Error al obtener la información de la tarjeta
     * @param source View Vista de origen desde donde se llama al snackbar
     * @param context Context Contexto de la actividad desde donde se llama al snackbar
     */
    public static void errorGetDataCard(View source, Context context){
        if (context!=null){
            // Same pattern as every helper here: resolve the string resource, then delegate to
            // showSnackBar.
            showSnackBar(source, context.getString(R.string.snackbar_message_card_error_get_information));
        }
    }

    /**
     * @fn public static void errorSaveCard(View source, Context context)
     * @brief Función que muestra el snackbar Error al guardar la tarjeta
     * @param source View Vista de origen desde donde se llama al snackbar
     * @param context Context Contexto de la actividad desde donde se llama al snackbar
     */
    public static void errorSaveCard(View source, Context context){
        if (context!=null){
            showSnackBar(source, context.getString(R.string.snackbar_message_card_error_save));
        }
    }

    /**
     * @fn public static void mapsLastLocation(View source, Context context)
     * @brief Función que muestra el snackbar No existe la última posición
     * @param source View Vista de origen desde donde se llama al snackbar
     * @param context Context Contexto de la actividad desde donde se llama al snackbar
     */
    public static void mapsLastLocation(View source, Context context){
        if (context!=null){
            // Shown when no last known position is available for the map.
            showSnackBar(source, context.getString(R.string.snackbar_message_map_error_no_last_location));
        }
    }

    /**
     * @fn public static void mapsNoData(View source, Context context)
     * @brief Función que muestra el snackbar No existen datos para este elemento
     * @param source View Vista de origen desde donde se llama al snackbar
     * @param context Context Contexto de la actividad desde donde se llama al snackbar
     */
    public static void mapsNoData(View source, Context context){
        if (context!=null){
            // Reuses the generic list "no data" string rather than a map-specific one.
            showSnackBar(source, context.getString(R.string.list_text_no_data));
        }
    }

    /**
     * @fn public static void mapsNoLocation(View source, Context context)
     * @brief Función que muestra el snackbar Ubicación actual no disponible
     * @param source View Vista de origen desde donde se llama al snackbar
     * @param context Context Contexto de la actividad desde donde se llama al snackbar
     */
    public static void mapsNoLocation(View source, Context context){
        if (context!=null){
            showSnackBar(source, context.getString(R.string.maps_not_location));
        }
    }

    /**
     * @fn public static void mapsPermissionDenied(View source, Context context)
     * @brief Función que muestra el snackbar Permiso de ubicación denegado
     * @param source View Vista de origen desde donde se llama al snackbar
     * @param context Context Contexto de la actividad desde donde se llama al snackbar
     */
    public static void mapsPermissionDenied(View source, Context context){
        if (context!=null){
            // Only reports the denial. It does not request the permission again.
            showSnackBar(source, context.getString(R.string.location_permission_denied));
        }
    }

    /**
     * @fn public static void refreshData(View source, Context context)
     * @brief Función que muestra el snackbar En actualización de datos
     * @param source View Vista de origen desde donde se llama al snackbar
     * @param context Context Contexto de la actividad desde donde se llama al snackbar
     */
    public static void refreshData(View source, Context context){
        if (context!=null){
            showSnackBar(source, context.getString(R.string.snackbar_message_refresh));
        }
    }

    /**
     * @fn public static void removeFavorite(View source, Context context)
     * @brief Función que muestra el snackbar Eliminar parada de Favoritos
     * @param source View Vista de origen desde donde se llama al snackbar
     * @param context Context Contexto de la actividad desde donde se llama al snackbar
     */
    public static void removeFavorite(View source, Context context){
        if (context!=null){
            showSnackBar(source, context.getString(R.string.snackbar_message_favorite_delete));
        }
    }

    /**
     * @fn public static void settingsDeleteFavorites(View source, Context context)
     * @brief Función que muestra el snackbar Se han borrado los Favoritos
     * @param source View Vista de origen desde donde se llama al snackbar
     * @param context Context Contexto de la actividad desde donde se llama al snackbar
     */
    public static void settingsDeleteFavorites(View source, Context context){
        if (context!=null){
            showSnackBar(source, context.getString(R.string.settings_action_delete_favorites_done));
        }
    }

    /**
     * @fn public static void settingsDeleteHistorySearches(View source, Context context)
     * @brief Función que muestra el snackbar Se ha borrado el Historial de búsquedas
     * @param source View Vista de origen desde donde se llama al snackbar
     * @param context Context Contexto de la actividad desde donde se llama al snackbar
     */
    public static void settingsDeleteHistorySearches(View source, Context context){
        if (context!=null){
            showSnackBar(source, context.getString(R.string.settings_action_delete_history_searches_done));
        }
    }

    /**
     * @fn public static void settingsPrivacyAdsConsent(View source, Context context)
     * @brief Función que muestra el snackbar Se ha actualizado el consentimiento de privacidad
     * @param source View Vista de origen desde donde se llama al snackbar
     * @param context Context Contexto de la actividad desde donde se llama al snackbar
     */
    public static void settingsPrivacyAdsConsent(View source, Context context){
        if (context!=null){
            // Confirms a consent update. The consent itself is stored elsewhere.
            showSnackBar(source, context.getString(R.string.settings_action_privacy_consent_updated));
        }
    }

    /**
     * @fn public static void showSnackBar(View source, String message)
     * @brief Función que muestra el snackbar con el mensaje dado
     * @details Busca la vista parent_view dentro de la vista dada; si no existe, usa la propia vista.
     * @param source View Vista principal desde donde se llama al snackbar
     * @param message String Mensaje a mostrar dentro del snackbar
     */
    public static void showSnackBar(View source, String message){
        // A null view or message is ignored silently.
        if (source!=null && message!=null){
            // findViewById also matches the view itself, so a source that is parent_view is used
            // directly.
            View viewSnack = source.findViewById(R.id.parent_view);
            if (viewSnack!=null) {
                // Anchoring on parent_view gives a consistent parent for the snackbar across
                // screens.
                Snackbar.make(viewSnack, message, Snackbar.LENGTH_LONG).show();
            } else{
                // Without parent_view, the snackbar library searches upward from the source view
                // for a suitable parent.
                Snackbar.make(source, message, Snackbar.LENGTH_LONG).show();
            }
        }
    }
}
