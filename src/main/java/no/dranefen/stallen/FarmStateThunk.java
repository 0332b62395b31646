/*
 * Supplies a FarmState serializer on demand. Each invoke looks at the kind fixed at construction,
 * calls one static FarmState factory and returns its result as an Object. The instance keeps no
 * other state, so two instances with the same kind behave alike, and every call goes to the
 * factory again rather than keeping an earlier result.
 */
package no.dranefen.stallen;

import kotlin.jvm.functions.Function0;

// Zero-argument FarmState factories; kind picks the factory.
public final class FarmStateThunk implements Function0 {
    /**
     * The named cases run from 0 to 28, and any other value, negatives included, reaches the
     * default branch. For example, kind 9 returns postSerializer(), while kind 29 or -1 returns
     * stallNoteSerializer().
     */
    public final int kind;

    public FarmStateThunk(int kind) {
        // No range check is made here; an out-of-range kind is accepted and only shows up at
        // invoke time as the default serializer.
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // The numbers are the only link between a caller and its serializer, so inserting or
        // renumbering a case changes what every existing caller with a later kind receives.
        switch (kind) {
            case 0: {
                return FarmState.rowListSerializer();
            }
            case 1: {
                return FarmState.rideLiveRowSerializer();
            }
            case 2: {
                return FarmState.visitSerializer();
            }
            case 3: {
                return FarmState.sectionDefSerializer();
            }
            case 4: {
                return FarmState.helpSlotSerializer();
            }
            case 5: {
                return FarmState.helpApplicationSerializer();
            }
            case 6: {
                return FarmState.nullableStringSerializer();
            }
            case 7: {
                return FarmState.farmFeatureSerializer();
            }
            case 8: {
                return FarmState.bucketItemSerializer();
            }
            case 9: {
                return FarmState.postSerializer();
            }
            case 10: {
                return FarmState.integerListSerializer();
            }
            case 11: {
                return FarmState.journalEntrySerializer();
            }
            case 12: {
                return FarmState.standingDutySerializer();
            }
            case 13: {
                return FarmState.channelSerializer();
            }
            case 14: {
                return FarmState.stringListSerializer();
            }
            case 15: {
                return FarmState.chatReadMarkSerializer();
            }
            case 16: {
                return FarmState.otherReadMarkSerializer();
            }
            case 17: {
                return FarmState.busySpanSerializer();
            }
            case 18: {
                return FarmState.bookingEventSerializer();
            }
            case 19: {
                return FarmState.bucketCustomItemSerializer();
            }
            case 20: {
                return FarmState.bucketMealSerializer();
            }
            case 21: {
                return FarmState.bucketMealCustomSerializer();
            }
            case 22: {
                return FarmState.careItemSerializer();
            }
            case 23: {
                return FarmState.dutySwapSerializer();
            }
            case 24: {
                return FarmState.horseHelperSerializer();
            }
            case 25: {
                return FarmState.dutyCellSerializer();
            }
            case 26: {
                return FarmState.farmUserSerializer();
            }
            case 27: {
                return FarmState.feedPlanSerializer();
            }
            case 28: {
                return FarmState.feedLogSerializer();
            }
            default: {
                return FarmState.stallNoteSerializer();
            }
        }
    }
}
