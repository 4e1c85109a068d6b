package es.melvono.busmadrid.apk.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.util.Log;
import android.widget.Toast;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.activity.bicimad.BiciMadMapActivity;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.LineActivity;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.LineStopActivity;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.LineStopMapActivity;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.LineStopScheduleActivity;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.StopArrivalActivity;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.StopMapActivity;
import es.melvono.busmadrid.apk.activity.card.CardActivity;
import es.melvono.busmadrid.apk.activity.incident.IncidentDetailActivity;
import es.melvono.busmadrid.apk.activity.incident.IncidentListActivity;
import es.melvono.busmadrid.apk.activity.lineplan.LinePlanActivity;
import es.melvono.busmadrid.apk.activity.maps.MapsActivity;
import es.melvono.busmadrid.apk.activity.settings.AboutActivity;
import es.melvono.busmadrid.apk.activity.settings.PrivacyActivity;
import es.melvono.busmadrid.apk.activity.settings.SettingsActivity;
import es.melvono.busmadrid.apk.model.CardInformationTicket;
import es.melvono.busmadrid.apk.model.Incident;
import es.melvono.busmadrid.apk.model.Line;
import es.melvono.busmadrid.apk.model.LineStop;
import es.melvono.busmadrid.apk.model.RssItem;
import es.melvono.busmadrid.apk.model.Stop;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * @class public class NavigationHelper
 * @brief Helper de navegación
 * @details Implementa la lógica de los elementos con acceso a una actividad, incluyendo los que lanzan un Intent
 * (actividades, páginas web, correo, calendario y diálogos).
 */
public class NavigationHelper{

    /**
     * @fn public static void launchAboutActivity(Activity currentActivity)
     * @brief "Acerca de"
     * @details Lanza la actividad "Acerca de"
     * @param currentActivity Activity Instancia de la Activity que lanza el Intent
     */
    public static void launchAboutActivity(Activity currentActivity){
        // Passes unless the activity is both destroyed and finishing. The instanceof test keeps
        // "Acerca de" from being stacked on top of itself.
        if (currentActivity!=null && (!currentActivity.isDestroyed() || !currentActivity.isFinishing()) && !(currentActivity instanceof AboutActivity)){
            Intent intent = new Intent(currentActivity, AboutActivity.class);
            // NEW_TASK is added on every screen launch in this class, even though an Activity
            // context could start it without the flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            currentActivity.startActivity(intent);
        }
    }

