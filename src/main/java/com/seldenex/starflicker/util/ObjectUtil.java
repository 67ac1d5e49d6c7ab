package com.seldenex.starflicker.util;

/**
 * Null test used where a lazily created object is made on first use.
 */
public class ObjectUtil {

    public static boolean isNull(Object object) {
        return object == null;
    }
}
