/*
 * Builds the horse owner's cards for the home screen and the subscription sheet, all driven by
 * FarmStore.state and its owner status. ImportHorseCard lists horses that can still be copied in
 * and runs the store's import on a coroutine, keeping its buttons disabled while an import is
 * running. OwnerPlanCard chooses between an urgent banner and a compact status row from the
 * owner's access flags, and both open OwnerPlanSheet. That sheet explains the plan, lets the owner
 * pick monthly or yearly, and calls changePlan or adminLink; the returned pair of link and error
 * is finished by go, which opens the link through openUrl. OwnerPostsCard and TipStableCard show
 * recent posts and a share tip that can be snoozed, and ownerDay and ownerDays format the dates
 * and day counts used in the texts.
 */
package no.dranefen.stallen.ui

import android.content.Context
import android.content.Intent

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.HourglassEmpty
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.net.toUri

import java.text.SimpleDateFormat

import kotlinx.coroutines.launch

import no.dranefen.stallen.Display
import no.dranefen.stallen.Eyebrow
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.ImportableHorse
import no.dranefen.stallen.NB
import no.dranefen.stallen.OSLO
import no.dranefen.stallen.OwnerStatus
import no.dranefen.stallen.PaperCard
import no.dranefen.stallen.Post
import no.dranefen.stallen.Spec
import no.dranefen.stallen.StallenButton
import no.dranefen.stallen.paperGrain


/**
 * Lists only horses whose already field is 0, and renders nothing, not even its trailing spacer,
 * when none are left. selectedId does two jobs: it picks the row that shows a spinner, and while
 * it is non-null it disables every HENT button in the card, so only one import can run at a time.
 */
