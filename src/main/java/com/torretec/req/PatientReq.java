/*
 * Builds the patient-list POST to PT_LIST. pt_list_call reads the user key and device id stored
 * for the given PatientList and passes them to prepare_pt_list_call. That method sends the form
 * through the TorreTecHttpResult, which runs it in the background and passes the body to process.
 */
package com.torretec.req;

import android.app.Activity;
import android.util.Log;

import com.torretec.PatientList;
import com.torretec.util.TorreTecAndroidUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class PatientReq {

	Activity ctx;
	public static final String PT_LIST = TorreTecHttpResult.BASE_URL + "/auth/ptlist";

	public PatientReq(Activity ctx) {
		this.ctx = ctx;
	}

	/**
	 * Any exception while building the form is printed, and no request is sent.
	 */
	public static void prepare_pt_list_call(final String userKey, String deviceid, TorreTecHttpResult result) {
		
		HttpClient httpclient = new DefaultHttpClient();
		String url = PatientReq.PT_LIST;
		Log.d("prepare_pt_list_call", url);
		try {
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("userkey", userKey));
			// The same user key is sent under two field names, "userkey" and "drid".
			postParameters.add(new BasicNameValuePair("drid", userKey));
			postParameters.add(new BasicNameValuePair("deviceid", deviceid));
			UrlEncodedFormEntity param = new UrlEncodedFormEntity(postParameters);

			HttpPost post = new HttpPost(url);
			post.setEntity(param);

			result.makeRequest(httpclient, post);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Requests the patient list for the stored user key and device id
	 * */
	public static void pt_list_call(PatientList view, TorreTecHttpResult result) {
		
		String userKey = TorreTecAndroidUtil.getUserKey(view);
		String deviceid = TorreTecAndroidUtil.getID(view);
		// The PatientList view is the context from which both stored values are read.
		prepare_pt_list_call(userKey, deviceid,result);
	}

}
