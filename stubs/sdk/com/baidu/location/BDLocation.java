// Stand-in for the Baidu location SDK's BDLocation (not the real SDK): a fix that carries only
// its city, read through getCity().
package com.baidu.location;

public class BDLocation {

    private final String city;

    BDLocation(String city) {
        this.city = city;
    }

    /**
     * The city of the fix, e.g. "深圳市".
     */
    public String getCity() {
        return city;
    }
}
