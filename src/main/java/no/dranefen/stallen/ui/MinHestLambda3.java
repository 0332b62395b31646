/*
 * Stores the arguments for one of two composables and renders it when called with a Composer and
 * an Integer. The String constructor sets kind 0 for emergencyField, and the FarmTab constructor
 * sets kind 1 for renderTabBar; invoke casts the shared Object fields back to those types. In both
 * branches the stored index, callback, offset and count go to the target in the same relative
 * positions, with the Composer and the unboxed Integer appended last.
 */
package no.dranefen.stallen.ui;

import cc.BiFunction;
import cc.UnaryFunction;
import i2.Composer;
import w2.Modifier;

public final class MinHestLambda3 implements BiFunction {
    // Selects which composable is rendered.
    public final int kind;
    public final Object first;
    public final Object second;
    public final int index;
    public final UnaryFunction callback;
    public final int offset;

    public final int count;

    public MinHestLambda3(String str, String str2, int i, UnaryFunction unaryFunction, int param, int changedFlags) {
        this.kind = 0;
        this.first = str;
        this.second = str2;
        this.index = i;
        this.callback = unaryFunction;
        this.offset = param;
        this.count = changedFlags;
    }

    /**
     * Here second holds a Modifier rather than a String, and index is stored between the tab and
     * the modifier, matching the argument order of renderTabBar.
     */
    public MinHestLambda3(FarmTab farmTab, int i, Modifier modifier, UnaryFunction unaryFunction, int param, int changedFlags) {
        this.kind = 1;
        this.first = farmTab;
        this.index = i;
        this.second = modifier;
        this.callback = unaryFunction;
        this.offset = param;
        this.count = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                String str = (String) this.first;
                String str2 = (String) this.second;
                UnaryFunction action = this.callback;
                Composer comp = (Composer) obj;
                // Unboxing throws NullPointerException if the second argument is null, and the
                // same holds in the other branch.
                int i = (Integer) obj2;
                return MinHestScreenKt.emergencyField(str, str2, this.index, action, this.offset, this.count, comp, i);
            default:
                FarmTab tab = (FarmTab) this.first;
                Modifier inner = (Modifier) this.second;
                UnaryFunction action2 = this.callback;
                Composer comp2 = (Composer) obj;
                int i2 = (Integer) obj2;
                return ScaffoldKt.renderTabBar(tab, this.index, inner, action2, this.offset, this.count, comp2, i2);
        }
    }
}
