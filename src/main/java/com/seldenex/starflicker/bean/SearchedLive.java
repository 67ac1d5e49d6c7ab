/*
 * Groups the search results of one live type: an int liveType with its list of SearchedLiveData
 * entries, set together by the only constructor.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;
import java.util.List;

public class SearchedLive implements Serializable {

    private static final long serialVersionUID = 6940795289132236233L;

    public int liveType;
    public List<SearchedLiveData> data;

    /**
     * Stores the list reference as given; a null or empty list is kept unchanged.
     */
    public SearchedLive(int liveType, List<SearchedLiveData> data) {
        this.liveType = liveType;
        this.data = data;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public List<SearchedLiveData> getData() {
        return data;
    }

    public void setData(List<SearchedLiveData> data) {
        this.data = data;
    }
}
