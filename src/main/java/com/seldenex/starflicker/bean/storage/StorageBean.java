/*
 * userId takes VocApp.deviceId once, at class initialization; later changes to deviceId are not
 * seen here.
 */
package com.seldenex.starflicker.bean.storage;

import com.seldenex.starflicker.base.VocApp;

public class StorageBean {

    public static String userId = VocApp.deviceId;
}
