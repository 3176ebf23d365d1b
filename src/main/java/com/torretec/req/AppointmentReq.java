/*
 * Builds and starts the app's HTTP calls for appointments, doctor lists, time slots and doctor
 * unavailability, all against URLs rooted at HOST. Each prepare_ method creates a fresh
 * DefaultHttpClient, builds a GET or a form-encoded POST, and passes both to makeRequest on the
 * caller's TorreTecHttpResult. Callers handle the response in their process override. The shorter
 * wrappers first read the user key and device id through TorreTecAndroidUtil from an activity,
 * then delegate. Exceptions thrown while building or starting a request are printed and not
 * rethrown.
 */
package com.torretec.req;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.GridView;

import com.torretec.BookAppointmentActivity;
import com.torretec.CalendarView;
import com.torretec.DrListActivity;
import com.torretec.data.Appt;
import com.torretec.util.TorreTecAndroidUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class AppointmentReq {
	/**
	 * The system property torretec.server, when set, replaces the given host.
	 */
	public static final String HOST = System.getProperty("torretec.server", "https://clinic.example");
	/**
	 * Each URL is fixed when the class is initialised, so the torretec.server property takes
	 * effect only if it is set before the class is first used.
	 */
	public static final String DR_LIST_URL = HOST + "/auth/drlist";
	public static final String TIMESLOT_URL = HOST + "/auth/timeslot";
	public static final String APPT_SAVE_URL = HOST + "/auth/book";
	/**
	 * CAL_URL and the two appointment bases end with a slash because an id or reference is
	 * appended directly; for example, CAL_URL + D12 gives HOST/auth/cal/D12.
	 */
	public static final String CAL_URL = HOST + "/auth/cal/";
	
	public static final String ALL_APPT_URL = HOST + "/auth/appointments/public";	
	
	public static final String APPT_CANCEL_URL_BASE = HOST + "/auth/appointment/cancel/";
	public static final String APPT_CONFIRM_URL_BASE = HOST + "/auth/appointment/confirm/";
	
	public AppointmentReq(Activity ctx) {
		this.ctx =ctx;
	}

	Activity ctx;

	/**
	 * Sends the credentials as a query string on a GET rather than as a form body, so userkey k1
	 * and deviceid d1 give ALL_APPT_URL?userkey=k1&deviceid=d1. The log line runs before the query
	 * is appended, so only the bare URL is logged.
	 */
	public void prepare_appointment_call(Activity ctx,
			final TorreTecHttpResult result) {
		HttpClient httpclient = new DefaultHttpClient();
		String userKey = TorreTecAndroidUtil.getUserKey(ctx);
		String DeviceID = TorreTecAndroidUtil.getID(ctx);		
		String url = ALL_APPT_URL;
		try {
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("userkey", userKey));
			postParameters.add(new BasicNameValuePair("deviceid", DeviceID));
			String param = URLEncodedUtils.format(postParameters, "utf-8");
			Log.d(AppointmentReq.class.getSimpleName(), url);
			url = url + "?" +param;
			HttpGet get = new HttpGet(url);			
			result.makeRequest(httpclient, get);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * ref is appended to the path with no URL encoding. A value that does not form a valid URI
	 * makes HttpGet throw, and that exception is caught and printed.
	 */
	public static void prepare_appointment_confirm_call(String ref, final TorreTecHttpResult result) {		
		HttpClient httpclient = new DefaultHttpClient();
		String url = APPT_CONFIRM_URL_BASE + ref;		
		try {			
			HttpGet get = new HttpGet(url);
			result.makeRequest(httpclient, get);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Posts the user key, device id and reason as a form body to the cancel URL for ref. The key
	 * goes under the form name user-key.
	 */
	public static void prepare_appointment_cancel_call(String ref, String why, String userKey, String deviceid,
			final TorreTecHttpResult result) {
		HttpClient httpclient = new DefaultHttpClient();		
		String url = APPT_CANCEL_URL_BASE + ref;
		Log.d("appt_cancel", url);
		try {
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("user-key", userKey));
			postParameters.add(new BasicNameValuePair("deviceid", deviceid));
			postParameters.add(new BasicNameValuePair("message", why));
			// The entity is built without a charset argument, unlike Appt.makeHttpPostPram, which
			// asks for UTF-8.
			UrlEncodedFormEntity param = new UrlEncodedFormEntity(
					postParameters);
			HttpPost post = new HttpPost(url);
			post.setEntity(param);
			result.makeRequest(httpclient, post);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}	
	
	/**
	 * Starts the confirm request through prepare_appointment_confirm_call with a callback that
	 * ignores the response.
	 */
	public static String confirm_appointment(String ref) {
		String responseString = "";
		String url = APPT_CONFIRM_URL_BASE + ref;
		Log.d("appt_confirm", url);
		HttpGet post = new HttpGet(url);
		prepare_appointment_confirm_call(ref, new TorreTecHttpResult() {
			
			@Override
			public void process(String responseString) {
				
			}
		});			
		return responseString;
	}
	
	/**
	 * Reads the key and device id from ctx and posts the cancel. The dialog is cancelled from the
	 * callback's process rather than before this method returns.
	 */
	public static String cancel_appointment(final DialogInterface dialog, Activity ctx,  String ref, String why) {
		String responseString = "";
		String userKey = TorreTecAndroidUtil.getUserKey(ctx);
		String DeviceID = TorreTecAndroidUtil.getID(ctx);
		prepare_appointment_cancel_call(ref, why, userKey, DeviceID, new TorreTecHttpResult() {							
			@Override
			public void process(String responseString) {
				Log.d("cancel_appointment", responseString);
				dialog.cancel();
			}
		});
		
		return responseString;
	}	

	/**
	 * Posts to CAL_URL plus drId; the date goes under na_date and the reason under message, along
	 * with location, key and device id.
	 */
	public static void prepare_mark_not_availeble_call(String drId,
			String location, String dt, String why, String userKey, String deviceid,
			final TorreTecHttpResult result) {
		HttpClient httpclient = new DefaultHttpClient();		
		String url = CAL_URL + drId;
		Log.d("appt_cancel", url);
		try {
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("userkey", userKey));
			postParameters.add(new BasicNameValuePair("deviceid", deviceid));
			postParameters.add(new BasicNameValuePair("message", why));
			postParameters.add(new BasicNameValuePair("na_date", dt));
			postParameters.add(new BasicNameValuePair("location", location));
			UrlEncodedFormEntity param = new UrlEncodedFormEntity(
					postParameters);
			HttpPost post = new HttpPost(url);
			post.setEntity(param);
			result.makeRequest(httpclient, post);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void prepare_dr_list_call(String userKey, String deviceid,
			final TorreTecHttpResult result) {
		HttpClient httpclient = new DefaultHttpClient();		
		String url = DR_LIST_URL;
		Log.d("prepare_dr_list_call", url);
		try {
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("userkey", userKey));
			postParameters.add(new BasicNameValuePair("drid", userKey));
			postParameters.add(new BasicNameValuePair("deviceid", deviceid));
			UrlEncodedFormEntity param = new UrlEncodedFormEntity(
					postParameters);
			HttpPost post = new HttpPost(url);
			post.setEntity(param);
			result.makeRequest(httpclient, post);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * All five values go as form fields, and drId is sent as drid rather than in the path as with
	 * CAL_URL.
	 */
	public static void prepare_timeslots_call(String drId, String location,
			String date, String userKey, String deviceid,
			final TorreTecHttpResult result) {
		HttpClient httpclient = new DefaultHttpClient();
		
		String url = TIMESLOT_URL;
		Log.d("prepare_timeslots_call", url);
		try {
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("userkey", userKey));
			postParameters.add(new BasicNameValuePair("drid", drId));
			postParameters.add(new BasicNameValuePair("deviceid", deviceid));
			postParameters.add(new BasicNameValuePair("date", date));
			postParameters.add(new BasicNameValuePair("location", location));
			UrlEncodedFormEntity param = new UrlEncodedFormEntity(
					postParameters);
			HttpPost post = new HttpPost(url);
			post.setEntity(param);
			result.makeRequest(httpclient, post);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The form body comes from Appt.makeHttpPostPram. If that returns null, the POST is handed on
	 * with no entity set.
	 */
	public static void prepare_save_appointment_call(Appt appt,
			String userKey, String deviceid, final TorreTecHttpResult result) {
		HttpClient httpclient = new DefaultHttpClient();
		
		String url = APPT_SAVE_URL;
		Log.d("prepare_save_appointment_call", url);
		try {
			UrlEncodedFormEntity param = appt.makeHttpPostPram(userKey, deviceid);
			HttpPost post = new HttpPost(url);
			post.setEntity(param);
			result.makeRequest(httpclient, post);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * view.getContext() is cast to Activity, so the grid must belong to an Activity context.
	 * Otherwise a ClassCastException is thrown here, outside any catch. The dialog is cancelled
	 * from the callback.
	 */
	public static void mark_not_availeble_call(final DialogInterface dialog, GridView view, String drId,
			String location, String dt, String why) {
		Activity ctx = (Activity) view.getContext();
		String userKey = TorreTecAndroidUtil.getUserKey(ctx);
		String deviceid = TorreTecAndroidUtil.getID(ctx);
		prepare_mark_not_availeble_call(drId, location, dt, why, userKey,
				deviceid, new TorreTecHttpResult() {

					@Override
					public void process(String responseString) {
						Log.d("not-available-response", responseString);
						dialog.cancel();
					}
				});
	}

	/**
	 * This wrapper and the two below use their activity only to read the key and device id, then
	 * forward to the matching prepare_ method with the caller's result unchanged.
	 */
	public static void dr_list_call(DrListActivity view,
			final TorreTecHttpResult result) {
		String userKey = TorreTecAndroidUtil.getUserKey(view);
		String deviceid = TorreTecAndroidUtil.getID(view);
		prepare_dr_list_call(userKey, deviceid, result);
	}

	public static void fetch_timeslots_call(CalendarView view, String drId,
			String location, String date, final TorreTecHttpResult result) {
		String userKey = TorreTecAndroidUtil.getUserKey(view);
		String deviceid = TorreTecAndroidUtil.getID(view);
		prepare_timeslots_call(drId, location, date, userKey, deviceid, result);
	}

	public static void save_appointment_call(BookAppointmentActivity view,
			Appt appt, final TorreTecHttpResult result) {
		String userKey = TorreTecAndroidUtil.getUserKey(view);
		String deviceid = TorreTecAndroidUtil.getID(view);
		prepare_save_appointment_call(appt, userKey, deviceid, result);
	}
}
