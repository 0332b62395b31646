/*
 * Runs the admin overlay's navigation. AdminScreen keeps the open page in a MutableState, and a
 * when draws the matching page composable, each given one back action. AdminMenu is the NONE page
 * and lists the pages in four cards; its rows set that state, most of them through
 * AdminScreenThunk with a number and the state, and a few directly. The open* functions each set
 * one page and return Unit as Any, like the switches in the other admin files.
 */
package no.dranefen.stallen.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.util.ParkIcon
import icons.SecondaryIcon
import androidx.compose.ui.unit.sp
import no.dranefen.stallen.Eyebrow
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.PaperCard
import no.dranefen.stallen.R
import no.dranefen.stallen.Spec

// ── Icon slots ────────────────────────────────────────────────────────────────

@Composable private fun trailingIcon() { Icon(imageVector = ParkIcon.park(), contentDescription = null,
    modifier = Modifier.size(14.dp), tint = Spec.cream.copy(alpha = 0.7f)) }
/**
 * Same size and tint as trailingIcon, with the secondary vector; used by the module and register
 * rows.
 */
@Composable private fun secondaryIcon() { Icon(imageVector = SecondaryIcon.secondary(), contentDescription = null,
    modifier = Modifier.size(14.dp), tint = Spec.cream.copy(alpha = 0.7f)) }
/**
 * The horse is a drawable resource, so it is drawn with Image and tinted through a ColorFilter to
 * match the vector icons; used by the Folk rows.
 */
@Composable private fun horseIcon() { Image(painter = painterResource(R.drawable.ic_horse), contentDescription = null,
    modifier = Modifier.size(14.dp),
    colorFilter = ColorFilter.tint(Spec.cream.copy(alpha = 0.7f))) }

// ── The admin menu ────────────────────────────────────────────────────────────

/**
 * The admin overlay: the menu of pages, or [page] straight away when a deep link named one
 * ("admin:people" and the like). Back from a page opened from the menu returns to the menu; back
 * from a page opened directly, or from the menu, closes the overlay.
 */
@Composable
fun AdminScreen(store: FarmStore, page: AdminPage?, onClose: () -> Unit) {
    // The state is keyed on page, so a new deep link replaces whatever page was showing; a null
    // page starts at the menu.
    val current = remember(page) { mutableStateOf(page ?: AdminPage.NONE) }
    // back closes the overlay when the showing page is the one the deep link named, and otherwise
    // returns to the menu. Opened with PEOPLE, back from People closes the overlay; opened with
    // null and People chosen from the menu, back shows the menu.
    val back: () -> Unit = { if (page != null && current.value == page) onClose() else adminPageSwitch(current) }
    when (current.value) {
        // The menu's own back closes the overlay.
        AdminPage.NONE -> AdminMenu(store, current, onClose)
        AdminPage.FARM -> FarmSettingsAdmin(store, back)
        AdminPage.LOGO -> LogoAdmin(store, back)
        AdminPage.PEOPLE -> PeopleAdmin(store, back)
        AdminPage.MEALS -> MealsAdmin(store, back)
        AdminPage.FEEDITEMS -> FeedItemsAdmin(store, back)
        AdminPage.AREAS -> AreasAdmin(store, back)
        AdminPage.PADDOCKS -> PaddocksAdmin(store, back)
        AdminPage.SECTIONS -> SectionsAdmin(store, back)
        // MODULES and MUCK share one page with the module switches.
        AdminPage.MODULES, AdminPage.MUCK -> AdminShell("Moduler", back, store) { FeatureSwitchesCard(store) }
        AdminPage.RELEASE -> ReleaseAdmin(store, back)
        AdminPage.LEDGER -> LedgerAdmin(store, back)
        AdminPage.SUBSCRIPTION -> SubscriptionAdmin(store, back)
        AdminPage.BIOSECURITY -> BiosecurityAdmin(store, back)
        AdminPage.STOCK -> StockScreen(store, back)
        AdminPage.JOURNAL -> JournalAdmin(store, back)
        AdminPage.CONTROL -> InternalControlAdmin(store, back)
        AdminPage.FLIS -> FlisAdmin(store, back)
        AdminPage.CAREITEMS -> CareItemsAdmin(store, back)
        AdminPage.CHANNELS -> ChannelsAdmin(store, back)
        AdminPage.SLODD -> SloddAdmin(store, back)
        AdminPage.BOOKING -> BookingAdmin(store, back)
        // Standing duties and posts open their own editors (Kalender's Turnus, the inbox's new post).
        AdminPage.STANDING -> {
            // BackHandler routes the system back here through the same back action.
            BackHandler(onBack = back)
            DutiesScreen(store, DutyTab.TURNUS, back)
        }
        AdminPage.POSTS -> {
            // Posts draws the menu and puts the post composer, given null, over it.
            AdminMenu(store, current, onClose)
            PostComposer(store, null, back)
        }
        // The rules page has no editor in the app.
        else -> AdminMenu(store, current, onClose)
    }
}

