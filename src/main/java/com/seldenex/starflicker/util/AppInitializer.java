package com.seldenex.starflicker.util;

import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.views.selectcity.CityDataSource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Loads the province and city names for the city picker from the asset province_city.txt into
 * CityDataSource. Each line of the asset (UTF-8) is one province: its name, then its cities, all
 * separated by commas. Key "0" gets the province names in file order, key "0_<n>" the cities of
 * the n-th province. Running it again stores the same data again.
 */
public class AppInitializer {

    private static final String CITY_ASSET = "province_city.txt";

    public static void init() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    VocApp.getInstance().getAssets().open(CITY_ASSET), "UTF-8"));
            List<String> provinces = new ArrayList<>();
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0) {
                    continue;
                }
                String[] names = line.split(",");
                CityDataSource.putData("0_" + provinces.size(), Arrays.copyOfRange(names, 1, names.length));
                provinces.add(names[0]);
            }
            reader.close();
            CityDataSource.putData("0", provinces.toArray(new String[provinces.size()]));
        } catch (IOException e) {
            Logger.e("AppInitializer", "city data not read: " + e.getMessage());
        }
    }
}
