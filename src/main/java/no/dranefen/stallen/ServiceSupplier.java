/*
 * Returns, on each call, whatever a static serializer factory yields, with the factory fixed by
 * the kind given at construction. Nothing else is captured, so every call goes back to the
 * factory; whether that builds a new object depends on the factory.
 */
package no.dranefen.stallen;

import kotlin.jvm.functions.Function0;

// Zero-argument static factories; kind picks the factory.
public final class ServiceSupplier implements Function0 {
    /**
     * The explicit cases run from 0 to 28, and kind 29 and every value outside that range reach
     * hayGivenSerializer(). For example, kind 12 gives FarmState.chatMessageSerializer(), and kind
     * -3 gives hayGivenSerializer().
     */
    public final int kind;

    public ServiceSupplier(int kind) {
        // No range check is made; a bad kind only shows up as the default serializer when invoked.
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                return FarmStore.FeedHistoryResp.fieldSerializer();
            }
            case 1: {
                return MetProps.fieldSerializer();
            }
            case 2: {
                return RideSnapshotFile.fieldSerializer();
            }
            case 3: {
                return BiosecLog.rowListSerializer();
            }
            case 4: {
                return BookingEventsResp.eventListSerializer();
            }
            case 5: {
                return BookingSession.fieldSerializer();
            }
            case 6: {
                return BookingSessions.childSerializers2();
            }
            case 7: {
                // ChatSeen's second field comes at kind 7 and its first at kind 8, so the case
                // order does not follow field order.
                return ChatSeen.secondFieldSerializer();
            }
            case 8: {
                return ChatSeen.firstFieldSerializer();
            }
            case 9: {
                return ChecksWrap.fieldSerializer();
            }
            case 10: {
                return EquipeData.profileListSerializer();
            }
            case 11: {
                return EquipeData.resultListSerializer();
            }
            case 12: {
                // From kind 12 on, every case calls FarmState; kinds 0 to 11 call factories on
                // other types.
                return FarmState.chatMessageSerializer();
            }
            case 13: {
                return FarmState.reactionSerializer();
            }
            case 14: {
                return FarmState.feedItemSerializer();
            }
            case 15: {
                return FarmState.presenceSerializer();
            }
            case 16: {
                return FarmState.areaInfoSerializer();
            }
            case 17: {
                return FarmState.alarmSerializer();
            }
            case 18: {
                return FarmState.extraFieldSerializer();
            }
            case 19: {
                return FarmState.dutyOverrideSerializer();
            }
            case 20: {
                return FarmState.typingUserSerializer();
            }
            case 21: {
                return FarmState.paddockAssignSerializer();
            }
            case 22: {
                return FarmState.mealSerializer();
            }
            case 23: {
                return FarmState.inoutStampSerializer();
            }
            case 24: {
                return FarmState.careTodaySerializer();
            }
            case 25: {
                return FarmState.innClaimSerializer();
            }
            case 26: {
                return FarmState.planItemSerializer();
            }
            case 27: {
                return FarmState.innClaimListSerializer();
            }
            case 28: {
                return FarmState.hayClaimSerializer();
            }
            default: {
                return FarmState.hayGivenSerializer();
            }
        }
    }
}
