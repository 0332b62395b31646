/*
 * Passes one captured e1_2 to one of thirty SheetsKt functions on a no-argument invoke, with kind
 * deciding which. Most targets are settings sheet entries; a few are profile card, about, pin and
 * horse card handlers.
 */
package no.dranefen.stallen.ui;

import i2.e1_2;

import cc.a_2;

public final class ScreenThunkDispatcher implements a_2 {
    public final int kind;

    /**
     * Never read in this class except to pass it as the only argument to whichever target runs.
     */
    public final e1_2 state;

    /**
     * Constructor order is kind, then state.
     */
    public ScreenThunkDispatcher(int kind, e1_2 state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Every target lives in SheetsKt, so kind alone tells them apart. Numbers are positional:
        // settingsSheetNav takes 29 and every value outside 0 to 28. Shifting a case changes the
        // action that every existing caller gets.
        switch(this.kind) {
            case 0:
                return SheetsKt.settingsSheetEntry(this.state);
            case 1:
                return SheetsKt.settingsSheetItem49(this.state);
            case 2:
                return SheetsKt.profileCardAction21(this.state);
            case 3:
                return SheetsKt.profileCardItem1(this.state);
            case 4:
                return SheetsKt.aboutSheetCallback(this.state);
            case 5:
                return SheetsKt.settingsSheetItem41(this.state);
            case 6:
               return SheetsKt.settingsSheetSelect(this.state);
            case 7:
                return SheetsKt.settingsSheetClick(this.state);
            case 8:
               return SheetsKt.settingsSheetItem10(this.state);
            case 9:
                return SheetsKt.settingsSheetItem14(this.state);
            case 10:
               return SheetsKt.settingsSheetItem16(this.state);
            case 11:
                return SheetsKt.settingsSheetItem21(this.state);
            case 12:
                return SheetsKt.settingsSheetItem24(this.state);
            case 13:
                return SheetsKt.settingsSheetOption(this.state);
            case 14:
                return SheetsKt.settingsSheetAction2(this.state);
            case 15:
               return SheetsKt.settingsSheetItem5(this.state);
            case 16:
               return SheetsKt.settingsSheetLink(this.state);
            case 17:
                return SheetsKt.settingsSheetItem9(this.state);
            case 18:
               return SheetsKt.pinSheetItem3(this.state);
            case 19:
              return SheetsKt.settingsSheetSection(this.state);
            case 20:
                return SheetsKt.settingsSheetItem50(this.state);
            case 21:
               return SheetsKt.settingsSheetToggle(this.state);
            case 22:
               return SheetsKt.settingsSheetItem52(this.state);
            case 23:
              return SheetsKt.settingsSheetAction(this.state);
            case 24:
              return SheetsKt.myHorsesCardItem5(this.state);
            case 25:
              return SheetsKt.settingsSheetItem54(this.state);
            case 26:
               return SheetsKt.settingsSheetItem61(this.state);
            case 27:
               return SheetsKt.settingsSheetClear(this.state);
            case 28:
                return SheetsKt.settingsSheetItem40(this.state);
            default:
               return SheetsKt.settingsSheetNav(this.state);
        }
    }
}
