/*
 * Captures the whole state of the horse wizard (an action, a store, twenty-one i2.e1_2 states, a
 * c1_2 calendar and a FarmStore) and replays it into one of three HorseWizardKt functions when
 * invoked with no arguments. The three constructors differ in parameter order, and each fixes its
 * own caseIndex, so the constructor a caller picks decides which function runs. Every field is
 * final and set once. invoke passes all twenty-five fields in the same order whatever the case.
 */
package no.dranefen.stallen.ui;

import i2.c1_2;

import kotlin.jvm.functions.Function0;
import no.dranefen.stallen.FarmStore;

/**
 * Shared lambda for the horse wizard; each constructor fixes caseIndex and
 * takes the captured values in its own order.
 */
public final class HorseWizardBuilder implements Function0 {
    /**
     * Never taken from a caller: the constructors hard-code 0, 2 and 1, so no other value can
     * occur and the default branch of invoke is reached only with 2.
     */
    public final int caseIndex;
    public final Function0 action;
    public final nc.v_2 store;
    /**
     * The ordinal names give the position each state takes in the argument list of the
     * HorseWizardKt calls, not its position in every constructor, where calendar and other values
     * sit in different places.
     */
    public final i2.e1_2 firstState;
    public final i2.e1_2 secondState;
    /**
     * Sits between secondState and thirdState in every call made by invoke, whichever constructor
     * stored it.
     */
    public final c1_2 calendar;
    public final i2.e1_2 thirdState;
    public final i2.e1_2 fourthState;
    public final i2.e1_2 fifthState;
    public final i2.e1_2 sixthState;
    public final i2.e1_2 seventhState;
    public final i2.e1_2 eighthState;
    public final i2.e1_2 ninthState;
    public final i2.e1_2 tenthState;
    public final i2.e1_2 eleventhState;
    public final i2.e1_2 twelfthState;
    public final i2.e1_2 thirteenthState;
    public final i2.e1_2 fourteenthState;
    public final i2.e1_2 fifteenthState;
    public final i2.e1_2 sixteenthState;
    public final i2.e1_2 seventeenthState;
    public final i2.e1_2 eighteenthState;
    public final i2.e1_2 nineteenthState;
    public final i2.e1_2 twentiethState;
    public final i2.e1_2 twentyFirstState;
    /**
     * Passed last to every target, even though the caseIndex 0 constructor takes it first.
     */
    public final FarmStore farmStore;

    /**
     * Chosen by its leading FarmStore parameter and gives caseIndex 0, so invoke calls
     * horseWizardPage. It takes farmStore, store, the twenty-one states, calendar, then action.
     * Each parameter is assigned to the field of the same name, and invoke reorders them later.
     */
    public HorseWizardBuilder(FarmStore farmStore, nc.v_2 store, i2.e1_2 firstState, i2.e1_2 secondState, i2.e1_2 thirdState, i2.e1_2 fourthState, i2.e1_2 fifthState, i2.e1_2 sixthState, i2.e1_2 seventhState, i2.e1_2 eighthState, i2.e1_2 ninthState, i2.e1_2 tenthState, i2.e1_2 eleventhState, i2.e1_2 twelfthState, i2.e1_2 thirteenthState, i2.e1_2 fourteenthState, i2.e1_2 fifteenthState, i2.e1_2 sixteenthState, i2.e1_2 seventeenthState, i2.e1_2 eighteenthState, i2.e1_2 nineteenthState, i2.e1_2 twentiethState, i2.e1_2 twentyFirstState, c1_2 calendar, Function0 action) {
        this.caseIndex = 0;
        this.farmStore = farmStore;
        this.store = store;
        // All twenty-one states share one type, so swapping two of them at a call site still
        // compiles and silently changes which state each target receives.
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.fifthState = fifthState;
        this.sixthState = sixthState;
        this.seventhState = seventhState;
        this.eighthState = eighthState;
        this.ninthState = ninthState;
        this.tenthState = tenthState;
        this.eleventhState = eleventhState;
        this.twelfthState = twelfthState;
        this.thirteenthState = thirteenthState;
        this.fourteenthState = fourteenthState;
        this.fifteenthState = fifteenthState;
        this.sixteenthState = sixteenthState;
        this.seventeenthState = seventeenthState;
        this.eighteenthState = eighteenthState;
        this.nineteenthState = nineteenthState;
        this.twentiethState = twentiethState;
        this.twentyFirstState = twentyFirstState;
        this.calendar = calendar;
        this.action = action;
    }

