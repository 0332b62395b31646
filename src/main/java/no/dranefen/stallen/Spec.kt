/*
 * Holds the app's theme state, the color tokens derived from it, and fixed labels and UI strings.
 * The style, night and forceLight switches live in Compose mutable state. Color getters read that
 * state through nightNow, and the palette from Palettes.of, on every access, so composables that
 * read a token recompose when a switch changes. setStyle(ctx, s) updates the state, writes the
 * style key to the "stallen" preferences and calls IconSwitcher.apply. loadStyle reads the same
 * file and key back, so the two must keep matching names. Farm settings and screen texts sit in
 * nested objects.
 */
package no.dranefen.stallen

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color

/**
 * Fargetokens, tekster og oppsett for stallappen.
 */
object Spec {
  /** Valgt stil — alle farger regnes ut herfra. */
  private val styleState = mutableStateOf(ThemeStyle.GRONN)
  /**
   * Outside code can change the style only through setStyle(ctx, s) or loadStyle, and both go
   * through the private single-argument setter.
   */
  val style: ThemeStyle get() = styleState.value

  /** Bryteren for mørk modus. */
  private val nightState = mutableStateOf(false)
  /**
   * Assigning this writes nightState directly, so the UI follows at once; nothing in this object
   * saves it to preferences, unlike the style.
   */
  var night by nightState

  /** Tvinger lys modus selv om [night] er på. */
  private val forceLightState = mutableStateOf(false)
  var forceLight by forceLightState

  /** Om mørk modus faktisk gjelder nå — [forceLight] overstyrer [night]. */
  val nightNow get() = nightState.value && !forceLightState.value

  /**
   * Changes only the in-memory state, so loadStyle can restore a saved style without writing
   * preferences again or calling IconSwitcher.
   */
  private fun setStyle(s: ThemeStyle) { styleState.value = s }

  /** Velg stil, husk den i SharedPreferences og bytt app-ikonet. */
  fun setStyle(ctx: Context, s: ThemeStyle) {
    // The state changes before the preference write, and apply() writes asynchronously, so the UI
    // does not wait on storage.
    setStyle(s)
    ctx.getSharedPreferences("stallen", Context.MODE_PRIVATE)
      .edit().putString("theme.style", s.key).apply()
    // Receives the same style that was just stored, so the icon and the saved key are set from one
    // value.
    IconSwitcher.apply(ctx, s)
  }

  /** Hent den lagrede stilen. */
  fun loadStyle(ctx: Context) {
    // Reads the key written by setStyle(ctx, s). When nothing has been saved, raw is null, and the
    // resulting style is whatever ThemeStyle.from returns for null.
    val raw = ctx.getSharedPreferences("stallen", Context.MODE_PRIVATE)
      .getString("theme.style", null)
    setStyle(ThemeStyle.from(raw))
  }

  /** Stallens navn og API-adresse. */
  object Farm {
    /**
     * As const vals these are inlined at compile time wherever they are used, so code that uses
     * them must be rebuilt to pick up a change.
     */
    const val name = "Stallen"
    const val api = "https://stable-api.example"
 }

  /** Paletten for akkurat nå: stil × dag/natt. */
  private val p get() = Palettes.of(style, nightNow)

  /**
   * Each token recomputes the palette when read and caches nothing, so reading it inside
   * composition tracks both style and mode.
   */
  val ink get() = p.ink
  val paper get() = p.paper
  val card get() = p.card

  // Skillelinjen er alltid blekk med litt gjennomsiktighet, så den passer i både lys og mørk modus.
  val line get() = ink.copy(alpha = if (nightNow) .14f else .12f)

  val forest get() = p.forest
  val burgundy: Color get() = p.navy
  /**
   * Fixed value: unlike most tokens, this one and cream ignore both the style and night mode.
   */
  val brandGreen: Color = Color(0xFF103830)
  val bubble get() = if (nightNow) Color(0xFF2E3036) else Color.White
  val leather get() = p.leather
  /**
   * In day mode, leatherFill and leatherInk both equal leather. At night, the fill becomes the
   * palette's navy and the ink becomes ink at 0.85 alpha.
   */
  val leatherFill: Color get() = if (nightNow) p.navy else p.leather
  val leatherInk: Color get() = if (nightNow) p.ink.copy(alpha = 0.85f) else p.leather

  /** Hvit med ulik gjennomsiktighet for dag og natt. */
  val field: Color get() = if (nightNow) Color.White.copy(alpha = 0.08f) else Color.White.copy(alpha = 0.72f)

  val tan get() = p.tan
  val cream: Color = Color(0xFFF2F0EB)

  val signal get() = p.signal

  /** Lappefargene på oppslagstavla, mørkere i mørk modus. */
  val postit: Map<String, Color> get() = if (nightNow) mapOf(
        "gul" to Color(0xFF5C5229),
        "rosa" to Color(0xFF61403B),
        "blaa" to Color(0xFF364557),
        "gronn" to Color(0xFF404F33)
      ) else mapOf(
        "gul" to Color(0xFFEFD98B),
        "rosa" to Color(0xFFE3B7AC),
        "blaa" to Color(0xFFB7C7D6),
        "gronn" to Color(0xFFC4CFAE)
      )

