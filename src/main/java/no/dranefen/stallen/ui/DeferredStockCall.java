/*
 * Zero-argument callback that captures everything a booking-event save or a stock-kind save needs
 * and runs that save when invoked. Each of the two constructors fixes variant, so the constructor
 * used decides which save invoke performs. Several fields are typed Object and hold different
 * kinds of values per variant; invoke casts them back to the types its constructor stored.
 */
package no.dranefen.stallen.ui;

import i2.c1_2;

import java.util.List;

import no.dranefen.stallen.BookingEvent;
import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.StockKindRow;

public final class DeferredStockCall implements cc.a_2 {
    public final i2.e1_2 action;
    public final cc.a_2 actions;
    /**
     * block, entry, extra, fieldLabel and line change meaning by variant: with variant 0, entry is
     * a BookingEvent, block and line are c1_2 flags, and extra and fieldLabel are state holders;
     * with variant 1, extra is a StockKindRow, fieldLabel, entry and block are strings, and line
     * is a List.
     */
    public final Object block;
    public final int variant;
    public final i2.e1_2 detail;
    public final i2.e1_2 dir;
    public final Object entry;
    public final Object extra;
    public final Object fieldLabel;
    public final i2.e1_2 level;
    public final Object line;
    public final i2.e1_2 mark;
    public final i2.e1_2 menu;
    public final i2.e1_2 name;
    public final nc.v_2 reload;
    public final i2.e1_2 slot;
    public final FarmStore view;
    public final i2.e1_2 week;
    public final i2.e1_2 when;
    public final i2.e1_2 widget;

    /**
     * Builds the booking-event form of the call; variant is set to 0 here and, being final, cannot
     * change later.
     */
    public DeferredStockCall(nc.v_2 coroutineScope, i2.e1_2 composeState, i2.e1_2 composeState2, i2.e1_2 composeState3, i2.e1_2 composeState4, BookingEvent bookingEvent, i2.e1_2 composeState5, i2.e1_2 composeState6, c1_2 mutableFlag, c1_2 mutableFlag2, i2.e1_2 composeState7, i2.e1_2 composeState8, i2.e1_2 composeState9, i2.e1_2 composeState10, i2.e1_2 composeState11, i2.e1_2 composeState12, FarmStore farmStore, cc.a_2 composableFunction2, i2.e1_2 composeState13) {
        this.variant = 0;
        this.reload = coroutineScope;
        this.when = composeState;
        this.level = composeState2;
        this.menu = composeState3;
        this.week = composeState4;
        this.entry = bookingEvent;
        this.dir = composeState5;
        this.action = composeState6;
        this.block = mutableFlag;
        this.line = mutableFlag2;
        this.mark = composeState7;
        this.slot = composeState8;
        this.detail = composeState9;
        this.widget = composeState10;
        this.name = composeState11;
        this.extra = composeState12;
        this.view = farmStore;
        this.actions = composableFunction2;
        this.fieldLabel = composeState13;
    }

    @Override // cc.a_2
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // These casts hold because this constructor is the only one that sets variant to
                // 0, and it stores exactly these types.
                BookingEvent bookingEvent = (BookingEvent) this.entry;
                c1_2 mutableFlag = (c1_2) this.block;
                c1_2 mutableFlag2 = (c1_2) this.line;
                i2.e1_2 composeState = (i2.e1_2) this.extra;
                i2.e1_2 composeState2 = (i2.e1_2) this.fieldLabel;
                return EventViewsKt.saveBookingEvent(this.reload, this.when, this.level, this.menu, this.week, bookingEvent, this.dir, this.action, mutableFlag, mutableFlag2, this.mark, this.slot, this.detail, this.widget, this.name, composeState, this.view, this.actions, composeState2);
            default:
                // Variant 1 reads extra, fieldLabel, entry, block and line back as the row, three
                // strings and the list that the second constructor stored; the shared typed fields
                // are passed in a different order from the booking save.
                return StockScreenKt.saveStockKind((StockKindRow) this.extra, (String) this.fieldLabel, (String) this.entry, (String) this.block, this.reload, this.when, this.level, this.menu, this.week, this.dir, this.view, (List) this.line, this.actions, this.action, this.mark, this.slot, this.detail, this.widget, this.name);
        }
    }

    /**
     * Builds the stock-kind form: variant is 1, and the row, three strings and list go into the
     * Object-typed fields.
     */
    public DeferredStockCall(StockKindRow stockKindRow, String str, String str2, String str3, nc.v_2 coroutineScope, i2.e1_2 composeState, i2.e1_2 composeState2, i2.e1_2 composeState3, i2.e1_2 composeState4, i2.e1_2 composeState5, FarmStore farmStore, List list, cc.a_2 composableFunction2, i2.e1_2 composeState6, i2.e1_2 composeState7, i2.e1_2 composeState8, i2.e1_2 composeState9, i2.e1_2 composeState10, i2.e1_2 composeState11) {
        this.variant = 1;
        this.extra = stockKindRow;
        this.fieldLabel = str;
        this.entry = str2;
        this.block = str3;
        this.reload = coroutineScope;
        this.when = composeState;
        this.level = composeState2;
        this.menu = composeState3;
        this.week = composeState4;
        this.dir = composeState5;
        this.view = farmStore;
        this.line = list;
        this.actions = composableFunction2;
        this.action = composeState6;
        this.mark = composeState7;
        this.slot = composeState8;
        this.detail = composeState9;
        this.widget = composeState10;
        this.name = composeState11;
    }
}
