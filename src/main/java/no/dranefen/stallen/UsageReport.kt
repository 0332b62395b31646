/*
 * Groups four serializable lists of usage summaries, and any list missing from the decoded input
 * becomes empty.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class UsageReport(
    val totals: List<UsageTotal> = emptyList(),
    val perHorse: List<UsagePerOwner> = emptyList(),
    val perMonth: List<UsageMonth> = emptyList(),
    val perDay: List<UsageDay> = emptyList(),
)
