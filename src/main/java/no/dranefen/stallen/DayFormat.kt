package no.dranefen.stallen

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/** The server's day format (yyyy-MM-dd) in Oslo time; a new one each call, as the format isn't thread-safe. */
fun dayFormatter(): DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = OSLO }
