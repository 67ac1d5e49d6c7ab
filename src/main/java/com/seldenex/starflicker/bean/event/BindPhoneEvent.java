/*
 * Event object carrying a phone number in its one public field.
 */
package com.seldenex.starflicker.bean.event;

public class BindPhoneEvent {

    public String phone;

    public BindPhoneEvent(String phone){
        this.phone=phone;
    }


}
