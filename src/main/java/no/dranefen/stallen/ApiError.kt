/*
 * Carries a non-2xx HTTP status and the answer body, which extension properties parse.
 */
package no.dranefen.stallen

class ApiError(val status: Int, val body: String) : Exception("HTTP $status: $body")
