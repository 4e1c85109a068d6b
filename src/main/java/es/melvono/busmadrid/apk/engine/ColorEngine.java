/*
 * Holds one shared table from line keys to "#RRGGBB" color strings and answers color queries
 * against it. getInstance creates the single ColorEngine and fills its table on first use.
 * getColor reads that table through getInstance, trying the line as given and then with the mode
 * number prefixed; clone is blocked so the instance cannot be copied that way.
 */
package es.melvono.busmadrid.apk.engine;

import java.util.Hashtable;

public class ColorEngine
{
	/**
	 * Set by getInstance before the table is filled; initializeColorMapByLine writes through this
	 * field, so it must already be non-null when that method runs.
	 */
	public static ColorEngine INSTANCE = null;
	/**
	 * Keys are line codes in two spellings, a compound form such as "4__10_A__" and a "mode_line"
	 * form such as "4_10A"; values are hex color strings.
	 */
	public Hashtable<String, String> mapsByLine;
	
	/**
	 * Creation and table filling happen under the same class lock, so a second thread calling
	 * getInstance waits until the table exists instead of getting a half-built engine.
	 */
	public static ColorEngine getInstance()
	{
		synchronized(ColorEngine.class)
		{
			if (INSTANCE == null) 
			{
				INSTANCE = new ColorEngine();
				initializeColorMapByLine();
			}
		}
		
		return INSTANCE;
	}
 
