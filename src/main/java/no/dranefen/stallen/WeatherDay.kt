/*
 * Daily forecast summary: label, minimum and maximum temperature, symbol code.
 */
package no.dranefen.stallen

data class WeatherDay(val label: String, val min: Double, val max: Double, val symbol: String)
