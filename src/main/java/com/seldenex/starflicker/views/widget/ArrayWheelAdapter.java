package com.seldenex.starflicker.views.widget;

/**
 * Serves an array to a WheelView; each item shows as its toString().
 */
public class ArrayWheelAdapter<T> {

    private final T[] items;

    public ArrayWheelAdapter(T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    /**
     * null outside 0..getItemsCount()-1.
     */
    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount() || items[index] == null) return null;
        return items[index].toString();
    }
}
