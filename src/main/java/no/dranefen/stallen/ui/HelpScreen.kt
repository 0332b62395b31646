/*
 * Renders the in-app help guide with two built-in sets of content, one for boarders and one for
 * administrators, and a two-button toggle between them. The content is a list of HelpPhase groups,
 * each holding HelpStep entries. HelpScreen picks which list to show from its showAdmin state,
 * draws a heading for each phase, and hands every step to StepCard. StepCard lays out a title, an
 * optional path, the body, optional numbered substeps and an optional aside. The starting guide
 * depends on whether the signed-in user has canManageAll; after that, only the toggle changes it.
 */
package no.dranefen.stallen.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.PaperCard
import no.dranefen.stallen.Spec
import no.dranefen.stallen.display

// ── Innhold ──

/** Et steg i en rekkefølge. [path] er veien til knappen, skrevet slik en
 * bruker ser den på skjermen (med piler). */
private class HelpStep(
    val title: String,
    val path: String? = null,
    val body: String,
    val steps: List<String> = emptyList(),
    val aside: String? = null,
    val urgent: Boolean = false,
)

/**
 * HelpPhase groups steps under a heading such as "Én gang". HelpScreen draws that heading once,
 * then one StepCard per entry in steps, in list order. Each guide below is a list of these phases,
 * shown in the order they are declared.
 */
private class HelpPhase(val title: String, val steps: List<HelpStep>)

