/*
 * Reports screen views to two analytics back ends at once. Each sendAnalytics method, given a
 * non-null context, builds a screen name from a string resource, in some methods followed by the
 * transport-mode label from getModeText. It logs that name to Firebase as a SELECT_CONTENT event
 * under the "activity" key and then passes the same name to sendGoogleAnalytics. That method sends
 * a Google Analytics screen view only when the context is an AppCompatActivity whose application
 * supplies a tracker; no state is kept between calls.
 */
package es.melvono.busmadrid.apk.helper;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.application.MyApplication;
import es.melvono.busmadrid.apk.config.Constants;

public class AnalyticsHelper
{
	/**
	 * Maps a transport-mode number to its Spanish label; any unlisted mode returns an empty
	 * string, and the callers' trim then removes the space left before it. The case labels must
	 * stay distinct compile-time constants, so no Constants value used here may equal 9 or 10 or
	 * the switch will not compile.
	 */
	public static String getModeText(final int mode)
	{
		String modeText = "";
		
		switch (mode)
		{
			case Constants.LINE_MODE_BUS_EMT:
				modeText = "Autobuses EMT";
				break;
			case Constants.LINE_MODE_BUS_INTERURBANOS:
				modeText = "Autobuses Interurbanos";
				break;
			case 9:
				modeText = "Autobuses Urbanos";
				break;
			case Constants.LINE_MODE_METRO:
				modeText = "Metro";
				break;
			case Constants.LINE_MODE_CERCANIAS:
				modeText = "Cercanías";
				break;
			case 10:
				modeText = "Metro Ligero";
				break;	
		}
		
		return modeText;
	}
	
	/**
	 * Only context is checked for null; firebaseAnalytics is used directly, so callers must pass a
	 * live instance.
	 */
	public static void sendAnalyticsAbout(final Context context, final FirebaseAnalytics firebaseAnalytics)
	{
		if (context != null)
		{
			String activityNameAnalytics = "";
			
			// getString resolves against the current configuration, so the reported name follows
			// the device language.
			activityNameAnalytics += context.getString(R.string.analytics_activity_about);

			final Bundle params = new Bundle();        
			// trim strips whitespace around the resource text so the Firebase value and the Google
			// Analytics screen name match exactly.
			params.putString("activity", activityNameAnalytics.trim());
	        // Firebase logging comes first and does not depend on the context type, so it still
	        // happens when the context is not an activity and the Google Analytics report is
	        // skipped.
	        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
			
			sendGoogleAnalytics(context, activityNameAnalytics.trim());
		}
	}
	
	/**
	 * Same two-step report as sendAnalyticsAbout, differing only in the string resource used for
	 * the name.
	 */
	public static void sendAnalyticsBiciMad(final Context context, final FirebaseAnalytics firebaseAnalytics)
	{
		if (context != null)
		{
			String activityNameAnalytics = "";
			
			activityNameAnalytics += context.getString(R.string.analytics_activity_bicimad_map);
			
			final Bundle params = new Bundle();        
			params.putString("activity", activityNameAnalytics.trim());
	        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
			
			sendGoogleAnalytics(context, activityNameAnalytics.trim());
		}
	}
	
	/**
	 * No mode label here; the context type decides only whether the Google Analytics half runs.
	 */
	public static void sendAnalyticsCard(final Context context, final FirebaseAnalytics firebaseAnalytics)
	{
		if (context != null)
		{
			String activityNameAnalytics = "";
			
			activityNameAnalytics += context.getString(R.string.analytics_activity_card);
			
			final Bundle params = new Bundle();        
			params.putString("activity", activityNameAnalytics.trim());
	        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
			
			sendGoogleAnalytics(context, activityNameAnalytics.trim());
		}
	}
	
	/**
	 * Reported with no mode suffix; screens that need the mode use the methods taking an int
	 * argument.
	 */
	public static void sendAnalyticsFavorites(final Context context, final FirebaseAnalytics firebaseAnalytics)
	{
		if (context != null)
		{
			String activityNameAnalytics = "";
			
			activityNameAnalytics += context.getString(R.string.analytics_activity_favorite);
			
			final Bundle params = new Bundle();        
			params.putString("activity", activityNameAnalytics.trim());
	        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
			
			sendGoogleAnalytics(context, activityNameAnalytics.trim());
		}
	}
	
