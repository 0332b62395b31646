/*
 * Builds a PDF card for a horse from the store's current state and shares it. The log, the ordered
 * plan lines and the bucket text are gathered first, rendering runs on the IO dispatcher, and
 * sharing happens only when a file comes back.
 */
package no.dranefen.stallen.ui

import android.content.Context
import android.graphics.BitmapFactory
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.HorseLog
import no.dranefen.stallen.R
import no.dranefen.stallen.bucketPerMeal
import no.dranefen.stallen.bucketSentences
import no.dranefen.stallen.planLines

internal suspend fun exportHorseCard(
    store: FarmStore,
    h: FarmUser,
    known: HorseLog?,
    busy: MutableState<Boolean>,
    ctx: Context,
) {
    // Without loaded state nothing is exported, but busy is still cleared.
    val s = store.state
    if (s == null) {
        busy.value = false
        return
    }
    // The log comes from the store's lookup first, then from the known log passed in, then from an
    // empty HorseLog.
    val log = store.horseLogOrNull(h.id, true) ?: known ?: HorseLog()
    val plans = s.meals.sortedBy { it.sort }.map {
        it.name to s.planLines(h.id, it.key)
    }
    // In per-meal mode, meals with no sentences are dropped and each remaining meal becomes one
    // line; for example, a meal named Morning with sentences a and b gives "Morning: a · b".
    val bucket = if (s.bucketPerMeal(h.id)) {
        s.meals.sortedBy {
            it.sort
        }.mapNotNull { m ->
            s.bucketSentences(h.id, m.key)
                .takeIf { it.isNotEmpty() }
                ?.let { m.name + ": " + it.joinToString(" · ") }
        }
    } else {
        s.bucketSentences(h.id)
    }
    // The bitmap fetches in the input also run on this IO context.
    val file = withContext(Dispatchers.IO) {
        HorsePdf.render(
            ctx,
            HorsePdf.Input(
                horse = h,
                owner = s.users.find { it.id == (h.managed_by ?: h.id) },
                farmName = s.farm?.name.orEmpty(),
                farmPlace = s.farm?.place.orEmpty(),
                meals = s.meals.filterNot { it.isHay || it.isMuck },
                planLines = plans,
                bucketLines = bucket,
                bucketNote = h.bucket_note.orEmpty(),
                training = log.training,
                health = log.health,
                cover = fetchBitmap(h.coverUrl),
                avatar = fetchBitmap(h.horsePhotoUrl),
                logo = fetchBitmap(s.farm?.logoUrl),
                mark = BitmapFactory.decodeResource(ctx.resources, R.drawable.ic_mark),
            ),
        )
    }
    busy.value = false
    if (file != null) HorsePdf.share(ctx, file, h.horse_name)
}
