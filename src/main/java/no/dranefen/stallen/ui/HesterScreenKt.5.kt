package no.dranefen.stallen.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.SimpleDateFormat
import java.util.Date
import no.dranefen.stallen.Display
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.Meal
import no.dranefen.stallen.NB
import no.dranefen.stallen.OSLO
import no.dranefen.stallen.PaperCard
import no.dranefen.stallen.Spec

@Composable
private fun FeedHistorySheet(
    store: FarmStore,
    content: () -> Unit
) {
    val meals = (store.state?.meals) ?: emptyList()
    // Keyed on Unit, so the history load starts once when the sheet enters composition and is not
    // repeated on recomposition.
    LaunchedEffect(Unit) {
        store.loadFeedHistory()
    }
    val merged = (store.feedHistoryMerged())
    // Shows only hour and minute in Oslo time, with a dot as separator, so "14.05" for five past
    // two in the afternoon.
    val dateFmt = SimpleDateFormat("HH.mm", NB).apply { timeZone = OSLO }
    // Grupper etter dag, nyeste dag først.
    val byDay = (merged.groupBy { it.day })
    // Days with logs but no row for any configured meal are dropped, so a day whose entries all
    // name unknown meal keys never gets a card.
    val days = byDay.keys.sortedDescending().mapNotNull { day ->
        val dayLogs = (merged.filter { it.day == day })
        // Rows follow the order of the configured meal list, not the order the entries were
        // logged.
        val rows = meals.mapNotNull mapNotNull@{ meal ->
            val ml = (dayLogs.filter { it.meal == meal.key })
            if (ml.isEmpty()) return@mapNotNull null
            val names = ml.map { it.fed_by }.distinct()
            // Past two feeders only the first name and a count of the others appear: with names A,
            // B, C it reads "A +2"; with two it reads "A, B".
            val who = if (names.size > 2) "${names[0]} +${names.size - 1}" else names.joinToString(", ")
            // The count is the number of log entries for the meal, and each entry counts as one
            // horse, so it can be larger than the number of names.
            val pair = Pair(ml.size, who)
            // Tidligste føring for måltidet denne dagen.
            val at = ml.minOf { it.at }
            Triple(meal, pair, at)
        }
        if (rows.isEmpty()) null else day to rows
    }
    StallenSheet(content, "F\u00F4ringshistorikk") {
        feedHistorySheetBody(days, store, dateFmt)
    }
}

@Composable
private fun ColumnScope.feedHistorySheetBody(
    days: List<Pair<String, List<Triple<Meal, Pair<Int, String>, Double>>>>,
    store: FarmStore,
    dateFmt: SimpleDateFormat
) {
    // The spinner shows only while nothing has been merged and the load has not finished; once
    // loaded with no days, the empty message takes its place.
    if (days.isEmpty() && !store.feedHistoryLoaded) {
        Box(
            Modifier.fillMaxWidth().padding(top = 30.dp),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(26.dp),
                color = Spec.Navy,
                strokeWidth = 2.5.dp
            )
        }
    } else if (days.isEmpty()) {
        Text(
            "Ingen f\u00F4ringer registrert enn\u00E5.",
            modifier = Modifier.padding(top = 30.dp),
            color = Spec.Tan,
            fontSize = 15.sp
        )
    }
    for (dayCard in days) {
        val day = dayCard.first
        val meals = (dayCard.second)
        PaperCard(padding = 14.dp) {
            historyDayContent(day, meals, dateFmt)
        }
        Spacer(Modifier.height(10.dp))
    }
}

@Composable
private fun ColumnScope.historyDayContent(
    day: String,
    meals: List<Triple<Meal, Pair<Int, String>, Double>>,
    dateFmt: SimpleDateFormat
) {
    Text(
        text = historyDayLabel(day),
        color = Spec.Ink,
        fontSize = 17.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = Display
    )
    Spacer(Modifier.height(8.dp))
    for (tri in meals) {
        val meal = (tri.first)
        val cells = (tri.second)
        val at = (tri.third)
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                AdminPagesKt.mealIcon(meal.icon),
                null,
                Modifier.size(16.dp),
                tint = Spec.Tan
            )
            Text(
                text = meal.name,
                color = Spec.Ink,
                fontSize = 15.sp
            )
            Spacer(Modifier.weight(1f))
            Text(
                text = "${cells.first} ${if (cells.first == 1) "hest" else "hester"} \u00B7 ${cells.second}",
                color = Spec.Ink.copy(alpha = 0.55f),
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(
                text = dateFmt.format(Date(at.toLong())),
                color = Spec.Forest,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}
