package com.seldenex.starflicker.util;

import java.util.List;

public class ListUtils {

    /**
     * True for a null list or one with no items.
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }
}
