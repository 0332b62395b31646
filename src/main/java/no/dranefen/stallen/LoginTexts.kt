/*
 * Turns login counters and server error codes into the Norwegian sentences that screens show.
 * errorText matches known codes one by one and sends "http_429" to tooManyText with the server's
 * wait. It then falls back on prefix checks, so an unknown "bad_…" or "no_…" code still gets a
 * fitting sentence. Its own "locked" means a locked channel, so a number locked after wrong
 * passwords is worded only by calling tooManyText directly. badCodeText and tooManyText only
 * format numbers the server sent and accept null.
 */
package no.dranefen.stallen

/**
 * The text for a number that is shut for a while: "locked" after too many wrong passwords or
 * codes, or "http_429" when codes are asked for too often. [seconds] is the server's wait, if it
 * gave one.
 */
fun tooManyText(code: String?, seconds: Int?): String {
    // A missing, zero or negative wait leaves the sentence without a time. For example, 45 gives
    // "45 sekunder"; 61 gives (61+59)/60 = 2, "2 minutter"; 60 gives 119/60 = 1, "ett minutt".
    val wait = when {
        seconds == null || seconds <= 0 -> null
        seconds < 60 -> "$seconds sekunder"
        // Whole minutes, rounded up, so the wait is never shown shorter than it is.
        else -> ((seconds + 59) / 60).let { if (it == 1) "ett minutt" else "$it minutter" }
    }
    // Only "locked" gets the wrong-tries opening; "http_429", null and any other code get the
    // too-often one.
    val head = if (code == "locked") "For mange feil forsøk." else "For mange forsøk på kort tid."
    // Without a wait the reader is told to wait a little; with one, when to try again.
    return if (wait == null) "$head Vent litt og prøv igjen." else "$head Prøv igjen om $wait."
}

/** The text for a wrong SMS code, with the tries left when the server told them. */
fun badCodeText(attemptsLeft: Int?): String = when (attemptsLeft) {
    // Null means the server sent no count, so the sentence names none.
    null -> "Feil kode. Sjekk SMS-en og prøv igjen."
    // At zero the code is spent, so the text points to asking for a new one.
    0 -> "Feil kode. Be om en ny kode."
    // One has its own singular wording; larger counts fall to the general sentence.
    1 -> "Feil kode. Du har ett forsøk igjen."
    else -> "Feil kode. Du har $attemptsLeft forsøk igjen."
}

/** What a load that got no answer leaves in the store's lastError (nothing was being saved). */
const val NO_CONTACT_TEXT = "Fikk ikke kontakt med Stallen. Prøv igjen."

/**
 * The sentence a screen shows for a failed call's [code]: the server's error, `http_NNN` or
 * `offline`; [seconds] is the server's wait after too many tries.
 */
