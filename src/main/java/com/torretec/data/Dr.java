/*
 * Describes a doctor with an optional DrAction and offers linear lookups over a doctor list by
 * name, id or speciality.
 */
package com.torretec.data;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class Dr implements Serializable{
	public static final String DR_EXTRA_PARAM = "dr_extra_param";
	public static enum DrAction{BOOK_APPOINTMENT, MARK_DR_UNAVAILABLE, LIST_EXISTING_APPOINTMENT_FOR_A_DR};

	public String  drid;
	public String  drlocation;
	public String  name;
	public String  speciality;
	public DrAction  action;
	
	public Dr(String drid, String drlocation, String name, String speciality){
		this.drid = drid;
		this.drlocation = drlocation;
		this.name = name;
		this.speciality = speciality;
	}
	
	/**
	 * Returns this, so the call can be chained straight after the constructor.
	 */
	public Dr setAction(DrAction action){
		this.action=action;
		return this;
	}
	
	/**
	 * Scans in list order and returns the first exact match, so with duplicate names the earlier
	 * entry wins. It returns null when nothing matches or the list is empty. findDrById and
	 * findDrBySpeciality work the same way on their own fields.
	 */
	public static Dr findDrByName(String name,List<Dr> drList ){
		Iterator<Dr> itr = drList.iterator();
		while (itr.hasNext()) {
			Dr dr = itr.next();
			if(dr.name.equals(name)){
				return dr;
			}
		}
		return null;
	}
	public static Dr findDrById(String drid,List<Dr> drList ){
		Iterator<Dr> itr = drList.iterator();
		while (itr.hasNext()) {
			Dr dr = itr.next();
			if(dr.drid.equals(drid)){
				return dr;
			}
		}
		return null;
	}
	public static Dr findDrBySpeciality(String speciality,List<Dr> drList ){
		Iterator<Dr> itr = drList.iterator();
		while (itr.hasNext()) {
			Dr dr = itr.next();
			if(dr.speciality.equals(speciality)){
				return dr;
			}
		}
		return null;
	}
	 
	/**
	 * Two doctors are equal when their drid values are equal; name, location and speciality are
	 * ignored.
	 */
	@Override
	public boolean equals(Object dr) {		
		return drid.equals(((Dr)dr).drid);
	}

	@Override
	public String toString() {
		// Example: name Rao and speciality ENT give Rao (ENT).
		return name+" ("+speciality+")";
	}

}
