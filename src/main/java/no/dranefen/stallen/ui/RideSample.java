/*
 * Immutable record of four readings, set once in the constructor with no checks.
 */
package no.dranefen.stallen.ui;

/** One moment in the saddle. */
final class RideSample {
    private final float km;
    private final float kmh;
    /**
     * ele and hr are boxed and may be null, while km and kmh are primitives and always hold a
     * number, zero included.
     */
    private final Float ele;
    private final Float hr;

    public RideSample(float km, float kmh, Float ele, Float hr) {
        this.km = km;
        this.kmh = kmh;
        this.ele = ele;
        this.hr = hr;
    }

    public final Float getEle() {
        return ele;
    }

    public final Float getHr() {
        return hr;
    }

    public final float getKm() {
        return km;
    }

    public final float getKmh() {
        return kmh;
    }
}
