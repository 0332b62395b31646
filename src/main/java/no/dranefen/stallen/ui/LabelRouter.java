/*
 * Renders a labelled control from a held slot object, label text, callback and index. Kind picks
 * one of four composables, and every target receives those four values in the same order, followed
 * by the per-call Composer and int.
 */
package no.dranefen.stallen.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Merged (Composer, Int) lambda for a labelled action; {@code kind} picks the composable.
 */
public final class LabelRouter implements Function2 {
    public final int kind;
    public final j3.f_2 slot;
    public final String label;
    public final Function0 action;
    public final int index;

    /**
     * This constructor always sets kind 1, the calendar step button, and takes the slot before the
     * label.
     */
    public LabelRouter(j3.f_2 slot, String label,
                       Function0 action, int index) {
        this.kind = 1;
        this.slot = slot;
        this.label = label;
        this.action = action;
        this.index = index;
    }

    /**
     * Takes the label first and an explicit kind; any value other than 0, 1 and 2 draws the pill
     * label.
     */
    public LabelRouter(String label, j3.f_2 slot,
                       Function0 action,
                       int index, int kind) {
        this.kind = kind;
        this.label = label;
        this.slot = slot;
        this.action = action;
        this.index = index;
    }

    @Override public Object invoke(Object p0, Object p1) {
        Composer p0c = (Composer) p0;
        int p1i = (int) p1;
        switch (kind) {
            case 1: return HorseCalendarKt.calStepButtonLabel(slot, label, action, index, p0c, p1i);
            case 2: return HorseCardKt.renderMoveChip(slot, label, action, index, p0c, p1i);
            default: return MinHestScreenKt.rowPillLabel(slot, label, action, index, p0c, p1i);
            // Listed after default, but kind 0 still matches here because Java checks case labels
            // before falling to default.
            case 0: return EquipeViewKt.recomposeEquipeAction(slot, label, action, index, p0c, p1i);
        }
    }
}
