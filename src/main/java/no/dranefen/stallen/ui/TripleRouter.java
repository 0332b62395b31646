/*
 * Draws one of three cards whose inputs differ in type, storing them in two Object fields plus a
 * time and a name. The constructor chosen sets kind, and invoke casts the fields back to the types
 * that constructor accepted before calling the matching function. Because only these constructors
 * set kind, it is always 0, 1 or 2.
 */
package no.dranefen.stallen.ui;

import android.content.Context;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Merged (scope, Composer, Int) lambda; each constructor fixes the {@code kind} it dispatches to.
 */
public final class TripleRouter implements Function3 {
    public final int kind;
    /**
     * Its type follows kind: Function0 for 0, i2.e1_2 for 1, Function2 for 2; second is j3.f_2,
     * Context and j3.f_2 respectively.
     */
    public final Object first;
    public final Object second;
    public final long time;
    public final String name;

    public TripleRouter(Function0 first,
                        j3.f_2 second,
                        long time, String name) {
        this.kind = 0;
        this.first = first;
        this.second = second;
        this.time = time;
        this.name = name;
    }

    public TripleRouter(String name,
                        long time, i2.e1_2 first,
                        Context second) {
        this.kind = 1;
        this.name = name;
        this.time = time;
        this.first = first;
        this.second = second;
    }

    public TripleRouter(Function2 first,
                        long time, String name,
                        j3.f_2 second) {
        this.kind = 2;
        this.first = first;
        this.time = time;
        this.name = name;
        this.second = second;
    }

    @Override public Object invoke(Object p0, Object p1, Object p2) {
        // This cast runs before the switch, so every kind requires an i1.z_2 first argument.
        i1.z_2 p0c = (i1.z_2) p0;
        Composer p1c = (Composer) p1;
        int p2i = (int) p2;
        switch (kind) {
            case 0: return HomeScreenKt.rowCard((Function0) first, (j3.f_2) second, time, name, p0c, p1c, p2i);
            case 1: return SheetsKt.aboutSheetPanel(name, time, (i2.e1_2) first, (Context) second, p0c, p1c, p2i);
            default: return TrainingSectionKt.renderSourceCard((Function2) first, time, name, (j3.f_2) second, p0c, p1c, p2i);
        }
    }
}
