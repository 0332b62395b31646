/*
 * Stores chart or card values in fields; invoke then adds the Composer and Integer it receives and
 * forwards all of it to the composable chosen by kind.
 */
package no.dranefen.stallen.ui;

import java.util.List;

import functions.BiFunction;
import functions.TernaryFunction;
import modifier.Modifier;
import no.dranefen.stallen.ThemeKt;
import runtime.Composer;

/** Composable lambda; {@code kind} picks rhythmChartEntry, heatStripEntry or paperCardRecompose. */
public final class ChartsLambda implements BiFunction {
    /**
     * 0 selects rhythmChartEntry, 1 heatStripEntry, and every other value paperCardRecompose.
     */
    public final int kind;
    public final Object data;
    public final Modifier callback;
    public final float amount;
    public final int count;
    public final int extra;

    /**
     * With kind 0 or 1 the stored List is cast back to List; any other value sends it to the
     * default branch, where data must be a TernaryFunction.
     */
    public ChartsLambda(List data, float amount, Modifier callback, int count, int extra, int kind) {
        this.kind = kind;
        this.data = data;
        this.amount = amount;
        this.callback = callback;
        this.count = count;
        this.extra = extra;
    }

    /**
     * Fixes kind at 2 so invoke takes the default branch and hands the TernaryFunction to
     * paperCardRecompose.
     */
    public ChartsLambda(Modifier callback, float amount, TernaryFunction data, int count, int extra) {
        this.kind = 2;
        this.callback = callback;
        this.amount = amount;
        this.data = data;
        this.count = count;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        switch (kind) {
            case 0:
                return TrainingChartsKt.rhythmChartEntry((List) data, amount, callback, count, extra, (Composer) a, (Integer) b);
            case 1:
                return TrainingChartsKt.heatStripEntry((List) data, amount, callback, count, extra, (Composer) a, (Integer) b);
            default:
                return ThemeKt.paperCardRecompose(callback, amount, (TernaryFunction) data, count, extra, (Composer) a, (Integer) b);
        }
    }
}
