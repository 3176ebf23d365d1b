/*
 * Static helpers for an Android client that keep login and display state in private
 * SharedPreferences and format dates and phone text. Label names, the user key and name, an auth
 * token and a patient-access flag share the PREF_NAME file, which cleanupForLogout clears in full.
 * The registration id and app version sit in a separate file named by REG_ID, so logout leaves
 * them in place. get_registration_id and make_if_auto_login read the stored user key and the
 * device id, then hand a request and a callback to AuthReq, so auto-login needs a prior non-empty
 * store_user_key.
 */
package com.torretec.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.torretec.HomeActivity;
import com.torretec.MainActivity;
import com.torretec.TorreTecApplication;
import com.torretec.R;
import com.torretec.req.AuthReq;
import com.torretec.req.TorreTecHttpResult;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;

public class TorreTecAndroidUtil {

	/**
	 * Preference keys for the three display labels; get_label_config also takes them as its entity
	 * selector.
	 */
	public static final String ENTITY_CONFIG_DR = "torretec.entity.config.dr";
	public static final String ENTITY_CONFIG_PATIENT = "torretec.entity.config.patient";
	public static final String ENTITY_CONFIG_HOSPITAL = "torretec.entity.config.hospital";
	
	private static final String PREF_NAME = "torretec.device.android.preference";
	private static final String PREF_TOKEN = "torretec.device.android.preference.token";
	private static final String PATIENT_ACCESS = "patient_access";
	private static final String USR_KEY = "user_key";
	private static final String USR_NAME = "user_name";

	private static final String REG_ID = "torretec.device.android.registration.id";
	private static final String PROPERTY_APP_VERSION = "appVersion";

	/**
	 * ANDROID_ID from Settings.Secure, sent to AuthReq as the device identifier by both login
	 * helpers.
	 */
	public static String getID(Activity ctx) {
		String android_id = Settings.Secure.getString(ctx.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		Log.d("Android", "Android ID : " + android_id);

		return android_id;
	}

	/**
	 * The platform may return null or an empty string when the SIM reports no number.
	 */
	public static String getPhoneNo(Activity ctx) {

		TelephonyManager tm = (TelephonyManager) ctx.getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String MobileNumber = tm.getLine1Number();
		return MobileNumber;
	}

	/**
	 * Turns a string that starts with YYYYMMDD into DD/MM/YYYY; for the 16-character form the
	 * trailing eight characters are dropped. Any other length comes back unchanged, and null
	 * throws NullPointerException.
	 */
	public static String formatDate(String dateString) {

		if (dateString.length() == 16 || dateString.length() == 8) {
			dateString = dateString.substring(6, 8) + "/"
					+ dateString.substring(4, 6) + "/"
					+ dateString.substring(0, 4);
		}

		return dateString;
	}

	public static long getCurrentDateTimeMillis() {

		Calendar calendar = Calendar.getInstance();
		long milliSeconds = calendar.getTimeInMillis();

		return milliSeconds;
	}

	/**
	 * Formats the given epoch millis as yyyy-MM-dd in the default time zone, discarding the time
	 * of day.
	 */
	public static String getCurrentDateTime(long milliSeconds) {

		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		calendar.setTimeInMillis(milliSeconds);

		return formatter.format(calendar.getTime());
	}

	/**
	 * A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
	 */
	public static String getDateTime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		Date date = new Date();
		return dateFormat.format(date);
	}

	/**
	 * Keeps the text from the first "tel:" onward, e.g. "Customer Mobile @ tel:5550100123" gives
	 * "tel:5550100123". Without "tel:", indexOf returns -1 and substring throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String cleanTel(String stringWithTel) {

		return stringWithTel.substring(stringWithTel.indexOf("tel:"));
	}

	/**
	 * Null or empty labels are replaced by defaults, so after this call get_label_config never
	 * returns an empty label.
	 */
	public static void store_label_config(Activity activity, String dr,
			String patient, String Hospital) {

		SharedPreferences settings = activity.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = settings.edit();
		Set<String> set = new HashSet<String>();

		if ((dr == null) || ("".equals(dr))) {
			dr = "Doctor";
		}

		if ((patient == null) || ("".equals(patient))) {
			patient = "Patient";
		}

		if ((Hospital == null) || ("".equals(Hospital))) {
			Hospital = "Hospital";
		}

		editor.putString(ENTITY_CONFIG_DR, dr);
		editor.putString(ENTITY_CONFIG_PATIENT, patient);
		editor.putString(ENTITY_CONFIG_HOSPITAL, Hospital);
		// commit writes synchronously on the calling thread before returning.
		editor.commit();
	}
	