	/**
	 * The incident detail and incident list screens use separate string resources, so they report
	 * under distinct names.
	 */
	public static void sendAnalyticsIncidentDetail(final Context context, final FirebaseAnalytics firebaseAnalytics)
	{
		if (context != null)
		{
			String activityNameAnalytics = "";
			
			activityNameAnalytics += context.getString(R.string.analytics_activity_incidents_detail);
			
			final Bundle params = new Bundle();        
			params.putString("activity", activityNameAnalytics.trim());
	        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
			
			sendGoogleAnalytics(context, activityNameAnalytics.trim());
		}
	}
	
	public static void sendAnalyticsIncidents(final Context context, final FirebaseAnalytics firebaseAnalytics)
	{
		if (context != null)
		{
			String activityNameAnalytics = "";
			
			activityNameAnalytics += context.getString(R.string.analytics_activity_incidents_list);
			
			final Bundle params = new Bundle();        
			params.putString("activity", activityNameAnalytics.trim());
	        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
			
			sendGoogleAnalytics(context, activityNameAnalytics.trim());
		}
	}
	
	/**
	 * The name is the resource text, a space and the mode label: mode LINE_MODE_METRO gives "<line
	 * text> Metro", while an unknown mode gives "<line text> ", which trim turns into "<line
	 * text>".
	 */
	public static void sendAnalyticsLine(final Context context, final FirebaseAnalytics firebaseAnalytics, 
			final int mode)
	{
		if (context != null)
		{
			String activityNameAnalytics = "";
			
			activityNameAnalytics += context.getString(R.string.analytics_activity_line) + " " + getModeText(mode);

			final Bundle params = new Bundle();        
			params.putString("activity", activityNameAnalytics.trim());
	        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
			
			sendGoogleAnalytics(context, activityNameAnalytics.trim());
		}
	}
	
	public static void sendAnalyticsLinePlan(final Context context, final FirebaseAnalytics firebaseAnalytics)
	{
		if (context != null)
		{
			String activityNameAnalytics = "";
			
			activityNameAnalytics += context.getString(R.string.analytics_activity_line_plan);
			
			final Bundle params = new Bundle();        
			params.putString("activity", activityNameAnalytics.trim());
	        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
			
			sendGoogleAnalytics(context, activityNameAnalytics.trim());
		}
	}
	
	/**
	 * Mode-labelled like sendAnalyticsLine, so line-stop map views are split per transport mode in
	 * the reports.
	 */
	public static void sendAnalyticsLineStopMap(final Context context, final FirebaseAnalytics firebaseAnalytics, 
			final int mode)
	{
		if (context != null)
		{
			String activityNameAnalytics = "";
			
			activityNameAnalytics += context.getString(R.string.analytics_activity_line_stop_map) + " " + getModeText(mode);

			final Bundle params = new Bundle();        
			params.putString("activity", activityNameAnalytics.trim());
	        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
			
			sendGoogleAnalytics(context, activityNameAnalytics.trim());
		}
	}
	
	public static void sendAnalyticsLineStopRoute(final Context context, final FirebaseAnalytics firebaseAnalytics, 
			final int mode)
	{
		if (context != null)
		{
			String activityNameAnalytics = "";
			
			activityNameAnalytics += context.getString(R.string.analytics_activity_line_stop) + " " + getModeText(mode);
			
			final Bundle params = new Bundle();        
			params.putString("activity", activityNameAnalytics.trim());
	        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
			
			sendGoogleAnalytics(context, activityNameAnalytics.trim());
		}
	}
	
	/**
	 * With mode LINE_MODE_CERCANIAS the name ends in " Cercanías", accented character included, in
	 * both Firebase and Google Analytics.
	 */
	public static void sendAnalyticsLineStopSchedule(final Context context, final FirebaseAnalytics firebaseAnalytics, 
			final int mode)
	{
		if (context != null)
		{
			String activityNameAnalytics = "";
			
			activityNameAnalytics += context.getString(R.string.analytics_activity_line_stop_schedule) + " " + getModeText(mode);
			
			final Bundle params = new Bundle();        
			params.putString("activity", activityNameAnalytics.trim());
	        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
			
			sendGoogleAnalytics(context, activityNameAnalytics.trim());
		}
	}
	
	public static void sendAnalyticsMap(final Context context, final FirebaseAnalytics firebaseAnalytics)
	{
		if (context != null)
		{
			String activityNameAnalytics = "";
			
			activityNameAnalytics += context.getString(R.string.analytics_activity_maps);
			
			final Bundle params = new Bundle();        
			params.putString("activity", activityNameAnalytics.trim());
	        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
			
			sendGoogleAnalytics(context, activityNameAnalytics.trim());
		}
	}
	