@Composable
private fun AdminMenu(store: FarmStore, current: MutableState<AdminPage>, onClose: () -> Unit) {
    AdminShell("Administrasjon", onClose, store, subtitle = "Stallen, folka, modulene og registrene.") {
        Eyebrow("Gården")
        PaperCard(padding = 4.dp) {
            // These rows get their action from AdminScreenThunk, given a number and current;
            // Booking, the journal and internal control set current directly.
            AdminMenuRow("Gården", AdminScreenThunk(28, current) as () -> Unit) { trailingIcon() }
            AdminMenuRow("Fôringer og runder", AdminScreenThunk(14, current) as () -> Unit) { trailingIcon() }
            AdminMenuRow("Fôrslag", AdminScreenThunk(15, current) as () -> Unit) { trailingIcon() }
            AdminMenuRow("Baner og rom", AdminScreenThunk(9, current) as () -> Unit) { trailingIcon() }
            AdminMenuRow("Hager", AdminScreenThunk(22, current) as () -> Unit) { trailingIcon() }
            AdminMenuRow("Avdelinger", AdminScreenThunk(13, current) as () -> Unit) { trailingIcon() }
            AdminMenuRow("Stell", AdminScreenThunk(12, current) as () -> Unit) { trailingIcon() }
            AdminMenuRow("Slodd", AdminScreenThunk(27, current) as () -> Unit) { trailingIcon() }
        }
        Eyebrow("Folk")
        PaperCard(padding = 4.dp) {
            AdminMenuRow("Folk og hester", AdminScreenThunk(21, current) as () -> Unit) { horseIcon() }
            AdminMenuRow("Faste vakter", AdminScreenThunk(25, current) as () -> Unit) { horseIcon() }
            AdminMenuRow("Oppslag", AdminScreenThunk(26, current) as () -> Unit) { horseIcon() }
            AdminMenuRow("Kanaler", AdminScreenThunk(16, current) as () -> Unit) { horseIcon() }
        }
        Eyebrow("Moduler")
        PaperCard(padding = 4.dp) {
            AdminMenuRow("Moduler", AdminScreenThunk(23, current) as () -> Unit) { secondaryIcon() }
            AdminMenuRow("Morgenslipp", AdminScreenThunk(19, current) as () -> Unit) { secondaryIcon() }
            AdminMenuRow("Vaktregnskap", AdminScreenThunk(20, current) as () -> Unit) { secondaryIcon() }
            AdminMenuRow("Fôrlager", AdminScreenThunk(10, current) as () -> Unit) { secondaryIcon() }
            AdminMenuRow("Flis", AdminScreenThunk(11, current) as () -> Unit) { secondaryIcon() }
            AdminMenuRow("Booking", { current.value = AdminPage.BOOKING }) { secondaryIcon() }
            AdminMenuRow("Abonnement", AdminScreenThunk(24, current) as () -> Unit) { secondaryIcon() }
        }
        Eyebrow("Registre")
        PaperCard(padding = 4.dp) {
            AdminMenuRow("Dyreholdsjournal", { onJournalToggle(current) }) { secondaryIcon() }
            AdminMenuRow("Internkontroll", { internalControlToggle(current) }) { secondaryIcon() }
            AdminMenuRow("Smittevern", AdminScreenThunk(17, current) as () -> Unit) { secondaryIcon() }
        }
    }
}

