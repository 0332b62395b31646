/*
 * Renders the training tab by resolving one horse from store.myHorses: the selected id if it still
 * matches, otherwise the first horse. Two remembered states drive the flow: showWizard swaps the
 * whole tab for HorseWizard, and selectedHorseId is set by the chips. With no horse, a card's
 * button opens the wizard and the wizard's onDone closes it. Otherwise the ride-start card and the
 * training section both get the same resolved horse.
 */
package no.dranefen.stallen.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import icons.HorseIcon
import no.dranefen.stallen.Display
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.PaperCard
import no.dranefen.stallen.Spec
import no.dranefen.stallen.StallenButton

/**
 * Trening-fanen: hestevalg, ridestart og treningsseksjon for valgt hest.
 * Uten hest vises et kort som starter registreringen (HorseWizard).
 */
@Composable
fun TrainingScreen(store: FarmStore) {
    val myHorses = store.myHorses

    // Starts null, so the first horse is shown until a chip is tapped; remember keeps it only
    // while this composable stays in the composition.
    var selectedHorseId by remember { mutableStateOf<Int?>(null) }

    // Set by the register button and cleared by the wizard's onDone.
    val showWizard = remember { mutableStateOf(false) }

    // Hent den aktive hesten (basert på valgt ID eller første tilgjengelige).
    val currentHorse = myHorses.firstOrNull { it.id == selectedHorseId } ?: myHorses.firstOrNull()

    // Hvis wizard vises, la den ta over hele fanen.
    if (showWizard.value) {
        HorseWizard(
            store,
            null,
            onDone = { showWizard.value = false },
        )
        // Returning before FarmPage means no title, chips or cards are composed while the wizard
        // is open.
        return
    }

    // Bruk hestens navn i overskriften.
    FarmPage(store, "Trening", currentHorse?.horse_name ?: "Hesten din") {

        // An empty myHorses list gives a null horse, the fallback title "Hesten din" and this
        // registration card.
        if (currentHorse == null) {
            PaperCard {
                val s = Spec

                StallIcon(HorseIcon, Modifier.size(34.dp), s.tan)
                Spacer(Modifier.height(14.dp))

                Text(
                    "Registrer hesten din",
                    color = s.ink,
                    fontSize = 27.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = Display
                )
                Spacer(Modifier.height(8.dp))

                Text(
                    "Vi går gjennom det viktigste sammen: navn og bilde, litt om hesten, hvor den står, og hva den skal ha å spise. Det tar et par minutter, og du kan hoppe over det du ikke vet ennå.",
                    color = s.ink.copy(alpha = 0.65f),
                    fontSize = 15.sp,
                    lineHeight = 21.sp,
                    style = Balanced
                )
                Spacer(Modifier.height(14.dp))

                StallenButton(
                    text = "Registrer hesten",
                    onClick = {
                        Haptic.tick()
                        showWizard.value = true
                    }
                )
            }
            // Leaves only the FarmPage content lambda; past this point currentHorse is smart-cast
            // to non-null.
            return@FarmPage
        }

        // ONLY show chips if there are 2 or more horses
        if (myHorses.size > 1) {
            // Passes the resolved id, not selectedHorseId, so if the selected horse is gone the
            // chip for the first horse is highlighted.
            HorseChips(myHorses, currentHorse.id, onSelect = { selectedHorseId = it })
            Spacer(Modifier.height(12.dp))
        }

        RideStartCard(horse = currentHorse)
        Spacer(Modifier.height(12.dp))
        TrainingSection(store, currentHorse)
        Spacer(Modifier.height(12.dp))
    }
}