	/**
	 * Inicialización del mapa que contendrá el color de cada línea.
	 */
	public static void initializeColorMapByLine()
	{
		// A fresh table replaces any earlier one, so calling this again rebuilds the whole mapping
		// rather than adding to it.
		INSTANCE.mapsByLine = new Hashtable<String, String>();

		// Metro
		INSTANCE.mapsByLine.put("4__1___", "#2DBEF0");
		// Each line is stored under both key spellings with the same color, and lines with
		// variants such as 10A/10B also get a bare key like "4_10".
		INSTANCE.mapsByLine.put("4_1", "#2DBEF0");
		INSTANCE.mapsByLine.put("4__10_A__", "#0066b3");
		INSTANCE.mapsByLine.put("4__10_B__", "#0066b3");
		INSTANCE.mapsByLine.put("4_10", "#0066b3");
		INSTANCE.mapsByLine.put("4_10A", "#0066b3");
		INSTANCE.mapsByLine.put("4_10B", "#0066b3");
		INSTANCE.mapsByLine.put("4__11___", "#009B3A");
		INSTANCE.mapsByLine.put("4_11", "#009B3A");
		INSTANCE.mapsByLine.put("4__12_1__", "#b8b308");
		INSTANCE.mapsByLine.put("4__12_2__", "#b8b308");
		INSTANCE.mapsByLine.put("4_12(1)", "#b8b308");
		INSTANCE.mapsByLine.put("4_12(2)", "#b8b308");
		INSTANCE.mapsByLine.put("4_12", "#b8b308");
		INSTANCE.mapsByLine.put("4__2___", "#ed1c24");
		INSTANCE.mapsByLine.put("4_2", "#ed1c24");
		INSTANCE.mapsByLine.put("4__3___", "#FFD000");
		INSTANCE.mapsByLine.put("4_3", "#FFD000");
		INSTANCE.mapsByLine.put("4__4___", "#B65518");
		INSTANCE.mapsByLine.put("4_4", "#B65518");
		INSTANCE.mapsByLine.put("4__5___", "#8FD400");
		INSTANCE.mapsByLine.put("4_5", "#8FD400");
		INSTANCE.mapsByLine.put("4__6_1__", "#939598");
		INSTANCE.mapsByLine.put("4__6_2__", "#939598");
		INSTANCE.mapsByLine.put("4_6(1)", "#939598");
		INSTANCE.mapsByLine.put("4_6(2)", "#939598");
		INSTANCE.mapsByLine.put("4_6", "#939598");
		INSTANCE.mapsByLine.put("4__7_A__", "#f57f32");
		INSTANCE.mapsByLine.put("4__7_B__", "#f57f32");
		INSTANCE.mapsByLine.put("4_7A", "#f57f32");
		INSTANCE.mapsByLine.put("4_7B", "#f57f32");
		INSTANCE.mapsByLine.put("4_7", "#f57f32");
		INSTANCE.mapsByLine.put("4__8___", "#EC82B1");
		INSTANCE.mapsByLine.put("4_8", "#EC82B1");
		INSTANCE.mapsByLine.put("4__9_A__", "#a3238e");
		INSTANCE.mapsByLine.put("4__9_B__", "#a3238e");
		INSTANCE.mapsByLine.put("4_9A", "#a3238e");
		INSTANCE.mapsByLine.put("4_9B", "#a3238e");
		INSTANCE.mapsByLine.put("4_9", "#a3238e");
		INSTANCE.mapsByLine.put("4__R___", "#000000");
		INSTANCE.mapsByLine.put("4_R", "#000000");
		
		// Metro Ligero
		INSTANCE.mapsByLine.put("10__ML1___", "#2754d3");
		INSTANCE.mapsByLine.put("10_ML1", "#2754d3");
		INSTANCE.mapsByLine.put("10__ML2___", "#b246a0");
		INSTANCE.mapsByLine.put("10_ML2", "#b246a0");
		INSTANCE.mapsByLine.put("10__ML3___", "#ea0c17");
		INSTANCE.mapsByLine.put("10_ML3", "#ea0c17");
		INSTANCE.mapsByLine.put("10__ML4___", "#74b93a");
		INSTANCE.mapsByLine.put("10_ML4", "#74b93a");
		
		// Cercanías
		INSTANCE.mapsByLine.put("5__C1___", "#4fb0e5");
		INSTANCE.mapsByLine.put("5_C1", "#4fb0e5");
		INSTANCE.mapsByLine.put("5__C10___", "#a6cc66");
		INSTANCE.mapsByLine.put("5_C10", "#a6cc66");
		INSTANCE.mapsByLine.put("5__C2___", "#008b45");
		INSTANCE.mapsByLine.put("5_C2", "#008b45");
		INSTANCE.mapsByLine.put("5__C3___", "#9f2e86");
		INSTANCE.mapsByLine.put("5_C3", "#9f2e86");
		INSTANCE.mapsByLine.put("5__4_A__", "#525aa3");
		INSTANCE.mapsByLine.put("5__4_B__", "#525aa3");
		INSTANCE.mapsByLine.put("5_C4A", "#525aa3");
		INSTANCE.mapsByLine.put("5_C4B", "#525aa3");
		INSTANCE.mapsByLine.put("5_C4", "#525aa3");
		INSTANCE.mapsByLine.put("5__C5___", "#ffcc00");
		INSTANCE.mapsByLine.put("5_C5", "#ffcc00");
		INSTANCE.mapsByLine.put("5__7_A__", "#ff3333");
		INSTANCE.mapsByLine.put("5__7_B__", "#ff3333");
		INSTANCE.mapsByLine.put("5_C7A", "#ff3333");
		INSTANCE.mapsByLine.put("5_C7B", "#ff3333");
		INSTANCE.mapsByLine.put("5_C7", "#ff3333");
		INSTANCE.mapsByLine.put("5__C8___", "#028b47");
		INSTANCE.mapsByLine.put("5_C8", "#028b47");
		INSTANCE.mapsByLine.put("5__C9___", "#f6a22e");
		INSTANCE.mapsByLine.put("5_C9", "#f6a22e");
	}

	/**
	 * Get color by line and mode.
	 * @param line String with line code.
	 * @param mode Int with transport mode.
	 * @return String with hexadecimal color.
	 */
	public String getColor(String line, final int mode)
	{
		// Result rules: empty string for a null or empty line, the mapped color on a hit, and null
		// when neither lookup finds a key, since Hashtable.get returns null for a missing key.
		String color = "";
		
		if (line != null && !line.equals(""))
		{
			// A direct hit covers callers that already pass a full key such as "4__1___" or "4_1";
			// mode is then ignored.
			if (getInstance().mapsByLine.containsKey(line))
			{
				color = getInstance().mapsByLine.get(line);
			}
			else
			{
				// Fallback builds the mode-prefixed key: getColor("10A", 4) misses on "10A", then
				// looks up "4_10A" and returns "#0066b3".
				line = mode + "_" + line;
				color = getInstance().mapsByLine.get(line);
			}
		}
		
		return color;
	} 
	
	/**
	 * Always throws, so the single instance cannot be duplicated through clone.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException 
	{
		throw new CloneNotSupportedException();
	}
}
