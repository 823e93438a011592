/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting.data.PieData): the data a PieChart
 * draws.
 */
package com.github.mikephil.charting.data;

public class PieData {

    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
