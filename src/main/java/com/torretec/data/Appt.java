/*
 * Holds the details of one appointment booking and turns them into a UTF-8 form body, which
 * AppointmentReq.prepare_save_appointment_call sets on its POST to APPT_SAVE_URL. The full
 * constructor copies the doctor, location, date and hospital references from a TimeSlot. Only the
 * start time and the patient details come from the caller.
 */
package com.torretec.data;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class Appt implements Serializable {
	public String drid;
	public String drlocation;
	public String hospitalRef;
	public String hospitalLocRef;
	public String patientName;
	public String apptDt;
	public String apptStartTime;
	public String mobile;
	public String purpose;
	/**
	 * Sets only the doctor id and the date; every other field stays null.
	 */
	public Appt( String drid, String apptDt){
		this.drid = drid;
		this.apptDt=apptDt;
	}	
	public Appt(TimeSlot tslot, String apptStartTime, 
			String patientName, String mobile, String purpose){
		this.drid = tslot.drid;
		this.drlocation = tslot.drlocation;
		this.patientName = patientName;
		this.apptDt=tslot.date;
		this.apptStartTime = apptStartTime;
		this.mobile = mobile;
		this.purpose = purpose;
		this.hospitalRef=tslot.hospitalRef;
		this.hospitalLocRef=tslot.hospitalLocRef;
	}

	/**
	 * The form names differ from the field names: drid is sent as dr, apptStartTime as start,
	 * mobile as phone and patientName as fname. The method returns null only if the UTF-8 entity
	 * constructor throws.
	 */
	public UrlEncodedFormEntity makeHttpPostPram(String userKey, String deviceid) {
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("userkey", userKey));
		postParameters.add(new BasicNameValuePair("deviceid", deviceid));
		postParameters.add(new BasicNameValuePair("dr", drid));
		postParameters.add(new BasicNameValuePair("start", apptStartTime));
		postParameters.add(new BasicNameValuePair("date", apptDt));
		postParameters.add(new BasicNameValuePair("drlocation", drlocation));
		postParameters.add(new BasicNameValuePair("phone", mobile));
		postParameters.add(new BasicNameValuePair("purpose", purpose));
		postParameters.add(new BasicNameValuePair("fname", patientName));
		postParameters.add(new BasicNameValuePair("hospitalref", hospitalRef));
		postParameters.add(new BasicNameValuePair("hospitallocref", hospitalLocRef));
		UrlEncodedFormEntity param = null;
		try {
			param = new UrlEncodedFormEntity(postParameters, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return param;
	}
}
