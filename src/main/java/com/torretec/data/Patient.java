/*
 * Holds one patient's profile behind getters and setters, two of which derive their result instead
 * of returning the stored field. getLink builds an image URL under AppointmentReq.HOST from the
 * profile image name. getRegistrationdate passes the stored date through
 * TorreTecAndroidUtil.formatDate.
 */
package com.torretec.data;

import android.util.Log;

import com.torretec.req.AppointmentReq;
import com.torretec.util.TorreTecAndroidUtil;

public class Patient {
	private String registrationdate;
	private String patientkey;
	private String name;
	private String link;
	private String email;
	private String mobile;
	private String profile_image;
	private String phid;
	
	public Patient(String patientkey, String phid, String name, String registrationdate, String profile_image, String mobile, String email) {
		this.patientkey = patientkey;
		this.name = name;
		this.mobile = mobile;
		this.email = email;
		this.phid=phid;
		this.registrationdate=registrationdate;
		setProfile_image(profile_image);
	}
	/**
	 * Builds a URL only when the image name is longer than five characters and returns null
	 * otherwise. For example, abc.png gives HOST + /image/view/patient/abc.png, while a.png (five
	 * characters) gives null.
	 */
	public String getLink() {
		String url=null;
		if(getProfile_image()!= null && getProfile_image().length()>5){
			url = AppointmentReq.HOST + "/image/view/patient/"+getProfile_image();
			Log.d( "url getLink", url);
		}
		return url;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getName() {
		return name;
	}	
	/**
	 * Joins name and phid with no space between them, so Ann and P7 give Ann(P7); a null part
	 * prints as null.
	 */
	public String getTitleName() {
		return name+"("+phid+")";
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	/**
	 * Returns the value formatted by TorreTecAndroidUtil.formatDate, not the raw string the setter
	 * stored.
	 */
	public String getRegistrationdate() {
		return TorreTecAndroidUtil.formatDate(registrationdate);
	}
	public void setRegistrationdate(String registrationdate) {
		this.registrationdate = registrationdate;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getPatientkey() {
		return patientkey;
	}
	public void setPatientkey(String patientkey) {
		this.patientkey = patientkey;
	}
	public String getPhid() {
		return phid;
	}
	public void setPhid(String phid) {
		this.phid = phid;
	}
	public String getProfile_image() {
		return profile_image;
	}
	public void setProfile_image(String profile_image) {
		this.profile_image = profile_image;
	}
}
