/*
 * Maps one argument to a result through a helper picked by the kind number. No other state is
 * held, so instances sharing a kind behave the same. The argument's required type follows from the
 * kind: the configure helpers take a dd.g_2, the on...Done handlers and onConnectionChanged take a
 * Boolean, and the key, label, sort and status helpers take a Meal, CareItem, HelpApplication or
 * DutySwap.
 */
package no.dranefen.stallen;

import kotlin.jvm.functions.Function1;

// One-argument lambda bodies without captures; kind picks the body.
public final class ResultMapper implements Function1 {
    /**
     * The explicit cases run from 0 to 27, and any other value, negatives included, reaches
     * Weather.configureJson.
     */
    public final int kind;

    public ResultMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        // Helpers for one type are spread out, for example Meal at 5, 8, 9 and 11 and CareItem at
        // 13 to 16, so a kind number has to be looked up here rather than inferred from its
        // neighbours.
        switch (kind) {
            case 0: {
                return FarmStore$createHorseOrFind$1.configureRequest((dd.g_2) value);
            }
            case 1: {
                return FarmStore$syncFeaturesIfNeeded$res$1.configureRequest((dd.g_2) value);
            }
            case 2: {
                return Api.configureJson((dd.g_2) value);
            }
            case 3: {
                return ((AreaBooking.Companion) null).spanLabel((BusySpan) value);
            }
            case 4: {
                // The argument must be a Throwable; any other type throws ClassCastException
                // before recordCrash runs.
                return CrashReports.recordCrash((Throwable) value);
            }
            case 5: {
                return FarmStore.mealKey((Meal) value);
            }
            case 6: {
                return FarmStore.configureSaveRequest((dd.g_2) value);
            }
            case 7: {
                return FarmStore.onSaveDone((Boolean) value);
            }
            case 8: {
                return FarmStore.mealLabel((Meal) value);
            }
            case 9: {
                return FarmStore.isMealDone((Meal) value);
            }
            case 10: {
                return FarmStore.helpApplicationKey((HelpApplication) value);
            }
            case 11: {
                return FarmStore.mealSortKey((Meal) value);
            }
            case 12: {
                return FarmStore.isHelpApplicationOpen((HelpApplication) value);
            }
            case 13: {
                return FarmStore.careItemKey((CareItem) value);
            }
            case 14: {
                return FarmStore.careItemLabel((CareItem) value);
            }
            case 15: {
                return FarmStore.isCareItemDone((CareItem) value);
            }
            case 16: {
                return FarmStore.careItemSortKey((CareItem) value);
            }
            case 17: {
                return FarmStore.dutySwapKey((DutySwap) value);
            }
            case 18: {
                return FarmStore.isDutySwapOpen((DutySwap) value);
            }
            case 19: {
                return FarmStore.onSendDone((Boolean) value);
            }
            case 20: {
                return FarmStore.onDeleteDone((Boolean) value);
            }
            case 21: {
                return FarmStore.configureSendRequest((dd.g_2) value);
            }
            case 22: {
                return FarmStore.onSyncDone((Boolean) value);
            }
            case 23: {
                return FarmStore.configureDeleteRequest((dd.g_2) value);
            }
            case 24: {
                return FarmStore.configureSyncRequest((dd.g_2) value);
            }
            case 25: {
                return FarmStore.configureUploadRequest((dd.g_2) value);
            }
            case 26: {
                return FarmStore.onUploadDone((Boolean) value);
            }
            case 27: {
                // Kind 27 is the only branch that calls into LiveLink.
                return LiveLink.onConnectionChanged((Boolean) value);
            }
            default: {
                return Weather.configureJson((dd.g_2) value);
            }
        }
    }
}
