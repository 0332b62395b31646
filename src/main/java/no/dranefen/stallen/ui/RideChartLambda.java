/*
 * Pairs a number with either a TrainingEntry or a StockBarnBale and renders the matching card
 * content when called with a CardScope, Composer and Integer. The order of the constructor
 * arguments selects the kind. With the entry first, kind 0 renders drawWeatherContent; with the
 * number first, kind 1 renders stockBaleContent.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.StockBarnBale;
import no.dranefen.stallen.TrainingEntry;

import cc.TernaryFunction;
import i1.CardScope;
import i2.Composer;

public final class RideChartLambda implements TernaryFunction {
    // Selects which content is rendered.
    public final int kind;
    /**
     * Passed after the entry to drawWeatherContent but before the bale to stockBaleContent,
     * mirroring the order of each constructor.
     */
    public final double value;

    public final Object subject;

    public RideChartLambda(double d, StockBarnBale stockBarnBale) {
        this.kind = 1;
        this.value = d;
        this.subject = stockBarnBale;
    }

    public RideChartLambda(TrainingEntry trainingEntry, double d) {
        this.kind = 0;
        this.subject = trainingEntry;
        this.value = d;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (kind) {
            case 0:
                TrainingEntry trainingEntry = (TrainingEntry) this.subject;
                CardScope cardScope = (CardScope) obj;
                Composer composer = (Composer) obj2;
                // A null third argument throws NullPointerException when unboxed, here and in the
                // stock branch.
                int i = (Integer) obj3;
                return RideChartsKt.drawWeatherContent(trainingEntry, this.value, cardScope, composer, i);
            default:
                StockBarnBale stockBarnBale = (StockBarnBale) this.subject;
                CardScope cardScope2 = (CardScope) obj;
                Composer composer2 = (Composer) obj2;
                int j = (Integer) obj3;
                return StockScreenKt.stockBaleContent(this.value, stockBarnBale, cardScope2, composer2, j);
        }
    }
}
