package com.seldenex.starflicker.views.selectcity;

import java.util.HashMap;
import java.util.Map;

/**
 * Province and city names for the city picker, shared by every instance. Key "0" holds the
 * province names; key "0_<n>" holds the cities of province n. AppInitializer.init() fills the
 * store with putData.
 */
public class CityDataSource {

    private static final Map<String, String[]> store = new HashMap<>();

    public CityDataSource() {
    }

    /**
     * null while nothing was stored under key.
     */
    public String[] getData(String key) {
        synchronized (store) {
            return store.get(key);
        }
    }

    public static void putData(String key, String[] values) {
        synchronized (store) {
            store.put(key, values);
        }
    }
}
