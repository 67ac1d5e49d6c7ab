/*
 * Event carrying a location string and a flag for whether locating succeeded, both set by the
 * constructor.
 */
package com.seldenex.starflicker.bean.event;

public class LocationEvent {
	public String location="";
	public boolean isLocateSucc=false;
	
	public LocationEvent(String location,boolean isLocateSucc){
		this.location=location;
		this.isLocateSucc=isLocateSucc;
	}
}
