@file:JvmName("HesterScreenKt")

package no.dranefen.stallen.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.outlined.RadioButtonUnchecked
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.launch
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.NB
import no.dranefen.stallen.PaperCard
import no.dranefen.stallen.Spec
import no.dranefen.stallen.display

/** Bottom sheet listing the next 14 days; tapping a day toggles the user's claim for that evening. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ClaimDaysSheet(store: FarmStore, onDismiss: () -> Unit) {
    val today = store.today
    val me = store.me
    val myId = me?.id
    val state = store.state
    val claims = state?.claims ?: emptyList()
    // Day whose claim is currently being sent; blocks further taps until done.
    var picked by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    // The 14 "yyyy-MM-dd" keys are rebuilt only when today changes, so they match the claim day
    // strings; if today fails to parse, the list starts from the current instant in Oslo instead.
    val dates = remember(today) {
        val df = SimpleDateFormat("yyyy-MM-dd", NB).apply {
            timeZone = TimeZone.getTimeZone("Europe/Oslo")
        }
        val c = Calendar.getInstance(df.timeZone)
        val date = df.parse(today)
        if (date != null) c.time = date
        (0 until 14).map {
            val s = df.format(c.time)
            // Stepping by DAY_OF_YEAR on an Oslo calendar keeps daylight-saving days at one
            // calendar day each and rolls over year ends, so 2024-12-31 is followed by 2025-01-01.
            c.add(Calendar.DAY_OF_YEAR, 1)
            s
        }
    }

    fun label(day: String): String {
        val df = SimpleDateFormat("yyyy-MM-dd", NB).apply {
            timeZone = TimeZone.getTimeZone("Europe/Oslo")
        }
        // A day that does not parse is shown as its raw key rather than failing the row.
        val d = df.parse(day) ?: return day
        val out = SimpleDateFormat(
            if (day == today) "'I dag' d. MMM" else "EEEE d. MMM", NB
        ).apply { timeZone = df.timeZone }
        // Capitalises just the first character, since weekday names in this locale start lower
        // case.
        return out.format(d).replaceFirstChar { it.uppercase() }
    }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = Spec.paper
    ) {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding()
                .padding(horizontal = 16.dp)
                .padding(bottom = 28.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    "Dager jeg kan",
                    modifier = Modifier.weight(1f),
                    color = Spec.ink,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = display
                )
                // The 44 dp minimum keeps the short "Ferdig" label a comfortable tap target.
                Box(
                    modifier = Modifier
                        .heightIn(min = 44.dp)
                        .widthIn(min = 44.dp)
                        .clickable {
                            Haptic.tick()
                            onDismiss()
                        },
                    contentAlignment = Alignment.CenterEnd
                ) {
                    Text(
                        "Ferdig",
                        color = Spec.navy,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            Spacer(Modifier.height(6.dp))
            Text(
                "Huk av dagene du kan hente inn. De andre ser det med en gang.",
                color = Spec.ink.copy(alpha = 0.65f),
                fontSize = 15.sp,
                style = balanced
            )
            Spacer(Modifier.height(12.dp))
            PaperCard {
                dates.forEachIndexed { i, day ->
                    val mineEvening = claims.any { it.day == day && it.user_id == myId }
                    // When myId is null no claim is treated as the user's own, so every name for
                    // that day is listed as another person.
                    val others = claims.filter { it.day == day && (myId == null || it.user_id != myId) }
                        .map { it.name }
                    Row(
                        modifier = Modifier.fillMaxWidth().heightIn(min = 52.dp).clickable {
                            // Only one claim request is in flight at a time; taps on any row are
                            // ignored until the running one clears picked.
                            if (picked != null) return@clickable
                            Haptic.tick()
                            picked = day
                            scope.launch {
                                // The toggle uses mineEvening as captured at this recomposition,
                                // so a claimed day sends false and an unclaimed day sends true.
                                store.claimEvening(!mineEvening, day)
                                // Cleared after claimEvening returns so the spinner stops and rows
                                // accept taps again; if claimEvening throws, this line is skipped
                                // and picked stays set.
                                picked = null
                            }
                        },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            if (mineEvening) Icons.Filled.CheckCircle else Icons.Outlined.RadioButtonUnchecked,
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = if (mineEvening) Spec.forest else Spec.ink.copy(alpha = 0.22f)
                        )
                        Spacer(Modifier.width(12.dp))
                        Column {
                            Text(
                                text = label(day),
                                color = Spec.ink,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                            if (others.isNotEmpty()) {
                                // Names are joined on one line and cut with an ellipsis so a busy
                                // day keeps the row height.
                                Text(
                                    "${others.joinToString(", ")} kan også",
                                    color = Spec.ink.copy(alpha = 0.5f),
                                    fontSize = 13.sp,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )
                            }
                        }
                        Spacer(Modifier.weight(1f))
                        // The spinner marks only the row whose request is running.
                        if (picked == day) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(18.dp),
                                color = Spec.navy,
                                strokeWidth = 2.dp
                            )
                        }
                    }
                    // Dividers go between rows only, so none follows the last day.
                    if (i < dates.lastIndex) {
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .height(1.dp)
                                .background(Spec.ink.copy(alpha = 0.12f), RectangleShape)
                        )
                    }
                }
            }
        }
    }
}
