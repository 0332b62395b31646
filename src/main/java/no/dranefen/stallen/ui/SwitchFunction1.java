/*
 * Single-argument function object holding one captured value and a variant number; invoke casts
 * the captured value and its argument to the types the chosen UI helper needs and returns that
 * helper's result.
 */
package no.dranefen.stallen.ui;

import java.util.List;

import no.dranefen.stallen.ChatScope;
import no.dranefen.stallen.FarmInfo;

public final class SwitchFunction1 implements cc.c_2 {
    public final int variant;
    /**
     * Its runtime type must match the chosen variant's cast, such as a List for variant 5 or a
     * FarmInfo for variant 1, or invoke throws ClassCastException.
     */
    public final Object captured;

    public SwitchFunction1(int variant, Object captured) {
        this.variant = variant;
        this.captured = captured;
    }

    // Dispatches to the lambda body selected by variant.
    @Override // cc.c_2
    public final Object invoke(Object value) {
        switch (this.variant) {
            case 0:
                return AdminPagesKt$LogoCard$picker$1$1$1.setLogoB64((ob.j) this.captured, (dd.t_2) value);
            case 1:
                return AdminScreenKt$AdminScreen$3$1$13$1$2$1$1.updateFarmInfo((FarmInfo) this.captured, (dd.t_2) value);
            case 2:
                return ChatScreenKt.chatScreenEffect((ChatScope) this.captured, (i2.k0_2) value);
            case 3:
                return EquipeShareKt.drawLayerContent((g3.c_2) this.captured, (f3.c_2) value);
            case 4:
                return EquipeShareKt.recordDrawing((f3.c_2) this.captured, (f3.e_2) value);
            case 5:
                // Here the argument, cast to Integer, comes first and the captured list second.
                return GardenScreenKt.horseIdAt((Integer) value, (List) this.captured);
            case 6:
                return HorseCalendarKt.calField((b3.l_2) this.captured, (p1.p0_2) value);
            // Variant 7 and any number outside 0 to 6 land here.
            default:
                return ScaffoldKt.updateBannerHeight((t4.c_2) this.captured, (t4.l_2) value);
        }
    }
}
