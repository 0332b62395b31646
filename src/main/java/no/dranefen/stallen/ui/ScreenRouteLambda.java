/*
 * One-argument callback that holds three MutableState values and, when it receives a new value,
 * casts it and passes it with those states to a static handler chosen by kind. Kind 0 takes a
 * Boolean, kinds 4 and 5 take a TouchEvent and a CropEvent, and every other kind takes a String.
 * Kind values of 8 or more all reach SheetsKt.sheetTextChanged. The handler's result is returned
 * unchanged.
 */
package no.dranefen.stallen.ui;

import androidx.compose.runtime.MutableState;
import input.CropEvent;
import input.TouchEvent;
import kotlin.jvm.functions.Function1;

public final class ScreenRouteLambda implements Function1 {
    public final int kind;
    public final MutableState first;
    public final MutableState second;
    public final MutableState third;
    /**
     * Arguments a, b and c become first, second and third, and reach each handler in that order.
     */
    public ScreenRouteLambda(MutableState a, MutableState b, MutableState c, int kind) {
        this.kind = kind;
        this.first = a;
        this.second = b;
        this.third = c;
    }
    @Override
    public Object invoke(Object value) {
        switch (kind) {
            case 0: {
                // Unboxing throws NullPointerException when value is null. A value of any other
                // type throws ClassCastException, here and in the other branches.
                boolean active = (Boolean) value;
                return AdminPagesKt.releaseSwitchAction(first, second, third, active);
            }
            case 1: {
                // The third state is only given a local name; first and second are passed as
                // stored.
                MutableState tabs = third;
                String title = (String) value;
                return AdminPagesKt.farmSettingsField2(first, second, tabs, title);
            }
            case 2: {
                MutableState pages = third;
                String title = (String) value;
                return AdminPagesKt.farmSettingsField(first, second, pages, title);
            }
            case 3: {
                MutableState valueState = third;
                String day = (String) value;
                return CalendarScreenKt.putOutDayChoice(first, second, valueState, day);
            }
            case 4: {
                MutableState action = third;
                TouchEvent touch = (TouchEvent) value;
                return EventViewsKt.eventInputChanged(first, second, action, touch);
            }
            case 5: {
                MutableState position = third;
                CropEvent point = (CropEvent) value;
                return FarmMapScreenKt.mapInputChanged(first, second, position, point);
            }
            case 6: {
                MutableState active = third;
                String field = (String) value;
                return MinHestScreenKt.horseEditorRowAction(first, second, active, field);
            }
            case 7: {
                MutableState keyboard = third;
                String text = (String) value;
                return MinHestScreenKt.horseEditorNameRow(first, second, keyboard, text);
            }
            default: {
                MutableState errorState = third;
                String next = (String) value;
                return SheetsKt.sheetTextChanged(first, second, errorState, next);
            }
        }
    }
}
