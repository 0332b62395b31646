/*
 * Takes two FarmUser arguments and returns whatever the chosen name comparison returns. Kind 0
 * uses the DutyFormsKt user-name comparison and any other kind uses the GardenScreenKt one; both
 * receive the same captured Collator.
 */
package no.dranefen.stallen.ui;

import cc.e_2;

import java.text.Collator;

import no.dranefen.stallen.FarmUser;

public final class FarmUserComparator implements e_2 {
    public final int kind;

    public final Collator collator;

    public FarmUserComparator(Collator collator, int kind) {
        this.kind = kind;
        this.collator = collator;
    }

    @Override
    public final Object invoke(Object var1, Object var2) {
        switch(this.kind) {
            case 0:
                return DutyFormsKt.compareUserNames(this.collator, (FarmUser)var1, (FarmUser)var2);
            default:
               return GardenScreenKt.compareHorsesByName(this.collator, (FarmUser)var1, (FarmUser)var2);
        }
    }
}
