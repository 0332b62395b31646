package no.dranefen.stallen

import kotlinx.serialization.Serializable

/**
 * En alarm som er sendt.
 */
@Serializable
data class SentAlarm(
  val id: String? = null,
  val key: String,
  val kind: String,
  val at: Long
)
