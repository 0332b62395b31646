/*
 * Stores three untyped values and a kind. On a three-argument call it casts those values to
 * whatever the selected card or row function expects, then appends the caller's scope, Composer
 * and Integer. Seventeen functions across many screens share this one class, so the meaning of
 * first, second and third changes with each kind. Four constructors fill the fields in different
 * orders, and each case reads them in its own order. When adding a kind, check that the
 * constructor the caller uses matches the casts in that case.
 */
package no.dranefen.stallen.ui;

import text.TextMeasurer;

import functions.TernaryFunction;
import no.dranefen.stallen.FarmStore;

/*
 * Shared lambda class: kind selects which body invoke runs.
 */
public final class MultiScreenDispatch implements TernaryFunction {
    public final int kind;
    /**
     * first, second and third are only slot names. Case 3, for example, reads second as a Meal,
     * third as a String and first as a ComposeState, so the field names do not follow the target's
     * argument order.
     */
    public final Object first;
    public final Object third;
    public final Object second;

    /**
     * The Context goes into third, not second. Cases 0 and the default read it from there, and the
     * two remaining values go into first and second as given.
     */
    public MultiScreenDispatch(int kind, android.content.Context context, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.third = context;
        this.second = second;
    }

    /**
     * Always kind 14. The store goes into second, the state into first and the code into third,
     * which are exactly the slots codeEntryCard reads.
     */
    public MultiScreenDispatch(FarmStore store, runtime.ComposeState step, String code) {
        this.kind = 14;
        this.second = store;
        this.first = step;
        this.third = code;
    }

    /**
     * Plain positional form: the first three arguments become first, second and third in that
     * order.
     */
    public MultiScreenDispatch(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Java picks this overload when the third argument's static type is ComposeState. It rotates
     * the values: for new MultiScreenDispatch(meal, text, state, 3), first becomes state, second
     * becomes meal and third becomes text, matching case 3. Cases 5 and 15 likewise read the state
     * from first. If a state reaches the Object-typed constructor instead, it stays in third and
     * those casts fail.
     */
    public MultiScreenDispatch(Object first, Object second, runtime.ComposeState third, int kind) {
        this.kind = kind;
        this.second = first;
        this.third = second;
        this.first = third;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // Every case casts its stored fields when invoke runs. A mismatched layout, such as
        // building a kind-3 instance through the positional constructor, throws ClassCastException
        // when the card is composed, not when the instance is built.
        switch (kind) {
            case 0:
                return AdminPagesKt.adminPageCard(
                        (runtime.ComposeState) this.first,
                        (android.content.Context) this.third,
                        (runtime.ComposeState) this.second,
                        (layout.CardScope) p1, (runtime.Composer) p2, (Integer) p3);
            case 1:
                return AdminScreenKt.adminHeaderRow(
                        (functions.BiFunction) this.first,
                        (String) this.second,
                        (String) this.third,
                        (layout.LayoutScope) p1, (runtime.Composer) p2, (Integer) p3);
            case 2:
                return AlarmBannerKt.alarmListCard(
                        (java.util.List) this.first,
                        (functions.ComposableFunction2) this.second,
                        (functions.UnaryFunction) this.third,
                        (layout.CardScope) p1, (runtime.Composer) p2, (Integer) p3);
            case 3:
                return CalendarScreenKt.mealCard(
                        (no.dranefen.stallen.Meal) this.second,
                        (String) this.third,
                        (runtime.ComposeState) this.first,
                        (layout.CardScope) p1, (runtime.Composer) p2, (Integer) p3);
            case 4:
                return DutiesScreenKt.dutyListCard(
                        (java.util.List) this.first,
                        (no.dranefen.stallen.FarmStore) this.second,
                        (functions.ComposableFunction2) this.third,
                        (layout.CardScope) p1, (runtime.Composer) p2, (Integer) p3);
            case 5:
                return EquipeViewKt.equipeCard(
                        (no.dranefen.stallen.FarmStore) this.second,
                        (coroutines.CoroutineScope) this.third,
                        (runtime.ComposeState) this.first,
                        (layout.CardScope) p1, (runtime.Composer) p2, (Integer) p3);
            case 6:
                return EventViewsKt.eventListCard(
                        (java.util.List) this.first,
                        (no.dranefen.stallen.FarmStore) this.second,
                        (functions.UnaryFunction) this.third,
                        (layout.CardScope) p1, (runtime.Composer) p2, (Integer) p3);
            case 7:
                return HesterScreenKt.horseListCard(
                        (String) this.first,
                        (java.util.List) this.second,
                        (java.text.SimpleDateFormat) this.third,
                        (layout.CardScope) p1, (runtime.Composer) p2, (Integer) p3);
            case 8:
                return HesterScreenKt.horseBookingsCard(
                        (java.util.ArrayList) this.first,
                        (no.dranefen.stallen.FarmStore) this.second,
                        (java.text.SimpleDateFormat) this.third,
                        (layout.CardScope) p1, (runtime.Composer) p2, (Integer) p3);
            case 9:
                return HomeScreenKt.weatherCard(
                        (no.dranefen.stallen.WeatherNow) this.first,
                        (no.dranefen.stallen.FarmInfo) this.second,
                        (no.dranefen.stallen.FarmStore) this.third,
                        (layout.CardScope) p1, (runtime.Composer) p2, (Integer) p3);
            case 10:
                return HomeScreenKt.greetingRow(
                        (String) this.first,
                        (String) this.second,
                        (TextMeasurer) this.third,
                        (layout.LayoutScope) p1, (runtime.Composer) p2, (Integer) p3);
            case 11:
                return MinHestScreenKt.horseInfoCard(
                        (String) this.first,
                        (String) this.second,
                        (String) this.third,
                        (layout.CardScope) p1, (runtime.Composer) p2, (Integer) p3);
            case 12:
                return NotificationSettingsKt.notificationTopicCard(
                        (no.dranefen.stallen.FarmStore) this.first,
                        (String) this.second,
                        (no.dranefen.stallen.FarmUser) this.third,
                        (layout.CardScope) p1, (runtime.Composer) p2, (Integer) p3);
            case 13:
                return NotificationSettingsKt.farmNotificationCard(
                        (no.dranefen.stallen.FarmStore) this.first,
                        (no.dranefen.stallen.FarmInfo) this.second,
                        (no.dranefen.stallen.FarmUser) this.third,
                        (layout.CardScope) p1, (runtime.Composer) p2, (Integer) p3);
            case 14:
                return OnboardingKt.codeEntryCard(
                        (no.dranefen.stallen.FarmStore) this.second,
                        (runtime.ComposeState) this.first,
                        (String) this.third,
                        (layout.CardScope) p1, (runtime.Composer) p2, (Integer) p3);
            case 15:
                return RideViewsKt.rideEntryCard(
                        (String) this.second,
                        (coroutines.CoroutineScope) this.third,
                        (runtime.ComposeState) this.first,
                        (layout.CardScope) p1, (runtime.Composer) p2, (Integer) p3);
            // Kind 16 and any unlisted value run sheetListCard, which reads first as an ArrayList,
            // second as a List and third as a Context.
            default:
                return SheetsKt.sheetListCard(
                        (java.util.ArrayList) this.first,
                        (android.content.Context) this.third,
                        (java.util.List) this.second,
                        (layout.CardScope) p1, (runtime.Composer) p2, (Integer) p3);
        }
    }
}
