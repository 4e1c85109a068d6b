/*
 * Turns raw data into the short strings the screens show: it reads text, numbers and flags from
 * DOM elements, parses and formats dates, turns arrival times, seconds and metres into labels,
 * builds stop and line subtitles from model objects, and picks line colours. Every method is
 * static and keeps no state. Most catch parse failures, log them and return a fallback such as "",
 * 0, -1 or false instead of throwing. The XML readers all go through obtenerTexto, and both
 * arrival-time formatters hand their parsed date to getDifDate for the minute arithmetic.
 */
package es.melvono.busmadrid.apk.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.config.Constants;
import es.melvono.busmadrid.apk.engine.ColorEngine;
import es.melvono.busmadrid.apk.model.Line;
import es.melvono.busmadrid.apk.model.LineStop;
import es.melvono.busmadrid.apk.model.Stop;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Utils {

    /**
     * Matches "true" ignoring case; a missing element gives "" and so false, as does other text
     * such as "1" or "yes".
     */
    public static boolean obtenerBoolean(Element padre, String nombre) {
        String resultado = obtenerTexto(padre, nombre);
        return (resultado.toLowerCase().compareTo("true") == 0);
    }

    /**
     * -1.0 comes back both for a missing element ("" fails to parse) and for unparseable text, so
     * a real value of -1 cannot be told apart from failure.
     */
    public static double obtenerDouble(Element padre, String nombre) {
        double resultado = -1.0;
        try {
            String valor = obtenerTexto(padre, nombre);
            resultado = Double.parseDouble(valor);

        } catch (Exception e) {
            Log.e(Utils.class.getSimpleName(), e.getMessage());
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
        return resultado;
    }

    /**
     * Same fallback rule as obtenerDouble with -1; text such as "12.5" is not an integer and also
     * gives -1.
     */
    public static int obtenerEntero(Element padre, String nombre) {
        int resultado = -1;
        try {
            String valor = obtenerTexto(padre, nombre);
            resultado = Integer.parseInt(valor);

        } catch (Exception e) {
            Log.e(Utils.class.getSimpleName(), e.getMessage());
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
        return resultado;
    }

    /**
     * getElementsByTagName searches all descendants in document order, not just direct children,
     * so the first match anywhere below padre wins. Only that element's first child node is read
     * and trimmed, and an element with no children, like an empty tag, gives "".
     */
    public static String obtenerTexto(Element padre, String nombre) {
        String resultado = "";

        if (padre != null) {

            NodeList nodes = padre.getElementsByTagName(nombre);
            if (nodes != null) {

                if (nodes.getLength() > 0) {

                    Element elemento = (Element) nodes.item(0);
                    if (elemento != null) {

                        Node hijo = elemento.getFirstChild();
                        if (hijo != null) {

                            resultado = hijo.getNodeValue().trim();
                        }
                    }
                }
            }
        }

        return resultado;
    }

    /**
     * Collects every matching descendant in document order. Matches with no child node are
     * skipped, so the list can be shorter than the match count. It is empty, never null, when
     * padre is null.
     */
    public static List<String> obtenerTextoList(Element padre, String nombre) {
        List<String> result = new ArrayList<>();

        if (padre != null) {

            NodeList nodes = padre.getElementsByTagName(nombre);

            if (nodes != null) {

                if (nodes.getLength() > 0) {

                    for (int i = 0; i < nodes.getLength(); i++) {

                        Element elemento = (Element) nodes.item(i);
                        if (elemento != null) {

                            Node hijo = elemento.getFirstChild();
                            if (hijo != null) {

                                result.add(hijo.getNodeValue().trim());
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    public static String convertInttoString(int value) {
        String result = "";

        try {
            result = String.valueOf(value);
        } catch (Exception e) {
            Log.e(Utils.class.getSimpleName(), e.getMessage());
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }

        return result;
    }

    /**
     * Unlike the XML readers this falls back to 0, not -1; null, "" and "abc" all give 0 after a
     * local log.
     */
    public static int convertToInt(String value) {
        int result = 0;

        try {
            result = Integer.parseInt(value);
        } catch (Exception e) {
            Log.e(Utils.class.getSimpleName(), e.getMessage());
        }

        return result;
    }

    /**
     * Null or empty input returns 0 without logging; other unparseable text is logged and also
     * gives 0.
     */
    public static float convertToFloat(String value) {
        float result = 0f;

        if (value != null
                && !value.equals("")) {
            try {
                result = Float.parseFloat(value);
            } catch (Exception e) {
                Log.e(Utils.class.getSimpleName(), e.getMessage());
            }
        }

        return result;
    }

    /**
     * Same rules as convertToFloat; "12.0" is not a long and gives 0.
     */
    public static long convertToLong(String value) {
        long result = 0;

        if (value != null
                && !value.equals("")) {
            try {
                result = Long.parseLong(value);
            } catch (Exception e) {
                Log.e(Utils.class.getSimpleName(), e.getMessage());
            }
        }

        return result;
    }

    /**
     * Boolean.parseBoolean does not throw: only "true" in any letter case gives true, and null
     * gives false.
     */
    public static boolean convertToBoolean(String value) {
        boolean result = false;

        try {
            result = Boolean.parseBoolean(value);
        } catch (Exception e) {
            Log.e(Utils.class.getSimpleName(), e.getMessage());
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }

        return result;
    }

    public static String convertDoubletoString(double value) {
        String result = "";

        try {
            result = String.valueOf(value);
        } catch (Exception e) {
            Log.e(Utils.class.getSimpleName(), e.getMessage());
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }

        return result;
    }

    /**
     * Each replace runs on the output of the one before, swapping a two-character sequence for a
     * single ASCII letter, so the calls apply strictly in the order written. Null or empty input
     * returns "" rather than null.
     */
    public static String escapeSpecialCharacters(String entrada) {
        String salida = "";

        if (entrada != null
                && !entrada.equals("")) {
            salida = entrada.replace("\u00c3\u00a0", "a");
            salida = salida.replace("\u00c3\u00a8", "e");
            salida = salida.replace("\u00c3\u00ac", "i");
            salida = salida.replace("\u00c3\u00b2", "o");
            salida = salida.replace("\u00c3\u00b9", "u");
            salida = salida.replace("\u00c3\u20ac", "A");
            salida = salida.replace("\u00c3\u02c6", "E");
            salida = salida.replace("\u00c3\u0152", "I");
            salida = salida.replace("\u00c3\u2019", "O");
            salida = salida.replace("\u00c3\u2122", "U");
            salida = salida.replace("\u00c3\u00a4", "a");
            salida = salida.replace("\u00c3\u00ab", "e");
            salida = salida.replace("\u00c3\u00af", "i");
            salida = salida.replace("\u00c3\u00b6", "o");
            salida = salida.replace("\u00c3\u00bc", "u");
            salida = salida.replace("\u00c3\u201e", "A");
            salida = salida.replace("\u00c3\u2039", "E");
            salida = salida.replace("\u00c3\ufffd", "I");
            salida = salida.replace("\u00c3\u2013", "O");
            salida = salida.replace("\u00c3\u0153", "U");
            salida = salida.replace("\u00c3\u00a2", "a");
            salida = salida.replace("\u00c3\u00aa", "e");
            salida = salida.replace("\u00c3\u00ae", "i");
            salida = salida.replace("\u00c3\u00b4", "o");
            salida = salida.replace("\u00c3\u00bb", "u");
            salida = salida.replace("\u00c3\u201a", "A");
            salida = salida.replace("\u00c3\u0160", "E");
            salida = salida.replace("\u00c3\u017d", "I");
            salida = salida.replace("\u00c3\u201d", "O");
            salida = salida.replace("\u00c3\u203a", "U");
            salida = salida.replace("\u00c3\u00a1", "a");
            salida = salida.replace("\u00c3\u00a9", "e");
            salida = salida.replace("\u00c3\u00ad", "i");
            salida = salida.replace("\u00c3\u00b3", "o");
            salida = salida.replace("\u00c3\u00ba", "u");
            salida = salida.replace("\u00c3\ufffd", "A");
            salida = salida.replace("\u00c3\u2030", "E");
            salida = salida.replace("\u00c3\ufffd", "I");
            salida = salida.replace("\u00c3\u201c", "O");
            salida = salida.replace("\u00c3\u0161", "U");
            salida = salida.replace("\u00c3\u00b0", "d");
            salida = salida.replace("\u00c3\ufffd", "D");
            salida = salida.replace("\u00c3\u00bd", "y");
            salida = salida.replace("\u00c3\ufffd", "Y");
            salida = salida.replace("\u00c3\u00a3", "a");
            salida = salida.replace("\u00c3\u00b1", "n");
            salida = salida.replace("\u00c3\u00b5", "o");
            salida = salida.replace("\u00c3\u0192", "A");
            salida = salida.replace("\u00c3\u2018", "N");
            salida = salida.replace("\u00c3\u2022", "O");
            salida = salida.replace("\u00c5\u00a1", "s");
            salida = salida.replace("\u00c5\u00a0", "S");
            salida = salida.replace("\u00c5\u00be", "z");
            salida = salida.replace("\u00c5\u00bd", "Z");
            salida = salida.replace("\u00c3\u00a7", "c");
            salida = salida.replace("\u00c3\u2021", "C");
            salida = salida.replace("\u00c3\u00a5", "a");
            salida = salida.replace("\u00c3\u2026", "A");
            salida = salida.replace("\u00c3\u00b8", "o");
            salida = salida.replace("\u00c3\u02dc", "o");
        }

        return salida;
    }

    /**
     * Uppercases first so the word match ignores case, and removes each word with its trailing
     * space before the bare word so the separator goes too: "Andén 2" becomes "ANDÉN 2" and then
     * "2". Every occurrence anywhere in the text is removed and the result stays uppercase. Null
     * or empty input comes back unchanged.
     */
    public static String getPlatformWelbitsTransitResult(String platform) {
        String result = platform;

        if (platform != null
                && !platform.equals("")) {
            result = platform.toUpperCase()
                    .replace("AND\u00c9N ", "")
                    .replace("AND\u00c9N", "")
                    .replace("ANDEN ", "")
                    .replace("ANDEN", "")
                    .replace("V\u00cdA ", "")
                    .replace("V\u00cdA", "")
                    .replace("VIA ", "")
                    .replace("VIA", "");
        }

        return result;
    }

    /**
     * lineStop takes precedence over stop for every field, and only one of them needs to be
     * non-null. context is used without a check when the mode matches, so it must be non-null
     * then. An unmatched mode leaves both parts empty, which gives " ", and the final trim turns
     * that into "".
     */
    public static String getSubtitleStop(LineStop lineStop, Stop stop, Context context) {
        String result = "";

        if (lineStop != null
                || stop != null) {
            String subTitle = "";
            String code = "";
            int codType = 0;

            if (lineStop != null) {
                codType = lineStop.modo;
            } else if (stop != null) {
                codType = stop.modo;
            }

            switch (codType) {
                // Modes identified by station name
                case Constants.LINE_MODE_METRO:
                case 410:
                case 10:
                case Constants.LINE_MODE_CERCANIAS:
                    subTitle = context.getResources().getString(R.string.subtitle_activity_stop_arrival_station);

                    if (lineStop != null) {
                        code = lineStop.denominacion;
                    } else if (stop != null) {
                        code = stop.denominacion;
                    }
                    break;
                // Modes identified by stop code
                case Constants.LINE_MODE_BUS_EMT:
                case Constants.LINE_MODE_BUS_INTERURBANOS:
                case 9:
                    subTitle = context.getResources().getString(R.string.subtitle_activity_stop_arrival_stop);

                    // Urban buses are labelled with codigoempresa, while interurban buses and mode
                    // 9 use codigoestacion.
                    if (codType == Constants.LINE_MODE_BUS_EMT) {
                        if (lineStop != null) {
                            code = lineStop.codigoempresa;
                        } else if (stop != null) {
                            code = stop.codigoempresa;
                        }
                    } else if (codType == Constants.LINE_MODE_BUS_INTERURBANOS
                            || codType == 9) {
                        if (lineStop != null) {
                            code = lineStop.codigoestacion;
                        } else if (stop != null) {
                            code = stop.codigoestacion;
                        }
                    }
                    break;
                default:
                    break;
            }

            // A null code field leaves result as "", so the label never ends in "null".
            if (subTitle != null
                    && code != null) {
                result = subTitle + " " + code;
            }
        }

        result = result.trim();

        return result;
    }

    /**
     * codMode is a string parsed with convertToInt, so non-numeric text becomes 0, falls to
     * default and gives "". Every listed mode uses shortDescription, and a null or empty
     * description also gives "".
     */
    public static String getSubtitleLineStop(Line line, Context context) {
        String result = "";

        if (line != null
                && line.codMode != null
                && context != null) {
            String subTitle = "";
            int iCodMode = convertToInt(line.codMode);

            switch (iCodMode) {
                case Constants.LINE_MODE_METRO:
                case 410:
                case Constants.LINE_MODE_CERCANIAS:
                case 10:
                    subTitle = line.shortDescription;
                    break;
                case Constants.LINE_MODE_BUS_EMT:
                case Constants.LINE_MODE_BUS_INTERURBANOS:
                case 9:
                    subTitle = line.shortDescription;
                    break;
                default:
                    break;
            }

            if (subTitle != null
                    && !subTitle.equals("")) {
                result = context.getResources().getString(R.string.subtitle_activity_line_stop)
                        + " " + subTitle;
            }
        }

        result = result.trim();

        return result;
    }

    /**
     * Null gives "" and empty gives "<<". Otherwise the text must be a yyyy-MM-ddTHH:mm:ssZ
     * timestamp. An arrival 90 seconds ahead gives "1 min", and one already past gives "" from
     * getDifDate. A parse failure is logged and gives "".
     */
    public static String getTimeLeftWelbitsTransitResult(String timeLeft) {
        String result = "";

        if (timeLeft != null) {
            if (timeLeft.equals("")) {
                result = "<<";
            } else {
                try {
                    Calendar now = Calendar.getInstance();

                    // The trailing Z is matched only as a literal, so the zone is set to UTC here;
                    // without it the device zone would shift every result.
                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

                    String dateSearchLimit = getDifDate(sdf.parse(timeLeft), now.getTime());
                    if (dateSearchLimit != null
                            && !dateSearchLimit.equals("")) {
                        result = dateSearchLimit;
                    }
                } catch (Exception exception) {
                    Log.e(Utils.class.getSimpleName(), exception.getMessage());
                    FirebaseCrashlytics.getInstance().log(exception.getMessage());
                }
            }
        }

        return result;
    }

    /**
     * Takes only a clock time "HH:mm" and treats it as today in the device zone by appending
     * today's date. Null gives "" and empty gives "<<". When parsing fails or the time has passed,
     * the input string itself is returned: "14:35" at 14:40 comes back as "14:35", while at
     * exactly 14:20:00 it becomes "15 min".
     */
    public static String getTimeLeftAdifResult(String timeLeft) {
        if (timeLeft != null) {
            if (timeLeft.equals("")) {
                timeLeft = "<<";
            } else {
                try {
                    Calendar now = Calendar.getInstance();

                    final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm ddMMyyyy");

                    // Zero-padded so it matches the fixed-width "ddMMyyyy" pattern
                    String auxDate = String.format(Locale.US, "%02d%02d%04d",
                            now.get(Calendar.DAY_OF_MONTH),
                            now.get(Calendar.MONTH) + 1,
                            now.get(Calendar.YEAR));

                    String newTimeLeft = timeLeft + " " + auxDate;

                    String dateSearchLimit = getDifDate(sdf.parse(newTimeLeft), now.getTime());
                    if (dateSearchLimit != null
                            && !dateSearchLimit.equals("")) {
                        timeLeft = dateSearchLimit;
                    }
                } catch (Exception exception) {
                    Log.e(Utils.class.getSimpleName(), exception.getMessage());
                    FirebaseCrashlytics.getInstance().log(exception.getMessage());
                }
            }
        } else {
            timeLeft = "";
        }

        return timeLeft;
    }

    /**
     * Gives "" unless both dates are non-null and entrada is at or after salida. The difference is
     * truncated to whole minutes. Up to 59 minutes it shows as "N min": 59.9 minutes gives "59
     * min" and under one minute gives "0 min". From 60 minutes it shows hours and zero-padded
     * minutes, so 125 minutes gives "2h 05m".
     */
    public static String getDifDate(Date entrada, Date salida) {
        String timeLeft = "";

        if (entrada != null
                && salida != null
                && entrada.getTime() - salida.getTime() >= 0) {
            long diff = Math.abs(entrada.getTime() - salida.getTime());

            long seconds = diff / 1000;
            long minutes = seconds / 60;

            if (minutes > 59) {
                // Obtenemos las horas
                double hours = minutes / 60;
                int hours_int = hours >= 0
                        ? (int) Math.floor(hours)
                        : (int) Math.ceil(hours);
                // Obtenemos minutos
                double minutes_left = minutes % 60;

                int minutes_int = minutes_left >= 0
                        ? (int) Math.floor(minutes_left)
                        : (int) Math.ceil(minutes_left);

                timeLeft = String.format("%d", hours_int) + "h " + String.format("%02d", minutes_int) + "m";
            } else {
                timeLeft = convertInttoString((int) minutes) + " min";
            }
        }

        return timeLeft;
    }

    /**
     * A new SimpleDateFormat is built on each call, so no formatter instance is shared between
     * threads; it uses the device's time zone and default locale.
     */
    public static String getAdifDateTime() {
        Date date = new Date();

        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss;MM");

        // Now format the date
        return dateFormat.format(date);
    }

    /**
     * Input is seconds, and -1 means there is no estimate, which gives "". Minutes are truncated:
     * 59 s gives "<<", 125 s gives "2", 1200 s gives "20" and 1260 s gives "+ 20".
     */
    public static String getTimeLeftResult(int segundos) {
        String result = "";

        if (segundos != -1) {
            int minutos = segundos / 60;

            if (minutos > 20) {
                result = "+ 20";
            } else {
                result = String.valueOf(minutos);
                if (result != null
                        && result.equals("0")) {
                    result = "<<";
                }
            }
        }

        return result;
    }

    /**
     * -1 gives "", while zero and other negatives give "0". Positive metres are formatted with the
     * device locale's grouping, and any comma then becomes a dot. So 1234 shows as "1.234" in
     * locales that group with either a comma or a dot.
     */
    public static String getDistanceLeftResult(int distancia) {
        String distance = "";

        if (distancia != -1) {
            float aux = (float) distancia;
            if (aux > 0) {
                distance = NumberFormat.getNumberInstance(Locale.getDefault()).format(aux);
                distance = distance.replace(',', '.');
            } else {
                distance = "0";
            }
        }

        return distance;
    }

    public static String getDateDDMMYYYY() {
        Date date = new Date();

        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

        // Now format the date
        return dateFormat.format(date);
    }

    /**
     * Zero-padded 24-hour fields make a 15-character stamp that sorts by time when compared as
     * text.
     */
    public static String getDateYYYYMMDD_HHMMSS() {
        Date date = new Date();

        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

        // Now format the date
        return dateFormat.format(date);
    }

    /**
     * @description Formato de entrada a leer 2012-12-19 y formato de salida 19/12/2012
     */
    public static String getFechaByStringyyyyMMdd(String fecha) {
        /*
         *  Convertir String Fecha a Date
         */
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // A parse failure is logged and gives "". The formatter is lenient by default, so a day
        // past the month's end, such as 32, rolls into the next month instead of failing.
        SimpleDateFormat formatoFinal = new SimpleDateFormat("dd/MM/yyyy");
        Date time = null;
        String fechaCE = "";

        try {
            time = formatter.parse(fecha);
            fechaCE = formatoFinal.format(time);
        } catch (ParseException e) {
            Log.e(Utils.class.getSimpleName(), e.getMessage());
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }

        return fechaCE;
    }

    /**
     * @description Formato de entrada a leer 19/12/2012 y formato de salida 2012-12-19
     */
    public static String getFechaByStringddMMyyyy(String fecha) {
        /*
         *  Convertir String Fecha a Date
         */
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        // Unparseable input is logged and gives "". Parsing stops where the pattern ends, so any
        // text after the year is ignored.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date time = null;
        String fechaCE = "";

        try {
            time = formatter.parse(fecha);
            fechaCE = sdf.format(time);
        } catch (ParseException e) {
            Log.e(Utils.class.getSimpleName(), e.getMessage());
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }

        return fechaCE;
    }

    /**
     * The three bus modes return a fixed resource colour whatever the line code, and other modes
     * look the code up in ColorEngine and parse the hex string. 0 is returned when resources is
     * null, the code is empty, or no colour is found. Color.parseColor throws
     * IllegalArgumentException for text it cannot read, and that is not caught here.
     */
    public static int getColorByLine(String codigoLinea, int modo, Resources resources) {
        int result = 0;

        if (resources != null) {
            if (modo == Constants.LINE_MODE_BUS_EMT) {
                result = resources.getColor(R.color.color_line_bus_urban_6);
            } else if (modo == Constants.LINE_MODE_BUS_INTERURBANOS) {
                result = resources.getColor(R.color.color_line_bus_interurban_8);
            } else if (modo == 9) {
                result = resources.getColor(R.color.color_line_bus_urban_9);
            } else if (codigoLinea != null
                    && !codigoLinea.equals("")) {
                String colorHex = ColorEngine.getInstance().getColor(codigoLinea, modo);
                if (colorHex != null
                        && !colorHex.equals("")) {
                    result = Color.parseColor(colorHex);
                }
            }
        }

        return result;
    }

    /**
     * The exception's message, or its class name when it has none.
     */
    public static String getMessageError(Exception ex) {
        // ex must be non-null, and the result is never null; a bare NullPointerException gives
        // "java.lang.NullPointerException".
        return ex.getMessage() != null ? ex.getMessage() : ex.getClass().getName();
    }
}