fun errorText(code: String, seconds: Int? = null): String = when (code) {
    "offline" -> "Ingen dekning — det ble ikke lagret. Prøv igjen."
    "http_429" -> tooManyText(code, seconds)
    "subscription_lapsed" -> "Stallen er i lesemodus til abonnementet er i orden."
    "phone_taken" -> "Nummeret er allerede i bruk av en annen."
    "pin_taken" -> "Den koden er allerede i bruk i stallen. Velg fire andre sifre."
    "bad_pin" -> "Koden må være fire sifre."
    "bad_phone" -> "Skriv et gyldig mobilnummer. Utenfor Norge: med landkode, for eksempel +46."
    "demo" -> "Ikke i demostallen."
    "bad_password", "http_401" -> "Feil passord."
    "bad_old" -> "Det gamle passordet stemmer ikke."
    "weak_password" -> "Passordet er for kort. Bruk minst seks tegn."
    "username_taken" -> "Brukernavnet er tatt. Velg et annet."
    "bad_username" -> "Brukernavnet kan ikke brukes. Velg et annet."
    "locked" -> "Kanalen er låst. Bare administratorer skriver her."
    "not_admin", "not_booking_admin" -> "Bare administratorer kan gjøre dette."
    "not_allowed", "not_yours" -> "Du har ikke lov til dette."
    "owner" -> "Det kan ikke gjøres med stallens eier."
    "not_your_duty" -> "Det er ikke din vakt."
    "not_your_lesson" -> "Det er ikke din time."
    "not_your_swap" -> "Det er ikke ditt bytte."
    "not_member" -> "Du er ikke med i den stallen."
    "not_contact" -> "Dere er ikke kontakter ennå."
    "own_horse" -> "Det er din egen hest."
    "own_slot" -> "Du kan ikke ta din egen vakt."
    "self" -> "Det er deg."
    "bad_day", "bad_month", "bad_start", "bad_range", "bad_period" -> "Datoen stemmer ikke. Velg en annen dag."
    "past_day" -> "Den dagen er allerede passert."
    "future_day" -> "Datoen kan ikke være fram i tid."
    "until_past" -> "Utløpet må være fram i tid."
    "not_friday" -> "Helgen må begynne på en fredag."
    "bad_weekdays" -> "Velg minst én ukedag."
    "horse_taken" -> "Den hesten er allerede satt opp på en annen i timen."
    "bad_hay_kg" -> "Høyet må være mer enn 0 kg."
    "bad_anleggsnr" -> "Anleggsnummeret kan bare ha sifre."
    "taken" -> "Vakten er allerede tatt."
    "rota_changed" -> "Vaktlista er endret i mellomtiden. Prøv igjen."
    "no_duty_round" -> "Den runden har ingen vakt."
    "full" -> "Det er fullt."
    "over" -> "Det er allerede over."
    "cancelled" -> "Det er avlyst."
    "not_confirmed" -> "Påmeldingen er ikke bekreftet ennå."
    "already" -> "Hesten er allerede hentet over."
    "already_contact" -> "Dere er allerede kontakter."
    "already_decided" -> "Det er allerede svart på."
    "already_set_up" -> "Fôrlageret er allerede satt opp."
    "exists" -> "Det finnes allerede en med det navnet."
    "no_feed_items" -> "Legg inn fôrslagene først."
    "ledger_off" -> "Vaktregnskapet er slått av i stallen."
    "not_linked" -> "Kontoen er ikke koblet til ennå."
    "not_solo", "no_plan" -> "Du har ikke noe abonnement å endre ennå."
    "empty", "missing_text" -> "Skriv noe først."
    "missing_reason" -> "Skriv hvorfor."
    "too_long" -> "Meldingen er for lang."
    "bad_name", "missing_name" -> "Skriv navnet."
    "bad_title" -> "Skriv en tittel."
    "bad_image", "missing_photo" -> "Bildet ble ikke lagret. Prøv et annet."
    "bad_amount", "missing_qty" -> "Skriv et gyldig antall."
    "bad_capacity" -> "Skriv et gyldig antall plasser."
    "bad_minutes" -> "Skriv en gyldig varighet."
    "unknown_horse", "no_horse" -> "Fant ikke hesten. Den kan være slettet."
    "unknown_person", "no_person", "no_user", "unknown_rider" -> "Fant ikke personen."
    else -> when {
        // Reached only by codes not matched above, so specific ones such as "no_horse" keep their
        // own text; an unmatched "unknown_channel" or "not_found" gets this general one.
        code == "not_found" || code.startsWith("no_") || code.startsWith("unknown_") -> "Fant det ikke. Det kan være slettet."
        // Any other "bad_" or "missing_" code, such as "bad_color", gets a general check-and-retry
        // sentence.
        code.startsWith("bad_") || code.startsWith("missing_") -> "Noe mangler eller stemmer ikke. Sjekk og prøv igjen."
        // Server failures such as "http_503" or "server" read as the stable not answering; a code
        // matching nothing, such as "http_403", falls to the last line.
        code == "server" || code == "no_answer" || code.startsWith("http_5") -> "Stallen svarer ikke nå. Prøv igjen om litt."
        else -> "Det gikk ikke. Prøv igjen."
    }
}
