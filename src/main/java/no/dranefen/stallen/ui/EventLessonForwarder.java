/*
 * Packs the fourteen values one booking card needs so that a three-argument card callback can draw
 * it later. Each constructor fixes variant and stores its arguments. invoke casts the shared
 * fields back and hands them, with the caller's card scope, composer and unboxed changed value, to
 * either the event body or the session body.
 */
package no.dranefen.stallen.ui;

import android.content.Context;

import java.util.List;

import no.dranefen.stallen.BookingEvent;
import no.dranefen.stallen.BookingSession;
import no.dranefen.stallen.FarmStore;

// Variant 0 renders an event card, variant 1 a lesson card; the Object fields hold different types per variant.
public final class EventLessonForwarder implements cc.f_2 {
    public final int variant;
    /**
     * Holds a BookingEvent when variant is 0 and a BookingSession otherwise.
     */
    public final Object payload;
    /**
     * visible, enabled and active keep the same boolean meaning in both variants; only their
     * positions in the two constructors differ.
     */
    public final boolean visible;
    /**
     * Holds a cc.a_2 for the event form and a String for the session form.
     */
    public final Object label;
    public final FarmStore store;
    public final boolean enabled;
    public final nc.v_2 state;
    public final boolean active;
    public final i2.e1_2 slotA;
    public final i2.e1_2 slotB;
    public final i2.e1_2 slotC;
    /**
     * Holds an Android Context for events and a cc.c_2 for sessions. Only the cast in invoke tells
     * the two apart.
     */
    public final Object context;
    /**
     * stateOne to stateThree hold i2.e1_2 values in the event form and Lists in the session form.
     */
    public final Object stateOne;
    public final Object stateTwo;
    public final Object stateThree;

    /**
     * Event form: sets variant 0, stores the event in payload and stores every other argument in
     * the field of the same name.
     */
    public EventLessonForwarder(BookingEvent event, boolean visible, cc.a_2 label, FarmStore store, boolean enabled, nc.v_2 state, boolean active,
            i2.e1_2 slotA, i2.e1_2 slotB, i2.e1_2 slotC, Context context, i2.e1_2 stateOne, i2.e1_2 stateTwo, i2.e1_2 stateThree) {
        variant = 0;
        payload = event;
        this.visible = visible;
        this.label = label;
        this.store = store;
        this.enabled = enabled;
        this.state = state;
        this.active = active;
        this.slotA = slotA;
        this.slotB = slotB;
        this.slotC = slotC;
        this.context = context;
        this.stateOne = stateOne;
        this.stateTwo = stateTwo;
        this.stateThree = stateThree;
    }

    /**
     * Session form: sets variant 1. Its parameters come in a different order from the event form,
     * so the field names, not positions, tie the two forms together.
     */
    public EventLessonForwarder(BookingSession session, boolean visible, String label, List stateOne, List stateTwo, boolean enabled, boolean active, List stateThree,
            i2.e1_2 slotA, i2.e1_2 slotB, nc.v_2 state, FarmStore store, cc.c_2 context, i2.e1_2 slotC) {
        variant = 1;
        payload = session;
        this.visible = visible;
        this.label = label;
        this.stateOne = stateOne;
        this.stateTwo = stateTwo;
        this.enabled = enabled;
        this.active = active;
        this.stateThree = stateThree;
        this.slotA = slotA;
        this.slotB = slotB;
        this.state = state;
        this.store = store;
        this.context = context;
        this.slotC = slotC;
    }

    @Override
    public final Object invoke(Object cardScopeArg, Object composerArg, Object changedArg) {
        // Only 0 selects the event branch, and any other variant is treated as a session. Each
        // branch's casts therefore hold only if the matching constructor built the object.
        switch (variant) {
            case 0: {
                BookingEvent event = (BookingEvent) payload;
                cc.a_2 label = (cc.a_2) this.label;
                Context context = (Context) this.context;
                i2.e1_2 stateOne = (i2.e1_2) this.stateOne;
                i2.e1_2 stateTwo = (i2.e1_2) this.stateTwo;
                i2.e1_2 stateThree = (i2.e1_2) this.stateThree;
                i1.z_2 cardScope = (i1.z_2) cardScopeArg;
                i2.p_2 composer = (i2.p_2) composerArg;
                int changed = ((Integer) changedArg).intValue();
                // The argument order here follows bookingEventCardBody: event, flags and label,
                // store, state, slots, context, then the three state values.
                return EventViewsKt.bookingEventCardBody(event, visible, label, store, enabled, state, active, slotA, slotB, slotC, context, stateOne, stateTwo, stateThree, cardScope, composer, changed);
            }
            default: {
                BookingSession session = (BookingSession) payload;
                String label = (String) this.label;
                List stateOne = (List) this.stateOne;
                List stateTwo = (List) this.stateTwo;
                List stateThree = (List) this.stateThree;
                cc.c_2 context = (cc.c_2) this.context;
                i1.z_2 cardScope = (i1.z_2) cardScopeArg;
                i2.p_2 composer = (i2.p_2) composerArg;
                int changed = ((Integer) changedArg).intValue();
                // The session order differs: label, then the three lists mixed with the booleans,
                // the slots, state, store and context, with slotC last before the composition
                // arguments.
                return LessonViewsKt.bookingSessionCardBody(session, visible, label, stateOne, stateTwo, enabled, active, stateThree, slotA, slotB, state, store, context, slotC, cardScope, composer, changed);
            }
        }
    }
}
