/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting.data.PieEntry): one slice's value
 * (the object the caller attaches is not used).
 */
package com.github.mikephil.charting.data;

public class PieEntry {

    private final float value;

    public PieEntry(float value, Object data) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
