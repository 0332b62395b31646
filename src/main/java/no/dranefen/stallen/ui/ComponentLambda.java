/*
 * Holds a flag value and a kind. On each three-argument invoke() it forwards both, with the
 * unpacked arguments, to one of three static section builders.
 */
package no.dranefen.stallen.ui;

import cc.f_2;
import i1.z_2;
import i2.p_2;
import i2.c1_2;

public final class ComponentLambda implements f_2 {

    public final c1_2 flag;
    // Which of the merged lambda bodies invoke() runs.
    public final int kind;

    public ComponentLambda(int kind, c1_2 flag) {
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // The third argument is unboxed before the switch, so a null there fails for every kind
        // before any builder runs.
        int intValue = ((Integer) obj3).intValue();
        // Kinds 0 and 1 pick their own builder; 2 or any other value goes to newSessionPaperCard.
        switch (kind) {
            case 0:{
                return AdminRegisterKt.usageBodySection(flag, (z_2) obj, (p_2) obj2, intValue);
            }
            case 1:{
                return TrainingSectionKt.renderSessionTypePicker(flag, (z_2) obj, (p_2) obj2, intValue);
            }
            default:{
                return TrainingSectionKt.newSessionPaperCard(flag, (z_2) obj, (p_2) obj2, intValue);
            }
        }
    }
}
