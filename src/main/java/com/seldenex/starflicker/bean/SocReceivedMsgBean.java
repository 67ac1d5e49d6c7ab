/*
 * Serializable class with no fields or methods, so its instances carry no data.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;

public class SocReceivedMsgBean implements Serializable {
}
