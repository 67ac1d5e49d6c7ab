/*
 * Serializable holder for a single device identifier.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;

public class DeviceInfo implements Serializable{
    /**
     * A fixed ID keeps earlier serialized instances readable after the class is edited.
     */
    private static final long serialVersionUID = 704445358638228269L;

    public String deviceId;

    @Override
    public String toString() {
        return "DeviceInfo{" +
                "deviceId='" + deviceId + '\'' +
                '}';
    }
}
