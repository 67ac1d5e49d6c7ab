// Stand-in for the Baidu location SDK's LocationClientOption (not the real SDK). It keeps the
// member names the app calls (setScanSpan(int), a..f(boolean)); the values are only held, since the
// stand-in's fix does not depend on them.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Battery_Saving
    }

    private LocationMode locationMode;
    private String coorType;
    private int scanSpan;
    private final boolean[] flags = new boolean[6];

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void a(boolean value) {
        flags[0] = value;
    }

    public void b(boolean value) {
        flags[1] = value;
    }

    public void c(boolean value) {
        flags[2] = value;
    }

    public void d(boolean value) {
        flags[3] = value;
    }

    public void e(boolean value) {
        flags[4] = value;
    }

    public void f(boolean value) {
        flags[5] = value;
    }
}