/** Vises når «OPPSTALLØR» er valgt. */
private val brukerGuide = listOf(
    HelpPhase(
        "Én gang",
        listOf(
            HelpStep(
                "Første innlogging",
                path = null,
                body = "Du får en SMS fra stallen med en kode og en lenke.",
                steps = listOf(
                    "Last ned Stallen og skriv mobilnummeret ditt. Har stallen ikke lagt det inn, trykk «Har du en kode fra stallen?».",
                    "Appen sender en kode på SMS til nummeret ditt. Skriv den inn, så vet vi at nummeret er ditt — det er det du logger inn med senere.",
                    "Velg ditt eget passord — minst 8 tegn. Ingen andre kjenner det, heller ikke stalleieren.",
                    "Du holdes logget inn på telefonen. Neste gang åpner appen rett i stallen — uten passord.",
                    "En kort velkomst tar deg gjennom hesten din og varsler. Si ja til varsler når den spør.",
                ),
                aside = "Glemt passordet? Trykk «Glemt passord?» på innloggingen og få en kode på SMS. Uten varsler får du ikke beskjed om fôringsvakt, løs hest eller brann — forsiden sier fra hvis noe mangler.",
            ),
            HelpStep(
                "Registrer hesten din",
                path = "Min hest → Registrer hesten din",
                body = "Seks korte skjermer. Stallen legger inn deg, ikke hesten din — den kjenner du best selv.",
                steps = listOf(
                    "Hva heter hesten? Kallenavnet, og det fulle registrerte navnet.",
                    "Bilder. Forsidebilde og profilbilde — begge kan dras og zoomes på plass.",
                    "Om hesten. Hoppe, vallak eller hingst, rase, født, farge og mankehøyde.",
                    "I stallen. Boksnummer og avdeling.",
                    "Papirene. Chipnummer, passnummer, forsikring og veterinær.",
                    "Fôret. Fôrplanen åpner seg av seg selv når hesten er lagret.",
                ),
                aside = "Prikkene øverst viser hvor langt du er kommet. Hvert steg lagres når du trykker Neste, så du kan lukke midtveis og fortsette senere. Trening er frivillig.",
            ),
            HelpStep(
                "Hjelper du til med en annens hest?",
                path = "Stallen → hesten → Spør",
                body = "Passer du en hest du ikke eier, skal du ikke registrere den. Eieren gjør det — du ber om å bli koblet på.",
                steps = listOf(
                    "Vent til eieren har registrert hesten.",
                    "Åpne hesten under «Stallen» og trykk «Spør». Eieren får varsel.",
                    "Når eieren sier ja, får du hesten under «Min hest», får varslene og kan stelle og fôre som eieren.",
                    "Vil du slutte, trykker du «Slutt» på hesten. Eieren kan også fjerne deg. Bare eieren kan slette hesten.",
                ),
                aside = "Fôrtavla er felles — den som har vakt fôrer alle hestene uansett. Det du får som hjelper, er hestens egen side: fôrplan, utstyr og beskjeder.",
            ),
        ),
    ),
    HelpPhase(
        "Hver dag",
        listOf(
            HelpStep(
                "Forsiden",
                path = null,
                body = "Været på gården, hvem som har vakta, oppslagstavla og status på banene. Trykk «Sjekk inn» på ridehuset, så ser de andre at det er opptatt — og «Sjekk ut» når du er ferdig.",
            ),
            HelpStep(
                "Fôringen",
                path = "Stallen-fanen",
                body = "Huk av hesten når den er fôret, eller «Alle er fôret» hvis du tar hele runden. Bøtta telles som innholdet sitt, ikke som «én bøtte» — derfor stemmer lageret.",
            ),
            HelpStep(
                "Inn og ut",
                path = "Stallen → Inn & ut",
                body = "Hvem står inne, hvem er ute, og hvem som henter inn i kveld. Skal dere på stevne: «Er hesten bortreist?» øverst på Min hest — da tas hesten av fôringstavla til den er hjemme igjen.",
            ),
            HelpStep(
                "Møkking",
                path = "Stallen → Møkking",
                body = "Har stallen slått på Møkking, er det en tredje tavle: én boks per hest, trykk når boksen er møkket — eller «Alle boksene er møkket». Møkkevaktene settes opp i kalenderen som fôringsvaktene. Møkker du selv: slå på «Jeg møkker selv» øverst i fôrplanen på Min hest, så står ikke hesten på tavla.",
            ),
            HelpStep(
                "Vaktene dine",
                path = "Kalender",
                body = "Din neste vakt står øverst. Du kan gi bort en vakt, søke på en som er ledig, eller bytte helg med noen.",
            ),
            HelpStep(
                "Prat",
                path = null,
                body = "Stallens egen chat, og meldingene fra ledelsen. En festet melding står over hver side til den fjernes.",
            ),
            HelpStep(
                "Hvis noe skjer",
                path = null,
                body = "HEST LØS og SOS ligger øverst på hver eneste side. Brenner det: trykk SOS og så «Jeg er ok — det brenner». Alarmene varsler alle på gården med posisjonen din, og lyder på alarmvolumet — så lenge det ikke er skrudd helt ned. Ha aldri alarmvolumet nede i stallen. Brann gir deg 110.",
                urgent = true,
            ),
        ),
    ),
)

