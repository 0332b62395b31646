/*
 * Yields, on each call, the object from a static factory selected by the constructor's kind
 * number, and keeps no state beyond that number. Most branches call a serializer factory; kind 13
 * instead returns NightModeKt.emptyAction().
 */
package no.dranefen.stallen;

import kotlin.jvm.functions.Function0;

// Zero-argument static factories; kind picks the factory.
public final class StaticFactoryThunk implements Function0 {
    /**
     * The explicit cases cover 0 to 24, and 25 or any value outside that range returns
     * UsageReport.thirdFieldSerializer(). For instance, kind 9 gives
     * JournalReport.movementRowListSerializer().
     */
    public final int kind;

    public StaticFactoryThunk(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                return FarmState.farmEventSerializer();
            }
            case 1: {
                return FarmStore.firstFieldSerializer();
            }
            case 2: {
                return FarmStore.secondFieldSerializer();
            }
            case 3: {
                return FeaturesResponse.fieldSerializer();
            }
            case 4: {
                return FlisMonth.extraSerializer();
            }
            case 5: {
                return FlisMonth.unbilledSerializer();
            }
            case 6: {
                // HorseLog's three factories run first, third, second across kinds 6 to 8, and
                // RideSamples' run second, third, first across 14 to 16, so a field's position
                // cannot be read from the kind.
                return HorseLog.firstFieldSerializer();
            }
            case 7: {
                return HorseLog.thirdFieldSerializer();
            }
            case 8: {
                return HorseLog.secondFieldSerializer();
            }
            case 9: {
                return JournalReport.movementRowListSerializer();
            }
            case 10: {
                return JournalReport.openStayListSerializer();
            }
            case 11: {
                return Ledger.ledgerRowListSerializer();
            }
            case 12: {
                return LoginResponse.fieldSerializer();
            }
            case 13: {
                // This is the only branch not calling a Serializer method, so a caller that
                // expects a serializer must not use kind 13.
                return NightModeKt.emptyAction();
            }
            case 14: {
                return RideSamples.secondFieldSerializer();
            }
            case 15: {
                return RideSamples.thirdFieldSerializer();
            }
            case 16: {
                return RideSamples.firstFieldSerializer();
            }
            case 17: {
                return RideTrack.fieldSerializer();
            }
            case 18: {
                return StockBarn.fieldSerializer();
            }
            case 19: {
                return StockReport.secondFieldSerializer();
            }
            case 20: {
                return StockReport.firstFieldSerializer();
            }
            case 21: {
                return StockStats.fieldSerializer();
            }
            case 22: {
                return UsageReport.firstFieldSerializer();
            }
            case 23: {
                // UsageReport's four factories use kinds 22 to 24 and the default, with the third
                // one taking the default slot.
                return UsageReport.fourthFieldSerializer();
            }
            case 24: {
                return UsageReport.secondFieldSerializer();
            }
            default: {
                return UsageReport.thirdFieldSerializer();
            }
        }
    }
}
