package es.melvono.busmadrid.apk.config;

/**
 * App-wide constants: line categories (CRTM mode codes), map defaults and the service accounts.
 */
public class Constants {
    /**
     * MainActivity passes these as LineActivity's paramLineMode.
     */
    public static final int LINE_MODE_METRO = 4;
    public static final int LINE_MODE_CERCANIAS = 5;
    public static final int LINE_MODE_BUS_EMT = 6;
    public static final int LINE_MODE_BUS_INTERURBANOS = 8;

    // idestacion of a stop typed by number that the database does not know
    public static final String ID_STATION_NOT_FOUND = "-1";

    // Puerta del Sol
    public static final double MAP_INITIAL_COORDINATE_LAT = 40.416775;
    public static final double MAP_INITIAL_COORDINATE_LNG = -3.703790;
    /**
     * Zoom used by the maps that centre on a single point.
     */
    public static final float MAP_ZOOM_LEVEL = 15f;
    /**
     * Padding in pixels around the stops when LineStopMapActivity fits the camera to a line.
     */
    public static final int MAP_CAMERA_BOUNDS = 100;

    // EMT accounts: placeholders, like the Adif ones in OthersAdifServices
    public static final String EMT_OPENAPI_EMAIL = "YOUR_EMT_EMAIL";
    public static final String EMT_OPENAPI_PASSWORD = "YOUR_EMT_PASSWORD";
    public static final String EMT_OPENAPI_CLIENT_ID = "";
    public static final String EMT_OPENAPI_PASS_KEY = "";
    /**
     * Also sent as URL path segments for BiciMAD, so it must stay URL-safe.
     */
    public static final String EMT_ID_CLIENT = "YOUR_EMT_ID_CLIENT";
    public static final String EMT_PASS_KEY = "YOUR_EMT_PASS_KEY";
}
