package es.melvono.busmadrid.apk.helper;

/**
 * Keys for extras passed between screens. The string values are what gets stored, so changing one
 * breaks any sender or receiver still using the old value.
 */
public class ActionParams 
{
	/**
	 * Pairs with the line parameter; holds the transport mode code.
	 */
	public static final String PARAM_LINE_MODE = "paramLineMode";
	public static final String PARAM_GENERAL_LINE = "paramLine";				// Text passed as parameter: usually a line code
	public static final String PARAM_GENERAL_STOP = "paramStop";				// Text passed as parameter: usually a stop code
	public static final String PARAM_GENERAL_INCIDENT = "paramIncident";		// Text passed as parameter: usually an incident code
	public static final String PARAM_GENERAL_SEARCH_QUERY = "paramSearchQuery";	// Text passed as parameter: usually a search query text
	public static final String PARAM_GENERAL_LINESTOP = "paramLineStop";		// Object passed as parameter
	public static final String PARAM_GENERAL_LINESTOP_ROUTE = "paramLineStopRoute"; 
	public static final String PARAM_GENERAL_LINESTOP_STOPS = "paramLineStopStops";
}
