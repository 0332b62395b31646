/*
 * Stores two i2.e1_2 values and a variant number. On the no-argument invoke it passes both values,
 * in the same order, to one of 22 static methods in AdminPagesKt, DutyFormsKt, EventViewsKt,
 * HorseCalendarKt, PostsKt or StockScreenKt. The variant is fixed at construction, so an instance
 * calls the same target every time and returns what that target returns.
 */
package no.dranefen.stallen.ui;

public final class BinaryCallThunk implements cc.a_2 {
    public final int variant;
    /**
     * first is always passed as the target's first argument and second as its second, so swapping
     * them at construction swaps them in every call.
     */
    public final i2.e1_2 first;
    public final i2.e1_2 second;

    /**
     * The variant comes last here. For example, new BinaryCallThunk(a, b, 12) calls
     * StockScreenKt.onEditItemClick(a, b).
     */
    public BinaryCallThunk(i2.e1_2 first, i2.e1_2 second, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return AdminPagesKt.onOpenUserDialog(this.first, this.second);
            case 1:
                return AdminPagesKt.onCloseUserDialog(this.first, this.second);
            case 2:
                return AdminPagesKt.onConfirmRemoval(this.first, this.second);
            case 3:
                return AdminPagesKt.onCancelRemoval(this.first, this.second);
            case 4:
                return AdminPagesKt.onOpenInvite(this.first, this.second);
            case 5:
                return AdminPagesKt.onCloseInvite(this.first, this.second);
            case 6:
                return DutyFormsKt.onOpenDatePicker(this.first, this.second);
            case 7:
                return DutyFormsKt.onCloseDatePicker(this.first, this.second);
            case 8:
                return EventViewsKt.onToggleDetails(this.first, this.second);
            case 9:
                return HorseCalendarKt.onSelectDay(this.first, this.second);
            case 10:
                return PostsKt.onDismissPostDialog(this.first, this.second);
            case 11:
                return StockScreenKt.onAddItemClick(this.first, this.second);
            case 12:
                return StockScreenKt.onEditItemClick(this.first, this.second);
            case 13:
                return StockScreenKt.onDeleteItemClick(this.first, this.second);
            case 14:
                return StockScreenKt.onDismissAddDialog(this.first, this.second);
            case 15:
                return StockScreenKt.onDismissEditDialog(this.first, this.second);
            case 16:
                return StockScreenKt.onDismissDeleteDialog(this.first, this.second);
            case 17:
                return StockScreenKt.onIncreaseAmount(this.first, this.second);
            case 18:
                return StockScreenKt.onDecreaseAmount(this.first, this.second);
            case 19:
                return StockScreenKt.onOpenHistory(this.first, this.second);
            case 20:
                return StockScreenKt.onCloseHistory(this.first, this.second);
            // Variant 21 and every value outside 0 to 20, such as -1 or 99, reach onResetFilter
            // instead of throwing.
            default:
                return StockScreenKt.onResetFilter(this.first, this.second);
        }
    }
}
