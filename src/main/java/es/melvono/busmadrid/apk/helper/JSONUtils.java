/*
 * Turns responses from several transit and bike-sharing sources into the app's model objects: JSON
 * through org.json, XML through the W3C DOM, HTML tables through jsoup, and tab-separated plain
 * text through string splitting. Each public method is static and independent, and the class has
 * no fields, so no state carries over between calls. Most readers look values up with the opt*
 * accessors, so a missing key gives "", 0, NaN or null instead of an exception. Failures are
 * written to Logcat and Crashlytics, and the caller gets an empty, partial or null result.
 * parserXMLFile builds the Document that the DOM readers walk, and the two getText overloads pull
 * text out of DOM and jsoup elements for them.
 */
package es.melvono.busmadrid.apk.helper;

import android.content.res.Resources;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import es.melvono.busmadrid.apk.config.Constants;
import es.melvono.busmadrid.apk.model.Arrival;
import es.melvono.busmadrid.apk.model.ArrivalTime;
import es.melvono.busmadrid.apk.model.BiciStation;
import es.melvono.busmadrid.apk.model.CardInformation;
import es.melvono.busmadrid.apk.model.CardInformationTicket;
import es.melvono.busmadrid.apk.model.Geometry;
import es.melvono.busmadrid.apk.model.Line;
import es.melvono.busmadrid.apk.model.LoginOpenApi;
import es.melvono.busmadrid.apk.model.RssItem;
import es.melvono.busmadrid.apk.model.Stop;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.select.Elements;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class JSONUtils {

    /**
     * Builds the alias map of favourite stops from a flat JSON object whose keys are stop
     * identifiers and whose values are aliases. Each pair is copied by getAllAttributes. A null
     * string, an empty string or an object with no keys yields an empty table, never null.
     */
    public static Hashtable<String, String> getAliasFavoriteStopsMap(String jsonString) {
        Hashtable favoritos = new Hashtable();

        try {
            if(jsonString != null && jsonString.length() > 0) {
                JSONObject json = new JSONObject(jsonString);
                // The null test cannot fail after a successful constructor call. What matters is
                // the length test, which skips the copy for "{}".
                if(json != null && json.length() > 0) {
                    favoritos = getAllAttributes(json);
                }
            }

        } catch (JSONException e) {
            // Malformed JSON ends up here and the empty table built above is returned, so a caller
            // sees the same result for bad input as for no favourites.
            Log.e("JSONUtils", e.getMessage());
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }

        return favoritos;
    }

    /**
     * Copies every top-level key of the object into a Hashtable, with the value read as a string
     * and trimmed. Nested objects and arrays are not walked; they are stored as whatever text
     * optString gives for them. Keys come out in the iterator's order, but the Hashtable keeps no
     * order of its own.
     */
    public static Hashtable getAllAttributes(JSONObject json) {
        Hashtable map = new Hashtable();

        Iterator iterator = json.keys();

        while(iterator.hasNext()) {
            String key = (String)iterator.next();
            if (key != null) {
                try {
                    // An empty key is dropped, so {"": "x"} adds nothing to the table.
                    if (!key.equals("")) {
                        // The "" fallback keeps the value non-null, which matters because
                        // Hashtable.put throws on a null value. With it, a key mapped to "  Home "
                        // is stored as "Home".
                        map.put(key, json.optString(key, "").trim());
                    }
                } catch (Exception e) {
                    Log.e("JSONUtils", e.getMessage());
                    FirebaseCrashlytics.getInstance().log(e.getMessage());
                }
            }
        }

        return map;
    }

    /**
     * The reverse of getAllAttributes: each map entry becomes a string property of a new
     * JSONObject. A null or empty map gives "{}". A failing put is logged and skipped, so the
     * other entries are still written.
     */
    public static JSONObject getJSONParams(Hashtable<String, String> params) {
        JSONObject jo = new JSONObject();

        if(params !=  null && params.size() > 0) {
            Iterator iterator = params.keySet().iterator();

            while(iterator.hasNext()) {
                String key = (String)iterator.next();

                try {
                    jo.put(key, params.get(key));
                } catch (JSONException e) {
                    Log.e("JSONUtils", e.getMessage());
                    FirebaseCrashlytics.getInstance().log(e.getMessage());
                }
            }
        }

        return jo;
    }

    /**
     * Splits a line description into its code part (code true) or its name part (code false) by
     * removing the shortDescription prefix. For description "A-B-C" and shortDescription "A", the
     * split on "A-" gives ["", "B-C"]. The segment "B-C" is then cut at its first dash, giving "B"
     * for code and "C" otherwise. Any null or empty argument returns "".
     */
    public static String getNameHeader(String description, String shortDescription, boolean code) {
        String nameHead = "";

        if(description != null && shortDescription != null) {
            if(!description.equals("") && !shortDescription.equals("")) {
                description = description.trim();
                // The dash is added to the short description so that only "A-" is treated as the
                // separator, not a bare "A" that may also appear inside the name.
                shortDescription = shortDescription.concat("-");
                // Pattern.quote makes the short description match literally, so characters such as
                // "." or "+" in it are not read as regex syntax.
                String[] aux = description.split(Pattern.quote(shortDescription));
                // String.split drops trailing empty strings. A description that is exactly "A-"
                // therefore splits into an empty array, and this test returns "" for it.
                if(aux != null && aux.length > 0) {
                    String sNameHead = null;
                    // When the separator is found, only the text right after its first match is
                    // kept. When it is not found, split returns the whole description as the
                    // single element, and that whole string is cut at its first dash instead.
                    if(aux.length > 1) {
                        sNameHead = aux[1];
                    } else {
                        sNameHead = aux[0];
                    }

                    if(sNameHead != null) {
                        sNameHead = sNameHead.trim();
                        int index = sNameHead.indexOf("-");
                        // With no dash, the trimmed segment is returned unchanged for both code
                        // and name, so headerA and headerB can end up equal.
                        if(index != -1 && index < sNameHead.length()) {
                            if(code) {
                                sNameHead = sNameHead.substring(0, index).trim();
                            } else {
                                // With a dash at the end, as in "B-", the name part is the empty
                                // string after it.
                                sNameHead = sNameHead.substring(index + 1).trim();
                            }
                        }

                        return sNameHead;
                    }

                    return nameHead;
                } else {
                    return nameHead;
                }
            } else {
                return nameHead;
            }
        } else {
            return nameHead;
        }
    }

    /**
     * Returns the trimmed value of the first child node of the first descendant with the given tag
     * name, searched at any depth in document order. A null root, no match, or a matching element
     * with no children gives "".
     */
    public static String getText(Element elementRaiz, String nombre) {
        String texto = "";
        if(elementRaiz != null) {
            NodeList nodes = elementRaiz.getElementsByTagName(nombre);
            if (nodes != null && nodes.getLength() > 0) {
                Element elemento = (Element) nodes.item(0);
                if (elemento != null) {
                    Node textnode = elemento.getFirstChild();
                    if (textnode != null) {
                        return textnode.getNodeValue().trim();
                    }
                }
            }

            return texto;
        } else {
            return "";
        }
    }

    /**
     * Maps one XML arrival element onto an ArrivalTime by looking up each field by tag name with
     * getText or the Utils helpers. DOM tag lookup is case-sensitive, so each name must match the
     * XML exactly as written, including "idLine" with its lower-case first letter.
     */
    public static ArrivalTime parseArriveEMT(Element arrive) {
        int id_stop = Utils.convertToInt(getText(arrive, "IdStop"));
        String id_line = getText(arrive, "idLine");
        String path = getText(arrive, "IsHead");
        String destination = getText(arrive, "Destination");
        String id_bus = getText(arrive, "IdBus");
        String estimateArrive = Utils.getTimeLeftResult(Utils.obtenerEntero(arrive, "TimeLeftBus"));
        String DistanceBus = Utils.getDistanceLeftResult(Utils.obtenerEntero(arrive, "DistanceBus"));
        double positionxbus = Utils.obtenerDouble(arrive, "PositionXBus");
        double positionybus = Utils.obtenerDouble(arrive, "PositionYBus");
        int positionTypebus = Utils.convertToInt(getText(arrive, "PositionTypeBus"));
        return new ArrivalTime(id_stop, id_line, path, destination, id_bus, estimateArrive, DistanceBus, positionxbus, positionybus, positionTypebus);
    }

    /**
     * Collects an ArrivalTime for every Arrive element anywhere under the root, in document order,
     * and always sets times to a list, possibly empty.
     */
    public static Arrival parserArriveDocument(Document doc) {
        Arrival arrival = new Arrival();
        ArrayList<ArrivalTime> ret_times = new ArrayList();

        try {
            // A null Document, which parserXMLFile returns on a parse failure, throws here. The
            // exception is caught below and the result has an empty times list.
            Element root = doc.getDocumentElement();
            if(root != null) {
                NodeList arriveNodes = root.getElementsByTagName("Arrive");
                if(arriveNodes != null && arriveNodes.getLength() > 0) {
                    for(int y = 0; y < arriveNodes.getLength(); ++y) {
                        Element arrive = (Element)arriveNodes.item(y);
                        ArrivalTime at = parseArriveEMT(arrive);
                        ret_times.add(at);
                    }
                }
            }
        } catch (Exception e) {
            // An exception part way through keeps the arrivals already added, so the result can be
            // a partial list.
            Log.e("JSONUtils", e.getMessage());
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }

        arrival.times = ret_times;
        return arrival;
    }

    /**
     * Reads incident items from data[0].item[] into RssItem objects. Any later elements of the
     * data array are ignored. Missing or empty levels give an empty list rather than null.
     */
    public static List<RssItem> parserIncidentsOpenApi(JSONObject rootJson) {
        List<RssItem> ret = new ArrayList<>();
        if(rootJson != null) {
            JSONArray dataArray = rootJson.optJSONArray("data");
            if(dataArray != null && dataArray.length() > 0) {
                JSONObject elementData = dataArray.optJSONObject(0);
                if(elementData != null) {
                    JSONArray itemArray = elementData.optJSONArray("item");
                    if(itemArray != null && itemArray.length() > 0) {
                        RssItem rssItem = null;
                        for(int j = 0; j < itemArray.length(); ++j) {
                            JSONObject incidencia = itemArray.optJSONObject(j);
                            if(incidencia != null) {
                                rssItem = new RssItem();
                                rssItem.title = incidencia.optString("title");
                                rssItem.link = incidencia.optString("link");
                                // Dates are expected as day/month/year followed by a 24-hour time
                                // with seconds. A missing key gives "", which fails to parse and
                                // takes the fallback below.
                                DateFormat fmt = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

                                try {
                                    rssItem.pubDate = fmt.parse(incidencia.optString("rssfinaldate"));
                                } catch (ParseException e) {
                                    // When the final date is missing or malformed, the item is
                                    // stamped with the current time so that pubDate is never left
                                    // unset.
                                    rssItem.pubDate = new Date();
                                }

                                rssItem.description = incidencia.optString("description");
                                rssItem.content = incidencia.optString("content");
                                try {
                                    // Both dates share one try block. If the start date fails,
                                    // neither is assigned from the JSON; if only the end date
                                    // fails, the start date keeps its parsed value.
                                    rssItem.rssAfectaDesde = fmt.parse(incidencia.optString("rssAfectaDesde"));
                                    rssItem.rssAfectaHasta = fmt.parse(incidencia.optString("rssAfectaHasta"));
                                } catch (ParseException e) {
                                    // The null test keeps a start date that was parsed before the
                                    // end date failed. Only an unset start date is replaced with
                                    // the current time.
                                    if (rssItem.rssAfectaDesde == null) rssItem.rssAfectaDesde = new Date();
                                    rssItem.rssAfectaHasta = new Date();
                                }
                                rssItem.category = new ArrayList<>();
                                // category may arrive as an array of strings or as one plain
                                // value. The array form adds each entry in order; otherwise the
                                // single value is added, or "" when the key is absent.
                                JSONArray categoryArray = incidencia.optJSONArray("category");
                                if(categoryArray != null && categoryArray.length() > 0) {
                                    if(categoryArray.length() > 0) {
                                        for(int k = 0; k < categoryArray.length(); ++k) {
                                            rssItem.category.add(categoryArray.optString(k));
                                        }
                                    }
                                } else {
                                    rssItem.category.add(incidencia.optString("category"));
                                }
                                ret.add(rssItem);
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Reads stations from a response whose "data" field is a string holding JSON text, so it is
     * parsed a second time before "stations" is walked. A missing or empty data string gives an
     * empty list. A string that fails to parse is logged and also gives an empty list.
     */
    public static List<BiciStation> parserStationBiciMadDocument(JSONObject rootJson) {
        List<BiciStation> ret = new ArrayList<BiciStation>();
        if(rootJson != null) {
            String dataString = rootJson.optString("data");
            if(dataString != null && !dataString.equals("")) {
                try {
                    JSONObject dataJson = new JSONObject(dataString);
                    JSONArray stations = dataJson.optJSONArray("stations");
                    if(stations != null && stations.length() > 0) {
                        BiciStation bs = null;
                        for(int j = 0; j < stations.length(); ++j) {
                            JSONObject stationJson = stations.optJSONObject(j);
                            if(stationJson != null) {
                                bs = new BiciStation();
                                bs.id = stationJson.optInt("id");
                                bs.geometry = new Geometry();
                                // Longitude goes into geometry_x and latitude into geometry_y. A
                                // missing coordinate becomes NaN through optDouble, and a missing
                                // integer field becomes 0.
                                bs.geometry.geometry_x = stationJson.optDouble("longitude");
                                bs.geometry.geometry_y = stationJson.optDouble("latitude");
                                bs.name = stationJson.optString("name");
                                bs.light = stationJson.optInt("light");
                                bs.number = stationJson.optString("number");
                                bs.address = stationJson.optString("address");
                                bs.activate = stationJson.optInt("activate");
                                bs.no_available = stationJson.optInt("no_available");
                                bs.total_bases = stationJson.optInt("total_bases");
                                bs.dock_bikes = stationJson.optInt("dock_bikes");
                                bs.free_bases = stationJson.optInt("free_bases");
                                bs.reservations_count = stationJson.optInt("reservations_count");
                                ret.add(bs);
                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.e("JSONUtils", e.getMessage());
                    FirebaseCrashlytics.getInstance().log(e.getMessage());
                }
            }
        }
        return ret;
    }

    /**
     * Reads the same station fields as parserStationBiciMadDocument, but from a "data" array of
     * objects and with the position inside a GeoJSON-style geometry object.
     */
    public static List<BiciStation> parserStationBiciMadOpenApi(JSONObject rootJson) {
        List<BiciStation> ret = new ArrayList<BiciStation>();
        if(rootJson != null) {
            JSONArray stations = rootJson.optJSONArray("data");
            if(stations != null && stations.length() > 0) {
                BiciStation bs = null;
                for(int j = 0; j < stations.length(); ++j) {
                    JSONObject stationJson = stations.optJSONObject(j);
                    if(stationJson != null) {
                        bs = new BiciStation();
                        bs.id = stationJson.optInt("id");
                        // Without a geometry object the station's geometry is never assigned here,
                        // so code that uses this list must allow for that.
                        JSONObject geometryJson = stationJson.optJSONObject("geometry");
                        if(geometryJson != null)  {
                            bs.geometry = new Geometry();
                            JSONArray coordinatesJson = geometryJson.optJSONArray("coordinates");
                            if(coordinatesJson != null && coordinatesJson.length() > 0) {
                                // Coordinates are taken as [x, y] into the same slots the other
                                // station parser fills with longitude and latitude. With a
                                // one-element array, index 1 gives NaN.
                                bs.geometry.geometry_x = coordinatesJson.optDouble(0);
                                bs.geometry.geometry_y = coordinatesJson.optDouble(1);
                            }
                        }
                        bs.name = stationJson.optString("name");
                        bs.light = stationJson.optInt("light");
                        bs.number = stationJson.optString("number");
                        bs.address = stationJson.optString("address");
                        bs.activate = stationJson.optInt("activate");
                        bs.no_available = stationJson.optInt("no_available");
                        bs.total_bases = stationJson.optInt("total_bases");
                        bs.dock_bikes = stationJson.optInt("dock_bikes");
                        bs.free_bases = stationJson.optInt("free_bases");
                        bs.reservations_count = stationJson.optInt("reservations_count");
                        ret.add(bs);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Parses an XML string into a DOM Document using a default factory, which is not
     * namespace-aware, so later tag lookups match prefixed names exactly as written. Any failure,
     * including a null source, is logged and null is returned, so callers must handle null.
     */
    public static Document parserXMLFile(String source) {
        Document doc = null;
        DocumentBuilderFactory docf = null;
        DocumentBuilder db = null;
        InputSource is = null;

        try {
            docf = DocumentBuilderFactory.newInstance();
            db = docf.newDocumentBuilder();
            is = new InputSource();
            is.setCharacterStream(new StringReader(source));
            doc = db.parse(is);
        } catch (Exception e) {
            Log.e("JSONUtils", e.getMessage());
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
        return doc;
    }

    /**
     * Reads an HTML departures page: jsoup parses the markup, the CSS selector picks a container,
     * and each table row goes to readAdifResponseArrivalsTime. times is only set when the response
     * is non-empty; otherwise it keeps whatever the new Arrival starts with.
     */
    public static Arrival readAdifResponseStopsTimes(String shortCodeStop, String selector, String response) {
        Arrival arrival = new Arrival();
        ArrayList<ArrivalTime> ret = new ArrayList<ArrivalTime>();

        if(response != null && !response.equals("")) {
            try {
                org.jsoup.nodes.Document document = Jsoup.parse(response);
                Elements divElements = document.select(selector);

                if(divElements != null && divElements.size() > 0) {
                    // Only the first element matching the selector is used, even if the page has
                    // several.
                    org.jsoup.nodes.Element element =  divElements.get(0);
                    if(element != null) {
                        // select("tr") returns every row at any depth, header rows included. Rows
                        // without exactly eight td cells come back as null and are skipped below.
                        Elements trElements = element.select("tr");
                        if(trElements != null && trElements.size() > 0) {
                            for(int j = 0; j < trElements.size(); ++j) {
                                org.jsoup.nodes.Element trElement = trElements.get(j);
                                if(trElement != null) {
                                    ArrivalTime at = readAdifResponseArrivalsTime(shortCodeStop, trElement);
                                    if(at != null) {
                                        ret.add(at);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // An exception while walking the rows keeps the rows already read, and they are
                // still assigned to times below.
                Log.e("JSONUtils", e.getMessage());
                FirebaseCrashlytics.getInstance().log(e.getMessage());
            }

            arrival.times = ret;
        }

        return arrival;
    }

    /**
     * Turns one table row into an ArrivalTime only when it has exactly eight td cells. Cell 0
     * holds the time, which Utils reformats; cell 1 the direction, cell 3 the line code and cell 4
     * the platform. Cells 2, 5, 6 and 7 are ignored. Any other cell count returns null. trElement
     * must not be null.
     */
    public static ArrivalTime readAdifResponseArrivalsTime(String shortCodeStop, org.jsoup.nodes.Element trElement) {
        ArrivalTime at = null;
        Elements articulos = trElement.select("td");
        if(articulos != null && articulos.size() == 8) {
            String cod_line = getText(articulos.get(3));
            String direction = getText(articulos.get(1));
            String platform = getText(articulos.get(4));
            String time = getText(articulos.get(0));
            time = Utils.getTimeLeftAdifResult(time);
            at = new ArrivalTime(shortCodeStop, cod_line, direction, platform, false, time);
        }

        return at;
    }

    /**
     * Gets the visible text of a cell. getAllElements includes the element itself, so a size above
     * 1 means it has child elements, and the text then comes from the last element in document
     * order. For a td like "Via <span>3</span>", the result is "3", not "Via 3".
     */
    public static String getText(org.jsoup.nodes.Element element) {
        String value = "";
        if(element != null) {
            if(element.getAllElements() != null && element.getAllElements().size() > 0) {
                if(element.getAllElements().size() > 1) {
                    // The last element in document order has no element children, so the recursive
                    // call reaches its single-element branch and recurses no further.
                    value = getText(element.getAllElements().last());
                } else {
                    value = element.getAllElements().text();
                }
            } else {
                value = element.text();
            }
        }

        if(value != null) {
            value = value.trim();
        } else {
            value = "";
        }

        return value;
    }

    /**
     * Reads the list-style page, where the departures sit in the div whose id is
     * table-mobile-landscape.
     */
    public static Arrival readAdifResponseListGetStopsTimes(String shortCodeStop, String response) {
        return readAdifResponseStopsTimes(shortCodeStop, "div[id=table-mobile-landscape]", response);
    }

    /**
     * Reads the next-trains page, where the departures sit in the table whose id is landscape.
     */
    public static Arrival readAdifResponseNextTrainsGetStopsTimes(String shortCodeStop, String response) {
        return readAdifResponseStopsTimes(shortCodeStop, "table[id=landscape]", response);
    }

    /**
     * Reads a stop-times JSON tree of the form stopTimes{actualDate, stop, times{Time[]}} into an
     * Arrival. itemSelected is the transport mode the caller asked for. When filterByMode is set,
     * only times whose line mode equals itemSelected are kept. times is created only when the Time
     * array has entries.
     */
    public static Arrival readCRTMResponseGetStopsTimes(JSONObject rootJson, int itemSelected, boolean filterByMode) {
        Arrival arrival = new Arrival();

        if (rootJson != null) {
            JSONObject stopTimesJson = rootJson.optJSONObject("stopTimes");
            if (stopTimesJson != null) {
                arrival.actualDate = stopTimesJson.optString("actualDate");

                JSONObject stopJson = stopTimesJson.optJSONObject("stop");
                if (stopJson != null) {
                    arrival.stop = new Stop();
                    arrival.stop.idestacion = stopJson.optString("codStop");
                    arrival.stop.codigoestacion = stopJson.optString("shortCodStop");
                    arrival.stop.denominacion = Utils.escapeSpecialCharacters(stopJson.optString("name"));
                }

                JSONObject timesJson = stopTimesJson.optJSONObject("times");
                if (timesJson != null) {
                    JSONArray timeJsonArray = timesJson.optJSONArray("Time");
                    if (timeJsonArray != null && timeJsonArray.length() > 0) {
                        // Entries in the Time array are expected to be objects, since timeJson is
                        // used below without a null check.
                        arrival.times = new ArrayList<ArrivalTime>();
                        for (int j = 0; j < timeJsonArray.length(); ++j) {
                            JSONObject timeJson = timeJsonArray.optJSONObject(j);

                            ArrivalTime arrivalTime = new ArrivalTime();
                            // Every entry copies the response-level actualDate, so each
                            // ArrivalTime carries the time the data refers to.
                            arrivalTime.actualDate = arrival.actualDate;

                            JSONObject lineJson = timeJson.optJSONObject("line");
                            if (lineJson != null) {
                                arrivalTime.line = new Line();
                                arrivalTime.line.codLine = lineJson.optString("codLine");
                                arrivalTime.line.shortDescription = Utils.escapeSpecialCharacters(lineJson.optString("shortDescription"));
                                arrivalTime.line.description = Utils.escapeSpecialCharacters(lineJson.optString("description"));
                                arrivalTime.line.codMode = lineJson.optString("codMode");

                                // The flag is raised before any filtering, so the caller learns
                                // that other modes exist at this stop even when their entries are
                                // dropped. For example, with itemSelected 5 and a line whose mode
                                // converts to 8, hasSeveralMode becomes true and, with filtering
                                // on, that entry is left out.
                                if (arrivalTime.line.codMode != null && Utils.convertToInt(arrivalTime.line.codMode) != itemSelected) {
                                    arrival.hasSeveralMode = true;
                                }

                                arrivalTime.line.nightService = lineJson.optInt("nightService");
                                arrivalTime.line.active = lineJson.optString("active");
                                arrivalTime.line.companyCode = lineJson.optString("companyCode");
                                // headerA receives the code part and headerB the name part of the
                                // description, split around the short description by
                                // getNameHeader.
                                arrivalTime.line.headerA = getNameHeader(arrivalTime.line.description, arrivalTime.line.shortDescription, true);
                                arrivalTime.line.headerB = getNameHeader(arrivalTime.line.description, arrivalTime.line.shortDescription, false);
                            }
                            arrivalTime.direction = timeJson.optInt("direction");
                            arrivalTime.destination = timeJson.optString("destination");
                            arrivalTime.time = timeJson.optString("time");
                            arrivalTime.codVehicle = timeJson.optString("codVehicle");
                            arrivalTime.codIssue = timeJson.optString("codIssue");
                            JSONObject destinationStopJson = timeJson.optJSONObject("destinationStop");
                            if (destinationStopJson != null) {
                                arrivalTime.destinationStop = new Stop();
                                arrivalTime.destinationStop.idestacion = destinationStopJson.optString("codStop");
                                arrivalTime.destinationStop.codigoestacion = destinationStopJson.optString("shortCodStop");
                                arrivalTime.destinationStop.denominacion = Utils.escapeSpecialCharacters(destinationStopJson.optString("name"));
                            }
                            // With filtering on, an entry without a line object cannot be matched
                            // and is dropped. With filtering off, every entry is kept.
                            if (filterByMode && arrivalTime.line != null && arrivalTime.line.codMode != null) {
                                if (Utils.convertToInt(arrivalTime.line.codMode) == itemSelected) {
                                    arrival.times.add(arrivalTime);
                                }
                            } else if (!filterByMode) {
                                arrival.times.add(arrivalTime);
                            }
                        }
                    }
                }
            }
        }

        return arrival;
    }

    /**
     * Parses a plain-text arrivals response: each non-empty line holds a time, two tabs, then a
     * tab-separated pair made of a line code or platform followed by a destination. For "5
     * min\t\tL1\tSOL" with a bus type, the time becomes "5", the line code "L1", the platform null
     * and the destination "SOL". Lines with fewer than two blocks, or a second block with fewer
     * than two fields, are skipped.
     */
    public static Arrival readCRTMResponsegetArriveStopByOtherCRTM(String shortCodeStop, int type, String response) {
        Arrival arrival = new Arrival();

        if(response != null && !response.equals("")) {
            // Both Unix and Windows line endings are accepted as separators.
            String[] lines = response.split("\\r?\\n");
            if(lines != null && lines.length >= 0) {
                arrival.times = new ArrayList<ArrivalTime>();
                ArrivalTime arrivalTime = null;
                // Keep their previous value when the type is not one of the known ones
                String platform = "";
                String lineCode = "";

                for(int j = 0; j < lines.length; ++j) {
                    String part1 = lines[j];
                    if(part1 != null && !part1.equals("")) {
                        arrivalTime = new ArrivalTime();
                        String[] arrivalTimeblocks = lines[j].split("\\t\\t");

                        if(arrivalTimeblocks != null && arrivalTimeblocks.length >= 2) {
                            String time = arrivalTimeblocks[0];

                            if(time != null && !time.equals("")) {
                                // The longer unit spellings are removed before the shorter ones.
                                // Because of that order, "10 mins." loses "mins." as a whole and
                                // trims to "10" instead of leaving "10 s.". Both triple-arrow
                                // markers are reduced to "<<".
                                time = time.replace(">>>", "<<");
                                time = time.replace("<<<", "<<");
                                time = time.replace("mins.", "");
                                time = time.replace("mins", "");
                                time = time.replace(" min.", "");
                                time = time.replace("min.", "");
                                time = time.replace(" min", "");
                                time = time.replace("min", "");
                                time = time.trim();
                            }

                            part1 = arrivalTimeblocks[1];
                            if(part1 != null) {
                                // The first field is the line code for bus modes and the platform
                                // for rail modes, as chosen by type below. The other of the two is
                                // set to null.
                                String[] middleBlocks = part1.split("\\t");
                                if(middleBlocks != null && middleBlocks.length >= 2) {
                                    if(type == Constants.LINE_MODE_BUS_EMT) {
                                        lineCode = middleBlocks[0];
                                        platform = null;
                                    } else if(type == Constants.LINE_MODE_BUS_INTERURBANOS) {
                                        lineCode = middleBlocks[0];
                                        platform = null;
                                    } else if(type == Constants.LINE_MODE_METRO) {
                                        platform = middleBlocks[0];
                                        lineCode = null;
                                    } else if(type == 10) {
                                        platform = middleBlocks[0];
                                        lineCode = null;
                                    } else if(type == Constants.LINE_MODE_CERCANIAS) {
                                        platform = middleBlocks[0];
                                        lineCode = null;
                                    }

                                    String part2 = middleBlocks[1];
                                    if(part2 != null && !part2.equals("")) {
                                        // The destination is cleaned by Utils and then
                                        // upper-cased. An empty destination skips this step and
                                        // stays "".
                                        part2 = Utils.escapeSpecialCharacters(part2);
                                        part2 = part2.toUpperCase();
                                    }

                                    arrivalTime = new ArrivalTime(shortCodeStop, lineCode, part2, platform, false, time);
                                    if(arrivalTime != null) {
                                        arrival.times.add(arrivalTime);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return arrival;
    }

    /**
     * Maps each object in "arrives" onto an ArrivalTime, reading times and distances through the
     * Utils formatters. A non-null root always gets a times list, which is empty when "arrives" is
     * missing. Entries that are not objects are skipped.
     */
    public static Arrival readEMTJSONResponseGetArriveStop(JSONObject rootJson) {
        Arrival arrival = new Arrival();

        if(rootJson != null) {
            arrival.times = new ArrayList<ArrivalTime>();
            JSONArray arrivesJson = rootJson.optJSONArray("arrives");
            int j = 0;
            // The null test sits inside the loop condition, so a missing array simply ends the
            // loop before its first pass.
            for (j = 0; arrivesJson != null && j < arrivesJson.length(); j++) {
                JSONObject arriveTimeJson = arrivesJson.optJSONObject(j);
                ArrivalTime arrivalTime = null;

                if(arriveTimeJson != null) {
                    int id_stop = arriveTimeJson.optInt("stopId");
                    String id_line = arriveTimeJson.optString("lineId");
                    String path = arriveTimeJson.optString("isHead");
                    String destination = arriveTimeJson.optString("destination");
                    String id_bus = arriveTimeJson.optString("busId");

                    String estimateArrive = Utils.getTimeLeftResult(arriveTimeJson.optInt("busTimeLeft"));
                    String DistanceBus = Utils.getDistanceLeftResult(arriveTimeJson.optInt("busDistance"));

                    // Longitude is used as x and latitude as y. A missing coordinate becomes NaN.
                    double positionxbus = arriveTimeJson.optDouble("longitude");
                    double positionybus = arriveTimeJson.optDouble("latitude");
                    int positionTypebus = arriveTimeJson.optInt("busPositionType");
                    arrivalTime = new ArrivalTime(id_stop, id_line, path, destination, id_bus, estimateArrive, DistanceBus, positionxbus, positionybus, positionTypebus);
                }
                  if(arrivalTime != null) {
                    arrival.times.add(arrivalTime);
                }
            }
        }
        return arrival;
    }

    /**
     * Flattens data[i].Arrive[j] from every data element into one times list, in array order. It
     * reads the same fields as readEMTJSONResponseGetArriveStop, but under other key names.
     */
    public static Arrival readEMTJSONResponseGetArriveStopEMTOpenApi(JSONObject rootJson) {
        Arrival arrival = new Arrival();

        if(rootJson != null) {
            arrival.times = new ArrayList<ArrivalTime>();
            JSONArray dataArrivesJson = rootJson.optJSONArray("data");
            if(dataArrivesJson != null) {
                JSONObject elementDataJson = null;
                for(int i = 0; i < dataArrivesJson.length(); ++i) {
                    elementDataJson = dataArrivesJson.optJSONObject(i);
                    if(elementDataJson != null) {
                        JSONArray arrivesJson = elementDataJson.optJSONArray("Arrive");
                        int j = 0;
                        if(arrivesJson != null && dataArrivesJson.length() > 0) {
                            for (j = 0; j < arrivesJson.length(); j++) {
                                JSONObject arriveTimeJson = arrivesJson.optJSONObject(j);
                                ArrivalTime arrivalTime = null;

                                if (arriveTimeJson != null) {
                                    int id_stop = arriveTimeJson.optInt("stop");
                                    String id_line = arriveTimeJson.optString("line");
                                    String path = arriveTimeJson.optString("isHead");
                                    // The "" fallback keeps toUpperCase from running on null when
                                    // destination is absent.
                                    String destination = arriveTimeJson.optString("destination","").toUpperCase();
                                    String id_bus = arriveTimeJson.optString("bus");

                                    String estimateArrive = Utils.getTimeLeftResult(arriveTimeJson.optInt("estimateArrive"));
                                    String DistanceBus = Utils.getDistanceLeftResult(arriveTimeJson.optInt("DistanceBus"));
                                    int positionTypebus = arriveTimeJson.optInt("positionTypeBus");

                                    double positionybus = arriveTimeJson.optDouble("latitude");
                                    double positionxbus = arriveTimeJson.optDouble("longitude");
                                    // A geometry array of exactly two numbers overrides the flat
                                    // latitude and longitude, read as [x, y]. For example, [-3.70,
                                    // 40.41] gives x -3.70 and y 40.41. Any other length keeps the
                                    // flat values.
                                    JSONObject geometry = arriveTimeJson.optJSONObject("geometry");
                                    if(geometry != null) {
                                        JSONArray coordinates = geometry.optJSONArray("coordinates");
                                        if(coordinates != null && coordinates.length() == 2) {
                                            positionxbus = coordinates.optDouble(0);
                                            positionybus = coordinates.optDouble(1);
                                        }
                                    }
                                    arrivalTime = new ArrivalTime(id_stop, id_line, path, destination, id_bus, estimateArrive, DistanceBus, positionxbus, positionybus, positionTypebus);
                                }
                                if (arrivalTime != null) {
                                    arrival.times.add(arrivalTime);
                                }
                            }
                        }
                    }
                }
            }
        }
        return arrival;
    }

    /**
     * Reads a raw resource into a String, 1024 chars at a time. Bytes are decoded as ISO-8859-1,
     * so each byte becomes exactly one char. On an IOException, the text read so far is returned.
     */
    public static String readJsonResource(Resources resources, int resource_raw) {

        StringWriter writer = new StringWriter();
        char[] buffer = new char[1024];
        InputStream is = resources.openRawResource(resource_raw);

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.ISO_8859_1));

            int n;
            while((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }

            is.close();
        } catch (UnsupportedEncodingException e) {
            Log.e("JSONUtils", e.getMessage());
            FirebaseCrashlytics.getInstance().log(e.getMessage());
            Log.e("JSONUtils", e.getMessage());
        } catch (IOException e) {
            Log.e("JSONUtils", e.getMessage());
            FirebaseCrashlytics.getInstance().log(e.getMessage());
            Log.e("JSONUtils", e.getMessage());
        }

        // An empty string comes back when the resource is empty or when the first read fails.
        return writer.toString();
    }

    /**
     * Builds one ArrivalTime per upcoming time of every route, with all of them tagged with the
     * root stopCode. The combined list is then sorted.
     */
    public static Arrival readWelbitsTransitResponseGetStopsTimes(JSONObject rootJson) {
        Arrival arrival = new Arrival();

        if(rootJson != null) {
            arrival.times = new ArrayList<ArrivalTime>();
            JSONArray arrivesJson = rootJson.optJSONArray("routes");
            String stopCode = rootJson.optString("stopCode");
            int j = 0;
            for (j = 0; arrivesJson != null && j < arrivesJson.length(); j++) {
                JSONObject arriveTimeJson = arrivesJson.optJSONObject(j);
                // Each route's entries are gathered in their own list first and appended only when
                // at least one was built.
                List<ArrivalTime> temp = new ArrayList<ArrivalTime>();
                if(arriveTimeJson != null) {
                    String lineCode = arriveTimeJson.optString("lineCode");
                    String line = arriveTimeJson.optString("routeName");
                    String platform = arriveTimeJson.optString("platform");
                    // The raw platform value is reformatted by Utils before use. The route name is
                    // cleaned and upper-cased, as the destination is in the other readers.
                    platform = Utils.getPlatformWelbitsTransitResult(platform);

                    if(line != null && !line.equals("")) {
                        line = Utils.escapeSpecialCharacters(line);
                        line = line.toUpperCase();
                    }

                    JSONArray timesJson = arriveTimeJson.optJSONArray("times");

                    if(timesJson != null && timesJson.length() > 0) {
                        String actualDate = null;
                        int k;
                        for(k = 0; k < timesJson.length(); ++k) {
                            JSONObject timeJson = timesJson.optJSONObject(k);
                            if(timeJson != null) {
                                // The remaining time is derived by Utils from arrivalDate. Entries
                                // with an empty date, or with an empty derived value, are skipped.
                                actualDate = timeJson.optString("arrivalDate");
                                if(actualDate != null && !actualDate.equals("")) {
                                    String estimateArrive = Utils.getTimeLeftWelbitsTransitResult(actualDate);
                                    if(estimateArrive != null && !estimateArrive.equals("")) {
                                        estimateArrive = estimateArrive.replace(">>>", "<<");
                                        estimateArrive = estimateArrive.replace("<<<", "<<");
                                        estimateArrive = estimateArrive.replace(" min", "");
                                        estimateArrive = estimateArrive.replace("min", "");
                                        estimateArrive = estimateArrive.replace("mins", "");
                                        estimateArrive = estimateArrive.trim();

                                        // The raw arrivalDate is also kept on the entry next to
                                        // the derived wait.
                                        ArrivalTime at = new ArrivalTime(stopCode, lineCode, line, platform, false, estimateArrive, actualDate);
                                        temp.add(at);
                                    }
                                }
                            }
                        }
                    }
                }

                if(temp.size() > 0) {
                    arrival.times.addAll(temp);
                }
            }
        }

        if(arrival.times != null && arrival.times.size() > 0) {
            // Collections.sort uses ArrivalTime's own compareTo, so entries from different routes
            // end up interleaved in that order instead of grouped by route.
            Collections.sort(arrival.times);
        }

        return arrival;
    }

    /**
     * Reads a travel card's code, active flag and tickets. A null root returns null instead of an
     * empty object. tickets is only created when the array has entries.
     */
    public static CardInformation readWelbitsInterurbanosResponseCardInformation(JSONObject rootJson) {
        CardInformation cardInformation = null;
        if(rootJson != null) {
            cardInformation = new CardInformation();
            cardInformation.idCard = rootJson.optString("cardCode");
            cardInformation.isActive = rootJson.optBoolean("isActive");

            JSONArray ticketsJson = rootJson.optJSONArray("tickets");
            if(ticketsJson != null && ticketsJson.length() > 0) {
                cardInformation.tickets = new ArrayList<>();

                for(int j = 0; j < ticketsJson.length(); ++j) {
                    JSONObject ticketElementJson = ticketsJson.optJSONObject(j);
                    if(ticketElementJson != null ) {
                        CardInformationTicket ticketElement = new CardInformationTicket();
                        ticketElement.recharge = ticketElementJson.optString("recharge");
                        ticketElement.name = ticketElementJson.optString("name");
                        JSONObject chargeElementJson = ticketElementJson.optJSONObject("charge");
                        // The three charge dates are filled only when the ticket has a "charge"
                        // object; otherwise they are not assigned here.
                        if(chargeElementJson != null) {
                            ticketElement.chargePurchaseDate = chargeElementJson.optString("purchaseDate");
                            ticketElement.chargeFirstUseDate = chargeElementJson.optString("firstUseDate");
                            ticketElement.chargeLastUseDate = chargeElementJson.optString("lastUseDate");
                        }
                        cardInformation.tickets.add(ticketElement);
                    }
                }
            }
        }
        return cardInformation;
    }

    /**
     * Builds one ArrivalTime per entry in "lines", using the root stopName as the stop argument
     * where the other readers pass a stop code.
     */
    public static Arrival readWelbitsInterurbanosResponseGetStopsTimes(JSONObject rootJson) {
        Arrival arrival = new Arrival();

        if(rootJson != null) {
            arrival.times = new ArrayList<ArrivalTime>();
            JSONArray arrivesJson = rootJson.optJSONArray("lines");
            String stopName = rootJson.optString("stopName");

            for (int j = 0; arrivesJson != null && j < arrivesJson.length(); j++) {
                JSONObject arriveTimeJson = arrivesJson.optJSONObject(j);
                ArrivalTime arrivalTime = null;
                if(arriveTimeJson != null) {
                    String lineCode = arriveTimeJson.optString("lineNumber");
                    String line = arriveTimeJson.optString("lineBound");
                    String platform = arriveTimeJson.optString("platform");
                    boolean nightService = arriveTimeJson.optBoolean("isNightLine");
                    // Here "mins" is removed before " min" and "min", so "12 mins" becomes "12"
                    // after trimming. A missing waitTime stays "".
                    String estimateArrive = arriveTimeJson.optString("waitTime");
                    if(estimateArrive != null && !estimateArrive.equals("")) {
                        estimateArrive = estimateArrive.replace(">>>", "<<");
                        estimateArrive = estimateArrive.replace("<<<", "<<");
                        estimateArrive = estimateArrive.replace("mins", "");
                        estimateArrive = estimateArrive.replace(" min", "");
                        estimateArrive = estimateArrive.replace("min", "");

                        estimateArrive = estimateArrive.trim();
                    }

                    if(line != null && !line.equals("")) {
                        line = Utils.escapeSpecialCharacters(line);
                        line = line.toUpperCase();
                    }
                    arrivalTime = new ArrivalTime(stopName, lineCode, line, platform,nightService, estimateArrive);
                }
                if(arrivalTime != null) {
                    arrival.times.add(arrivalTime);
                }
            }
        }
        return arrival;
    }

    /**
     * Accepts either a LoginOpenApi that is already built, returned as is, or a login JSON
     * response. Any other type, or JSON without a non-empty "data" array, gives null.
     */
    public static LoginOpenApi readResponseLoginOpenApi(Object result) {
        LoginOpenApi loginOpenApi = null;
        if(result != null) {
            if(result instanceof LoginOpenApi) {
                loginOpenApi = (LoginOpenApi)result;
            } else if(result instanceof JSONObject) {
                JSONObject rootJson = (JSONObject)result;
                JSONArray dataJson = rootJson.optJSONArray("data");
                if(dataJson != null && dataJson.length() > 0) {
                    loginOpenApi = new LoginOpenApi();
                    loginOpenApi.code = rootJson.optString("code");
                    loginOpenApi.description = rootJson.optString("description");

                    // Each object in data overwrites the token and user id, so when there are
                    // several, the last object's values are kept.
                    for(int i = 0; i < dataJson.length(); ++i) {
                        JSONObject jsonElement =  dataJson.optJSONObject(i);
                        if(jsonElement != null) {
                            loginOpenApi.accessToken =  jsonElement.optString("accessToken");
                            loginOpenApi.idUser = jsonElement.optString("idUser");
                        }
                    }
                }
            }
        }
        return loginOpenApi;
    }

    /**
     * Walks TTPSearchResult, OperationResult and Contracts, taking the first match at each level
     * and searching at any depth, and builds one ticket from the parent of each ContractNumber
     * element. A null document throws inside the try and yields null.
     */
    public static CardInformation readWCitramResponseCardInformation(String idCard, Document documentResult) {
        CardInformation cardInformation = null;
        try {
            Element root = documentResult.getDocumentElement();
            if (root != null) {
                cardInformation = new CardInformation();
                cardInformation.idCard = idCard;

                NodeList searchResultNodes = root.getElementsByTagName("TTPSearchResult");
                if (searchResultNodes != null && searchResultNodes.getLength() > 0) {
                    Element searchResult = (Element) searchResultNodes.item(0);

                    if (searchResult != null) {
                        NodeList nlOperationResult = searchResult.getElementsByTagName("OperationResult");
                        if (nlOperationResult != null && nlOperationResult.getLength() > 0) {
                            Element operationResultElement = (Element) nlOperationResult.item(0);

                            if (operationResultElement != null) {
                                NodeList nlContracts = operationResultElement.getElementsByTagName("Contracts");
                                if (nlContracts != null && nlContracts.getLength() > 0) {
                                    Element contractsElement = (Element) nlContracts.item(0);

                                    if (contractsElement != null) {
                                        NodeList nlContractNumber = contractsElement.getElementsByTagName("ContractNumber");
                                        if (nlContracts.getLength() > 0) {
                                            cardInformation.tickets = new ArrayList<CardInformationTicket>();
                                            CardInformationTicket ticketElement = null;
                                            for (int j = 0; j < nlContractNumber.getLength(); ++j) {
                                                // Each ContractNumber's parent node is treated as
                                                // the contract element, and its sibling tags give
                                                // the ticket fields.
                                                ticketElement = readWCitramResponseCardInformationTicket((Element) nlContractNumber.item(j).getParentNode());
                                                if (ticketElement != null) {
                                                    cardInformation.tickets.add(ticketElement);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception after the card object was created still returns that object, with
            // whatever tickets were read before the failure.
            Log.e("JSONUtils", e.getMessage());
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
        return cardInformation;
    }

    /**
     * Reads one contract's name and dates, trying a fallback tag whenever the preferred one is
     * empty. getText searches the whole subtree of the contract, so the tags may sit at any depth.
     */
    public static CardInformationTicket readWCitramResponseCardInformationTicket(Element contractElement) {
        CardInformationTicket ticketElement = null;
        if(contractElement != null) {
            ticketElement = new CardInformationTicket();
            ticketElement.name = getText(contractElement, "ContractName");

            // The purchase date prefers the recharge date, then the charge date, then the charge
            // start date.
            ticketElement.chargePurchaseDate = getText(contractElement, "ContractRechargeDate");
            if(ticketElement.chargePurchaseDate == null || ticketElement.chargePurchaseDate.equals("")) {
                ticketElement.chargePurchaseDate = getText(contractElement, "ContractChargeDate");
                if(ticketElement.chargePurchaseDate == null || ticketElement.chargePurchaseDate.equals("")) {
                    ticketElement.chargePurchaseDate = getText(contractElement, "ContractChargeStartDate");
                }
            }

            // The first-use date prefers the recharge event and falls back to the charge event.
            ticketElement.chargeFirstUseDate = getText(contractElement, "AccessEventInFirstPayDateRecharge");
            if(ticketElement.chargeFirstUseDate == null || ticketElement.chargeFirstUseDate.equals("")) {
                ticketElement.chargeFirstUseDate = getText(contractElement, "AccessEventInFirstPayDateCharge");
            }

            // The last-use date prefers the recharge end date and falls back to the charge end
            // date.
            ticketElement.chargeLastUseDate = getText(contractElement, "RechargeEndDate");
            if(ticketElement.chargeLastUseDate == null || ticketElement.chargeLastUseDate.equals("")) {
                ticketElement.chargeLastUseDate = getText(contractElement, "ChargeEndDate");
            }
        }
        return ticketElement;
    }
}
