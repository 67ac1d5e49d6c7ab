/*
 * Top-level search reply: searchResults holds SearchedLive groups, each carrying a live type and
 * its entries, or null if absent.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchedLiveResultResp implements Serializable {
    private static final long serialVersionUID = 2693749298479729423L;
    public ArrayList<SearchedLive> searchResults;
}
