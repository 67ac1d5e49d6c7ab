/*
 * Event pairing a focused flag with a user id, both overwritten by the constructor.
 */
package com.seldenex.starflicker.bean.event;

public class FocusEvent {
	
	public boolean isFocused = false;
	public String user_id = "";
	
	
	public FocusEvent(boolean isFocused, String  user_id){
		this.isFocused = isFocused;
		this.user_id = user_id;
	}
}