@Composable
internal fun ImportHorseCard(store: FarmStore) {
    val importable = store.importableHorses
        .filter { it.already == 0 }
    if (importable.isEmpty()) return

    // The scope is tied to this composition, so an import still running is cancelled if the card
    // leaves the screen.
    val scope = rememberCoroutineScope()
    // A null value means no import is running. A horse_id means that horse's import has started.
    var selectedId by remember { mutableStateOf<Int?>(null) }
    var error by remember { mutableStateOf<String?>(null) }

    // selectedId is set and the old error cleared before the coroutine starts, so the buttons are
    // disabled on the same frame as the tap. The suspend call then runs on the scope. Only the
    // failure path clears selectedId again, which re-enables the buttons for a retry. After a
    // success selectedId keeps its value.
    fun importHorse(horse: ImportableHorse) {
        Haptic.press()
        selectedId = horse.horse_id
        error = null
        scope.launch {
            // importHorseToStable reports success as a Boolean. false sets the message and frees
            // the buttons, and true changes nothing here.
            if (!store.importHorseToStable(horse.horse_id)) {
                error = "Klarte ikke å hente hesten. Prøv igjen."
                selectedId = null
            }
        }
    }

    PaperCard {
        Eyebrow("Ta hesten med deg")
        Spacer(Modifier.height(10.dp))
        // The headline depends on the count. With exactly one horse it names that horse, and with
        // two or more it uses a plural phrase.
        Text(
            if (importable.size == 1) "Hent ${importable[0].horse_name} fra stallen"
            else "Hent hestene dine fra stallen",
            fontFamily = Display,
            fontSize = 21.sp,
            fontWeight = FontWeight.Bold,
            color = Spec.ink,
            style = Balanced,
        )
        Spacer(Modifier.height(10.dp))
        Text(
            "Helsekortet, journalen, treningen og papirene kopieres hit og er dine om du flytter ut. Ingenting endres i stallen.",
            color = Spec.ink.copy(alpha = 0.7f),
            fontSize = 15.sp,
            lineHeight = 21.sp,
            style = Balanced,
        )
        Spacer(Modifier.height(6.dp))
        // Spacing and a 1 dp divider go before every row except the first, so n rows get n−1
        // dividers.
        importable.forEachIndexed { index, horse ->
            if (index > 0) {
                Spacer(Modifier.height(6.dp))
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(Spec.line),
                )
                Spacer(Modifier.height(6.dp))
            }
            Row(
                Modifier
                    .fillMaxWidth()
                    .heightIn(min = 52.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                    Text(
                        horse.horse_name,
                        fontFamily = Display,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        color = Spec.ink,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Text(
                        horse.farm_name,
                        fontSize = 14.sp,
                        color = Spec.ink.copy(alpha = 0.6f),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // The whole rounded box is the tap target, with a minimum width of 84 dp and a
                // height of 44 dp. clickable is turned off for every row while any import runs.
                // The semantics description names both horse and farm, so two horses with the same
                // name can still be told apart.
                Box(
                    Modifier
                        .widthIn(min = 84.dp)
                        .height(44.dp)
                        .clip(RoundedCornerShape(9.dp))
                        .background(Spec.brandGreen)
                        .clickable(
                            enabled = selectedId == null,
                            onClick = { importHorse(horse) },
                        )
                        .padding(horizontal = 14.dp)
                        .semantics { contentDescription = "Hent ${horse.horse_name} fra ${horse.farm_name}" },
                    contentAlignment = Alignment.Center,
                ) {
                    // Only the row whose horse_id matches selectedId swaps its label for the
                    // spinner. The other rows keep their label and are simply disabled.
                    if (selectedId == horse.horse_id) {
                        CircularProgressIndicator(
                            Modifier.size(18.dp),
                            color = Spec.cream,
                            strokeWidth = 2.dp,
                        )
                    } else {
                        Text(
                            "HENT",
                            fontSize = 13.5.sp,
                            fontWeight = FontWeight.Bold,
                            letterSpacing = 1.4.sp,
                            color = Spec.cream,
                        )
                    }
                }
            }
        }
        // One shared error line sits under all the rows. It stays until the next tap clears it.
        error?.let {
            Spacer(Modifier.height(6.dp))
            Text(
                it,
                color = Spec.alarm,
                fontSize = 14.sp,
            )
        }
    }
    // The spacer sits outside the card, so the gap after it exists only when the card itself is
    // shown.
    Spacer(Modifier.height(12.dp))
}

/**
 * Maps status.access to an eyebrow, a tint, a headline and a blurb, then draws them in one card.
 * The keys "stable", "paid", "grace" and "trial" have their own texts. Any other access value,
 * including an unexpected one, falls to the read-only texts with the alarm tint.
 */
@Composable
private fun OwnerHero(status: OwnerStatus) {
    // A missing days_left counts as 0, so trial and grace then show their last-day headline
    // instead of a count.
    val until = status.days_left ?: 0

    // The local type only bundles the four values that the when below picks, so each branch
    // returns them together.
    data class H(
        val eyebrow: String,
        val tint: Color,
        val headline: String,
        val blurb: String,
    )

    val hero = when (status.access) {
        "stable" -> H(
            "Gratis", Spec.forest, "Stallen din bruker appen",
            "Så lenge stallen din bruker appen, er den gratis for deg. Forlater du stallen, er det gratis i 14 dager til.",
        )
        "paid" -> when {
            // Paid while in a stable is split by source. "stripe" gets the text about the card
            // charge being paused, and any other source gets the text about cancelling in the
            // store.
            status.in_stable == true -> H(
                "Gratis nå", Spec.forest, "Stallen din bruker appen",
                if (status.source == "stripe")
                    "Da er Stallen gratis for deg. Trekket på kortet ditt står på pause så lenge du er med i stallen."
                else
                    "Da er Stallen gratis for deg. Abonnementet i App Store løper likevel til du sier det opp der.",
            )
            else -> H(
                "Abonnementet er aktivt", Spec.forest,
                status.until?.let { "Fornyes ${ownerDay(it)}" } ?: "Takk for at du bruker Stallen",
                "Hestene, helsekortet, journalen og treningen — alt er ditt.",
            )
        }
        "grace" -> H(
            "Gratis en stund til", Spec.tan,
            if (until == 0) "Siste gratisdag i dag" else "${ownerDays(until)} gratis igjen",
            "Stallen din bruker ikke appen lenger. Fra ${ownerDay(status.until)} koster det ${status.monthly} kr i måneden.",
        )
        "trial" -> H(
            "Prøvetid", Spec.tan,
            if (until == 0) "Siste dag av prøvetiden" else "${ownerDays(until)} gratis igjen",
            "Prøvetiden varer til ${ownerDay(status.until)}. Deretter ${status.monthly} kr i måneden — eller gratis, så lenge stallen din bruker appen.",
        )
        else -> H(
            "Lesemodus", Spec.alarm,
            "Alt er der — men ingenting nytt kan legges inn",
            "Hestene, helsekortet og historikken står som før. Fortsett med et abonnement, eller bli med i en stall som bruker appen — da er det gratis.",
        )
    }

    // The eyebrow is upper-cased at draw time, so the texts above keep normal case.
    PaperCard(radius = 20.dp) {
        Text(
            hero.eyebrow.uppercase(),
            color = hero.tint,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 1.3.sp,
        )
        Spacer(Modifier.height(10.dp))
        Text(
            hero.headline,
            fontFamily = Display,
            fontSize = 27.sp,
            fontWeight = FontWeight.Bold,
            color = Spec.ink,
            lineHeight = 32.sp,
            style = Balanced,
        )
        Spacer(Modifier.height(10.dp))
        Text(
            hero.blurb,
            color = Spec.ink.copy(alpha = 0.65f),
            fontSize = 15.5.sp,
            lineHeight = 21.sp,
            style = Balanced,
        )
    }
}

/**
 * The icon is decorative (no content description) and tinted forest. Top alignment keeps it level
 * with the first line when the text wraps.
 */
@Composable
private fun OwnerLine(icon: ImageVector, text: String) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(bottom = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(11.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The 11 dp gap and 20 dp icon match the other lines in the sheet's explanation card.
        Icon(icon, null, Modifier.size(20.dp), tint = Spec.forest)
        Text(
            text,
            color = Spec.ink.copy(alpha = 0.8f),
            fontSize = 15.sp,
            lineHeight = 20.sp,
            style = Balanced,
        )
    }
}

/**
 * Returns nothing when state or owner is missing. Otherwise it draws at most one of two layouts,
 * and either one opens the sheet on tap. The sheet is placed ahead of the card, so it still closes
 * through onClose while the card recomposes. A paid owner outside a stable gets no card at all.
 */
@Composable
fun OwnerPlanCard(store: FarmStore) {
    val owner = store.state?.owner ?: return
    // Local to this card. Closing the sheet only resets this flag.
    var sheetOpen by remember { mutableStateOf(false) }

    if (sheetOpen) {
        OwnerPlanSheet(store, onClose = { sheetOpen = false })
    }

    // Two defaults are in play. The texts use 0 for a missing days_left, while the urgency test
    // uses 99, so a trial or grace without a count is never urgent by days. For example, days_left
    // 7 is urgent and days_left 8 takes the compact row.
    val daysLeft = owner.days_left ?: 0
    // Fremhevet kort når appen er låst, eller når prøvetiden/fristen har sju dager eller mindre igjen.
    val urgent = owner.isLocked ||
        ((owner.isTrial || owner.isGrace) && (owner.days_left ?: 99) <= 7)

    // Locked always takes the banner, whatever days_left says.
    if (urgent) {
        // Example: a trial with daysLeft 1 gives "1 dag gratis igjen", and a trial with 0 gives
        // the last-day-of-trial title. A locked owner gets the price title instead of a count.
        val title = if (owner.isLocked) "Fortsett for ${owner.monthly} kr i måneden"
        else if (daysLeft == 0) (if (owner.isTrial) "Siste dag av prøvetiden" else "Siste gratisdag i dag")
        else "${ownerDays(daysLeft)} gratis igjen"
        // Only three cases can reach this branch: locked, grace, or a trial with 7 days or fewer.
        // So the last else is the trial text.
        val body = if (owner.isLocked)
            "Hestene, helsekortet og historikken er der. For å legge inn noe nytt trengs et abonnement — eller at stallen din bruker appen."
        else if (owner.isGrace)
            "Stallen din bruker ikke appen lenger. Deretter ${owner.monthly} kr i måneden — gratis igjen når stallen din bruker appen."
        else
            "Deretter ${owner.monthly} kr i måneden — gratis så lenge stallen din bruker appen."

        // The whole column is one tap target that opens the sheet. The background is alarm for
        // locked and brand green otherwise, and the grain is drawn over it with the same 14 dp
        // radius.
        Column(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(14.dp))
                .background(if (owner.isLocked) Spec.alarm else Spec.brandGreen)
                .paperGrain(14.dp, 0.14f, true)
                .clickable { Haptic.tick(); sheetOpen = true }
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Here the final else can only be a trial, because urgency requires locked, trial or
            // grace.
            Text(
                if (owner.isLocked) "LESEMODUS" else if (owner.isGrace) "GRATIS EN STUND TIL" else "PRØVETID",
                color = Spec.cream.copy(alpha = 0.7f),
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 1.4.sp,
            )
            Text(
                title,
                fontFamily = Display,
                fontSize = 23.sp,
                fontWeight = FontWeight.Bold,
                color = Spec.cream,
                style = Balanced,
            )
            Text(
                body,
                color = Spec.cream.copy(alpha = 0.85f),
                fontSize = 15.sp,
                lineHeight = 21.sp,
                style = Balanced,
            )
            // The row looks like a button but has no click handler of its own. Taps fall through
            // to the enclosing column.
            Row(
                Modifier
                    .fillMaxWidth()
                    .height(46.dp)
                    .clip(RoundedCornerShape(9.dp))
                    .background(Spec.cream),
                horizontalArrangement = Arrangement.spacedBy(7.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    "SE ABONNEMENTET",
                    fontSize = 13.5.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 1.4.sp,
                    color = Spec.brandGreen,
                )
                Icon(Icons.Filled.ChevronRight, null, Modifier.size(16.dp), tint = Spec.brandGreen)
            }
        }
        Spacer(Modifier.height(12.dp))
    } else if (owner.isTrial || owner.isGrace || owner.isFreeInStable ||
        (owner.isPaid && owner.in_stable == true)
    ) {
        // Branches are tested in order and the first match wins. isPaid is only reached together
        // with in_stable == true, so both paid texts describe a free period inside a stable.
        // Source "apple" gets the cancel-in-store text, and every other source gets the
        // paused-charge text.
        val (icon, text) = when {
            owner.isPaid -> Icons.Filled.CheckCircle to
                if (owner.source == "apple") "Gratis nå — du kan si opp abonnementet i App Store"
                else "Gratis nå — trekket står på pause"
            owner.isFreeInStable -> Icons.Filled.CheckCircle to "Gratis — stallen din bruker appen"
            // Uses the 0 default, so a grace without days_left reads as zero days.
            owner.isGrace -> Icons.Filled.Schedule to "Gratis i ${ownerDays(daysLeft)} til"
            else -> Icons.Filled.Schedule to "Prøvetid — ${ownerDays(daysLeft)} igjen"
        }
        // The border and card background make this a quieter row than the banner. Its minimum
        // height is 52 dp.
        Row(
            Modifier
                .fillMaxWidth()
                .heightIn(min = 52.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Spec.card)
                .border(1.dp, Spec.line, RoundedCornerShape(12.dp))
                .clickable { Haptic.tick(); sheetOpen = true }
                .padding(horizontal = 14.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(icon, null, Modifier.size(18.dp), tint = Spec.forest)
            Text(
                text,
                Modifier.weight(1f),
                color = Spec.ink,
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                maxLines = 2,
            )
            // The chevron is faded to 30 percent so the text stays the focus.
            Icon(Icons.Filled.ChevronRight, null, Modifier.size(18.dp), tint = Spec.ink.copy(alpha = 0.3f))
        }
        Spacer(Modifier.height(12.dp))
    }
}

/**
 * The local val posts holds the whole state, not a list. The card keeps posts whose until is null
 * or later than now (both are epoch milliseconds as Double), sorts them newest first by created,
 * and keeps at most three. When nothing is left, nothing is drawn.
 */
@Composable
internal fun OwnerPostsCard(store: FarmStore) {
    val posts = store.state ?: return
    // Converted to Double so it compares directly with the Double until values.
    val now = System.currentTimeMillis().toDouble()
    val live = posts.posts
        .filter { it.until == null || it.until!! > now }
        .sortedByDescending { it.created }
        .take(3)
    // This return comes before the remember below, so the open state only exists while the card
    // has posts.
    if (live.isEmpty()) return

    // Holds the post whose sheet is showing, and null means closed. PostSheet's close callback
    // sets it back to null.
    var open by remember { mutableStateOf<Post?>(null) }

    open?.let { post ->
        PostSheet(store, post) { open = null }
    }

    PaperCard {
        Eyebrow("Fra Stallen")
        Spacer(Modifier.height(8.dp))
        // A 1 dp divider goes before every row except the first.
        live.forEachIndexed { index, post ->
            if (index > 0) Box(
                Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(Spec.line),
            )
            // Read state is looked up for each row on every recomposition. An unread post gets a
            // semi-bold title and a red dot.
            val unread = !posts.postIsRead(post.id)
            Row(
                Modifier
                    .fillMaxWidth()
                    .heightIn(min = 52.dp)
                    .clickable { Haptic.tick(); open = post },
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // PostStyle turns the post's icon and color fields into a vector and a tint.
                Icon(
                    PostStyle.icon(post.icon),
                    null,
                    Modifier.size(20.dp),
                    tint = PostStyle.color(post.color),
                )
                Column(Modifier.weight(1f)) {
                    Text(
                        post.title,
                        fontSize = 15.5.sp,
                        fontWeight = if (unread) FontWeight.SemiBold else FontWeight.Normal,
                        color = Spec.ink,
                        maxLines = 2,
                    )
                    // A blank body is left out, so a title-only post takes one text line.
                    if (post.body.isNotBlank()) {
                        Text(
                            post.body,
                            fontSize = 13.5.sp,
                            color = Spec.ink.copy(alpha = 0.55f),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
                if (unread) Box(
                    Modifier
                        .size(8.dp)
                        .clip(CircleShape)
                        .background(Spec.alarm),
                )
            }
        }
    }
    Spacer(Modifier.height(12.dp))
}

/**
 * Hidden when in_stable is true; false or null shows it. A snooze time is stored per farm id in
 * the "stallen" SharedPreferences, and the card stays hidden until that time passes. The share
 * button sends a plain-text message through the system chooser. "Senere" pushes the snooze 14 days
 * ahead.
 */
@Composable
fun TipStableCard(store: FarmStore) {
    if (store.state?.owner?.in_stable == true) return

    val context = LocalContext.current
    val prefs = context.getSharedPreferences("stallen", Context.MODE_PRIVATE)
    // Utsettelsen lagres per stall.
    val key = "owner.tip.snooze.${store.state?.farm?.id ?: 0}"
    // Keyed on key, so switching farm re-reads that farm's stored time instead of reusing the last
    // one.
    var snoozedUntil by remember(key) { mutableStateOf(prefs.getLong(key, 0L)) }
    // The default of 0 means never snoozed, so a farm without a stored value always shows the tip.
    if (System.currentTimeMillis() < snoozedUntil) return

    PaperCard {
        // The message is built inside the card, so the click lambda below captures it directly.
        val message =
            "Hei! Jeg bruker Stallen for hesten min. For en stall samler den fôringen, inn og ut, vaktene og beskjedene — og alle som er invitert, bruker appen gratis. Stallen kan prøve den gratis i 30 dager: https://app.example"
        Eyebrow("Står hesten i en stall?")
        Spacer(Modifier.height(10.dp))
        Text(
            "Tips stallen om Stallen",
            fontFamily = Display,
            fontSize = 21.sp,
            fontWeight = FontWeight.Bold,
            color = Spec.ink,
            style = Balanced,
        )
        Spacer(Modifier.height(10.dp))
        Text(
            "Bruker stallen din Stallen, er appen gratis for deg — og stallen får fôringen, vaktene og beskjedene samlet.",
            color = Spec.ink.copy(alpha = 0.7f),
            fontSize = 15.sp,
            lineHeight = 21.sp,
            style = Balanced,
        )
        Spacer(Modifier.height(12.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // weight(1f) lets the share button take the width that the "Senere" box leaves over.
            Row(
                Modifier
                    .weight(1f)
                    .height(46.dp)
                    .clip(RoundedCornerShape(9.dp))
                    .background(Spec.brandGreen)
                    .clickable {
                        Haptic.press()
                        // ACTION_SEND with text/plain lets any app that accepts plain text appear
                        // in the chooser.
                        val intent = Intent(Intent.ACTION_SEND).apply {
                            type = "text/plain"
                            putExtra(Intent.EXTRA_TEXT, message)
                        }
                        // runCatching drops any exception from startActivity, so a failed share
                        // ends without a message.
                        runCatching { context.startActivity(Intent.createChooser(intent, "Del med stallen")) }
                    },
                horizontalArrangement = Arrangement.spacedBy(7.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(Icons.Filled.Share, null, Modifier.size(16.dp), tint = Spec.cream)
                Text(
                    "DEL MED STALLEN",
                    fontSize = 13.5.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 1.4.sp,
                    color = Spec.cream,
                )
            }
            // The box has a minimum width of 88 dp, so "Senere" stays readable next to the wider
            // share button.
            Box(
                Modifier
                    .widthIn(min = 88.dp)
                    .height(46.dp)
                    .clip(RoundedCornerShape(9.dp))
                    .background(Spec.field)
                    .clickable {
                        Haptic.tick()
                        // Skjul tipset i 14 dager.
                        val until = System.currentTimeMillis() + 14 * 24 * 60 * 60 * 1000L
                        // apply writes in the background. The state update below hides the card at
                        // once, without waiting for the write.
                        prefs.edit().putLong(key, until).apply()
                        snoozedUntil = until
                    }
                    .padding(horizontal = 14.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    "Senere",
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Normal,
                    color = Spec.ink.copy(alpha = 0.7f),
                )
            }
        }
    }
    Spacer(Modifier.height(12.dp))
}

/**
 * With no owner status the sheet shows only a loading line. Otherwise it shows the hero, the
 * explanation card and one action card, chosen in this order: a demo farm gets a notice, "stripe"
 * paid gets a manage button that calls adminLink, any other paid source gets a notice, and an
 * owner not free in a stable gets the plan picker that calls changePlan(yearly). An owner free in
 * a stable gets no action card. Both store calls return (link, error).
 */
@Composable
fun OwnerPlanSheet(store: FarmStore, onClose: () -> Unit) {
    val status = store.state?.owner
    val context = LocalContext.current
    val work = rememberCoroutineScope()
    // Starts on monthly each time the sheet enters composition.
    var yearly by remember { mutableStateOf(false) }
    // Set on tap and cleared only by go, so both buttons stay disabled for the whole request.
    var submitting by remember { mutableStateOf(false) }
    var sheetError by remember { mutableStateOf<String?>(null) }

    // Avslutter en forespørsel: åpner lenken om det kom en, og viser eventuell feil.
    fun go(result: Pair<String?, String?>) {
        submitting = false
        result.first?.let { openUrl(context, it) }
        sheetError = result.second
    }

    // "Abonnement" is the sheet's title, and onClose is passed straight through.
    StallenSheet(onClose, "Abonnement") {
        // The loading text stays until state holds an owner, because the sheet reads the status
        // only once per composition.
        if (status == null) {
            Text("Henter …", fontSize = 15.sp, color = Spec.ink.copy(alpha = 0.6f))
            return@StallenSheet
        }

        // The hero texts come from status.access, separately from the flags that pick the action
        // card below.
        OwnerHero(status)
        Spacer(Modifier.height(16.dp))

        PaperCard {
            Eyebrow("Slik fungerer det")
            Spacer(Modifier.height(12.dp))
            OwnerLine(Icons.Filled.Schedule, "Gratis i 30 dager. Ingen binding.")
            // The prices shown are status.monthly and status.yearly, so these texts follow
            // whatever the store reports.
            OwnerLine(Icons.Filled.Payments, "Deretter ${status.monthly} kr i måneden, eller ${status.yearly} kr i året.")
            OwnerLine(Icons.Filled.HourglassEmpty, "Gratis så lenge stallen din bruker appen. Forlater du stallen, er det gratis i 14 dager til.")
            OwnerLine(Icons.Filled.LockOpen, "Uten abonnement er alt der fortsatt — du kan lese, men ikke legge inn noe nytt.")
        }
        Spacer(Modifier.height(16.dp))

        // The demo check comes first, so a demo farm never reaches any button that calls the
        // store.
        if (store.state?.farm?.is_demo == 1) {
            PaperCard {
                Text(
                    "Dette er en demostall. Abonnementet kan ikke endres her.",
                    color = Spec.ink.copy(alpha = 0.7f),
                    fontSize = 15.sp,
                )
            }
        } else if (status.isPaid && status.source == "stripe") {
            PaperCard {
                // Clears the old error before launching, and submitting disables the button until
                // go runs with adminLink's result.
                StallenButton(
                    "Administrer abonnementet",
                    color = Spec.brandGreen,
                    enabled = !submitting,
                    onClick = {
                        submitting = true; sheetError = null
                        work.launch { go(store.adminLink()) }
                    },
                )
                Spacer(Modifier.height(10.dp))
                Text(
                    "Bytte kort, bytte mellom måned og år, eller si opp.",
                    fontSize = 13.5.sp,
                    color = Spec.ink.copy(alpha = 0.55f),
                )
                sheetError?.let {
                    Spacer(Modifier.height(8.dp))
                    Text(
                        it,
                        color = Spec.alarm,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        style = Balanced,
                    )
                }
            }
        } else if (status.isPaid) {
            // No store call is made in this branch. The text only points to where the subscription
            // was bought.
            PaperCard {
                Text(
                    "Abonnementet ditt er kjøpt i App Store. Endre eller si det opp der.",
                    color = Spec.ink.copy(alpha = 0.7f),
                    fontSize = 15.sp,
                )
            }
        } else if (!status.isFreeInStable) {
            // Reached for trial, grace, locked and paid-outside-the-branches cases that are not
            // free in a stable. Paid owners were already handled above, so here it covers the
            // owners without a subscription.
            PaperCard {
                Eyebrow("Velg")
                Spacer(Modifier.height(12.dp))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Two options built from (isYearly, label) pairs. Tapping one sets yearly, and
                    // semantics selected tells accessibility services which option is chosen.
                    for ((isYearly, label) in listOf(false to "Måned", true to "År")) {
                        val chosen = yearly == isYearly
                        Column(
                            Modifier
                                .weight(1f)
                                .heightIn(min = 56.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .background(if (chosen) Spec.brandGreen else Spec.field)
                                .clickable { Haptic.tick(); yearly = isYearly }
                                .semantics { selected = chosen }
                                .padding(vertical = 8.dp),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Text(
                                label,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Bold,
                                color = if (chosen) Spec.cream else Spec.ink,
                            )
                            Text(
                                "${if (isYearly) status.yearly else status.monthly} kr",
                                fontSize = 13.5.sp,
                                color = (if (chosen) Spec.cream else Spec.ink).copy(alpha = 0.8f),
                            )
                        }
                    }
                }
                Spacer(Modifier.height(12.dp))
                // While submitting the label becomes "Vent …". Otherwise it shows the chosen price
                // and period: for example, yearly true shows status.yearly with "i året".
                StallenButton(
                    if (submitting) "Vent …"
                    else "Fortsett for ${if (yearly) status.yearly else status.monthly} kr ${if (yearly) "i året" else "i måneden"}",
                    color = Spec.brandGreen,
                    enabled = !submitting,
                    onClick = {
                        submitting = true; sheetError = null
                        work.launch { go(store.changePlan(yearly)) }
                    },
                )
                Spacer(Modifier.height(10.dp))
                // The trial text says the card is charged only after the trial ends, and the other
                // text asks the owner to come back after paying.
                Text(
                    if (status.isTrial)
                        "Kortet trekkes først når prøvetiden er over. Du betaler hos Stripe — vi ser aldri kortet ditt."
                    else
                        "Du betaler hos Stripe — vi ser aldri kortet ditt. Kom tilbake til appen når betalingen er ferdig.",
                    fontSize = 13.5.sp,
                    color = Spec.ink.copy(alpha = 0.55f),
                    lineHeight = 18.sp,
                    style = Balanced,
                )
                sheetError?.let {
                    Spacer(Modifier.height(8.dp))
                    Text(
                        it,
                        color = Spec.alarm,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        style = Balanced,
                    )
                }
            }
        }
        // The renewal note and the links below show for every status, including demo farms and
        // owners free in a stable.
        Spacer(Modifier.height(16.dp))

        Text(
            "Abonnementet fornyes automatisk til det sies opp, og kan sies opp når som helst under «Administrer abonnementet».",
            Modifier.padding(horizontal = 4.dp),
            fontSize = 13.sp,
            color = Spec.ink.copy(alpha = 0.5f),
            lineHeight = 18.sp,
            style = Balanced,
        )

        Row(
            Modifier
                .padding(horizontal = 4.dp)
                .heightIn(min = 44.dp),
            horizontalArrangement = Arrangement.spacedBy(18.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both legal links go through openUrl, so a missing browser fails silently instead of
            // crashing.
            Text(
                "Vilkår",
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                color = Spec.forest,
                modifier = Modifier
                    .clickable { openUrl(context, "https://app.example/vilkar/") }
                    .padding(vertical = 10.dp),
            )
            Text(
                "Personvern",
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                color = Spec.forest,
                modifier = Modifier
                    .clickable { openUrl(context, "https://app.example/personvern/") }
                    .padding(vertical = 10.dp),
            )
        }
    }
}

/**
 * Finishes a plan request outside the sheet, as the sheet's own go does: busy cleared, the link
 * opened when one came, and the error (or null) shown.
 */
internal fun go(
    busy: MutableState<Boolean>,
    context: Context,
    problem: MutableState<String?>,
    result: Pair<String?, String?>,
) {
    // Clearing busy comes first, matching the sheet's own go. problem is overwritten on every
    // call, so a result without an error clears any earlier message.
    busy.value = false
    result.first?.let { openUrl(context, it) }
    problem.value = result.second
}

/**
 * Builds an ACTION_VIEW intent from the parsed Uri. runCatching drops any exception, such as no
 * app being able to handle the link, so callers get no signal of failure.
 */
internal fun openUrl(context: Context, url: String) {
    runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, url.toUri())) }
}

/**
 * Returns an empty string for null, so a sentence that embeds it keeps its wording but has a gap
 * where the date goes. The ms value is epoch milliseconds truncated by toLong, formatted as day
 * number, a dot and the full month name in the NB locale and the OSLO time zone.
 */
private fun ownerDay(ms: Double?): String {
    if (ms == null) return ""
    val fmt = SimpleDateFormat("d. MMMM", NB)
    fmt.timeZone = OSLO
    return fmt.format(java.util.Date(ms.toLong()))
}

/**
 * Norwegian singular only for exactly 1: 1 gives "1 dag", while 0 gives "0 dager" and 5 gives "5
 * dager".
 */
private fun ownerDays(n: Int): String = if (n == 1) "1 dag" else "$n dager"
