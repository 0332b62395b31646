package no.dranefen.stallen.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.dranefen.stallen.EventSaved
import no.dranefen.stallen.Eyebrow
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.Spec

@Composable
private fun EventEditorLinkCard(
    saved: EventSaved,
    context: Context,
    copied: MutableState<Boolean>,
    title: MutableState<String>,
) {
    Eyebrow("Lenke å dele")
    Spacer(Modifier.height(8.dp))
    Text(
        text = saved.link.removePrefix("https://"),
        color = Spec.ink,
        fontSize = 17.sp,
        fontWeight = l4.l_2.U,
        maxLines = 1,
    )
    Spacer(Modifier.height(6.dp))
    Text(
        text = "Send lenka i en melding eller legg den ut — alle som får den, kan melde seg på.",
        color = Spec.ink.copy(alpha = 0.65f),
        fontSize = 14.sp,
        lineHeight = 19.sp,
        style = balanced,
    )
    Spacer(Modifier.height(12.dp))
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        val copyText = if (copied.value) "Kopiert" else "Kopier lenka"
        val copyIconShown = if (copied.value) p9.ja_2.a() else c9.b_2.b()
        SoftButton(
            copyText,
            copyIconShown,
            Spec.navy,
            Modifier.weight(1f),
        ) { EventEditorCopyLink(context, saved, copied) }
        SoftButton(
            "Del",
            p9.ff.a(),
            Spec.navy,
            Modifier.weight(1f),
        ) { EventEditorShareLink(saved, title, context) }
    }
}

private fun EventEditorCopyLink(
    context: Context,
    saved: EventSaved,
    copied: MutableState<Boolean>,
) {
    val clip = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clip.setPrimaryClip(ClipData.newPlainText("arrangement", saved.link))
    // Nothing here resets the flag, so the button keeps saying "Kopiert" until the state is reset
    // elsewhere.
    copied.value = true
}

private fun EventEditorShareLink(
    saved: EventSaved,
    title: MutableState<String>,
    context: Context,
) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        // The title is trimmed but not checked for blank, so an empty title yields text starting
        // with " — ".
        putExtra(Intent.EXTRA_TEXT, "${title.value.trim()} — ${saved.link}")
    }
    // Any exception from starting the chooser is swallowed, so a failed share does nothing instead
    // of crashing the editor.
    runCatching { context.startActivity(Intent.createChooser(intent, null)) }
}

private fun EventEditorRunAction(
    action: () -> Unit,
) {
    action()
}

private fun EventEditorLaunchPicker(
    launcher: d.k_2,
) {
    Haptic.tick()
    launcher.a(q9.j6_2.a())
}

private fun <T> EventEditorClearPick(
    picked: MutableState<T?>,
    pickedText: MutableState<String>,
) {
    Haptic.tick()
    // The pick and its label text are cleared together so they never disagree.
    picked.value = null
    pickedText.value = ""
}

@Composable
private fun <T> EventEditorTitleField(
    title: MutableState<String>,
    notice: MutableState<T?>,
) {
    CalField("Høstdugnad", title.value) { value ->
        EventEditorTitleChange(title, notice, value)
    }
}

private fun <T> EventEditorTitleChange(
    title: MutableState<String>,
    notice: MutableState<T?>,
    value: String,
) {
    // The title is capped at 60 UTF-16 chars. Any edit also clears the notice.
    title.value = value.take(60)
    notice.value = null
}

private fun EventEditorSwitchChanged(
    toggle: MutableState<Boolean>,
    checked: Boolean,
) {
    toggle.value = checked
}

private fun EventEditorCheckChanged(
    toggle: MutableState<Boolean>,
    checked: Boolean,
) {
    toggle.value = checked
}

private fun EventEditorSave(
    save: () -> Unit,
) {
    save()
}

@Composable
private fun EventEditorDetailField(
    detail: MutableState<String>,
) {
    CalField("Hva skjer, hva bør folk ha med …", detail.value, 3, 8) { value ->
        EventEditorSetDetail(detail, value)
    }
}

private fun EventEditorSetDetail(
    detail: MutableState<String>,
    value: String,
) {
    detail.value = value
}

