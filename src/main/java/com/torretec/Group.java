/*
 * Holds one appointment row for the expandable list: a Group carries the title, its status prefix,
 * a sort key and one Child with the labelled detail lines. buildChildforGroup turns the appt, who
 * and dr JSON objects of one reply entry into that Child. It also decides the status and writes it
 * to the child and to the group's prefix and type. Groups compare, hash and test equal by dateStr
 * alone, so dateStr must be set before any of these is used. buildNullGroup gives a placeholder
 * row, and markGroupStatus applies a later status change.
 */
package com.torretec;

import android.util.Log;

import com.torretec.util.TorreTecAndroidUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class Group implements Comparable<Group>{

    public String title = "";
    public String prefix = "";
    public String type;
    public String dateStr;
    public String ref;
    public Child child;
    
    public Group(String title, String ref){
        this.title = title;
        this.ref = ref;
    }
    
    public void setDateStr(String dt) {
    	this.dateStr = dt;
    }
    
    public String getRef(){
    	return this.ref;
    }
    
    public void setType(String type) {
    	this.type = type;
    }
    
    public void prependTitle(String prefix) {
    	this.prefix = prefix;
    }
    
    public String getTitle()
    {
    	// With prefix "Pending" and title "Dr: X" this returns "[Pending]Dr: X".
    	return "["+prefix+"]" + title;
    }
    
    @Override
    public boolean equals (Object o) {
    	Group g = (Group)o;
    	return (this.dateStr.equals(g.dateStr)); 
    	
    }
    
    public int hashCode() {
    	return this.dateStr.hashCode();
    }
    
    public int compareTo(Group that) { 

    	// Equal strings give 0; otherwise the order follows String.hashCode values, not the text
    	// or time order of dateStr.
    	return ((this.dateStr==that.dateStr || this.dateStr.equals(that.dateStr)) ? 0 : (this.dateStr.hashCode()>that.dateStr.hashCode() ? 1 : -1));

    }
    
    public void addChild(Child child){
        this.child = child;
    }
    	
	public static void buildChildforGroup(Group group, JSONObject innerAppt, JSONObject innerUser, JSONObject innerDr) {
		
	    Child gc = new Child(group, "Dr Id : " + innerAppt.optString("dr"), "");
	    
	    Log.d("Inner innerAppt", innerAppt.toString());
	    Log.d("Inner innerUser", innerUser.toString());
	    
	    gc.drId = "Dr ID: " + innerAppt.optString("dr");
	    gc.drName = "Dr: " + innerDr.optString("name");
	    gc.hospital = "Hospital: " + innerDr.optString("hospital-addr");
	    gc.specialty = "Speciality: " + innerDr.optString("speciality");
	    gc.apptDt = "Appt Date: " + TorreTecAndroidUtil.formatDate(innerAppt.optString("date"));
	    gc.apptTime = "Time: " + innerAppt.optString("start");
	    gc.ptEmail = " Patient Email: " + innerUser.optString("email");
	    // Both mobile numbers are stored with a tel:+91 prefix after their label.
	    gc.drMobile = " Dr Mobile: " + "tel:+91" + innerDr.optString("mobile");
	    gc.ptMobile = " Patient Mobile: " + "tel:+91" + innerUser.optString("mobile");
	    gc.ptName = "Patient Name: " + innerUser.optString("fname");
	    gc.ptType = innerUser.optString("type");
	    
	    // An entry is pending unless its patient type is anonymous_customer or its status is
	    // confirmed; optString yields an empty string for a missing status, which counts as
	    // pending.
	    if (!"anonymous_customer".equals(gc.ptType) && (innerAppt.optString("status") == null || !innerAppt.optString("status").equals("confirmed"))) {
	    	gc.status = "pending";
	    	group.prependTitle("Pending");
	    }
	    else {
	    	gc.status = "confirmed";
	    	group.setType("confirmed");
	    	group.prependTitle("Confirmed");
	    }
	    
	    // Cancelled overrides the status and prefix chosen above but leaves type as it was: a
	    // non-anonymous cancelled entry keeps a null type, and an anonymous one keeps confirmed.
	    if (innerAppt.optString("status") != null && innerAppt.optString("status").equals("cancelled")) {
	        gc.status = "cancelled";
	    	group.prependTitle("cancelled");
	    }
	   
	    
	    group.addChild(gc);
		
	}
   
	static public Group buildNullGroup(){
	    	
    	Group g1 = new Group("No Appointment Found", "noappointment");
	    Child gc1 = new Child(g1, "No Appointments", "");	    
	    g1.addChild(gc1);
	    SimpleDateFormat fromDf = new SimpleDateFormat("dd-MM-yyyy");
	    String dt = fromDf.format(new Date());
	    // Today's date as dd-MM-yyyy serves as the placeholder's sort and equality key.
	    g1.dateStr= dt;
	    return g1;
	       
	 }							

	/**
	 * The status is lowercased for the child and the type but kept as given for the prefix, so
	 * "Confirmed" yields type "confirmed" and a title starting "[Confirmed]".
	 */
	public static void markGroupStatus(Child gc, String status) {
    	Group group = gc.group;
    	gc.status=status.toLowerCase();
		group.setType(status.toLowerCase());
		group.prependTitle(status);
	}
	
	/**
	 * One set of detail lines per group; group points back so that getRef returns the owning
	 * group's ref.
	 */
	static public class Child{

	    String text;
	    String type;
	    
	    
	    Group group;
	    String drId;
	    String drName;
	    String hospital;
	    String specialty;
	    String apptDt;
	    String apptTime;
	    String ptEmail;
	    String ptMobile;
	    String drMobile;
	    String ptName;
	    String ptType;
	    String status;
	    
	    public Child(Group g, String text, String type){
	        this.group = g;
	        this.text = text;
	        this.type = type;
	    }
	    
	    public String getText() 
	    {
	        return text;
	    }
	    
	    public String getType()
	    {
	        return type;
	    }
	    
	    public String getRef(){
	    	return group.getRef();
	    }
	}

	 
}
