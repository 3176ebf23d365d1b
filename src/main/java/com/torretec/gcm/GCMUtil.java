package com.torretec.gcm;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.torretec.req.AuthReq;
import com.torretec.req.TorreTecHttpResult;
import com.torretec.util.TorreTecAndroidUtil;

public class GCMUtil {
	public static String SENDER_ID = "YOUR_GCM_SENDER_ID";
	public static final String EXTRA_MESSAGE = "com.torretec.login.result";
	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	/**
	 * Request code for the resolution dialog. The dialog's result comes back to the activity with
	 * this code.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	/**
	 * Check the device to make sure it has the Google Play Services APK. If it
	 * doesn't, display a dialog that allows users to download the APK from the
	 * Google Play Store or enable it in the device's system settings.
	 */
	public static boolean checkPlayServices(Activity activity) {
		// Returns false even after showing the recovery dialog, so the caller must not register
		// until a later check passes.
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(activity);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, activity,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i(TorreTecAndroidUtil.class.getSimpleName(),
						"This device is not supported.");
			}
			return false;
		}
		return true;
	}

	/**
	 * Registers the application with GCM servers asynchronously.
	 * <p>
	 * Sends the registration ID to the backend and stores it locally.
	 */
	public static void registerInBackground(final Activity context) {
		// register() does network I/O, so this runs off the UI thread. The ID is stored locally
		// only after the backend call returns without throwing. Any exception from register, send
		// or store skips the remaining steps, and only the error message is logged; close() runs
		// either way.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String msg = "";
				GoogleCloudMessaging gcm = null;
				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(context
								.getApplicationContext());
					}
					String regid = gcm.register(SENDER_ID);
					msg = "Device registered";

					Log.d("GCM Registration", msg);

					// Send the registration ID to the server.
					sendRegistrationIdToBackend(context, regid);

					// Persist the regID - no need to register again.
					storeRegistrationId(context, regid);
				} catch (Exception ex) {
					msg = "Error :" + ex.getMessage();
				} finally {
					if (gcm != null) {
						gcm.close();
					}
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
				Log.d("GCMUtil onPostExecute", msg + "\n");
			}
		}.execute(null, null, null);
	}

	public static void sendRegistrationIdToBackend(final Activity ctx,
			String gcm_regid) {
		String deviceId = TorreTecAndroidUtil.getID(ctx);
		String userKey = TorreTecAndroidUtil.getUserKey(ctx);
		// An empty user key skips the backend request. The caller still stores the ID locally
		// afterwards.
		if (!"".equals(userKey)) {
			AuthReq.prepare_send_reg_id(deviceId, gcm_regid, userKey,
					new TorreTecHttpResult() {

						@Override
						public void process(String responseString) {
							Log.d("sendRegistrationIdToBackend", responseString);
						}
					});
		}
	}

	/**
	 * Stores the registration ID.
	 * 
	 * @param context
	 *            application's context.
	 * @param regId
	 *            registration ID
	 */
	private static void storeRegistrationId(Activity context, String regId) {
		TorreTecAndroidUtil.store_registration_id(context, regId);
	}

}
