/*
 * Holds one doctor's bookable slots at one hospital location on one date, parsed from a JSON
 * array. formTimeSlot turns each array element into a TimeSlot through makeATimeSlot. Parsing does
 * not fill the dr field, which is set afterwards with setDr.
 */
package com.torretec.data;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeSlot implements Serializable {
	public static String EXTRA_PARAM_NAME = "time_slot_list";
	public String drid;
	public String drlocation;
	public Dr dr;
	public String hospitalName;
	public String hospitalArea;
	public String hospitalCity;
	public String hospitalRef;
	public String hospitalLocRef;
	public String date;
	
	public List<String> slots = new ArrayList<String>();

	/**
	 * Example: name H1, area A1 and city C1 give H1(A1,C1).
	 */
	public String locRefForDisplay(){
		return hospitalName+"("+hospitalArea+","+hospitalCity+")";		
	}
	
	public void setDr(Dr d){
		dr=d;		
	}
	
	/**
	 * If the text is not a JSON array, an empty list is returned. If the element at some index is
	 * not an object, the exception is printed and only the slots parsed before it are returned.
	 */
	public static List<TimeSlot> formTimeSlot(String jsonString) {
		List<TimeSlot> tses = new ArrayList<TimeSlot>();
		try {
			Log.d("TimeSlot", jsonString);
			JSONArray jsonMainArray = new JSONArray(jsonString);
			for (int i = 0; i < jsonMainArray.length(); i++) {
				 
				JSONObject jsonObject = jsonMainArray.getJSONObject(i);
				TimeSlot ts = makeATimeSlot(jsonObject);
				Log.d("TimeSlot jsonObject", ""+jsonObject);
				tses.add(ts);
			}
		} catch (Exception e) {
			e.printStackTrace();	 
		}
		return tses;
	}

	private static TimeSlot makeATimeSlot(JSONObject jsonObject) {
		TimeSlot ts=null;
		try {
			Log.d("TimeSlot jsonObject", ""+jsonObject);
			ts = new TimeSlot();
			ts.drid=jsonObject.optString("drid");
			ts.drlocation = jsonObject.optString("drlocation");
			ts.hospitalName = jsonObject.optString("name");
			ts.hospitalArea = jsonObject.optString("area");
			ts.hospitalCity = jsonObject.optString("city");
			ts.hospitalRef = jsonObject.optString("hospitalref");
			ts.date = jsonObject.optString("date");
			ts.hospitalLocRef = jsonObject.optString("hospitallocationref");
			// optString yields an empty string for any missing key. If slots is absent, array is
			// null, so the exception is caught below and the slot is returned with its other
			// fields set and an empty slots list.
			JSONArray array =  jsonObject.optJSONArray("slots");
			Log.d("TimeSlot array", ""+array.length());
			 for (int i=0;i<array.length();i++){
		            ts.slots.add(array.getString(i));
		        }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ts;
	}
	
	@Override
	public String toString() {
		return slots.toString();
	}
}