    /**
     * Chosen by a leading i2.e1_2 state followed by the calendar, and gives caseIndex 2, so invoke
     * falls through to horseWizardSummary. Here action, store, the last two states and farmStore
     * come after nineteenthState.
     */
    public HorseWizardBuilder(i2.e1_2 firstState, c1_2 calendar, i2.e1_2 secondState, i2.e1_2 thirdState, i2.e1_2 fourthState, i2.e1_2 fifthState, i2.e1_2 sixthState, i2.e1_2 seventhState, i2.e1_2 eighthState, i2.e1_2 ninthState, i2.e1_2 tenthState, i2.e1_2 eleventhState, i2.e1_2 twelfthState, i2.e1_2 thirteenthState, i2.e1_2 fourteenthState, i2.e1_2 fifteenthState, i2.e1_2 sixteenthState, i2.e1_2 seventeenthState, i2.e1_2 eighteenthState, i2.e1_2 nineteenthState, Function0 action, nc.v_2 store, i2.e1_2 twentiethState, i2.e1_2 twentyFirstState, FarmStore farmStore) {
        this.caseIndex = 2;
        this.firstState = firstState;
        this.calendar = calendar;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.fifthState = fifthState;
        this.sixthState = sixthState;
        this.seventhState = seventhState;
        this.eighthState = eighthState;
        this.ninthState = ninthState;
        this.tenthState = tenthState;
        this.eleventhState = eleventhState;
        this.twelfthState = twelfthState;
        this.thirteenthState = thirteenthState;
        this.fourteenthState = fourteenthState;
        this.fifteenthState = fifteenthState;
        this.sixteenthState = sixteenthState;
        this.seventeenthState = seventeenthState;
        this.eighteenthState = eighteenthState;
        this.nineteenthState = nineteenthState;
        this.action = action;
        this.store = store;
        this.twentiethState = twentiethState;
        this.twentyFirstState = twentyFirstState;
        this.farmStore = farmStore;
    }

    /**
     * Chosen by a leading Function0 and gives caseIndex 1, which calls horseWizardStep. It is the
     * only constructor whose parameter order matches the argument order used in invoke, so a
     * caller can mirror the target signature directly.
     */
    public HorseWizardBuilder(Function0 action, nc.v_2 store, i2.e1_2 firstState, i2.e1_2 secondState, c1_2 calendar, i2.e1_2 thirdState, i2.e1_2 fourthState, i2.e1_2 fifthState, i2.e1_2 sixthState, i2.e1_2 seventhState, i2.e1_2 eighthState, i2.e1_2 ninthState, i2.e1_2 tenthState, i2.e1_2 eleventhState, i2.e1_2 twelfthState, i2.e1_2 thirteenthState, i2.e1_2 fourteenthState, i2.e1_2 fifteenthState, i2.e1_2 sixteenthState, i2.e1_2 seventeenthState, i2.e1_2 eighteenthState, i2.e1_2 nineteenthState, i2.e1_2 twentiethState, i2.e1_2 twentyFirstState, FarmStore farmStore) {
        this.caseIndex = 1;
        this.action = action;
        this.store = store;
        this.firstState = firstState;
        this.secondState = secondState;
        this.calendar = calendar;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.fifthState = fifthState;
        this.sixthState = sixthState;
        this.seventhState = seventhState;
        this.eighthState = eighthState;
        this.ninthState = ninthState;
        this.tenthState = tenthState;
        this.eleventhState = eleventhState;
        this.twelfthState = twelfthState;
        this.thirteenthState = thirteenthState;
        this.fourteenthState = fourteenthState;
        this.fifteenthState = fifteenthState;
        this.sixteenthState = sixteenthState;
        this.seventeenthState = seventeenthState;
        this.eighteenthState = eighteenthState;
        this.nineteenthState = nineteenthState;
        this.twentiethState = twentiethState;
        this.twentyFirstState = twentyFirstState;
        this.farmStore = farmStore;
    }

    @Override
    public Object invoke() {
        // Each case passes action, store, firstState, secondState, calendar, then thirdState
        // through twentyFirstState and farmStore, and only the target function differs. Adding a
        // field therefore means editing all three calls and all three constructors.
        switch (caseIndex) {
            case 0:
                return HorseWizardKt.horseWizardPage(action, store, firstState, secondState, calendar, thirdState, fourthState, fifthState, sixthState, seventhState, eighthState, ninthState, tenthState, eleventhState, twelfthState, thirteenthState, fourteenthState, fifteenthState, sixteenthState, seventeenthState, eighteenthState, nineteenthState, twentiethState, twentyFirstState, farmStore);
            case 1:
                return HorseWizardKt.horseWizardStep(action, store, firstState, secondState, calendar, thirdState, fourthState, fifthState, sixthState, seventhState, eighthState, ninthState, tenthState, eleventhState, twelfthState, thirteenthState, fourteenthState, fifteenthState, sixteenthState, seventeenthState, eighteenthState, nineteenthState, twentiethState, twentyFirstState, farmStore);
            default:
                return HorseWizardKt.horseWizardSummary(action, store, firstState, secondState, calendar, thirdState, fourthState, fifthState, sixthState, seventhState, eighthState, ninthState, tenthState, eleventhState, twelfthState, thirteenthState, fourteenthState, fifteenthState, sixteenthState, seventeenthState, eighteenthState, nineteenthState, twentiethState, twentyFirstState, farmStore);
        }
    }
}
