/*
 * Gives Kotlin code the app's fixed text sizes, in sp, as plain properties.
 */
package no.dranefen.stallen

import androidx.compose.ui.unit.sp

/** The app's text sizes. Kotlin twin of Type.java, whose mangled getters Kotlin callers can't read. */
object Type {
    val display = 21.sp
    val title = 20.sp
    val body = 16.5.sp
    val small = 14.5.sp
    val caption = 12.5.sp
}