  val alarm get() = p.alarm

  val navy get() = p.navy

  /**
   * mealLabels and mealHints use the same three keys, morgen, middag and kveld; looking up any
   * other key in either map returns null.
   */
  val mealLabels = mapOf("morgen" to "Morgen", "middag" to "Middag", "kveld" to "Kveld")
  val mealHints = mapOf("morgen" to "ca. 07.00", "middag" to "ca. 13.00", "kveld" to "ca. 19.00")

  val tabs = listOf("Hjem", "Stallen", "Min hest", "Prat", "Kalender")

  /** Tekstene i appen. */
  object S {
    // Strings are grouped by screen. Each is a compile-time constant, so it is inlined at every
    // place it is used.
    const val loginTagline = "Stallen din, samlet ett sted"
    const val loginName = "Navn"
    const val loginPassword = "Passord"
    const val loginButton = "Logg inn"
    const val loginError = "Feil navn eller passord"
    const val loginTitle = "Stallen"

    // Hjem
    const val homeGreetingMorning = "God morgen"
    const val homeGreetingDay = "God dag"
    const val homeGreetingEvening = "God kveld"
    const val homeGreetingNight = "God natt"

    const val feedDutyPrefix = "Fôringsvakt:"
    const val nextFeedPrefix = "Neste fôring i dag"
    const val noDutySet = "Ingen vakt satt"
    const val nextWeekendBy = "Neste helg tas av"
    const val noMealsYet = "Stallen har ingen måltider ennå — legg dem inn under Administrasjon."

    const val boardEyebrow = "Oppslagstavla"
    const val boardHint = "Hold på en lapp for å flytte eller fjerne den."
    const val careTodayMarker = "I dag"
    const val careWhenLetOut = "Når den slippes ut"
    const val careWhenTakenIn = "Når den tas inn"
    const val weatherEyebrow = "Været på gården"

    const val phoneList = "Telefonliste"

    // Alarmene
    const val alarmHorseLoose = "HEST LØS"
    const val alarmSos = "SOS"

    const val awayNote = "På stevne / borte"
    const val away = "Borte"

    const val chatTitle = "Prat"
    const val chatPlaceholder = "Skriv til stallen …"
    const val chatSubtitle = "Stallens egen tråd"

    // Innstillinger
    const val settingsClose = "Lukk"
    const val settingsTitle = "Innstillinger"
    const val settingsMyHorses = "Mine hester"
    const val settingsAlerts = "Varsler"
    const val settingsAlarmsAlways = "HEST LØS, SOS og BRANN varsler alle — uansett bryterne under"

    const val settingsAndAlerts = "Innstillinger og varsler"

    const val helpNeeded = "Trenger hjelp"
    const val helpTitle = "Ledige vakter"
    const val helpEmpty = "Ingen dager er lagt ut. Legg ut jul, nyttår eller andre dager det er vanskelig å få hjelp."
    const val helpYouApplied = "Du har søkt"
    const val helpPutOut = "Legg ut dag"

    // Kalenderen
    const val calendarTitle = "Kalender"
    const val calendarSubtitle = "Vakter og det som skjer"
    const val calendarThisMonth = "Denne måneden"
    const val calendarToToday = "Til i dag"
    const val calendarLegendWeekend = "Helgevakt"
    const val calendarLegendHelp = "Ledig vakt"
    const val calendarLegendEvent = "Begivenhet"
    const val calendarNothingToday = "Ingenting denne dagen."
    const val calendarRegisterWeekend = "Registrer helg"
    const val calendarSwapWeekend = "Bytt fôring"
    const val calendarNewEvent = "Ny begivenhet"
    const val calendarWeekendDuty = "Helgevakt"

    // Innut
    const val innutTitle = "Inn & ut"
    // innutTitle and innutEyebrow currently hold the same text but are separate constants, so
    // either can change without affecting the other.
    const val innutEyebrow = "Inn & ut"
    const val innutSubtitle = "Trykk når hesten er tatt inn"
    const val innutClaim = "Jeg henter inn i kveld"
    const val innutInCount = "Inne"
    const val innutOutCount = "Ute"
    const val innutAllIn = "Alle hester er inne"
    const val innutAllOut = "Alle hester er ute"

    // Fôring (feed)
    const val feedTitle = "Fôring"

    const val doneBy = "Gjøres av"
    const val feedSubtitle = "Trykk når hesten er fôret"
    const val feedAllDone = "Alle er fôret"
    const val feedNothing = "ingenting registrert"
    const val feedNextEyebrow = "Neste fôring"

    // Gården (garden)
    const val gardenTitle = "Gården"
    const val gardenSubtitle = "Baner og hester"
    const val gardenGroomed = "Sloddet nå"
    const val gardenHereNow = "Jeg er her"
    const val gardenFree = "Ledig"

    // These profile and logout labels come after the garden strings, apart from the other settings
    // texts earlier in this object.
    const val settingsProfile = "Min profil"
    const val settingsLogout = "Logg ut"
  }
}
