/*
 * Captures a canvas, farm box, projection and selector so that a FarmArt drawing runs only later,
 * when invoke is called; invoke returns whatever the chosen FarmArt method returns.
 */
package no.dranefen.stallen.map;

import android.graphics.Canvas;

/** A deferred {@link FarmArt} draw of one farm box; {@code which} picks the art. */
public final class FarmArtCall implements cc.a_2 {
    public final int which;
    public final Canvas canvas;
    public final FarmBox box;
    public final Proj proj;

    public FarmArtCall(Canvas canvas, FarmBox box, Proj proj, int which) {
        this.which = which;
        this.canvas = canvas;
        this.box = box;
        this.proj = proj;
    }

    @Override
    public final Object invoke() {
        // Only 0 selects drawBase; any other value, such as 1 or -1, falls through to drawOverlay.
        switch (which) {
            case 0:
                {
                    FarmBox box = this.box;
                    Proj proj = this.proj;
                    return FarmArt.drawBase(canvas, box, proj);
                }
            default:
                {
                    FarmBox box = this.box;
                    Proj proj = this.proj;
                    return FarmArt.drawOverlay(canvas, box, proj);
                }
        }
    }
}
