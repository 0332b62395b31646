/*
 * Stores a List, a rotation, a cell count and a long colorValue. The single-argument invoke later
 * passes them, with its scope argument cast to f3.e_2, to TrainingChartsKt.drawHeatStripCells and
 * returns that call's result.
 */
package no.dranefen.stallen.ui;

import java.util.List;

public final class ChartRenderer implements cc.c_2 {
    public final List items;
    public final float rotation;
    public final int cellCount;
    public final long colorValue;

    public ChartRenderer(float rotation, int cellCount, long colorValue, List items) {
        this.items = items;
        this.rotation = rotation;
        this.cellCount = cellCount;
        this.colorValue = colorValue;
    }

    @Override
    public final Object invoke(Object scope) {
        // If invoke gets a scope that is not an f3.e_2, the cast throws ClassCastException here
        // rather than at construction.
        return TrainingChartsKt.drawHeatStripCells(items, rotation, cellCount, colorValue, (f3.e_2) scope);
    }
}