/** One row of the admin menu: a tinted slot icon on a dark chip, then the page's name. */
@Composable
private fun AdminMenuRow(label: String, onClick: () -> Unit, icon: @Composable () -> Unit) {
    // The whole row is clickable, and the padding comes after clickable, so the padded area is
    // part of the tap target.
    Row(
        Modifier.fillMaxWidth().clickable { onClick() }.padding(horizontal = 12.dp, vertical = 13.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A 26 dp forest-coloured chip with 8 dp corners centres the slot icon.
        Row(
            Modifier.size(26.dp).clip(RoundedCornerShape(8.dp)).background(Spec.forest),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) { icon() }
        Spacer(Modifier.width(12.dp))
        // The label takes the rest of the row.
        Text(label, color = Spec.ink, fontSize = 16.sp, modifier = Modifier.weight(1f))
    }
}

// Page switches of the menu, called through AdminScreenThunk by kind; each returns Unit for the
// Java caller.

fun openAreas(state: MutableState<AdminPage>): Any { state.value = AdminPage.AREAS; return Unit }
fun openStock(state: MutableState<AdminPage>): Any { state.value = AdminPage.STOCK; return Unit }
fun openFlis(state: MutableState<AdminPage>): Any { state.value = AdminPage.FLIS; return Unit }
fun openCareItems(state: MutableState<AdminPage>): Any { state.value = AdminPage.CAREITEMS; return Unit }
fun openSections(state: MutableState<AdminPage>): Any { state.value = AdminPage.SECTIONS; return Unit }
fun openMeals(state: MutableState<AdminPage>): Any { state.value = AdminPage.MEALS; return Unit }
fun openFeedItems(state: MutableState<AdminPage>): Any { state.value = AdminPage.FEEDITEMS; return Unit }
fun openChannels(state: MutableState<AdminPage>): Any { state.value = AdminPage.CHANNELS; return Unit }
fun openBiosecurity(state: MutableState<AdminPage>): Any { state.value = AdminPage.BIOSECURITY; return Unit }
fun openRelease(state: MutableState<AdminPage>): Any { state.value = AdminPage.RELEASE; return Unit }
fun openLedger(state: MutableState<AdminPage>): Any { state.value = AdminPage.LEDGER; return Unit }
fun openPeople(state: MutableState<AdminPage>): Any { state.value = AdminPage.PEOPLE; return Unit }
fun openPaddocks(state: MutableState<AdminPage>): Any { state.value = AdminPage.PADDOCKS; return Unit }
fun openModules(state: MutableState<AdminPage>): Any { state.value = AdminPage.MODULES; return Unit }
fun openSubscription(state: MutableState<AdminPage>): Any { state.value = AdminPage.SUBSCRIPTION; return Unit }
fun openStanding(state: MutableState<AdminPage>): Any { state.value = AdminPage.STANDING; return Unit }
fun openPosts(state: MutableState<AdminPage>): Any { state.value = AdminPage.POSTS; return Unit }
fun openSlodd(state: MutableState<AdminPage>): Any { state.value = AdminPage.SLODD; return Unit }
fun openFarmSettings(state: MutableState<AdminPage>): Any { state.value = AdminPage.FARM; return Unit }
fun openFarm(state: MutableState<AdminPage>): Any { state.value = AdminPage.FARM; return Unit }

/** Closes a confirmation that is showing. */
fun dismissConfirm(state: MutableState<Boolean>): Any { state.value = false; return Unit }
