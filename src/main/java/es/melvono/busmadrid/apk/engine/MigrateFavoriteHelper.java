/*
 * Converts stored favorite data into collections: a JSON stop list into an alias map via
 * JSONUtils, and a comma-separated stop string into a list of trimmed stop codes. Null or empty
 * input yields an empty collection.
 */
package es.melvono.busmadrid.apk.engine;

import es.melvono.busmadrid.apk.helper.JSONUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MigrateFavoriteHelper
{
	public static Hashtable<String, String> getAliasStopsFavorites(final String jsonStopList)
	{
		Hashtable<String, String> map = new Hashtable<String, String>();
		
		if (jsonStopList != null && !jsonStopList.equals(""))
		{
			map = JSONUtils.getAliasFavoriteStopsMap(jsonStopList);
		}
		
		return map;
	}
	
	public static List<String> getStopsFavoritesList(final String stopList)
	{
		final List<String> listStops = new ArrayList<String>();
		
		if (stopList != null && !stopList.equals(""))
		{
			// Example: " 12, ,34," splits into " 12", " ", "34" (split drops the trailing empty
			// piece), and trimming and skipping blanks gives ["12", "34"].
			final String[] stops = stopList.split(",");
			
			if (stops.length > 0)
			{
				for (int i = 0; i < stops.length; i++)
				{
					final String busStop = stops[i].trim();
					
					if (!busStop.equals(""))
					{
						listStops.add(busStop);
					}
				}
			}
		}
		
		return listStops;
	}
}
