package com.seldenex.starflicker.util;

import com.google.gson.Gson;

/**
 * Turns an object into its JSON text with Gson (field names as declared).
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
