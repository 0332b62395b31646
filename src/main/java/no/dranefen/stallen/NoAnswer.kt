/*
 * Wraps a failure cause in an IOException with a fixed Norwegian message.
 */
package no.dranefen.stallen

import java.io.IOException

class NoAnswer(cause: Throwable) : IOException("Fikk ikke svar", cause)
