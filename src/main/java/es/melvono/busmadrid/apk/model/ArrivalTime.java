/*
 * One arrival of a line at a stop. powerByCRTM is a code set by the constructor used: 0 for the
 * empty one, 1 for the long one with type and distance, and 2 or 3 for the platform ones.
 * getTimeLeftBus returns the stored remaining-time text or, when that is empty, derives it from
 * the gap between time and actualDate. compareTo orders arrivals by the raw time text.
 */
package es.melvono.busmadrid.apk.model;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import es.melvono.busmadrid.apk.helper.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ArrivalTime implements Comparable<ArrivalTime> {

    public int powerByCRTM;
    public String platform;

    public ArrivalTime() {
        this.powerByCRTM = 0;
    }

    public ArrivalTime(int idStop, String line, String direction, String destination, String type, String timeArrival,
                       String distance, double coordenadaX, double coordenadaY, int shortTypeBus) {
        // Code 1. Only the line names, vehicle type, destination, remaining time and distance come
        // from the arguments; the other fields get empty or default values.
        this.powerByCRTM = 1;
        this.actualDate = "";
        this.codVehicle = type;
        this.codIssue = "";
        this.destination = destination;
        this.destinationStop = null;
        this.direction = 0;
        this.line = new Line();
        this.line.shortDescription = line;
        this.line.description = line;
        this.time = "";
        this.timeLeftBus = timeArrival;
        this.distanceBus = distance;
    }

    public String getTimeLeftBus() {
        // The stored text wins when it is non-empty; otherwise the result is "" unless both dates
        // are present and both parse.
        String timeLeftBusRes = timeLeftBus;
        if ((timeLeftBus == null) || (timeLeftBus.equals(""))) {
            timeLeftBusRes = "";
            if (actualDate != null && !actualDate.equals("") && time != null && !time.equals("")) {

                DateFormat formatFull = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                try {
                    Date date1 = formatFull.parse(actualDate);
                    Date date2 = formatFull.parse(time);

                    // time is passed first and actualDate second, so Utils.getDifDate gets the
                    // arrival moment before the current one.
                    timeLeftBusRes = Utils.getDifDate(date2, date1);
                } catch (ParseException e) {
                    // On a parse failure the message is logged locally and to Crashlytics, and the
                    // result stays "".
                    Log.e("ArrivalTime", e.getMessage());
                    FirebaseCrashlytics.getInstance().log(e.getMessage());
                }
            }
        }
        return timeLeftBusRes;
    }

    public ArrivalTime(String idStop, String line, String destination, String platform, boolean accessible, String timeLeftBus) {
        this.powerByCRTM = 0;
        this.line = new Line();
        this.line.shortDescription = line;
        this.line.description = line;
        this.timeLeftBus = timeLeftBus;
        this.platform = platform;
        // Overwrites the 0 set above: a null or empty platform gives 3 and any other text gives 2.
        // For example, "" gives 3 and "1" gives 2.
        this.powerByCRTM = ((this.platform == null) || (this.platform != null && this.platform.equals(""))) ? 3 : 2;
        this.destination = destination;
    }

    public ArrivalTime(String idStop, String line, String destination, String platform, boolean accessible, String timeLeftBus, String time) {
        this.powerByCRTM = 0;
        this.line = new Line();
        this.line.shortDescription = line;
        this.line.description = line;
        // Unlike the six-argument form, this keeps time, which compareTo and the fallback in
        // getTimeLeftBus need.
        this.time = time;
        this.timeLeftBus = timeLeftBus;
        this.platform = platform;
        this.powerByCRTM = ((this.platform == null) || (this.platform != null && this.platform.equals(""))) ? 3 : 2;
        this.destination = destination;
    }

    @Override
    public int compareTo(ArrivalTime arrivalTime) {
        // A null time on either side makes the pair equal. Otherwise the strings compare character
        // by character, which matches time order only while both share one format and one offset.
        if ((time != null) && (arrivalTime.time != null)) {
            return time.compareTo(arrivalTime.time);
        }
        return 0;
    }

    public String actualDate;
    public String codVehicle;
    public String codIssue;
    public Stop destinationStop;
    public String destination;
    public int direction;
    public Line line;
    public String distanceBus;
    public String timeLeftBus;
    public String time;

}