	public static void store_user_key(Activity activity, String usr_key, String usr_name) {

		SharedPreferences settings = activity.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = settings.edit();

		editor.putString(USR_KEY, usr_key);
		editor.putString(USR_NAME, usr_name);
		editor.commit();
	}

	/**
	 * Read back by get_credential, which yields "" if no token was stored.
	 */
	public static void store_credential(Activity activity, String token) {

		SharedPreferences settings = activity.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = settings.edit();

		editor.putString(PREF_TOKEN, token);
		editor.commit();
	}
	
	/**
	 * Uses the application context instead of an Activity so it can run without one;
	 * getPatientAccess reads it with default false.
	 */
	public static void store_patient_access(boolean currentAccess) {

		SharedPreferences settings = TorreTecApplication.getContext()
				.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

		
		Log.d("store_patient_access", currentAccess + "");

		SharedPreferences.Editor editor = settings.edit();

		editor.putBoolean(PATIENT_ACCESS, currentAccess);
		editor.commit();
	}

	/**
	 * The current version name is stored next to the id so a later read can compare it with the
	 * version running then.
	 */
	public static void store_registration_id(Activity activity,
			String registration_id) {

		SharedPreferences settings = activity.getSharedPreferences(REG_ID,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(REG_ID, registration_id);
		String appVersion = TorreTecAndroidUtil.getAppVersion(activity);
		editor.putString(PROPERTY_APP_VERSION, appVersion);
		editor.commit();
	}
	
	public static String get_userName(Activity activity) {

		
		SharedPreferences settings = activity.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		
		String usr_name = settings.getString(USR_NAME, "");
		
		Log.d("get_userName", usr_name);
		
		
		return usr_name;

	}

	/**
	 * Returns "" when the user key or the device id is empty, whatever id is stored. Otherwise it
	 * sends device id, stored id and user key through AuthReq.prepare_send_reg_id with a callback
	 * that ignores the reply, and returns the stored id, which may itself be "".
	 */
	public static String get_registration_id(Activity activity) {

		SharedPreferences settings = activity.getSharedPreferences(REG_ID,
				Context.MODE_PRIVATE);
		String registration_id = settings.getString(REG_ID, "");

		String userKey =  getUserKey(activity);
		String registeredVersion = getAppVersion(activity);
		// Defaults to the current version when none is stored, so on first run both match; the
		// value is only logged.
		String oldAppVersionID = settings.getString(PROPERTY_APP_VERSION, registeredVersion);
		String deviceId = getID(activity);
		Log.d("TorreTecAndroidUtil", registeredVersion + ": old "
				+ oldAppVersionID);
		
		// Only whether the key and id are present is logged, not their values
		Log.d("MocDocAndroidUtil2", "".equals(userKey) ? "user key empty" : "user key set");
		Log.d("MocDocAndroidUtil3", "".equals(registration_id) ? "registration id empty" : "registration id set");
		Log.d("MocDocAndroidUtil4", deviceId);

		if ("".equals(userKey)) {
			registration_id = "";

		} 
		else if ("".equals(deviceId)) {
			registration_id = "";
		}
		else if ( (deviceId.equals("")) || (userKey.equals("")) ){
		}
		else {

			TorreTecHttpResult mocResult = new TorreTecHttpResult() {

				@Override
				public void process(String resultFromServer) {

				}
			};

			AuthReq.prepare_send_reg_id(deviceId, registration_id, userKey,
					mocResult);

		}

		return registration_id;

	}

	/**
	 * Returns "" if store_credential never ran or after cleanupForLogout.
	 */
	public static String get_credential(Activity activity) {

		return activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getString(PREF_TOKEN, "");

	}
	
	public static String getUserKey(Activity activity)
	{
			SharedPreferences settings = activity.getSharedPreferences(PREF_NAME,
					Context.MODE_PRIVATE);
			
			String usr_id = settings.getString(USR_KEY, "");
			
			Log.d("getUserKey", "".equals(usr_id) ? "user key empty" : "user key set");
			
			return usr_id;
	}
	
	
	public static boolean getPatientAccess()
	{
			boolean patient_acess = TorreTecApplication.getContext().getSharedPreferences(PREF_NAME,
					Context.MODE_PRIVATE).getBoolean(PATIENT_ACCESS, false);
			
			
			Log.d("PATIENT_ACCESS ", patient_acess + "");
			
			return patient_acess;
	}
	
	

	/**
	 * Any entity matching neither the doctor nor the patient key, null included, reads the
	 * hospital label; "" if store_label_config never ran.
	 */
	public static String get_label_config(Activity activity, String entity) {

		SharedPreferences settings = activity.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		String label = "";

		if (ENTITY_CONFIG_DR.equals(entity)) {
			label = settings.getString(ENTITY_CONFIG_DR, "");
		} else if (ENTITY_CONFIG_PATIENT.equals(entity)) {
			label = settings.getString(ENTITY_CONFIG_PATIENT, "");
		} else {
			label = settings.getString(ENTITY_CONFIG_HOSPITAL, "");
		}

		return label;

	}

	/**
	 * True only means a stored user key existed and the check was sent; the outcome arrives later
	 * in the callback. On success it opens HomeActivity, otherwise it shows the main layout. With
	 * no key the main layout is set at once and false is returned.
	 */
	public static boolean make_if_auto_login(final MainActivity activity) {

		boolean login = false;

		String deviceId = getID(activity);

		String userKey = getUserKey(activity);
		
		if (!(userKey.equals("")))
		{
			TorreTecHttpResult mocResult = new TorreTecHttpResult() {

				@Override
				public void process(String resultFromServer) {

					Log.d( "1" + "this_is_my_token", resultFromServer);
					if (AuthReq.check_device_authz(activity, resultFromServer)) {
						activity.startIntent(HomeActivity.class);
						
					} else {
						// process runs on a background thread, and views may only be built on the UI thread.
						activity.runOnUiThread(new Runnable() {
							public void run() {
								activity.setContentView(R.layout.activity_main);
							}
						});
					}

				}
			};

			AuthReq.prepare_check_auto_login(deviceId, userKey, "this_is_my_token",
					mocResult);

			login = true;
		}
		else
		{
			// Runs on the caller's thread, which must be the UI thread for setContentView.
			activity.setContentView(R.layout.activity_main);
		}
		
		
		

		return login;
	}

	/**
	 * @return Application's version name from the {@code PackageManager}.
	 */
	private static String getAppVersion(Context context) {
		// Reads versionName from the installed package; NameNotFoundException is rethrown
		// unchecked so callers need no try block.
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Prints cleanTel applied to a sample string.
	 */
	public static void main(String args[]) throws JSONException {

		System.out.println(TorreTecAndroidUtil
				.cleanTel("Customer Mobile @ tel:5550100123"));

	}

	/**
	 * Removes every key in PREF_NAME: labels, user key and name, token and patient access. The
	 * REG_ID file is untouched. Afterwards make_if_auto_login returns false, as the user key reads
	 * "".
	 */
	public static void cleanupForLogout(Activity context) {
		SharedPreferences settings = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		settings.edit().clear().commit();

	}

	/**
	 * The dialog is already showing when returned; pass it to completeProgress to close it. Call
	 * on the UI thread with a live Activity.
	 */
	public static ProgressDialog startProgress(Activity activity) {

		ProgressDialog pDialog = new ProgressDialog(activity);
		pDialog.setMessage("Loading...");
		pDialog.show();
		return pDialog;
	}

	/**
	 * Null or already dismissed dialogs are skipped, so repeated calls do nothing.
	 */
	public static void completeProgress(ProgressDialog pDialog) {
		if ((pDialog != null) && (pDialog.isShowing())) {
			pDialog.dismiss();
		}
	}
	
	/**
	 * Fills the resource's first format placeholder with an empty string, e.g. "%s Doctor" becomes
	 * " Doctor"; text without a placeholder comes back unchanged.
	 */
	public static String drLabel( int placeHolder, Resources res) {
    	String text = String.format(res.getString(placeHolder), "");

		return text;
	}

}
