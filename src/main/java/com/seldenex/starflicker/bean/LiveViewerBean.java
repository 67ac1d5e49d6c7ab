/*
 * Holds a single image URL for one viewer entry, nothing else.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;

public class LiveViewerBean implements Serializable {
    public String imgUrl;
}
