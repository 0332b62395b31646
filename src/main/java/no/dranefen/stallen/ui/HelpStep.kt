/*
 * Value holder for one help entry; only title and body are required.
 */
package no.dranefen.stallen.ui

private data class HelpStep(
    val title: String,
    val path: String? = null,
    val body: String,
    val steps: List<String> = emptyList(),
    val aside: String? = null,
    val urgent: Boolean = false,
)
