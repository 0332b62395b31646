package no.dranefen.stallen

// Values the server puts into the JSON body of an error answer.
val ApiError.attemptsLeft: Int?
    get() = Regex("\"attempts_left\"\\s*:\\s*(\\d+)").find(body)?.groupValues?.get(1)?.toIntOrNull()

/**
 * Takes the first "seconds" key anywhere in the body, however deeply nested.
 */
val ApiError.retrySeconds: Int?
    get() = Regex("\"seconds\"\\s*:\\s*(\\d+)").find(body)?.groupValues?.get(1)?.toIntOrNull()

val ApiError.serverError: String?
    get() = Regex("\"error\"\\s*:\\s*\"([^\"]+)\"").find(body)?.groupValues?.get(1)

/**
 * A 402 counts as read-only even when the body names no error.
 */
val ApiError.isReadOnly: Boolean
    get() = status == 402 || serverError == "subscription_lapsed"