    /**
     * @fn public static void launchAddCalendarEvent(Activity currentActivity, CardInformationTicket card)
     * @brief Añadir evento al Calendario del dispositivo
     * @details Si es posible lanzará un evento al Calendario del dispositivo, en caso contrario enviará un toast
     * @param currentActivity Activity Instancia de la Activity que lanza el Intent
     * @param card CardInformationTicket Información del título de transporte actual
     */
    public static void launchAddCalendarEvent(Activity currentActivity, CardInformationTicket card){
        // A null or empty last-use date skips the calendar entirely and goes to the toast branch.
        if (card!=null && card.chargeLastUseDate!=null
                && !card.chargeLastUseDate.equals("")
                && currentActivity!=null && (!currentActivity.isDestroyed() || !currentActivity.isFinishing())){

            // ACTION_INSERT with the event MIME type lets the user's calendar app open a prefilled
            // event form instead of writing to the provider directly.
            Intent intent = new Intent(Intent.ACTION_INSERT);
            intent.setType("vnd.android.cursor.item/event");
            intent.putExtra(CalendarContract.Events.TITLE, currentActivity.getString(R.string.card_card_info_add_event_title));
            intent.putExtra(CalendarContract.Events.DESCRIPTION, card.name);

            // The date must be exactly "yyyy-MM-dd". It is parsed in the device's default time
            // zone, so for example "2024-03-10" becomes local midnight of that day.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date dueDate = df.parse(card.chargeLastUseDate);
                Calendar c = new GregorianCalendar();
                c.setTime(dueDate);
                // Programar para todo el día
                intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true);
                // Begin and end are the same instant. With the all-day flag the calendar treats
                // this as a single full day.
                intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, c.getTimeInMillis());
                intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, c.getTimeInMillis());
                currentActivity.startActivity(intent);
            } catch (ParseException e) {
                // A malformed date only logs the trace. No event is opened and no toast is shown.
                e.printStackTrace();
            }
        }else{
            // The toast needs a live activity, so a null activity does nothing at all here.
            if (currentActivity!=null && (!currentActivity.isDestroyed() || !currentActivity.isFinishing())){
                Toast.makeText(currentActivity, R.string.card_card_error_charge_last_use_date_toast, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * @fn public static void launchAppFuel(Activity currentActivity)
     * @brief Lanzar diálogo de promoción de app Fuel
     * @details Lanza una diálogo con información de la app Fuel para promocionarla
     * @param currentActivity Activity Instanccia de la Activity que llama al Intent
     */
    public static void launchAppFuel(Activity currentActivity){
        // The promotion dialog is shown directly, without RateFuel's launch-count, "asked" or
        // install-time checks.
        if (currentActivity!=null && (!currentActivity.isDestroyed() || !currentActivity.isFinishing())){

            RateFuel rate = null;
            try {
                // Any failure while building or showing the dialog is swallowed, so a menu tap
                // never crashes the caller.
                rate = new RateFuel(currentActivity);
                rate.showRatingDialog();
            }catch (Exception ignored){}
        }
    }

    /**
     * @fn public static void launchBiciMadMapActivity(Activity currentActivity)
     * @brief Actividad del mapa de estaciones de BiciMad
     * @details Lanza la actividad que muestra el mapa y las estaciones de BiciMad
     * @param currentActivity Activity Instancia de la Activity que lanza el Intent
     */
    public static void launchBiciMadMapActivity(Activity currentActivity){
        if (currentActivity!=null && (!currentActivity.isDestroyed() || !currentActivity.isFinishing())){
            Intent intent = new Intent(currentActivity, BiciMadMapActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            currentActivity.startActivity(intent);
        }
    }

    /**
     * @fn public static void launchCardActivity(Activity currentActivity)
     * @brief Actividad de consulta de información del TSM
     * @details Lanza la actividad que permite al usuario conocer información del Título de Transporte Multimodal (TSM)
     * @param currentActivity Activity Instancia de la Activity que lanza el Intent
     */
    public static void launchCardActivity(Activity currentActivity){
        // Skipped when already on CardActivity, which avoids a duplicate screen.
        if (currentActivity!=null && (!currentActivity.isDestroyed() || !currentActivity.isFinishing()) && !(currentActivity instanceof CardActivity)){
            Intent intent = new Intent(currentActivity, CardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            currentActivity.startActivity(intent);
        }
    }

    /**
     * @fn public static void launchContactSuggestion(Activity currentActivity)
     * @brief Lanza un intent para enviar una sugerencia
     * @details Broadcast donde se muestra el diálogo de opciones para enviar un correo
     * @param currentActivity Activity Instancia de la Activity que lanza el Intent
     */
    public static void launchContactSuggestion(Activity currentActivity){
        if (currentActivity!=null && (!currentActivity.isDestroyed() || !currentActivity.isFinishing())) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // "message/rfc822" narrows the chooser to mail apps rather than every text-sharing
            // app.
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"suggestions@mail.example"});
            // The subject carries the app version name and the Android release, so each suggestion
            // identifies the build and OS it came from.
            intent.putExtra(Intent.EXTRA_SUBJECT, currentActivity.getResources().getString(R.string.mail_subject_suggestions)+" (v" + SystemHelper.getAndroidManifestVersionName(currentActivity)+", "+currentActivity.getResources().getString(R.string.mail_subject_suggestions_operation_system) + Build.VERSION.RELEASE + ")");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            currentActivity.startActivity(intent);
        }
    }

    /**
     * @fn public static void launchExit(Activity currentActivity)
     * @brief Salir de la aplicación
     * @details Llama a finish()
     * @param currentActivity Activity Instancia de la Activity actual
     */
    public static void launchExit(Activity currentActivity){
        if (currentActivity!=null && (!currentActivity.isDestroyed() || !currentActivity.isFinishing())){
            // Only this activity is finished. Other activities in the back stack are not closed.
            currentActivity.finish();
        }
    }

    /**
     * @fn public static void launchIncidentDetailActivity(Activity currentActivity, RssItem rssItem)
     * @brief Actividad de detalle de una incidencia
     * @details Lanza la actividad que muestra el detalle de la incidencia seleccionada
     * @param currentActivity Activity Instancia Activity que lanza el Intent
     * @param rssItem RssItem Información de la incidencia RSS seleccionada por el usuario
     */
    public static void launchIncidentDetailActivity(Activity currentActivity, RssItem rssItem){
        // rssItem must not be null: its getters are called without any check.
        if (currentActivity!=null && (!currentActivity.isDestroyed() || !currentActivity.isFinishing()) && !(currentActivity instanceof IncidentDetailActivity)){
            // The RSS item is copied into an Incident so the detail screen receives it as an
            // intent extra under "paramIncident".
            Incident origin = new Incident(rssItem.getTitle(), rssItem.getDescription(), rssItem.getContent(), rssItem.getLink(), rssItem.getPubDate(), rssItem.getRssAfectaDesde(), rssItem.getRssAfectaHasta(), rssItem.getCategory());
            Intent intent = new Intent(currentActivity, IncidentDetailActivity.class);
            intent.putExtra("paramIncident", origin);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            currentActivity.startActivity(intent);
        }
    }

    /**
     * @fn public static void launchIncidentDetailFile(Activity currentActivity, Incident model)
     * @brief Documento de información o notificaciones de EMT
     * @details Lanza el Documento de información o notificaciones de EMT
     * @param currentActivity Activity Instancia de la Activity que lanza el Intent
     * @param model Incident Datos RSS con el enlace al documento a mostrar
     */
    public static void launchIncidentDetailFile(Activity currentActivity, Incident model){
        if (model!=null){
            // An empty or null link opens nothing. Otherwise the link is handed to whichever app
            // handles ACTION_VIEW for that URI.
            if (model.link!=null && !model.link.equals("") && currentActivity!=null && (!currentActivity.isDestroyed() || !currentActivity.isFinishing())) {
                currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.link)));
            }
        }
    }

    /**
     * @fn public static void launchLineActivity(Activity currentActivity, int mode)
     * @brief Lanza la actividad de búsqueda des líneas
     * @details Lanza la actividad de búsqueda de líneas (Búsqueda, Noches, Metro, C.Cercanías, EMT y Todas)
     * @param currentActivity Activity Instancia de la Activity que lanza el Intent
     * @param mode int Modo de líneas a mostrar
     */
    public static void launchLineActivity(Activity currentActivity, int mode){
        if (currentActivity!=null && (!currentActivity.isDestroyed() || !currentActivity.isFinishing()) && !(currentActivity instanceof LineActivity)){
            Intent intent = new Intent(currentActivity, LineActivity.class);
            // The receiving LineActivity reads "paramLineMode" to choose which set of lines to
            // list.
            intent.putExtra("paramLineMode",mode);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            currentActivity.startActivity(intent);
        }
    }

    /**
     * @fn public static void launchLinePlanActivity(Activity currentActivity)
     * @brief Actividad del planificador de viajes
     * @details Lanza la actividad para buscar el recorrido de una línea o paradas
     * @param currentActivity Activity Instancia de la Activity que lanza el Intent
     */
    public static void launchLinePlanActivity(Activity currentActivity){
        if (currentActivity!=null && (!currentActivity.isDestroyed() || !currentActivity.isFinishing()) && !(currentActivity instanceof LinePlanActivity)){
            Intent intent = new Intent(currentActivity, LinePlanActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            currentActivity.startActivity(intent);
        }
    }

    /**
     * @fn public static void launchLineStopActivity(Activity currentActivity, Line line)
     * @brief Lanza el listado de Zonas, Vías y Paradas de una línea específica
     * @details Actividad que muestra el listado de Zonas, Vías y Paradas de una línea concreta
     * @param currentActivity Activity Instancia de la activity que lanza el Intent
     * @param line Line Datos de la línea seleccionada por el usuario
     */
    public static void launchLineStopActivity(Activity currentActivity, Line line){
        if (currentActivity!=null && (!currentActivity.isDestroyed() || !currentActivity.isFinishing()) && !(currentActivity instanceof LineStopActivity)){
            Intent intent = new Intent(currentActivity, LineStopActivity.class);
            // The extra keys ("paramLine" and the others below) must match what the target
            // activities read back.
            intent.putExtra("paramLine", line);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            currentActivity.startActivity(intent);
        }
    }

    /**
     * @fn public static void launchLineStopMapActivity(Activity currentActivity, Line line, int lineStopRoute, List<LineStop> lineStops)
     * @brief Actividad del mapa de la líneas y paradas
     * @details Lanza la actividad que muestra el mapa de Google Maps con las paradas y líneas
     * @param currentActivity Activity Instancia de la Activity que lanza el Intent
     * @param line Line Datos de la línea seleccionada por el usuario
     * @param lineStopRoute int Vía de líneas seleccionada por el usuario
     * @param lineStops List<LineStop> Listado de paradas de la línea actual (IdStop, Order y Description)
     */
    public static void launchLineStopMapActivity(Activity currentActivity, Line line, int lineStopRoute, List<LineStop> lineStops){
        if (currentActivity!=null && (!currentActivity.isDestroyed() || !currentActivity.isFinishing()) && !(currentActivity instanceof LineStopMapActivity)) {
            Intent intent = new Intent(currentActivity, LineStopMapActivity.class);
            intent.putExtra("paramLine", line);
            intent.putExtra("paramLineStopRoute", lineStopRoute);
            // The cast requires the list implementation to be Serializable. A list type that is
            // not will throw ClassCastException here.
            intent.putExtra("paramLineStopStops", (Serializable) lineStops);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            currentActivity.startActivity(intent);
        }
    }

    /**
     * @fn public static void launchLineStopScheduleActivity(Activity currentActivity, Line line, int lineStopRoute, List<LineStop> lineStops)
     * @brief Actividad del horario de líneas
     * @details Lanza la actividad que muestra el horario de salida de las líneas
     * @param currentActivity Activity Instancia de la Activity que lanza el Intent
     * @param line Line Datos de la línea seleccionada por el usuario
     * @param lineStopRoute int Vía de líneas seleccionada por el usuario
     * @param lineStops List<LineStop> Listado de paradas de la línea actual (IdStop, Order y Description)
     */
    public static void launchLineStopScheduleActivity(Activity currentActivity, Line line, int lineStopRoute, List<LineStop> lineStops){
        if (currentActivity!=null && (!currentActivity.isDestroyed() || !currentActivity.isFinishing()) && !(currentActivity instanceof LineStopScheduleActivity)) {
            Intent intent = new Intent(currentActivity, LineStopScheduleActivity.class);
            intent.putExtra("paramLine", line);
            intent.putExtra("paramLineStopRoute", lineStopRoute);
            // Same extras and keys as the map screen, so both screens can be built from the same
            // line, route and stop list.
            intent.putExtra("paramLineStopStops", (Serializable) lineStops);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            currentActivity.startActivity(intent);
        }
    }

    /**
     * @fn public static void launchMapActivity(Activity currentActivity)
     * @brief Actividad del mapa de Google Maps
     * @details Lanza la actividad que muestra el mapa de Google Maps
     * @param currentActivity Instancia de la Actividad que lanza el Intent
     */
    public static void launchMapActivity(Activity currentActivity){
        if (currentActivity!=null && (!currentActivity.isDestroyed() || !currentActivity.isFinishing()) && !(currentActivity instanceof MapsActivity)){
            Intent intent = new Intent(currentActivity, MapsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            currentActivity.startActivity(intent);
        }
    }

    /**
     * @fn public static void launchPrivacyActivity(Activity currentActivity)
     * @brief Actividad de privacidad
     * @details Lanza la actividad que muestra las políticas de privacidad de datos
     * @param currentActivity Activity Instancia de la Activity que lanza el Intent
     */
    public static void launchPrivacyActivity(Activity currentActivity){
        if (currentActivity!=null && (!currentActivity.isDestroyed() || !currentActivity.isFinishing()) && !(currentActivity instanceof PrivacyActivity)){
            Intent intent = new Intent(currentActivity, PrivacyActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            currentActivity.startActivity(intent);
        }
    }

    /**
     * @fn public static void launchSettingsActivity(Activity currentActivity)
     * @brief Actividad de Configuración
     * @details Lanza la actividad con los parámetros de configuración de la aplicación
     * @param currentActivity Activity Instancia de la Activity que lanza el Intent
     */
    public static void launchSettingsActivity(Activity currentActivity){
        if (currentActivity!=null && (!currentActivity.isDestroyed() || !currentActivity.isFinishing()) && !(currentActivity instanceof SettingsActivity)){
            Intent intent = new Intent(currentActivity, SettingsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            currentActivity.startActivity(intent);
        }
    }

    /**
     * @fn public static void launchStopArrivalsActivity(Activity currentActivity, LineStop lineStop, Stop stop)
     * @brief Actividad de tiempo de llegada de una parada
     * @details Lanza la actividad de tiempo de llegada de las líneas a una parada
     * @param currentActivity Activity Instancia de la Activity que lanza el Intent
     * @param lineStop LineStop Datos de la parada seleccionada (IdStop, Order y Description)
     * @param stop Stop Datos de la parada a mostrar sus llegadas de autobuses
     */
    public static void launchStopArrivalsActivity(Activity currentActivity, LineStop lineStop, Stop stop){
        if (currentActivity!=null && (!currentActivity.isDestroyed() || !currentActivity.isFinishing()) && !(currentActivity instanceof StopArrivalActivity)){
            Intent intent = new Intent(currentActivity, StopArrivalActivity.class);
            // Either lineStop or stop may be passed. Both go into the intent as given, including
            // null.
            intent.putExtra("paramLineStop", lineStop);
            intent.putExtra("paramStop", stop);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            currentActivity.startActivity(intent);
        }
    }

    /**
     * @fn public static void launchStopMapActivity(Activity currentActivity, LineStop lineStop, Stop stop)
     * @brief Actividad del Mapa con la ubicación exacta de la parada
     * @details Lanza la actividad con el mapa de Google Maps mostrando en el centro la ubicación de la parada actual
     * @param currentActivity Activity Instancia de la Activity que lanza el Intent
     * @param lineStop LineStop Datos generales de la parada seleccionada por el usuario (IdStop, Order y Description)
     * @param stop Stop Datos de la parada seleccionada por el usuario
     */
    public static void launchStopMapActivity(Activity currentActivity, LineStop lineStop, Stop stop){
        if (currentActivity!=null && (!currentActivity.isDestroyed() || !currentActivity.isFinishing()) && !(currentActivity instanceof StopMapActivity)){
            Intent intent = new Intent(currentActivity, StopMapActivity.class);
            // The map screen receives the same pair of extras as the arrivals screen.
            intent.putExtra("paramLineStop", lineStop);
            intent.putExtra("paramStop", stop);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            currentActivity.startActivity(intent);
        }
    }

    /**
     * @fn public static void launchTellAFriend(Activity currentActivity)
     * @brief Broadcast para compartir el link a la app en el Play Store
     * @details Lanza un Intent de texto plano para compartir el enlace de la aplicación
     * @param currentActivity Activity Instancia de la Activity que lanza el Intent
     */
    public static void launchTellAFriend(Activity currentActivity){

        if (currentActivity!=null && (!currentActivity.isDestroyed() || !currentActivity.isFinishing())){
            // The shared text always points to the web store page for this app's own package name,
            // so it works for recipients without the store app.
            String applicationPackageName = "https://play.google.com/store/apps/details?id="+currentActivity.getPackageName();

            final Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, currentActivity.getResources().getString(R.string.mail_subject_tellafriend));
            // Body is the localized invitation text, a space, then the store link.
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, currentActivity.getResources().getString(R.string.mail_text_tellafriend)+" "+applicationPackageName);
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            currentActivity.startActivity(emailIntent);
        }
    }

    /**
     * @fn public static void launchVisitEMT(Activity currentActivity)
     * @brief Acceso directo a la web de la EMT
     * @details Lanza el enlace de la página web de la EMT
     * @param currentActivity Activity Instancia de la Activity que lanza el Intent
     */
    public static void launchVisitEMT(Activity currentActivity){
        if (currentActivity!=null && (!currentActivity.isDestroyed() || !currentActivity.isFinishing())){
            currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.emtmadrid.es/")));
        }
    }

    /**
     * @fn public static void launchWarningActivity(Activity currentActivity)
     * @brief Actividad del listado de incidencias e información
     * @details Lanza la actividad que muestra el listado de incidencias e información
     * @param currentActivity Activity Instancia de la Activity que lanza el Intent
     */
    public static void launchWarningActivity(Activity currentActivity){
        if (currentActivity!=null && (!currentActivity.isDestroyed() || !currentActivity.isFinishing()) && !(currentActivity instanceof IncidentListActivity)){
            Intent intent = new Intent(currentActivity, IncidentListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            currentActivity.startActivity(intent);
        }
    }

    /**
     * @fn public static void launchWriteReview(Activity currentActivity)
     * @brief Broadcast para escribir una opinión sobre la aplicación
     * @details Lanza un Intent para escribir una opinión sobre la aplicación
     * @param currentActivity Activity Instancia de la Activity que lanza el Intent
     */
    public static void launchWriteReview(Activity currentActivity){
        if (currentActivity!=null && (!currentActivity.isDestroyed() || !currentActivity.isFinishing())){
            String applicationPackageName = currentActivity.getPackageName();
            try {
                // The "market" scheme opens the store app directly. Devices without a handler
                // throw ActivityNotFoundException, which falls back to the web page below.
                currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + applicationPackageName)));
            } catch (ActivityNotFoundException anfe) {
                Log.e("NavigationHelper", anfe.getMessage());
                currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + applicationPackageName)));
            }
        }
    }
}