	/**
	 * A null context skips both reports; nothing is queued for a later call.
	 */
	public static void sendAnalyticsPrivacy(final Context context, final FirebaseAnalytics firebaseAnalytics)
	{
		if (context != null)
		{
			String activityNameAnalytics = "";
			
			activityNameAnalytics += context.getString(R.string.analytics_activity_privacy);
			
			final Bundle params = new Bundle();        
			params.putString("activity", activityNameAnalytics.trim());
	        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
			
			sendGoogleAnalytics(context, activityNameAnalytics.trim());
		}
	}
	
	public static void sendAnalyticsSearch(final Context context, final FirebaseAnalytics firebaseAnalytics)
	{
		if (context != null)
		{
			String activityNameAnalytics = "";
			
			activityNameAnalytics += context.getString(R.string.analytics_activity_search);
			
			final Bundle params = new Bundle();        
			params.putString("activity", activityNameAnalytics.trim());
	        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
			
			sendGoogleAnalytics(context, activityNameAnalytics.trim());
		}
	}
	
	public static void sendAnalyticsSettings(final Context context, final FirebaseAnalytics firebaseAnalytics)
	{
		if (context != null)
		{
			String activityNameAnalytics = "";
			
			activityNameAnalytics += context.getString(R.string.analytics_activity_settings);
			
			final Bundle params = new Bundle();        
			params.putString("activity", activityNameAnalytics.trim());
	        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
			
			sendGoogleAnalytics(context, activityNameAnalytics.trim());
		}
	}
	
	public static void sendAnalyticsSplash(final Context context, final FirebaseAnalytics firebaseAnalytics)
	{
		if (context != null)
		{
			String activityNameAnalytics = "";
			
			activityNameAnalytics += context.getString(R.string.analytics_activity_splash);
			
			final Bundle params = new Bundle();        
			params.putString("activity", activityNameAnalytics.trim());
	        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
			
			sendGoogleAnalytics(context, activityNameAnalytics.trim());
		}
	}
	
	/**
	 * Arrival views carry the mode label so each transport mode reports separately.
	 */
	public static void sendAnalyticsStopArrivals(final Context context, final FirebaseAnalytics firebaseAnalytics,
			final int mode)
	{
		if (context != null)
		{
			String activityNameAnalytics = "";
			
			activityNameAnalytics += context.getString(R.string.analytics_activity_stop_arrival) + " " + getModeText(mode);
			
			final Bundle params = new Bundle();        
			params.putString("activity", activityNameAnalytics.trim());
	        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
			
			sendGoogleAnalytics(context, activityNameAnalytics.trim());
		}
	}
	
	public static void sendAnalyticsStopMap(final Context context, final FirebaseAnalytics firebaseAnalytics, 
			final int mode)
	{
		if (context != null)
		{
			String activityNameAnalytics = "";
			
			activityNameAnalytics += context.getString(R.string.analytics_activity_stop_map) + " " + getModeText(mode);
			
			final Bundle params = new Bundle();        
			params.putString("activity", activityNameAnalytics.trim());
	        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
			
			sendGoogleAnalytics(context, activityNameAnalytics.trim());
		}
	}
	
	/**
	 * Sends a Google Analytics screen view named screenName. Contexts that are not an
	 * AppCompatActivity, such as an application context, are ignored here, and a null or empty
	 * name sends nothing.
	 */
	public static void sendGoogleAnalytics(final Context context, final String screenName)
	{
		if (context instanceof AppCompatActivity)
		{
			AppCompatActivity activity = (AppCompatActivity)context;
			
			if (activity != null)
			{
				// The cast requires the app's Application class to be MyApplication; any other
				// class throws ClassCastException here.
				MyApplication app = (MyApplication)activity.getApplication();
				
				if (app != null)
				{
					// The tracker comes from MyApplication.getDefaultTracker; a null result skips
					// the hit.
					Tracker tracker = app.getDefaultTracker();
					
					// Checking screenName here also covers direct callers, since the sendAnalytics
					// methods always pass a trimmed, non-null string.
					if (tracker != null && screenName != null && !screenName.equals(""))
					{
						// setScreenName stores the name on the tracker, so the screen view built
						// next, and later hits from the same tracker, carry it until another name
						// is set.
						tracker.setScreenName(screenName);
						// A ScreenViewBuilder with no extra fields sends a plain screen view under
						// the name set above.
						tracker.send(new HitBuilders.ScreenViewBuilder().build());
					}
				}
			}
		}
	}
}
