/*
 * Holds one captured value and, on invoke, passes it with the received Composer and Integer to one
 * of five composables in AdminPagesKt or ChatScreenKt.
 */
package no.dranefen.stallen.ui;

import java.util.SortedMap;

import functions.BiFunction;
import functions.UnaryFunction;
import no.dranefen.stallen.AreaInfo;
import no.dranefen.stallen.FarmUser;
import no.dranefen.stallen.Meal;
import runtime.Composer;

/** Composable lambda for list rows and chat items; {@code kind} picks the target. */
public final class ChatActionLambda implements BiFunction {
    public final int kind;
    /**
     * Its runtime type must match kind: Meal for 0, AreaInfo for 1, UnaryFunction for 2, SortedMap
     * for 3 and FarmUser for any other value, or the cast in invoke fails.
     */
    public final Object target;

    public ChatActionLambda(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        switch (kind) {
            case 0:
                return AdminPagesKt.mealRow((Meal) target, (Composer) a, (Integer) b);
            case 1:
                return AdminPagesKt.areasAdminSection((AreaInfo) target, (Composer) a, (Integer) b);
            case 2:
                return ChatScreenKt.chatSearchField((UnaryFunction) target, (Composer) a, (Integer) b);
            case 3:
                return ChatScreenKt.seenByList((SortedMap) target, (Composer) a, (Integer) b);
            default:
                return ChatScreenKt.chatListItem((FarmUser) target, (Composer) a, (Integer) b);
        }
    }
}
