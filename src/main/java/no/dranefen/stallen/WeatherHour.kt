/*
 * Hourly forecast entry: formatted hour, air temperature, symbol code.
 */
package no.dranefen.stallen

data class WeatherHour(val hour: String, val temp: Double, val symbol: String)
