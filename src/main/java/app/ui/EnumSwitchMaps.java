/*
 * Builds tables that map enum constant indices to switch case labels starting at 1. Each entry is
 * guarded, so a missing constant leaves its slot at 0, which matches no case.
 */
package app.ui;

public abstract class EnumSwitchMaps {
    public static final int[] $SwitchMap$app$ui$FieldType;

    static {
        // The FieldType table is built but only the InputPhase table is published.
        int[] fieldTypeMap = new int[FieldType.values().length];
        // Each assignment sits in its own try, so a NoSuchFieldError on one constant does not stop
        // the remaining entries from being filled.
        try {
            fieldTypeMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            FieldType[] values = FieldType.$VALUES;
            fieldTypeMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        int[] phaseMap = new int[InputPhase.values().length];
        try {
            phaseMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            InputPhase phase = InputPhase.Focused;
            phaseMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            InputPhase phase = InputPhase.Focused;
            phaseMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$ui$FieldType = phaseMap;
    }
}
