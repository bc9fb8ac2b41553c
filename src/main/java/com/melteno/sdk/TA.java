/*
 * Groups analytics entry points, nearly all of which have empty bodies or return false, null or an
 * empty string. The working parts are three. Session-time getters read longs from UserPrefs.
 * toAdJson turns an ad's info into a JSON payload. Two helpers normalise values: toBigDecimal
 * truncates doubles to four decimals, and processDataType rewrites numeric time/date fields in
 * place as Date objects. The session setters and updateSessionTime write nothing, so the getters
 * only return what UserPrefs already holds, or 0 when the key is absent.
 */
package com.melteno.sdk;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adjust.sdk.AdjustAttribution;
import com.tinypiece.android.common.support.ADSupport;
import com.zenbevio.melteno.UnitySta;
import com.zenbevio.melteno.UserPrefs;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TA  {
	
	/**
	 * Preference key read by getSessionTime; the default of 0 is returned when nothing is stored.
	 */
	private static final String kSessionTime = "current_session_time";

	private static final String kLastEventSessionTime = "last_event_session_time";

	public static boolean isOn() {
		// The empty synchronized block only takes and releases the class lock; the method returns
		// false in every case.
		synchronized (TA.class){}
		return false;
	}

	public static long getSessionTime(){
		return UserPrefs.getLongForKey(kSessionTime, 0L);
	}

	public static long getLastEventSessionTime(){
		return UserPrefs.getLongForKey(kLastEventSessionTime, 0L);
	}

	public static void updateSessionTime() {

	}

	public static void setSessionTime(long ms){ }

	public static void setLastEventSessionTime(long ms){}

	public static JSONObject toAdJson(@NonNull ADSupport.AdInfo info, @Nullable String ad_position){
		JSONObject ad = new JSONObject();
		try {
			ad.put("ad_id", info.getTransactionId());
			ad.put("ad_type", info.getAdType());
			ad.put("ad_platform", info.getPlatform());
			ad.put("ad_unit_id", info.getNetworkPlacementId());
			// Both null and "" are skipped, so ad_position is absent rather than empty; when
			// present it holds the token from UnitySta.getTokenId, not the raw position.
			if (!TextUtils.isEmpty(ad_position)) {
				ad.put("ad_position", UnitySta.getTokenId(ad_position));
			}
		} catch (JSONException e) { }
		return ad;
	}
	
	public static void init(Context context) { }

	public static void login(String distinctId) {}

	public static void logout() {}

	public static void track(String eventName, String properties){}

	public static void _track(String eventName, JSONObject properties){}

	public static void trackAdImpression(@NonNull ADSupport.AdInfo info, @Nullable  String ad_position){

	}

	public static void setSuperProperties(String superProperties){}

	public static void unsetSuperProperty(String superPropertyName){}

	public static void _setSuperProperties(JSONObject superProperties){}

	public static JSONObject getSuperProperties(){
		return null;
	}
	public static void clearSuperProperties(){}

	public static void trackFirstEvent(String eventName, String properties){
	}
	public static void _trackFirstEvent(String eventName, JSONObject properties){
	}
	public static void trackUpdatableEvent(String eventName, String jsonProperties,String updatableString){
	}
	public static void _trackUpdatableEvent(String eventName,JSONObject jsonProperties, String updatableString){
	}

	public static void trackOverWritableEvent(String eventName, String jsonProperties, String overWritableString){
	}

	public static void _trackOverWritableEvent(String eventName, JSONObject jsonProperties, String overWritableString){}

	public static BigDecimal toBigDecimal(double d){
		// valueOf goes through the double's shortest decimal text, so 0.1 becomes exactly 0.1
		// rather than its long binary expansion.
		BigDecimal a = BigDecimal.valueOf(d);
		// DOWN truncates toward zero: 1.23456 gives 1.2345, -1.23456 gives -1.2345, and 2.5 gives
		// 2.5000.
		a = a.setScale(4, RoundingMode.DOWN);
		return  a;
	}

    // Converts numeric values of keys ending in "time" or "date" from seconds to Date
    public static JSONObject processDataType(JSONObject json){
			// The same JSONObject is changed and returned. Putting to a key that already exists
			// only replaces its value, so the loop keeps iterating.
			Iterator<String> keys = json.keys();

        try {
			while(keys.hasNext()){
				String key = keys.next();
                Object o = json.get(key);
                // The suffix test is case-sensitive: "end_time" and "birthdate" match, but
                // "startTime" does not.
                if(key.endsWith("time") || key.endsWith("date")){
                    if(o instanceof  Date)continue;
                    if(o instanceof  String)continue;

					long l = 0;
                    if (o instanceof Double){
                        // A double is truncated by the cast, so 90.9 seconds becomes 90.
                        l = (long) json.getDouble(key);
                    } else if(o instanceof Long){
                        l = json.getLong(key);
                    }else if(o instanceof Integer){
                        l = json.getInt(key);
                    } else {
						// Booleans, nested objects, arrays and other numeric types are left
						// unchanged.
						continue;
					}
						// Seconds are scaled to milliseconds: 90 becomes a Date 90000 ms after the
						// epoch.
						Date date = new Date(l * 1000);
						json.put(key,date);
				}
			}
		} catch (JSONException e) {
			// Any exception stops the loop, so keys converted before it stay converted and later
			// keys are not visited.
			e.printStackTrace();
		}
		return json;
	}
	
	public static String getDeviceId(){
		return "";
	}
	public static String getDistinctId(){
		return "";
	}

	public static void userSet(String properties){}
	public static void userSetOnce(String properties){}

	public static void userUnset(String key){}

	public static void userDelete(){}

	public static void userAdd(String properties) {}

	public static void userAppend(String properties) {}

	public static void _userSet(JSONObject properties) {}

	private static void init(Context context, String app_id, String server_url) {}

	public static void _userSetOnce(JSONObject properties) {}

	public static void _userUnset(String[] key) {}

	public static void _userAdd(JSONObject properties) {}

	public static void _userAppend(JSONObject properties) {}

	public static void enableAutoTrack(){
}
  	public static void disableAutoTrack(){

	}

	/**
	 * Always false, matching init, whose body is empty.
	 */
	public static boolean isInitialized(){
		return false;
	}

	public static boolean isUserEnabled(){
		return false;
	}

	public static void userEnable(boolean enable){

	}
	public static void trackAttribution(AdjustAttribution attribution){
	}
	
}
