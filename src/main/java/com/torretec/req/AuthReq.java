/*
 * Builds the device login, authorization-check and push-registration requests and reads the
 * authorization answer. The login request uses the email, password and activity stored by the
 * constructor, and req_param turns them into the form body. The other builders are static and take
 * every value as an argument. Each builder makes a new DefaultHttpClient, which makeRequest shuts
 * down once the call ends. If building a request throws, the error is printed, makeRequest is
 * never reached, and result.process is not called.
 */
package com.torretec.req;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.torretec.util.TorreTecAndroidUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Builds the device login, device authorization check and push registration requests. Each call
 * hands its request to the given TorreTecHttpResult, which runs it in the background.
 */
public class AuthReq {

	public static final String LOGIN_URL = TorreTecHttpResult.BASE_URL + "/auth/device";
	public static final String DEVICE_AUTHZ_URL = TorreTecHttpResult.BASE_URL
			+ "/auth/device/check-authz/android/";
	public static final String DEVICE_GCM_URL = TorreTecHttpResult.BASE_URL + "/auth/device/gcm/android";
	Activity ctx;
	String passwordStr;
	String emailStr;

	public AuthReq(Activity ctx, String emailStr, String passwordStr) {
		this.ctx = ctx;
		this.passwordStr = passwordStr;
		this.emailStr = emailStr;
	}

	/**
	 * Form body has five fields: userid, password, deviceid (from TorreTecAndroidUtil.getID), os
	 * (always "android") and version (the device's Android release string).
	 */
	public UrlEncodedFormEntity req_param()
			throws UnsupportedEncodingException {
		String androidId = TorreTecAndroidUtil.getID(ctx);
		String phone = TorreTecAndroidUtil.getPhoneNo(ctx);
		Log.d("Android", "Android ID : " + androidId);
		Log.d("PhoneNo", "Phone Line  : " + phone);

		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("userid",
				emailStr));

		postParameters.add(new BasicNameValuePair("password",
				passwordStr));
		postParameters.add(new BasicNameValuePair("deviceid", androidId));
		postParameters.add(new BasicNameValuePair("os", "android"));
		postParameters.add(new BasicNameValuePair("version", Build.VERSION.RELEASE));
		UrlEncodedFormEntity torretec_param = new UrlEncodedFormEntity(
				postParameters);
		return torretec_param;
	}

	/**
	 * POSTs the req_param form to LOGIN_URL; the answer goes to result.process on the background
	 * thread.
	 */
	public void prepare_login_call(TorreTecHttpResult result) {

		HttpClient httpclient = new DefaultHttpClient();
		String url = LOGIN_URL;
		try {

			HttpPost post = new HttpPost(url);
			UrlEncodedFormEntity param = req_param();
			post.setEntity(param);
			result.makeRequest(httpclient, post);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void prepare_check_auto_login(final String DeviceID,
			String userKey, String auth_token, TorreTecHttpResult result) {

		HttpClient httpclient = new DefaultHttpClient();
		// Each value is placed in the path as given, so device "abc", key "k1" and token "t9" give
		// DEVICE_AUTHZ_URL followed by abc/k1/t9.
		String url = AuthReq.DEVICE_AUTHZ_URL + DeviceID + "/" + userKey + "/"
				+ auth_token;
		// Only the base URL is logged, without the user key and token.
		Log.d("prepare_check_auto_login", AuthReq.DEVICE_AUTHZ_URL);
		try {

			HttpGet get = new HttpGet(url);
			result.makeRequest(httpclient, get);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns true only when the answer is a JSON object whose "device-status" is exactly
	 * "authorized". A missing key reads as an empty string and gives false. Text that does not
	 * parse as JSON throws inside the try and also gives false.
	 */
	public static boolean check_device_authz(Activity activity, String result) {

		Log.d("check_device_authz", result);
		boolean isAuthorized = false;
		try {
			JSONObject jObject = new JSONObject(result);

			if (jObject == null) {
				isAuthorized = false;
			} else {
				String status = jObject.optString("device-status");
				isAuthorized = "authorized".equals(status);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isAuthorized;
	}

	/**
	 * POSTs user_key, deviceid and gcm_regno as a form to DEVICE_GCM_URL, which takes no path
	 * values.
	 */
	public static void prepare_send_reg_id(final String DeviceID,
			String gcm_regid, String userKey, TorreTecHttpResult result) {

		HttpClient httpclient = new DefaultHttpClient();
		String url = AuthReq.DEVICE_GCM_URL ;
		Log.d("prepare_send_reg_id", url);
		try {
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("user_key", userKey));
			postParameters.add(new BasicNameValuePair("deviceid", DeviceID));
			postParameters
					.add(new BasicNameValuePair("gcm_regno", gcm_regid));

			UrlEncodedFormEntity param = new UrlEncodedFormEntity(
					postParameters);

			HttpPost post = new HttpPost(url);
			post.setEntity(param);

			result.makeRequest(httpclient, post);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