@Composable
private fun EventEditorDateTimeField(
    store: FarmStore,
    dateOpen: MutableState<Boolean>,
    date: MutableState<String>,
    minutes: MutableIntState,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 46.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Spec.field)
            .clickable { EventEditorToggleDate(dateOpen) }
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        OneLine(
            CalDate.long(date.value).replaceFirstChar { it.uppercase() },
            16f,
            l4.l_2.T,
            Spec.ink,
            Modifier.weight(1f),
        )
        Spacer(Modifier.width(10.dp))
        Icon(
            p9.e2_2.b(),
            "Velg dag",
            Modifier.size(21.dp),
            if (dateOpen.value) Spec.navy else Spec.ink.copy(alpha = 0.55f),
        )
    }
    if (dateOpen.value) {
        Spacer(Modifier.height(8.dp))
        CalMonthGrid(date.value, store.today, store.today) { picked ->
            EventEditorPickDate(date, dateOpen, picked)
        }
    }
    Spacer(Modifier.height(8.dp))
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // minutes holds minutes since midnight. 605 shows as "10" in the hour step and "05" in the
        // minute step.
        CalStep(
            "%02d".format(minutes.intValue / 60),
            "Time",
            Modifier.weight(1f),
            { EventEditorHourDown(minutes) },
            { EventEditorHourUp(minutes) },
        )
        CalStep(
            "%02d".format(minutes.intValue % 60),
            "Minutt",
            Modifier.weight(1f),
            { EventEditorQuarterDown(minutes) },
            { EventEditorQuarterUp(minutes) },
        )
    }
}

private fun EventEditorToggleDate(
    dateOpen: MutableState<Boolean>,
) {
    Haptic.tick()
    dateOpen.value = !dateOpen.value
}

private fun EventEditorPickDate(
    date: MutableState<String>,
    dateOpen: MutableState<Boolean>,
    picked: String,
) {
    // Picking a day also closes the grid, so the field collapses after each choice.
    date.value = picked
    dateOpen.value = false
}

private fun EventEditorHourDown(
    minutes: MutableIntState,
) {
    // Below 60 the value is left unchanged, not clamped, so 00:30 cannot step down an hour.
    if (minutes.intValue >= 60) {
        minutes.intValue = minutes.intValue - 60
    }
}

/**
 * An hour that would reach 1440 or beyond is refused outright. 1410 (23:30) stays at 1410 rather
 * than clamping to 23:59.
 */
private fun EventEditorHourUp(
    minutes: MutableIntState,
) {
    // Stays within the same day (24 * 60 minutes)
    if (minutes.intValue + 60 < 1440) {
        minutes.intValue = minutes.intValue + 60
    }
}

/**
 * Rounds down to the previous multiple of 15, so 607 (10:07) becomes 600 and 600 becomes 585. At 0
 * the formula gives -15, which max clamps back to 0.
 */
private fun EventEditorQuarterDown(
    minutes: MutableIntState,
) {
    // Steps to the previous whole quarter of an hour, not below midnight
    minutes.intValue = Math.max(0, ((minutes.intValue + 14) / 15 - 1) * 15)
}

private fun EventEditorQuarterUp(
    minutes: MutableIntState,
) {
    // Steps to the next whole quarter of an hour within the same day
    val next = (minutes.intValue / 15 + 1) * 15
    // At 1425 (23:45) the next quarter would be 1440, so the value stays put instead of wrapping
    // to midnight.
    if (next < 1440) {
        minutes.intValue = next
    }
}

private fun EventEditorSetNumber(
    number: MutableIntState,
    text: String,
) {
    // The text must parse as an Int. toInt throws on empty or non-numeric input.
    number.intValue = text.toInt()
}

private fun EventEditorSetNote(
    note: MutableState<String>,
    text: String,
) {
    note.value = text
}

@Composable
private fun EventEditorPersonList(
    users: List<FarmUser>,
    personId: MutableState<Int>,
) {
    // The list is capped at 230dp and scrolls, so a long user list does not push the rest of the
    // editor away.
    Column(
        modifier = Modifier
            .heightIn(max = 230.dp)
            .verticalScroll(rememberScrollState())
            .clip(RoundedCornerShape(10.dp))
            .background(Spec.field),
    ) {
        // Id 0 is the no-person value, so "Ingen" is marked whenever nothing is picked.
        PersonRow("Ingen", personId.value == 0) { EventEditorClearPerson(personId) }
        for (user in users) {
            PersonRow(user.name, personId.value == user.id) { EventEditorPickPerson(user, personId) }
        }
    }
}

private fun EventEditorClearPerson(
    personId: MutableState<Int>,
) {
    personId.value = 0
}

private fun EventEditorPickPerson(
    user: FarmUser,
    personId: MutableState<Int>,
) {
    personId.value = user.id
}