/** Vises når «ADMINISTRATOR» er valgt. */
private val adminGuide = listOf(
    HelpPhase(
        "Én gang",
        listOf(
            HelpStep(
                "Opprett stallen — og skriv ned koden",
                path = null,
                body = "Stallens navn, ditt navn, mobilnummeret ditt og et passord. Hesten din kan du legge inn med det samme, eller vente.",
                steps = listOf(
                    "Trykk «Opprett en ny stall» på innloggingsskjermen.",
                    "Fyll inn stallens navn, ditt navn, mobilnummeret og et passord. Appen sender en kode på SMS — skriv den inn, så vet vi at nummeret er ditt.",
                    "Du får en gjenopprettingskode vist én eneste gang. Skriv den ned nå — «Del» sender den til Notater eller e-post.",
                    "Så tar veiviseren deg gjennom adressen, måltidene, den første personen og varsler. Et par minutter, alt kan hoppes over.",
                    "Sjekklista på Hjem følger deg til alt er på plass, og kan åpne veiviseren igjen.",
                ),
                aside = "Det finnes ingen e-post å nullstille passordet via — appen spør aldri om e-postadressen din. Glemmer du passordet, får du en kode på SMS. Mister du også nummeret, er denne koden veien inn.",
            ),
            HelpStep(
                "Sett opp gården",
                path = "Administrasjon → Gården",
                body = "I denne rekkefølgen, fordi den henger sammen: fôrvarene må finnes før måltidene betyr noe, og fôrlageret må vite hvilken fôrvare høyet trekkes fra.",
                steps = listOf(
                    "Fôrvarer. Navn, enhet, og hvor store steg knappene tar.",
                    "Måltider. Navn, klokkeslett og rekkefølge — to fôringer fungerer like godt som fem. Ettermiddagshøyet er et måltid som de andre, og hvert måltid kan få en purretid: da får den som har vakta beskjed om hestene som mangler.",
                    "Områder. Baner og rom. Samme liste driver innsjekk og slodding.",
                    "Avdelinger, paddocker og utstyr — stallens eget vokabular.",
                    "Folk. Roller, og hvem som går i vaktturnusen.",
                    "Fôrlageret → Oppsett. Balletyper, plasser der høyet i bruk står, og andel per slått. Navnet på stedet (Låven, Høyloftet …) settes under Identitet.",
                ),
                aside = "En halvtime, én gang. Alt sammen er rader stallen eier, og kan endres når som helst.",
            ),
            HelpStep(
                "Legg inn folk — ikke hestene deres",
                path = "Administrasjon → Folk",
                body = "Du oppretter eieren: navn, telefon, adresse og e-post. Appen skriver meldingen med koden og lenken, du sender den. Eieren registrerer hesten sin selv — det er hans hest, og han vet rasen.",
            ),
        ),
    ),
    HelpPhase(
        "I drift",
        listOf(
            HelpStep(
                "Meldinger til stallen",
                path = "Administrasjon → Meldinger til stallen",
                body = "Egen tekst, ikon og farge. Fest den så står den over hver side til den fjernes; sett utløpsdato så forsvinner den av seg selv. Push til alle er et valg per melding — «vi jobber bak ridebanen» trenger ikke vekke noen.",
            ),
            HelpStep(
                "Slodding og prepping",
                path = "Administrasjon → Slodding & prepping",
                body = "Trykk når en bane er sloddet. Forsiden viser hvem og når, hos alle. Planleggingen ligger under knappene.",
            ),
            HelpStep(
                "Fôrlageret",
                path = "Administrasjon → Fôrlageret",
                body = "Registrer innkjøp, og trykk når en balle kjøres inn til bruk. Fôringene folk allerede huker av trekker fra av seg selv — du fører ikke lageret to ganger.",
            ),
            HelpStep(
                "Journal og internkontroll",
                path = "Administrasjon → Drift og forbruk",
                body = "Dyreholdjournal for hester inn og ut av gården, og internkontroll for el og brann — papirene Mattilsynet spør etter.",
            ),
            HelpStep(
                "Vegg-modus på iPaden",
                path = "Administrasjon → Vegg-modus, på iPaden",
                body = "En iPad i stallgangen med hele appen. Skjermen sovner ikke, økten logges ut av seg selv, og hver person logger inn med sin egen firesifrede kode. En alarm vises og lyder på iPaden, også når ingen er logget inn.",
            ),
            HelpStep(
                "Når noe skjer",
                path = null,
                body = "Smittevern slås på med én bryter og legger et varsel med din egen tekst over hele appen, hos alle. Det er den ene meldingen som ikke skal kunne skrolles forbi.",
                urgent = true,
            ),
        ),
    ),
)

/**
 * HelpScreen is the entry composable for the guide. It passes a fixed title, the onClose callback,
 * the store and a fixed note string to AdminShell. Its trailing lambda holds the intro card, the
 * guide toggle and the selected guide's phases. store is read only once, to choose the starting
 * guide.
 */
@Composable
fun HelpScreen(store: FarmStore, onClose: () -> Unit) {
    // Den som kan administrere alt, ser administratorguiden først.
    var showAdmin by remember {
        // remember has no key, so this expression runs only on first composition, and later
        // changes to store.state or store.me do not switch the guide. Any null along the chain
        // gives a value that is not equal to true, so the boarder guide shows. That covers no
        // state, no signed-in me, or no user with a matching id. Example: if me.id matches a user
        // whose canManageAll is true, showAdmin starts true and ADMINISTRATOR is selected.
        mutableStateOf(
            store.state?.users?.firstOrNull { it.id == store.me?.id }?.canManageAll == true
        )
    }
    // The arguments are positional: title, close callback, store, then the hint pointing to the
    // feedback option in settings. Everything in the trailing lambda is the screen's own content.
    AdminShell(
        "Slik bruker du appen",
        onClose,
        store,
        "Finner du ikke svaret her, bruk «Meld en feil / foreslå noe» i innstillingene. Den går rett til utvikleren.",
    ) {
        // The intro card uses the same colour, size, line height and style as the step bodies in
        // StepCard, so it reads as part of the guide.
        PaperCard {
            Text(
                "Velg om du vil se guiden for oppstallører eller for administratorer.",
                color = Spec.ink.copy(alpha = 0.75f),
                fontSize = 15.5.sp,
                lineHeight = 21.sp,
                style = balanced,
            )
        }
        // Each Box takes weight(1f), so the two pill buttons split the row evenly, with 8.dp
        // between them.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The pair order fixes the layout: boarder on the left, administrator on the right.
            // showAdmin is a Boolean, so exactly one pair matches it and exactly one button is
            // selected at any time.
            for ((isAdmin, label) in listOf(false to "OPPSTALLØR", true to "ADMINISTRATOR")) {
                val selected = isAdmin == showAdmin
                // When selected flips, the fill animates between solid leather and leather at 8%
                // alpha instead of jumping. The label only names the animation.
                val track by animateColorAsState(
                    if (selected) Spec.leather else Spec.leather.copy(alpha = 0.08f),
                    label = "track",
                )
                // clip runs before background so the fill follows the 22.dp corners, which is half
                // the 44.dp height and gives fully round ends. The border uses the same shape but
                // is 0.dp wide when selected, so only the unselected button shows an outline.
                Box(
                    Modifier
                        .weight(1f)
                        .height(44.dp)
                        .clip(RoundedCornerShape(22.dp))
                        .background(track)
                        .border(
                            if (selected) 0.dp else 1.dp,
                            Spec.leather.copy(alpha = 0.3f),
                            RoundedCornerShape(22.dp),
                        )
                        .clickable {
                            // Every tap calls the tick first, including a tap on the already
                            // selected button; that tap then writes the value showAdmin already
                            // holds.
                            Haptic.tick()
                            // Writing showAdmin recomposes HelpScreen. That recolours both buttons
                            // and swaps the guide list below them.
                            showAdmin = isAdmin
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    // The label colour follows selection: cream on the solid fill, leatherInk on
                    // the pale one.
                    Text(
                        label,
                        color = if (selected) Spec.cream else Spec.leatherInk,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                        letterSpacing = 1.2.sp,
                    )
                }
            }
        }
        // The phase list is picked from showAdmin on each recomposition. Both guides are
        // file-level vals, so switching only changes which existing list is drawn.
        for (phase in if (showAdmin) adminGuide else brukerGuide) {
            // Each phase heading is the uppercased title followed by a hairline rule. The 10.dp
            // top padding separates it from the previous section's last card.
            Row(
                Modifier.padding(top = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(11.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    phase.title.uppercase(),
                    color = Spec.tan,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 1.6.sp,
                )
                // weight(1f) gives this 1.dp line all the width the title leaves free. A short
                // title such as "Hver dag" therefore gets a longer rule than "Én gang" would not.
                Box(
                    Modifier
                        .weight(1f)
                        .height(1.dp)
                        .background(Spec.ink.copy(alpha = 0.14f))
                )
            }
            // Steps are emitted in list order without keys, so their order in the guide data is
            // their order on screen.
            for (step in phase.steps) {
                StepCard(step)
            }
        }
    }
}

/**
 * Draws one HelpStep as a card. Only the title and body always appear; path, the numbered steps
 * and aside each appear only when set. Example: "Forsiden" in the boarder guide has only a title
 * and body, so its card has just those two parts.
 */
@Composable
private fun StepCard(step: HelpStep) {
    PaperCard {
        Row(
            horizontalArrangement = Arrangement.spacedBy(9.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A step marked urgent gets a warning icon tinted Spec.signal before its title. Each
            // guide has exactly one such step, its last one. The null content description leaves
            // the icon without spoken text.
            if (step.urgent) {
                Icon(Icons.Filled.Warning, null, Modifier.size(17.dp), tint = Spec.signal)
            }
            Text(
                step.title,
                color = Spec.ink,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = display,
            )
        }
        // When path is null, both the 6.dp spacer and the route text are skipped, so the body sits
        // 8.dp under the title. The monospace font sets the arrow-separated route apart from the
        // prose around it.
        step.path?.let { path ->
            Spacer(Modifier.height(6.dp))
            Text(path, color = Spec.tan, fontSize = 13.5.sp, fontFamily = FontFamily.Monospace)
        }
        // This 8.dp gap before the body is fixed, whether or not a path was drawn above it.
        Spacer(Modifier.height(8.dp))
        Text(
            step.body,
            color = Spec.ink.copy(alpha = 0.75f),
            fontSize = 15.5.sp,
            lineHeight = 21.sp,
            style = balanced,
        )
        // An empty steps list, which is the default, skips the whole numbered block, including its
        // 10.dp spacer.
        if (step.steps.isNotEmpty()) {
            Spacer(Modifier.height(10.dp))
            // Each substep row pairs a 22.dp badge with its line. The text sits beside the badge,
            // and 9.dp of bottom padding spaces the rows.
            step.steps.forEachIndexed { index, line ->
                Row(
                    Modifier.padding(bottom = 9.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // Nummerert merke foran hvert delsteg
                    Box(
                        Modifier
                            .size(22.dp)
                            .clip(RoundedCornerShape(6.dp))
                            .background(Spec.ink.copy(alpha = 0.06f)),
                        contentAlignment = Alignment.Center,
                    ) {
                        // index is zero-based, so it gets a +1. The six-entry list in "Registrer
                        // hesten din" shows badges 1 through 6.
                        Text(
                            (index + 1).toString(),
                            color = Spec.ink.copy(alpha = 0.55f),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = FontFamily.Monospace,
                        )
                    }
                    // Substep text is slightly smaller than the body and drawn at 0.72 alpha
                    // against the body's 0.75.
                    Text(
                        line,
                        color = Spec.ink.copy(alpha = 0.72f),
                        fontSize = 15.sp,
                        lineHeight = 20.sp,
                        style = balanced,
                    )
                }
            }
        }
        // aside holds the tip or caveat at the end of a step; when it is null, nothing is drawn
        // after the body or substeps. The 4.dp spacer is small because the last substep row
        // already adds 9.dp of bottom padding. When steps is empty, only these 4.dp separate the
        // aside from the body.
        step.aside?.let { aside ->
            Spacer(Modifier.height(4.dp))
            // fillMaxWidth makes the tinted panel span the card even when the text is short.
            // padding comes after background, so the tint also covers the 11.dp inset around the
            // text.
            Box(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(Spec.ink.copy(alpha = 0.045f))
                    .padding(11.dp)
            ) {
                // The aside text is the smallest text on the card at 14.5.sp, with 0.7 alpha.
                Text(
                    aside,
                    color = Spec.ink.copy(alpha = 0.7f),
                    fontSize = 14.5.sp,
                    lineHeight = 20.sp,
                    style = balanced,
                )
            }
        }
    }
}
